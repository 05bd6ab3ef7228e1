/*
 * Registers itself as a static singleton in onCreate, then fills the static paramsMap with
 * game_id, game_secret, ucode and game_key on a background thread. ParamsLoader takes these values
 * from the APK's parameter tail, or else from the setter fields.
 */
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
        // Runs off the main thread, so paramsMap may still be incomplete right after onCreate
        // returns.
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
     * Setter values reach paramsMap only for keys that the APK's parameter tail does not fill.
     */
    public void setGameID(String gameID) {
        gameId = gameID;
        // If the loader found no tail it stored nulls, and putIfAbsent treats a null mapping as
        // absent, so a later setter call still fills the key.
        paramsMap.putIfAbsent("game_id", gameID);
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
        paramsMap.putIfAbsent("game_key", gameKey);
    }

    public void setGameSecret(String gameSecret) {
        this.gameSecret = gameSecret;
        paramsMap.putIfAbsent("game_secret", gameSecret);
    }

    public void setUCode(String ucode) {
        uCode = ucode;
        paramsMap.putIfAbsent("ucode", ucode);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        loadGameParams();


    }

}
