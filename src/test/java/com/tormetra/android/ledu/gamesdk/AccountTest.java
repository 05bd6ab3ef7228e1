/*
 * Robolectric tests that drive the SDK from the game's activity and check the calls the test
 * server recorded. They cover registering, switching account and logging in again, and token login
 * on a fresh start. They also cover a refused password, the show-info screen, phone binding, role
 * creation, and the activation, config and lifecycle calls. Server answers come back
 * asynchronously, so each test waits for a state change before it asserts.
 */
package com.tormetra.android.ledu.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirora.bsyyc.LeduActivity;
import com.prirora.bsyyc.LeduShowInfoActivity;
import com.prirora.bsyyc.R;
import com.tormetra.android.ledu.gamesdk.api.OnLoginListener;
import com.tormetra.android.ledu.gamesdk.entity.LeduUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.Collectors;

public class AccountTest extends SdkTestBase {
    /**
     * Counts the recorded calls to a path whose key has the given value; value.equals copes with
     * calls that lack the key.
     */
    private long calls(String path, String key, String value) {
        return server.calls.stream().filter(c -> c.get("path").equals(path) && value.equals(c.get(key))).count();
    }

    @Test
    public void registerSwitchAccountLoginThenTokenOnTheNextStart() {
        LeduActivity game = startGame();
        // No token is saved yet, so starting the game shows the login dialog.
        assertTrue(LeduCommplatform.instance.loginDialog.isShowing());
        register("amy", "pw-1");
        assertFalse(LeduCommplatform.instance.loginDialog.isShowing());

        // After change_phone_btn the in-memory token is empty and a login dialog is up for the
        // same credentials.
        game.findViewById(R.id.change_phone_btn).performClick();
        LeduCommplatform sdk = LeduCommplatform.instance;
        assertEquals("", sdk.getUserInfo().getToken());
        sdk.account.setText("amy");
        sdk.password.setText("pw-1");
        // The positive button was wired after show, so this click sends /user/login rather than
        // just closing the dialog.
        sdk.loginDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !sdk.getUserInfo().getToken().isEmpty());
        String token = sdk.getUserInfo().getToken();

        // Dropping the singleton makes the next start build a new instance, as on a fresh launch,
        // while the token survives in shared preferences.
        LeduCommplatform.instance = null;
        startGame();
        waitFor(() -> token.equals(LeduCommplatform.instance.getUserInfo().getToken()));
        // The saved token went to /user/token_login exactly once, and the restored user keeps its
        // show name.
        assertEquals(1, calls("/user/token_login", "token", token));
        assertEquals("amy", LeduCommplatform.instance.getUserInfo().getShowName());
    }

    @Test
    public void refusedPasswordToastsAndFails() {
        startGame();
        LeduCommplatform sdk = LeduCommplatform.instance;
        boolean[] failed = {false};
        sdk.setOnLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LeduUserInfo userInfo) {
            }

            @Override
            public void loginFail() {
                failed[0] = true;
            }
        });
        sdk.account.setText("nobody");
        sdk.password.setText("wrong");
        sdk.loginDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> failed[0]);
        assertEquals("账号或密码错误", toast());
        // The refusal leaves the dialog open, because the button's own listener replaced the
        // default one that dismisses it.
        assertTrue(sdk.loginDialog.isShowing());
    }

    @Test
    public void loginDoneAndShowInfoShowAvatarAndNickname() {
        LeduActivity game = startGame();
        register("ben", "pw-2");
        assertEquals("ben", toast());
        Intent shown = nextStarted();
        assertEquals(LeduShowInfoActivity.class.getName(), shown.getComponent().getClassName());
        LeduShowInfoActivity info = Robolectric.buildActivity(LeduShowInfoActivity.class, shown).setup().get();
        // The nickname fills in after the activity starts, so the test waits for it; the avatar is
        // checked by its bitmap's width.
        waitFor(() -> "ben".contentEquals(((TextView) info.findViewById(R.id.show_nickname)).getText()));
        assertEquals(48, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.show_headimg)).getDrawable()).getBitmap().getWidth());

        // A second start from the game's show_info button carries the same nickname and avatar
        // extras.
        game.findViewById(R.id.show_info).performClick();
        Intent again = nextStarted();
        assertEquals("ben", again.getStringExtra("nickname"));
        assertEquals(shown.getStringExtra("headimg"), again.getStringExtra("headimg"));
    }

    @Test
    public void bindPhoneAsksAgainUntilAMobileIsBound() {
        LeduActivity game = startGame();
        register("cai", "pw-3");
        game.findViewById(R.id.bind_phone_btn).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The first submit sends an empty number; the test waits until a new dialog replaces this
        // one.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);

        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(second).getView()).setText("13800000000");
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A bound number makes isHasMobile true; after idling, no further dialog appears and
        // exactly one bind call carried the number.
        waitFor(() -> LeduCommplatform.instance.getUserInfo().isHasMobile());
        idle();
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, calls("/user/bind_phone", "mobile", "13800000000"));
    }

    @Test
    public void createRoleSendsTheNameAndRefusesAnEmptyOne() {
        LeduActivity game = startGame();
        register("dan", "pw-4");
        EditText name = game.findViewById(R.id.et_createdRoleName);
        // A blank name is refused with a toast before any call is made, and a padded name is sent
        // trimmed.
        name.setText("   ");
        game.findViewById(R.id.createRole).performClick();
        assertEquals("角色名不可为空", toast());
        name.setText(" 勇者 ");
        game.findViewById(R.id.createRole).performClick();
        waitFor(() -> calls("/role/create", "role_name", "勇者") == 1);
        // No role call went out with an empty name.
        assertEquals(0, calls("/role/create", "role_name", ""));
    }

    @Test
    public void startActivatesAppliesTheConfigAndReportsTheLifecycle() {
        // Cleared first so only this start's calls are counted.
        server.calls.clear();
        ActivityController<LeduActivity> game = Robolectric.buildActivity(LeduActivity.class).setup();
        LeduCommplatform sdk = LeduCommplatform.instance;
        // weixinAppId starts null, so once it is set the config answer has been applied.
        waitFor(() -> sdk.weixinAppId != null);
        assertEquals(server.config.get("weixin_app"), sdk.weixinAppId);
        assertEquals(server.config.get("qq_app"), sdk.qqAppId);
        assertTrue(server.calls.stream().anyMatch(c -> c.get("path").equals("/sdk/activate") && c.get("device_id") != null));

        game.pause().destroy();
        waitFor(() -> calls("/stat/collect", "type", "3") == 1);
        // setup resumes the activity, then pause and destroy follow, so the collect types arrive
        // as 2 (resume), 1 (pause), 3 (destroy).
        assertEquals("2,1,3", server.calls.stream().filter(c -> c.get("path").equals("/stat/collect"))
                .map(c -> c.get("type")).collect(Collectors.joining(",")));
    }
}
