/*
 * Holds the fields a game fills in for one purchase and turns them, joined with the SDK's game and
 * user parameters, into the map the pay flow signs. Only game_order_id is read back, for the
 * status query.
 */
package com.tormetra.android.ledu.gamesdk.entity;

import com.tormetra.android.ledu.gamesdk.LeduCommplatform;
import com.tormetra.android.ledu.gamesdk.LeduGameSdkApplication;

import java.util.HashMap;

/** A game's order, as the pay page takes it. */
public class LeduOrderInfo {
    private String game_order_id, desc, server_id, role_name, extra;
    private double pay_money;

    public void setGame_order_id(String game_order_id) {
        this.game_order_id = game_order_id;
    }

    public String getGame_order_id() {
        return game_order_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The order's fields with the user and game parameters, for the signed pay page. */
    public HashMap<String, String> getData() {
        // Starts from getBaseParams of the shared instance, which is built with the application
        // context if none exists yet. The order's fields go in afterwards, so a key with the same
        // name would take the order's value.
        HashMap<String, String> data = LeduCommplatform.getInstance(LeduGameSdkApplication.getApplication()).getBaseParams();
        data.put("game_order_id", game_order_id);
        data.put("desc", desc);
        data.put("server_id", server_id);
        data.put("role_name", role_name);
        // A double prints with its decimal part, so 6 becomes "6.0".
        data.put("pay_money", String.valueOf(pay_money));
        data.put("extra", extra);
        return data;
    }
}
