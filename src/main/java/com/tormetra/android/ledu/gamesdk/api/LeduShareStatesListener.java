/*
 * Callbacks a game supplies to learn how a WeChat share ended.
 */
package com.tormetra.android.ledu.gamesdk.api;

public interface LeduShareStatesListener {
    void shareSuccess();
    void shareFail();
    void shareCancel();
}
