/*
 * Returns this app's versionName from the package manager, or null if the lookup of its own
 * package fails.
 */
package com.bramerel.frame.utills;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionManager {

    public static String getCurrentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
