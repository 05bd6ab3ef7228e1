/*
 * Keeps one user's fields as strings, each empty by default, so a fresh instance stands for nobody
 * logged in.
 */
package com.tormetra.android.ledu.gamesdk.entity;

import org.json.JSONObject;

/** The logged-in user as the server's responses carry it. */
public class LeduUserInfo {
    private String uid = "", token = "", nickname = "", headimg = "", showName = "", mobile = "";

    public LeduUserInfo() {
    }

    /**
     * optString gives an empty string for an absent key, so a partial answer leaves those fields
     * empty rather than null.
     */
    public LeduUserInfo(JSONObject data) {
        uid = data.optString("uid");
        token = data.optString("token");
        nickname = data.optString("nickname");
        headimg = data.optString("headimg");
        showName = data.optString("show_name");
        mobile = data.optString("mobile");
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getShowName() {
        return showName;
    }

    /**
     * True once the server's answer carried a mobile; an empty mobile means no phone is bound.
     */
    public boolean isHasMobile() {
        return !mobile.isEmpty();
    }
}
