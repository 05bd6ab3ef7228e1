/*
 * Builds its view in code rather than from a layout, then schedules one delayed task that resolves
 * the game activity's class name and closes the splash whether or not that worked.
 */
package com.tormetra.android.ledu.gamesdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.tormetra.android.ledu.gamesdk.LeduCommplatform;
import com.tormetra.android.ledu.gamesdk.util.Logger;

/** Shows a plain splash briefly, then starts the game's main activity (meta-data game_activity) and finishes. */
public class LeduSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText("乐多游戏");
        splash.setTextColor(Color.WHITE);
        splash.setBackgroundColor(Color.rgb(0, 96, 160));
        splash.setGravity(Gravity.CENTER);
        setContentView(splash);
        // Runs once, 1500 ms after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                // GET_META_DATA is needed for metaData to be filled; the value is looked up on
                // this activity's own manifest entry.
                String game = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
                        .metaData.getString("game_activity");
                // setClassName with this context resolves the name inside the app's own package.
                startActivity(new Intent().setClassName(this, game));
            } catch (PackageManager.NameNotFoundException e) {
                // A missing component is only logged; the splash still finishes below.
                Logger.e(LeduCommplatform.TAG, "游戏主界面未配置");
            }
            finish();
        }, 1500);
    }
}
