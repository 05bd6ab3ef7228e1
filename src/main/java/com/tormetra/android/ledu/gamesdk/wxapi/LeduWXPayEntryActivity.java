package com.tormetra.android.ledu.gamesdk.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tormetra.android.ledu.gamesdk.LeduCommplatform;

/** Receives WeChat's pay result and stores it for the status query: "0" success, "2" cancelled, "1" to be confirmed. */
public class LeduWXPayEntryActivity extends LeduWXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        LeduCommplatform.getInstance(getApplicationContext()).setPayStatus(
                resp.errCode == BaseResp.ErrCode.ERR_OK ? "0" : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "2" : "1");
    }
}
