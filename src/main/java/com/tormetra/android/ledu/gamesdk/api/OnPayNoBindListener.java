/*
 * Callback that starts the pay flow for an order, given a context to use.
 */
package com.tormetra.android.ledu.gamesdk.api;

import android.content.Context;

import com.tormetra.android.ledu.gamesdk.entity.LeduOrderInfo;

public interface OnPayNoBindListener {
    void payNoBindCallBack(Context context, LeduOrderInfo orderInfo);
}
