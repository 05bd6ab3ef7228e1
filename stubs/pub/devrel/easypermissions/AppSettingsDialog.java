// Stand-in for EasyPermissions' AppSettingsDialog: a dialog whose positive button opens the app's system
// settings page.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;
    private final AlertDialog.Builder dialog;

    private AppSettingsDialog(AlertDialog.Builder dialog) {
        this.dialog = dialog;
    }

    /**
     * This stub shows the AlertDialog over the calling activity itself; EasyPermissions' show()
     * starts its own holder activity, which shows the dialog.
     */
    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private final AlertDialog.Builder dialog;

        public Builder(Activity activity) {
            this.activity = activity;
            dialog = new AlertDialog.Builder(activity);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setRationale(String rationale) {
            dialog.setMessage(rationale);
            return this;
        }

        public Builder setPositiveButton(String text) {
            dialog.setPositiveButton(text, (d, which) -> activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)), DEFAULT_SETTINGS_REQ_CODE));
            return this;
        }

        public Builder setNegativeButton(String text) {
            dialog.setNegativeButton(text, null);
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(dialog);
        }
    }
}
