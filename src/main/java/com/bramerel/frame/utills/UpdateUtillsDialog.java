/*
 * Builds a two-button alert that asks the user either to update or to rate the app. In both cases
 * the positive button opens the app's store listing through a market URI. The dialog is not
 * cancelable, so it closes only through a button, and both buttons share one listener.
 */
package com.bramerel.frame.utills;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

public class UpdateUtillsDialog {

    private Activity activity;


    public UpdateUtillsDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * * type 0  for update
     * * type 1  for rate
     *
     * @param type dialog type
     */
    public void showDialog(int type) {

        // The title is chosen before the type is checked, so an unknown type still creates a
        // builder but then returns from the default branch without showing anything.
        AlertDialog.Builder build = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog);
        build.setTitle(type == 0 ? "Update App" : "Rate Us");

        AlertDialogButtonListener buttonListener = new AlertDialogButtonListener();
        switch (type) {
            case 0:
                build.setPositiveButton("Update", buttonListener);
                build.setNegativeButton("Later", buttonListener);
                break;

            case 1:
                // Rate opens the store page, as Update does.
                build.setPositiveButton("Rate", buttonListener);
                build.setNegativeButton("Later", buttonListener);
                break;

            default:
                return;
        }

        build.setCancelable(false);
        AlertDialog dialog = build.create();
        // The dialog is created in every valid case but is only shown while the activity exists
        // and is not finishing.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private Drawable getDefaultAppIcon() {
        return activity.getApplicationInfo().loadIcon(activity.getPackageManager());
    }


    private class AlertDialogButtonListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive and negative buttons are set, so any other value of which matches
            // no case and does nothing.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    openStorePage();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }

        }
    }

    private void openStorePage() {
        final String appPackageName = activity.getPackageName();
        // A market URI resolves only if some installed app handles that scheme. Without one,
        // startActivity throws ActivityNotFoundException, which is caught below and reported with
        // a toast.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        try {
            activity.startActivity(marketIntent);
        } catch (Exception e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
        }
    }

}
