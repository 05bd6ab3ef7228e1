/*
 * Drives the app's launch under Robolectric and prints what each screen shows, following the chain
 * of activities the screens start. It opens LaunchActivity, prints it, and answers its permission
 * request as granted. It then builds each activity that the previous one started until nothing
 * more was started, printing the class, the title of any showing dialog and the latest toast after
 * each.
 */
package com.tormetra.android.ledu.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.prirora.bsyyc.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The app's start on its host, Robolectric: run by the README's start command, not by the tests. */
public class DemoStart extends SdkTestBase {
    private void report(Activity screen) {
        waitFor(() -> true);
        System.out.println("started: " + screen.getClass().getName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
        }
        if (toast() != null) {
            System.out.println("toast: " + toast());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException {
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        report(screen);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        System.out.println("permissions asked: " + String.join(", ", request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Two result codes match the two permissions the screen asks for, as LaunchTest expects; 0
        // is PackageManager.PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        // The loop ends when nothing more was started or the next intent has no component, for
        // example an implicit one.
        for (Intent next = nextStarted(); next != null && next.getComponent() != null; next = nextStarted()) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            // Two seconds of main-looper time let delayed hand-offs fire before the report;
            // LaunchTest relies on this for the splash's move to the game screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            report(screen);
        }
    }
}
