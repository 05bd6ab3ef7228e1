/*
 * Checks the launch flow: the permission request, what each answer leads to, and where the game
 * parameters come from. Every permission test goes through launchAndAnswer. It builds
 * LaunchActivity, expects a two-permission request, drops the system permission screen from the
 * started-intent queue and answers both permissions the same way. The parameter tests read the
 * SDK's shared params map, which is filled from the APK zip comment written by SdkTestBase.TailApp
 * or, when SetterApp is the application, from its setters.
 */
package com.tormetra.android.ledu.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.prirora.bsyyc.LaunchActivity;
import com.prirora.bsyyc.LeduActivity;
import com.tormetra.android.ledu.gamesdk.ui.LeduSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.HashMap;

public class LaunchTest extends SdkTestBase {
    /**
     * Unlike TailApp, this application writes no APK tail, so the game id, channel code and key
     * can only come from these setters, called before the SDK's own onCreate.
     */
    public static class SetterApp extends LeduGameSdkApplication {
        @Override
        public void onCreate() {
            setGameID("7");
            setUCode("ch-7");
            setGameKey("key-1");
            super.onCreate();
        }
    }

    private LaunchActivity launchAndAnswer(int result) {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        nextStarted(); // the system's permission screen
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Robolectric's later permission checks see the shadow application's grant; the int
            // array below only reaches onRequestPermissionsResult.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result, result});
        return launch;
    }

    @Test
    public void grantedPermissionsStartTheGameOnceThroughTheSplash() {
        LaunchActivity launch = launchAndAnswer(PackageManager.PERMISSION_GRANTED);
        Intent splash = nextStarted();
        assertEquals(LeduSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(nextStarted());
        assertTrue(launch.isFinishing());
        LeduSplashActivity shown = Robolectric.buildActivity(LeduSplashActivity.class, splash).setup().get();
        // The splash moves on only after main-looper time passes; two seconds are enough for it to
        // start LeduActivity and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LeduActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void deniedPermissionsToastAndPermanentDenialOffersSettings() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // With a rationale to show for both permissions, a denial counts as temporary: the test
        // expects only a toast, no settings dialog and no new screen.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        LaunchActivity launch = launchAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals("请求权限不通过，无法继续！", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(nextStarted());

        // Turning the rationale off for READ_PHONE_STATE alone makes its denial permanent. So this
        // answer, with request code 1, storage granted and phone denied, should bring up the
        // settings dialog instead of the toast.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        launch.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请", shadowOf(settings).getTitle());
        // In the AppSettingsDialog stub the positive button starts the system's app details page
        // for a result, with request code 16061.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent page = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The launch screen stays open while the user is on the settings page.
        assertTrue(!launch.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Back from settings with both permissions now granted in the shadow, the launch screen is
        // expected to go on to the splash; receiveResult takes the request code from the matching
        // started intent.
        shadowOf(launch).receiveResult(page, 0, null);
        assertEquals(LeduSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void parametersComeFromTheApkTail() {
        HashMap params = LeduGameSdkApplication.getParamsMap();
        // The test polls until game_id holds the tail's value 101, then checks the other fields,
        // which come from the same JSON in TailApp.
        waitFor(() -> "101".equals(params.get("game_id")));
        assertEquals("ch-9", params.get("ucode"));
        assertEquals("secret-1", params.get("game_secret"));
    }

    @Test
    @Config(application = SetterApp.class)
    public void parametersComeFromTheSettersWithoutATail() {
        HashMap params = LeduGameSdkApplication.getParamsMap();
        // Without a tail the SDK is expected to keep game_secret as a key with a null value; only
        // after that does the test supply the secret through setGameSecret.
        waitFor(() -> params.containsKey("game_secret") && params.get("game_secret") == null);
        ((LeduGameSdkApplication) app).setGameSecret("secret-1");
        assertEquals("7", params.get("game_id"));
        assertEquals("ch-7", params.get("ucode"));
        assertEquals("secret-1", params.get("game_secret"));
    }
}
