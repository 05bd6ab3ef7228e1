/*
 * Background task that fills the application's paramsMap with game_id, game_secret, ucode and
 * game_key. It reads a string appended to the installed APK, Base64-decodes it, runs
 * ApkParamUtil.decode on the result and parses that as JSON. When there is no tail, it copies the
 * application's setter fields instead, which may still be null.
 */
package com.tormetra.android.ledu.gamesdk;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.tormetra.android.ledu.gamesdk.util.ApkParamUtil;
import com.tormetra.android.ledu.gamesdk.util.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class ParamsLoader implements Runnable {

    final LeduGameSdkApplication application;

    ParamsLoader(LeduGameSdkApplication leduapplication) {
        application = leduapplication;
    }

    @Override
    public void run() {
        // Stays empty if the package lookup fails, which sends control to the setter-field
        // fallback.
        String parameter = "";
        try {
            // parameters appended to the tail of the installed APK
            parameter = ApkParamUtil.readTail(new File(application.getPackageManager().getApplicationInfo(application.getPackageName(), 0).sourceDir));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("temp", "参数解析异常，导致不能发送激活NameNotFoundException");
        }
        if (!TextUtils.isEmpty(parameter)) {
            parameter = new String(Base64.decode(parameter, Base64.DEFAULT));
            parameter = ApkParamUtil.decode(parameter);
            try {
                JSONObject json = new JSONObject(parameter);
                // getString throws when a key is missing, so the keys after the first missing one
                // are skipped, and nothing falls back to the setter fields.
                String str_gameid = json.getString("game_id");
                if (str_gameid != null)
                    application.paramsMap.put("game_id", str_gameid);
                String str_gamesecret = json.getString("game_secret");
                if (str_gamesecret != null)
                    application.paramsMap.put("game_secret", str_gamesecret);
                String str_channelcode = json.getString("ucode");
                if (str_channelcode != null) {
                    application.paramsMap.put("ucode", str_channelcode);
                }
                String str_datakey = json.getString("game_key");
                if (str_datakey != null) {
                    application.paramsMap.put("game_key", str_datakey);
                }
            } catch (JSONException e) {
                Logger.log("temp", "参数解析异常，导致不能发送激活JSONException");
            }
        } else {
            Logger.log("temp", "参数尾巴为空");
            // Reads the fields as they stand now; a setter called later still fills any key left
            // null here.
            application.paramsMap.put("game_id", application.gameId);
            application.paramsMap.put("ucode", application.uCode);
            application.paramsMap.put("game_secret", application.gameSecret);
            application.paramsMap.put("game_key", application.gameKey);
        }

    }
}
