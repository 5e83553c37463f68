/*
 * Shows a saved image, lets the user send it to one of four fixed apps or through a general share
 * helper, and fills the screen with a banner ad and a grid of promoted apps. onCreate reads two
 * intent extras: a content Uri that every share intent carries, and a file path used only to
 * display the picture. The promoted-app grid is built from the JSON string that SplashActivity
 * stores in AdPreference, so the grid stays empty until that string has been saved at least once.
 * All sharing goes through onClick, which builds one ACTION_SEND intent and then binds it to a
 * target package.
 */
package com.bramerel.frame.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.bramerel.frame.R;
import com.bramerel.frame.helper.AdHelper;
import com.bramerel.frame.utills.AdPreference;
import com.bramerel.frame.utills.ShareUtills;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Extra key for the image file path that Picasso loads into the preview.
     */
    public static final String STATICSTRING = "string";
    /**
     * Extra key for the Uri string that is attached as EXTRA_STREAM when sharing.
     */
    public static final String STATICURI = "static";
    /**
     * Set once in onCreate and read by every share button in onClick.
     */
    Uri uri = null;
    /**
     * Promoted-app entries parsed in customAdInit, rebuilt from scratch on each call.
     */
    private List<AdHelper.AppData> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        uri = Uri.parse(getIntent().getStringExtra(STATICURI));
        findViewById(R.id.btn_whatsapp).setOnClickListener(this);
        findViewById(R.id.btn_fb).setOnClickListener(this);
        findViewById(R.id.btn_insta).setOnClickListener(this);
        findViewById(R.id.btn_hike).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        // The path gets a file scheme prefix so Picasso reads it from local storage, and fit()
        // waits for the view's measured size before decoding.
        Picasso.with(this).load("file:///" + getIntent().getStringExtra(STATICSTRING)).fit().centerCrop().into((ImageView) findViewById(R.id.shared_img));

        adInit();
        customAdInit();

    }

    /**
     * The banner is added to the layout only in onAdLoaded, so a failed load leaves no empty slot
     * on screen. Errors go to the base listener and are otherwise ignored.
     */
    private void adInit() {
        final RelativeLayout activity_share = findViewById(R.id.activity_share);
        final AdView adView = largeAdView();

        adView.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                activity_share.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }
        });

    }

    /**
     * Expected shape is {"ads":[{"pg":..., "img":..., "isSpecial":true}, ...]}. The inner catch
     * skips any entry that lacks one of the three fields. The outer catch handles malformed JSON
     * or a missing "ads" array, and in that case the RecyclerView gets no adapter.
     */
    private void customAdInit() {
        RecyclerView rv = findViewById(R.id.custom_ad_view);

        try {

            // An empty stored string is the default from getAppData and means nothing has been
            // saved yet, so the grid is not set up.
            if (!TextUtils.isEmpty(AdPreference.getInstances(getActivity()).getAppData())) {

                // Three columns, filled top to bottom.
                GridLayoutManager grid = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
                data = new ArrayList<>();


                JSONObject json = new JSONObject(AdPreference.getInstances(getActivity()).getAppData());
                JSONArray ads = json.getJSONArray("ads");

                for (int i = 0; i < ads.length(); i++) {
                    try {
                        JSONObject ad = ads.getJSONObject(i);
                        data.add(new AdHelper.AppData(ad.getString("pg"), ad.getString("img"), ad.getBoolean("isSpecial")));
                    } catch (Exception e) {

                    }
                }

                rv.setLayoutManager(grid);
                rv.setAdapter(new AdHelper.AppAdapter(getActivity(), data));
            }

        } catch (Exception e) {

        }
    }

    /**
     * loadAd starts the request inside this method, so adInit attaches its listener after loading
     * has already begun.
     */
    private AdView largeAdView() {
        AdView adView = new AdView(this, getString(R.string.admob_banner_id), AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        return adView;
    }


    /**
     * The intent is built before the id check, so each app-specific branch only adds a target
     * package. The general share button ignores this intent and passes just the action and the Uri
     * to ShareUtills.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, getPackageName() + "\nMake More Pic like this");
        // Each branch checks for the package first because an intent bound to an absent package
        // cannot be resolved. If the app is missing, the user sees a toast instead.
        if (id == R.id.btn_whatsapp) {

            if (isPackageInstalled("com.whatsapp", this)) {
                intent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(intent, "Share Image"));
            } else {
                Toast.makeText(this, "You have not whatsapp", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_fb) {

            if (isPackageInstalled("com.facebook.katana", this)) {
                intent.setPackage("com.facebook.katana");
                startActivity(Intent.createChooser(intent, "Share Image"));
            } else {
                Toast.makeText(this, "You Have not facebook", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_insta) {


            if (isPackageInstalled("com.instagram.android", this)) {
                intent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(intent, "Share Image"));
            } else {
                Toast.makeText(this, "You Have not Instagram", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_hike) {

            if (isPackageInstalled("com.bsb.hike", this)) {
                intent.setPackage("com.bsb.hike");
                startActivity(Intent.createChooser(intent, "Share Image"));
            } else {
                Toast.makeText(this, "You Have not Hike", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.btn_share) {
            ShareUtills.getInstances(this).sendwork(Intent.ACTION_SEND,uri);
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the PackageManager cannot see, and
     * that becomes false. Any other exception propagates to the caller.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Returns this activity so it can be passed where an Activity or Context is needed.
     */
    private Activity getActivity() {
        return this;
    }
}
