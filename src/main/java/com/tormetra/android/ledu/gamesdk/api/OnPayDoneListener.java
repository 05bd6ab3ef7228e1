/*
 * Callback that receives a pay result code and the paid order.
 */
package com.tormetra.android.ledu.gamesdk.api;

import com.tormetra.android.ledu.gamesdk.entity.LeduOrderInfo;

public interface OnPayDoneListener {
    void payDoneCallBack(int result, LeduOrderInfo orderinfo);
}
