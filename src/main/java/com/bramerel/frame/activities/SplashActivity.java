/*
 * Starts a download whose resulting string is saved into AdPreference, and at the same time
 * unpacks the "aidl" asset while the layout's progress bar is shown. Neither step waits for the
 * other, and failures in either one are swallowed or only logged.
 */
package com.bramerel.frame.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.bramerel.frame.R;
import com.bramerel.frame.utills.AdPreference;
import com.bramerel.frame.utills.Decompress;
import com.bramerel.frame.utills.DownloadFileFromURL;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            new DownloadFileFromURL(this, new DownloadFileFromURL.CallBack() {
                @Override
                public void callBack(String s) {
                    try {
                        // Stored as the app data that ShareActivity parses into its promoted-app
                        // grid.
                        AdPreference.getInstances(getActivity()).saveAppData(s);
                    } catch (Exception e) {

                    }
                }
            }).execute();
        } catch (Exception e) {
        }

        init();

    }



    /**
     * finish() removes the splash screen from the back stack, so pressing Back in Main2Activity
     * does not return here.
     */
    public void startNewActivity() {
        startActivity(new Intent(getActivity(), Main2Activity.class));
        finish();
    }

    private void init() {
        try {

            // getAssets().open throws an IOException if the asset is absent. That exception lands
            // in the catch and is logged at ASSERT level.
            Decompress d = Decompress.Files(this, getAssets().open("aidl"), findViewById(R.id.progressBar));
            d.execute();

        } catch (Exception e) {
            Log.println(Log.ASSERT, "Error", "" + e);
        }
    }

    private SplashActivity getActivity() {
        return this;
    }
}
