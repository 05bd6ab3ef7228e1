/*
 * Forwards the init response body, after the base handler's success processing, to the platform's
 * login-response handling with its current callback listener.
 */
package com.tormetra.android.ledu.gamesdk;

import com.tormetra.android.ledu.gamesdk.http.HttpResponseHandler;

class InitResponseHandler extends HttpResponseHandler{

    final LeduCommplatform commplatform;

    InitResponseHandler(LeduCommplatform leducommplatform)
    {
        super();
        commplatform = leducommplatform;
    }

    @Override
    public void onSuccess(String s)
    {
        super.onSuccess(s);
        commplatform.handleLoginResponse(s, commplatform.callbackListener);
    }
}
