package com.tormetra.android.ledu.gamesdk;

import android.app.Application;
import android.view.WindowManager;

import java.util.HashMap;

public class LeduGameSdkApplication extends Application {
    ////声明一个静态实例
    private static LeduGameSdkApplication instance;

    public static HashMap paramsMap = new HashMap();

    String gameId, uCode, gameSecret, gameKey;

    private static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    private void loadGameParams() {
        // Loading runs on its own thread, so paramsMap may still be empty when callers first read
        // it.
        new Thread(new ParamsLoader(this)).start();
    }

    ///单例模式中获取唯一的 LeduGameSdkApplication 实例
    public static LeduGameSdkApplication getApplication() {
        return instance;
    }

    public static HashMap getParamsMap() {
        return paramsMap;
    }

    public static WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    /**
     * Setter values reach paramsMap only when the APK carries no parameter tail.
     */
    public void setGameID(String gameID) {
        gameId = gameID;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setGameSecret(String gameSecret) {
        this.gameSecret = gameSecret;
    }

    public void setUCode(String ucode) {
        uCode = ucode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before loading starts, so getApplication() is non-null for anything run after this
        // point.
        instance = this;

        loadGameParams();


    }

}
