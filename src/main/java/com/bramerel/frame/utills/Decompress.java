/*
 * Progress is counted in compressed bytes. Files sets the bar's maximum to what the stream reports
 * as available before reading, and after each entry the task publishes how far that figure has
 * dropped. The context must be a SplashActivity, because onPostExecute casts to it. onPostExecute
 * also runs after a failure, so the next screen opens with whatever was unpacked.
 */
package com.bramerel.frame.utills;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.bramerel.frame.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip stream into the files folder in the background, showing how much of it is read,
 * then opens the next screen through the splash.
 */
public class Decompress extends AsyncTask<Void, Integer, Void> {

    private Context context;
    private InputStream in;
    private ProgressBar progressBar;

    public static Decompress Files(Context context, InputStream in, ProgressBar progressBar) throws IOException {
        Decompress d = new Decompress();
        d.context = context;
        d.in = in;
        d.progressBar = progressBar;
        // The range is whatever available() reports now. If the stream under-reports, later
        // progress can pass the maximum; setProgress clamps it, so the bar shows full.
        progressBar.setMax(in.available());
        return d;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        byte[] buffer = new byte[8192];
        try (ZipInputStream zin = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // Each entry is written flat under the files folder by its own name, replacing any
                // file of that name.
                File file = new File(context.getFilesDir(), entry.getName());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, which ends this loop; the
                    // next getNextEntry then moves on to the following entry.
                    for (int n; (n = zin.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // ZipInputStream reads ahead through its own buffer, so this counts bytes taken
                // from in, which can be slightly past the entry just written.
                publishProgress(progressBar.getMax() - in.available());
            }
        } catch (IOException e) {
            // Any read or write error ends the unpacking; it is only logged, and onPostExecute
            // still runs.
            Log.println(Log.ASSERT, "Error", "" + e);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ((SplashActivity) context).startNewActivity();
    }
}
