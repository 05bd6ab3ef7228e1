/*
 * Routes a successful login response to the platform's shared login-response handling, using the
 * callback listener the platform holds at that moment.
 */
package com.tormetra.android.ledu.gamesdk;

import com.tormetra.android.ledu.gamesdk.http.HttpResponseHandler;

class LoginResponseHandler extends HttpResponseHandler{

    final LeduCommplatform commplatform;

    LoginResponseHandler(LeduCommplatform leducommplatform)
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
