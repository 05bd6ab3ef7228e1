/*
 * Opens the server's Android pay page in LeduPayWeb when payment is requested. The URL is the
 * server address plus /order/android/paypage? followed by the order's data, signed by SignUtil
 * with game_secret from paramsMap. A null order logs an error and signs an empty map instead.
 */
package com.tormetra.android.ledu.gamesdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormetra.android.ledu.gamesdk.api.OnPayNoBindListener;
import com.tormetra.android.ledu.gamesdk.entity.LeduOrderInfo;
import com.tormetra.android.ledu.gamesdk.ui.LeduPayWeb;
import com.tormetra.android.ledu.gamesdk.util.Logger;
import com.tormetra.android.ledu.gamesdk.util.SignUtil;

import java.util.HashMap;

class PayNoBindCallback implements OnPayNoBindListener {
    final LeduCommplatform commplatform;

    PayNoBindCallback(LeduCommplatform leducommplatform) {
        super();
        commplatform = leducommplatform;
    }

    @Override
    public void payNoBindCallBack(Context context, LeduOrderInfo orderInfo) {
        String url;
        if (orderInfo != null) {
            url = LeduCommplatform.server() + "/order/android/paypage?" + SignUtil.signParams(orderInfo.getData(), (String) LeduGameSdkApplication.getParamsMap().get("game_secret"));
        } else {
            Logger.e(LeduCommplatform.TAG, "订单信息为空");
            url = LeduCommplatform.server() + "/order/android/paypage?" + SignUtil.signParams(new HashMap(), (String) LeduGameSdkApplication.getParamsMap().get("game_secret"));
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, LeduPayWeb.class);
            intent.putExtra("url", url);
            // Needed because the passed context need not be an Activity, and starting an activity
            // from a non-Activity context without this flag fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}
