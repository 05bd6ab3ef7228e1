/*
 * Callback run once the player confirms leaving in exitApp.
 */
package com.tormetra.android.ledu.gamesdk.api;

public interface OnExitAppListener {
    void exitAppCallBack();
}
