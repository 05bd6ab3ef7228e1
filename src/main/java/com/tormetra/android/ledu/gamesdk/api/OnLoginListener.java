/*
 * The game's login callbacks: an accepted user, or a refused login.
 */
package com.tormetra.android.ledu.gamesdk.api;

import com.tormetra.android.ledu.gamesdk.entity.LeduUserInfo;

public interface OnLoginListener {
    void loginSuccess(LeduUserInfo userInfo);
    void loginFail();
}
