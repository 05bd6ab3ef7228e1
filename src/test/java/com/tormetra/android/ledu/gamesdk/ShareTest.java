/*
 * Checks the demo's WeChat share buttons, the floating toolbar, the user centre and feedback
 * pages, and the back-button exit dialog. Shares go through SdkTestBase's WeChat helpers: the
 * request the SDK sent is decoded from the started intent, and WeChat's answer is replayed into
 * WXEntryActivity. The toolbar is found among the views the window manager holds, taking the one
 * added last.
 */
package com.tormetra.android.ledu.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.prirora.bsyyc.LeduActivity;
import com.prirora.bsyyc.LeduShareActivity;
import com.prirora.bsyyc.R;
import com.prirora.bsyyc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tormetra.android.ledu.gamesdk.ui.LeduPayWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class ShareTest extends SdkTestBase {
    /**
     * The toolbar is looked for among the window manager's views rather than in the layout; the
     * same list later shows that the toolbar is gone.
     */
    private static List<View> windowViews(LeduActivity game) {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    private void answerShare(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        answerFromWeChat(WXEntryActivity.class, resp);
    }

    @Test
    public void shareButtonReachesWeChatAndToastsItsAnswer() {
        LeduActivity game = startGame();
        installWeChat();
        game.findViewById(R.id.share).performClick();
        SendMessageToWX.Req req = weChatRequest();
        assertEquals(WXMediaMessage.IMediaObject.TYPE_URL, req.message.getType());
        assertEquals("等级", req.message.title);
        // Each answer code maps to its own toast: ERR_OK to 分享成功, ERR_USER_CANCEL to 分享取消.
        answerShare(BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", toast());
        answerShare(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享取消", toast());

        // With WeChat's package removed, the same click is expected to toast 分享失败 straight away,
        // with no answer to wait for.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        game.findViewById(R.id.share).performClick();
        assertEquals("分享失败", toast());
    }

    @Test
    public void eachShareButtonSendsItsOwnMessageType() {
        startGame();
        installWeChat();
        LeduShareActivity share = Robolectric.buildActivity(LeduShareActivity.class).setup().get();
        // buttons and types are paired by index, so both arrays must keep the same order and
        // length.
        int[] buttons = {R.id.share_text, R.id.share_img, R.id.share_music, R.id.share_video, R.id.share_web};
        int[] types = {WXMediaMessage.IMediaObject.TYPE_TEXT, WXMediaMessage.IMediaObject.TYPE_IMAGE,
                WXMediaMessage.IMediaObject.TYPE_MUSIC, WXMediaMessage.IMediaObject.TYPE_VIDEO, WXMediaMessage.IMediaObject.TYPE_URL};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            assertEquals(types[i], weChatRequest().message.getType());
        }
    }

    @Test
    public void toolbarShowsOpensTheUserCentreAndHides() {
        LeduActivity game = startGame();
        register("gus", "pw-7");
        game.findViewById(R.id.show_toolbar_btn).performClick();
        // The greeting toast carries the registered account name.
        assertEquals("欢迎，gus", toast());
        List<View> views = windowViews(game);
        // The last view added to the window is taken as the toolbar; its click opens the user
        // centre page.
        View toolbar = views.get(views.size() - 1);
        toolbar.performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/user/center?"));
        game.findViewById(R.id.hide_toolbar_btn).performClick();
        assertTrue(!windowViews(game).contains(toolbar));
    }

    @Test
    public void userCentreAndFeedbackOpenTheUsersPagesWithNoPayQuery() {
        LeduActivity game = startGame();
        register("hal", "pw-8");
        String uid = LeduCommplatform.instance.getUserInfo().getUid();
        game.findViewById(R.id.user_center_btn).performClick();
        // The pattern requires the uid to come directly before the sign parameter in the query.
        assertTrue(nextStarted().getStringExtra("url").matches(".*/user/center\\?.*uid=" + uid + "&sign=.*"));
        game.findViewById(R.id.feedback_btn).performClick();
        Intent feedback = nextStarted();
        assertTrue(feedback.getStringExtra("url").contains("/user/feedback?"));
        // The feedback page opens in the same LeduPayWeb activity as payments. Closing it must not
        // make the SDK ask the server for this user's order status. Filtering by uid keeps other
        // tests' calls, which stay in the shared log, out of the check.
        Robolectric.buildActivity(LeduPayWeb.class, feedback).setup().get().finish();
        idle();
        assertTrue(server.calls.stream().noneMatch(c -> c.get("path").equals("/order/status") && uid.equals(c.get("uid"))));
    }

    @Test
    public void backAsksToExitAndConfirmTellsTheGame() {
        LeduActivity game = startGame();
        game.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(exit).getTitle());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("游戏接收到退出游戏通知", toast());
        // Confirming the exit only notifies the game, which then shows its toast; the screen
        // itself is not finished.
        assertTrue(!game.isFinishing());
    }
}
