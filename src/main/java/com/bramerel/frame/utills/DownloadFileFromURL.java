/*
 * execute resolves the ads_url string, reads the whole response body on a new thread, and posts it
 * to the main looper so that the callback can touch views. Nothing ties the thread to a screen's
 * lifecycle; the callback runs whenever the read ends.
 */
package com.bramerel.frame.utills;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.frame.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads the ad list on its own thread, so the splash need not wait, and hands it to the callback
 * on the main thread. A failure calls nothing.
 */
public class DownloadFileFromURL {

    public interface CallBack {
        void callBack(String s);
    }

    private Context context;
    private CallBack callBack;

    public DownloadFileFromURL(Context context, CallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void execute() {
        // The URL is resolved on the caller's thread, before the worker thread starts.
        final String url = context.getString(R.string.ads_url);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // \A matches only at the start of the input, so one next() returns the whole
                    // body. An empty body makes next() throw NoSuchElementException, which the
                    // catch below swallows along with network and URL errors, so the callback is
                    // not called.
                    final String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.callBack(s);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
