/*
 * Shares a JPEG URI through the system chooser, started from the application context held by a
 * lazily created shared instance.
 */
package com.bramerel.frame.utills;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtills {

    private Context context;

    public static ShareUtills instance;

    /**
     * One instance, as AdPreference keeps; it holds the application context, not an activity.
     */
    public static ShareUtills getInstances(Context context) {
        // After the first call, later calls ignore their context, because the first application
        // context is kept.
        if (instance == null) {
            instance = new ShareUtills(context);
        }
        return instance;
    }

    public ShareUtills(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sendwork(String action, Uri uri) {
        Intent intent = new Intent(action);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // FLAG_ACTIVITY_NEW_TASK is required because an application context has no task to start
        // an activity into.
        context.startActivity(Intent.createChooser(intent, "Share Image").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
