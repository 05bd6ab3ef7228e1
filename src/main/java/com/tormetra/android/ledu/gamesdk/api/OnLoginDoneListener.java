/*
 * Callback the SDK runs after each accepted login, with the user.
 */
package com.tormetra.android.ledu.gamesdk.api;

import com.tormetra.android.ledu.gamesdk.entity.LeduUserInfo;

public interface OnLoginDoneListener {
    void LoginDoneCallBack(LeduUserInfo userinfo);
}
