/*
 * Checks the result the user is shown after leaving the pay page. openPayPage clicks the demo's
 * pay button, checks the started intent's URL (the pay page path and amount 0.01) and records its
 * game_order_id. It then builds the pay page activity. Closing that page leads to a toast, which
 * depends on the order status from the local test server or on WeChat's pay answer.
 */
package com.tormetra.android.ledu.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.prirora.bsyyc.LeduActivity;
import com.prirora.bsyyc.R;
import com.prirora.bsyyc.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tormetra.android.ledu.gamesdk.ui.LeduPayWeb;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayTest extends SdkTestBase {
    /** Pays with the demo's order; returns the pay page, still open, and its order id. */
    private LeduPayWeb openPayPage(LeduActivity game, String[] orderId) {
        game.findViewById(R.id.gopay).performClick();
        Intent page = nextStarted();
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertTrue(url.getPath().endsWith("/order/android/paypage"));
        assertEquals("0.01", url.getQueryParameter("pay_money"));
        // The order id goes out through the one-element array, because the method already returns
        // the page.
        orderId[0] = url.getQueryParameter("game_order_id");
        return Robolectric.buildActivity(LeduPayWeb.class, page).setup().get();
    }

    @Test
    public void leavingThePayPageShowsTheStatusTheServerGives() {
        LeduActivity game = startGame();
        register("eve", "pw-5");
        String[] orderId = new String[1];
        openPayPage(game, orderId).finish();
        waitFor(() -> "支付失败".equals(toast()));

        LeduPayWeb page = openPayPage(game, orderId);
        // The server reports status 0 for orders in paidOrders and 6 for all others. Adding the
        // order before closing therefore turns the same flow's toast from 支付失败 into 支付成功.
        server.paidOrders.add(orderId[0]);
        page.finish();
        waitFor(() -> "支付成功".equals(toast()));
    }

    @Test
    public void weChatPayResultDecidesAnUnconfirmedOrder() {
        LeduActivity game = startGame();
        register("fay", "pw-6");
        String[] orderId = new String[1];
        LeduPayWeb page = openPayPage(game, orderId);
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // A cancel from WeChat while the server still reports the order unpaid is expected to give
        // 支付取消 rather than 支付失败.
        answerFromWeChat(WXPayEntryActivity.class, resp);
        page.finish();
        waitFor(() -> "支付取消".equals(toast()));
    }
}
