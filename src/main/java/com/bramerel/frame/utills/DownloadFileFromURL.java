package com.bramerel.frame.utills;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.frame.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the ad list from the URL in R.string.ads_url on its own thread, so the splash does not
 * wait for it, and hands the body to the callback on the main thread. A failure calls nothing.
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
        final String url = context.getString(R.string.ads_url);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    final String s = body.toString("UTF-8");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.callBack(s);
                        }
                    });
                } catch (IOException e) {
                }
            }
        }).start();
    }
}
