/*
 * Parses the game-configuration response and copies the QQ, WeChat and statistics settings it
 * carries onto the shared LeduCommplatform. The body must parse as JSON with code 200, or the
 * server's msg is shown as a toast and nothing changes. Next, data.game_other_cfg must exist, or
 * nothing changes either. Credentials go through commplatform.decrypt before reaching the setters,
 * and network failures are ignored.
 */
package com.tormetra.android.ledu.gamesdk;

import android.widget.Toast;

import com.tormetra.android.ledu.gamesdk.http.HttpResponseHandler;
import com.reyun.sdk.TrackingIO;

import org.json.JSONException;
import org.json.JSONObject;

class GameConfigResponseHandler extends HttpResponseHandler {

    final LeduCommplatform commplatform;

    GameConfigResponseHandler(LeduCommplatform leducommplatform)
    {
        super();
        commplatform = leducommplatform;
    }

    @Override
    public void onSuccess(String response)
    {
        super.onSuccess(response);
        // Stays null when parsing fails, so a malformed body skips all updates once the stack
        // trace is printed.
        JSONObject json = null;
        try
        {
            json = new JSONObject(response);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if(json != null)
        {
            if(json.optInt("code") != 200)
            {
                Toast.makeText(commplatform.context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
            json = json.optJSONObject("data");
            if(json != null)
            {
                json = json.optJSONObject("game_other_cfg");
                if(json != null)
                {
                    String open_stat = json.optString("ad_stat_open");
                    String open_qq = json.optString("qq_open");
                    String open_wx = json.optString("weixin_open");
                    // QQ id and key are set only when qq_open is exactly "1"; for any other value
                    // these setters are not called.
                    if("1".equals(open_qq))
                    {
                        commplatform.setQQAppId(commplatform.decrypt(json.optString("qq_app")));
                        commplatform.setQQAppKey(commplatform.decrypt(json.optString("qq_app_key")));
                    }
                    String wx_appid = json.optString("weixin_app");
                    if(wx_appid != null)
                    {
                        commplatform.setWeixinAppId(commplatform.decrypt(wx_appid));
                    }
                    String wx_appkey = json.optString("weixin_app_key");
                    if(wx_appkey != null)
                    {
                        commplatform.setWeixinAppKey(commplatform.decrypt(wx_appkey));
                    }
                    commplatform.setQQOpenState(open_qq);
                    commplatform.setReyunOpenState(open_stat);
                    commplatform.setWeixinOpenState(open_wx);
                    // Statistics tracking starts only when ad_stat_open is "1", using the
                    // decrypted ad_stat_app_key and an empty channel id.
                    if("1".equals(open_stat))
                    {
                        String stat_key = commplatform.decrypt(json.optString("ad_stat_app_key"));
                        TrackingIO.initWithKeyAndChannelId(commplatform.context, stat_key, "");
                    }
                }
            }
        }
    }

    /**
     * Failures are swallowed, so the platform keeps whatever configuration it already had.
     */
    @Override
    public void onFailure(Throwable throwable)
    {
    }

}
