/*
 * Turns a pay-status response into a message code on commplatform.payDoneHandler, and always
 * dismisses the shared progress dialog afterwards, including on failure.
 */
package com.tormetra.android.ledu.gamesdk;

import android.widget.Toast;

import com.tormetra.android.ledu.gamesdk.http.HttpResponseHandler;
import com.tormetra.android.ledu.gamesdk.util.DialogManager;

import org.json.JSONException;
import org.json.JSONObject;

class PayStatusResponseHandler extends HttpResponseHandler {
    final LeduCommplatform commplatform;

    PayStatusResponseHandler(LeduCommplatform leducommplatform) {
        super();
        commplatform = leducommplatform;
    }

    @Override
    public void onSuccess(String response) {
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            // A non-200 code shows the server msg and sends nothing to payDoneHandler.
            if (json.optInt("code") != 200) {
                Toast.makeText(commplatform.getContext(), json.optString("msg"), Toast.LENGTH_SHORT).show();
                DialogManager.getInstance().dismissDialog();
                return;
            }
            json = json.optJSONObject("data");
            if (json != null) {
                // Status 0 sends 1, status 1 sends 2, status 6 defers to the locally stored
                // payStatus, and any other value sends 3. A missing status reads as 0 and so sends
                // 1.
                int payStatus = json.optInt("status");
                if (payStatus == 0) {
                    commplatform.payDoneHandler.sendEmptyMessage(1);
                } else if (payStatus == 1) {
                    commplatform.payDoneHandler.sendEmptyMessage(2);
                } else if (payStatus == 6) {
                    // For status 6, a stored payStatus of "1" sends 4, "2" sends 2, "0" sends 1
                    // and anything else sends 3. The value is then reset to empty, so a later
                    // status 6 with no new value sends 3.
                    if ("1".equals(commplatform.payStatus)) {
                        commplatform.payDoneHandler.sendEmptyMessage(4);
                    } else if ("2".equals(commplatform.payStatus)) {
                        commplatform.payDoneHandler.sendEmptyMessage(2);
                    } else if ("0".equals(commplatform.payStatus)) {
                        commplatform.payDoneHandler.sendEmptyMessage(1);
                    } else {
                        commplatform.payDoneHandler.sendEmptyMessage(3);
                    }
                    commplatform.setPayStatus("");
                } else {
                    commplatform.payDoneHandler.sendEmptyMessage(3);
                }
            }
        }
        DialogManager.getInstance().dismissDialog();
    }

    @Override
    public void onFailure(Throwable throwable) {
        DialogManager.getInstance().dismissDialog();
    }



}
