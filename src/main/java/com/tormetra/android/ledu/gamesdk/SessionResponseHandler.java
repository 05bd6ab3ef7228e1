/*
 * Treats a session response like a login response by handing it to the platform's login handling
 * with its listener. It then closes the shared progress dialog once that handling returns.
 */
package com.tormetra.android.ledu.gamesdk;

import com.tormetra.android.ledu.gamesdk.http.HttpResponseHandler;
import com.tormetra.android.ledu.gamesdk.util.DialogManager;

class SessionResponseHandler extends HttpResponseHandler{

    final  LeduCommplatform commplatform;

    SessionResponseHandler(LeduCommplatform leducommplatform)
    {
        super();
        commplatform = leducommplatform;
    }

    @Override
    public void onSuccess(String response)
    {
        super.onSuccess(response);
        commplatform.handleLoginResponse(response, commplatform.callbackListener);
        DialogManager.getInstance().dismissDialog();
    }
}
