/*
 * Handles the bind-phone HTTP response by passing the body to the platform's login-response
 * handling with its stored listener. Then, if the singleton's user info still reports no mobile
 * number, it starts phone binding again.
 */
package com.tormetra.android.ledu.gamesdk;

import com.tormetra.android.ledu.gamesdk.http.HttpResponseHandler;

class BindPhoneResponseHandler extends HttpResponseHandler{

    final LeduCommplatform commplatform;

    BindPhoneResponseHandler(LeduCommplatform leducommplatform) {
        super();
        commplatform = leducommplatform;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        commplatform.handleLoginResponse(s, commplatform.callbackListener);
        if(!LeduCommplatform.getInstance(LeduGameSdkApplication.getApplication()).getUserInfo().isHasMobile())// 如果未绑定
            LeduCommplatform.getInstance(LeduGameSdkApplication.getApplication()).bindPhone();
    }
}
