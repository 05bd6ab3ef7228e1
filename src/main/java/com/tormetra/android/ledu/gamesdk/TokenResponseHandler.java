/*
 * Passes a successful token response, after base processing, to the platform's token-response
 * handling along with the platform's current callback listener.
 */
package com.tormetra.android.ledu.gamesdk;

import com.tormetra.android.ledu.gamesdk.http.HttpResponseHandler;

class TokenResponseHandler extends HttpResponseHandler {

    final LeduCommplatform commplatform;

    TokenResponseHandler(LeduCommplatform leducommplatform)
    {
        super();
        commplatform = leducommplatform;
    }

    @Override
    public void onSuccess(String s)
    {
        super.onSuccess(s);
        commplatform.handleTokenResponse(s, commplatform.callbackListener);
    }

}
