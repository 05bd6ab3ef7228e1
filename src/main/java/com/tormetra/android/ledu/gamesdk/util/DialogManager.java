/*
 * One shared manager keeps at most one progress dialog: show closes any earlier one before opening
 * the next, and dismissDialog clears the reference so repeated calls do nothing.
 */
package com.tormetra.android.ledu.gamesdk.util;

import android.app.ProgressDialog;
import android.content.Context;

/** The progress dialog shown while a server call is under way. */
public class DialogManager {
    private static final DialogManager instance = new DialogManager();
    private ProgressDialog dialog;

    public static DialogManager getInstance() {
        return instance;
    }

    public void show(Context context) {
        dismissDialog();
        dialog = ProgressDialog.show(context, null, "请稍候…");
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
