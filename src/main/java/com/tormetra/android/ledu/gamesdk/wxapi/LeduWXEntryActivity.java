/*
 * Exists only so the WeChat SDK can parse the incoming intent and call back into it, and finishes
 * right after. LeduWXPayEntryActivity extends it and replaces onResp so that it stores a pay
 * status instead of telling the share listener.
 */
package com.tormetra.android.ledu.gamesdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tormetra.android.ledu.gamesdk.LeduCommplatform;
import com.tormetra.android.ledu.gamesdk.api.LeduShareStatesListener;

/** Receives WeChat's answer to a share and tells the game's share listener. */
public class LeduWXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IWXAPI comes from the shared SDK instance, so it uses the configured WeChat app id.
        LeduCommplatform.getInstance(getApplicationContext()).getWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LeduShareStatesListener listener = LeduCommplatform.getInstance(getApplicationContext()).getLeduShareStatesListener();
        // OK means success, a user cancel means cancel, and every other code counts as a failure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.shareSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.shareCancel();
        } else {
            listener.shareFail();
        }
    }
}
