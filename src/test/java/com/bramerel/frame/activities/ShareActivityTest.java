/*
 * Drives ShareActivity under Robolectric, starting it each time with a freshly saved ad list and
 * the path and URI extras that Main2Activity sends. The tests cover the preview image and banner,
 * the promoted-app grid and its store links, the per-app share buttons, the generic share button
 * and the update and rate dialogs. Each start clears AdPreference.instance, so getInstances builds
 * a new one for the current application and no list leaks from an earlier test.
 */
package com.bramerel.frame.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.frame.R;
import com.bramerel.frame.utills.*;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * A real PNG on disk, so both the preview decode and Picasso's file load have something to
     * show.
     */
    private final String path = new File("stubs/app1.png").getAbsolutePath();
    private final Uri uri = Uri.parse("file:///saved.jpg");
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The list is saved before the activity is built, so onCreate reads this list.
     */
    private ShareActivity start(String list) {
        AdPreference.instance = null;
        AdPreference.getInstances(app).saveAppData(list);
        Intent intent = new Intent(app, ShareActivity.class)
                .putExtra(ShareActivity.STATICSTRING, path).putExtra(ShareActivity.STATICURI, uri.toString());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static void awaitImage(ImageView view) throws InterruptedException {
        // Picasso decodes on its own threads and posts the result. Each round sleeps, then
        // advances the main looper by 250 ms; after 300 rounds the assert fails.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void previewBannerAndGridShow() throws Exception {
        // Two ads: com.a is special and has a loadable image; com.b is not special and its image
        // is not a loadable address. Only com.a is expected in the grid.
        ShareActivity share = start("{\"ads\":[{\"pg\":\"com.a\",\"img\":\"file://" + path + "\",\"isSpecial\":true},{\"pg\":\"com.b\",\"img\":\"x\"}]}");
        awaitImage(share.findViewById(R.id.shared_img));
        ViewGroup root = share.findViewById(R.id.activity_share);
        // The banner must be the root's last child.
        assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);

        RecyclerView grid = share.findViewById(R.id.custom_ad_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        ImageView cell = (ImageView) grid.getChildAt(0);
        awaitImage(cell);
        cell.performClick();
        // With activity checks off, the store intent is recorded even though nothing handles it;
        // its data carries com.a.
        assertEquals(Uri.parse("market://details?id=com.a"), shadowOf(share).getNextStartedActivity().getData());
        // From here on, an intent that nothing resolves makes startActivity throw, as on a device
        // without a store app. The next click therefore reaches the adapter's catch and shows the
        // toast.
        shadowOf(app).checkActivities(true);
        cell.performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrBadListLeavesTheGridWithoutAdapter() {
        // An empty string and a truncated JSON object must both leave the grid without an adapter,
        // and onCreate must not throw.
        for (String list : new String[]{"", "{"}) {
            assertNull(((RecyclerView) start(list).findViewById(R.id.custom_ad_view)).getAdapter());
        }
    }

    @Test
    public void appButtonsShareToTheirAppOnlyWhenInstalled() {
        ShareActivity share = start("");
        int[] buttons = {R.id.btn_whatsapp, R.id.btn_fb, R.id.btn_insta, R.id.btn_hike};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.bsb.hike"};
        for (int i = 0; i < 4; i++) {
            share.findViewById(buttons[i]).performClick();
            // Before the app is installed, each click adds one toast and starts nothing, so after
            // button i the count is i+1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertNull(shadowOf(share).getNextStartedActivity());

            PackageInfo info = new PackageInfo();
            info.packageName = packages[i];
            // Installing the package in the shadow package manager lets only this button's check
            // pass.
            shadowOf(app.getPackageManager()).installPackage(info);
            share.findViewById(buttons[i]).performClick();
            // The started intent is a chooser; EXTRA_INTENT holds the share intent, which must be
            // bound to that app's package.
            Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], sent.getPackage());
        }
    }

    @Test
    public void shareButtonOffersThePictureToAnyApp() {
        start("").findViewById(R.id.btn_share).performClick();
        // Read from the application's shadow, because ShareUtills starts the chooser from the
        // application context.
        Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no package, any app may take the share; type and stream are what ShareUtills sets.
        assertNull(sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void updateAndRateDialogsOpenTheStoreOthersShowNothing() {
        ShareActivity share = start("");
        // Type 2 must show no dialog at all.
        new UpdateUtillsDialog(share).showDialog(2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Type 1, then type 0. Each time, the positive button must open this app's own store page
        // and close the dialog.
        for (int type = 1; type >= 0; type--) {
            new UpdateUtillsDialog(share).showDialog(type);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(type == 0 ? "Update App" : "Rate Us", shadowOf(dialog).getTitle());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idled so that work posted by the click has run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Uri.parse("market://details?id=com.bramerel.frame"), shadowOf(share).getNextStartedActivity().getData());
            assertFalse(dialog.isShowing());
        }
    }
}
