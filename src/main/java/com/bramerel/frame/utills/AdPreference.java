/*
 * Keeps two strings, the downloaded app-data JSON and an app version, in a private
 * SharedPreferences file. Callers reach it through a lazily created shared instance.
 */
package com.bramerel.frame.utills;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreference {

    private Context context;
    private SharedPreferences sharedPreferences;

    private final String PREF_KEY = "ADS";

    private final String APPDATA = "appdata";
    private final String VERSION = "version";

    public static AdPreference instance;

    /**
     * The context passed on the first call is kept for the whole life of the instance, and
     * contexts from later callers are ignored.
     */
    public static AdPreference getInstances(Context context) {
        if (instance == null) {
            instance = new AdPreference(context);
        }
        return instance;
    }

    public AdPreference(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }


    public void saveAppData(String json) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(APPDATA, json);
        // commit writes synchronously, and its success flag is not checked.
        editor.commit();
    }

    public String getAppData() {
        // Returns an empty string when nothing is saved, which ShareActivity treats as no data.
        return sharedPreferences.getString(APPDATA, "");
    }


    public void saveAppVersion(String version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(VERSION, version);
        editor.commit();
    }

    public String getAppVersion() {
        // Falls back to the installed version from VersionManager when no version has been stored.
        return sharedPreferences.getString(VERSION, VersionManager.getCurrentVersion(context));
    }

}
