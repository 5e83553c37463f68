package com.bramerel.frame.utills;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtills {

    private Context context;

    public static ShareUtills ShareUtills;

    /**
     * One instance for the process, as AdPreference keeps; it holds the application context, so
     * no finished activity is kept.
     */
    public static ShareUtills getInstances(Context context) {
        if (ShareUtills == null) {
            ShareUtills = new ShareUtills(context);
        }
        return ShareUtills;
    }

    public ShareUtills(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Offers the JPEG at uri to any app that takes the action, through a chooser.
     */
    public void sendwork(String action, Uri uri) {
        Intent intent = new Intent(action);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share Image").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
