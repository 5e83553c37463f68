/*
 * Checks the start flow under Robolectric: SplashActivity unpacks the bundled frames and opens
 * Main2Activity, saves the ad list fetched from ads_url, and keeps the earlier list when the fetch
 * fails. It also checks that Main2Activity shows and saves a frame. setUp clears
 * AdPreference.instance so that each test gets a fresh preference for the current application.
 */
package com.bramerel.frame.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bramerel.frame.R;
import com.bramerel.frame.utills.AdPreference;
import com.lanlador.sandboxview.gestures.SandboxView;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final File files = RuntimeEnvironment.getApplication().getFilesDir();
    private AdPreference preference;

    @Before
    public void setUp() {
        AdPreference.instance = null;
        preference = AdPreference.getInstances(RuntimeEnvironment.getApplication());
    }

    private static void idle() throws InterruptedException {
        // The sleep gives the unpacking and download threads time to work; idle then runs whatever
        // they posted to the main looper.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the splash and returns what it opened once it has unpacked the frames. */
    private static Intent startSplash() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most 500 rounds of about 10 ms each; null means nothing was started in that time.
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void splashUnpacksEveryFrameThenOpensTheMainScreen() throws Exception {
        assertEquals(Main2Activity.class.getName(), startSplash().getComponent().getClassName());
        // Expects exactly three files in the files folder after unpacking.
        assertEquals(3, files.list().length);
    }

    @Test
    public void theListFromTheServerIsSavedAndAFailedDownloadKeepsTheEarlierOne() throws Exception {
        preference.saveAppData("earlier");
        // No server listens on the ads_url port yet, so the download fails and its callback never
        // runs.
        startSplash();
        // Waits long enough for that failed download to finish, so it cannot overwrite the list
        // later.
        Thread.sleep(300);
        idle();
        assertEquals("earlier", preference.getAppData());

        byte[] body = Files.readAllBytes(Paths.get("stubs/ads.json"));
        // The server takes its port from the ads_url string, so that resource must name an
        // explicit port served on localhost; getPort gives -1 when none is given.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.ads_url)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // A length of 0 selects chunked transfer, so the body can be written without declaring
            // its size first.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        startSplash();
        // Polls until the saved list changes, for at most 300 rounds.
        for (int i = 0; i < 300 && preference.getAppData().equals("earlier"); i++) {
            idle();
        }
        server.stop(0);
        // The whole body must be saved unparsed, exactly as its UTF-8 text.
        assertEquals(new String(body, "UTF-8"), preference.getAppData());
    }

    @Test
    public void withNoSavedVersionTheVersionIsTheRunningOne() {
        // With no saved version, getAppVersion must fall back to the running versionName, expected
        // to be 1.0.
        assertEquals("1.0", preference.getAppVersion());
    }

    @Test
    public void mainScreenShowsTheFirstFrameAndSavesWhatItShows() throws Exception {
        // b.png is copied before a.png, so only sorting, not copy order, can make a.png the frame
        // shown.
        Files.copy(Paths.get("stubs/app2.png"), new File(files, "b.png").toPath());
        Files.copy(Paths.get("stubs/app1.png"), new File(files, "a.png").toPath());
        Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        SandboxView sandbox = main.findViewById(R.id.sandbox);
        // isAttached is false only for the URI of the frame that was set (see SandboxViewTest), so
        // this proves a.png was chosen.
        assertFalse(sandbox.isAttached(Uri.fromFile(new File(files, "a.png"))));

        main.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra(ShareActivity.STATICSTRING));
        assertTrue(saved.length() > 0);
        // The URI extra must be the file URI of the same saved path.
        assertEquals(Uri.fromFile(saved).toString(), share.getStringExtra(ShareActivity.STATICURI));
    }
}
