/*
 * Shows the first unpacked frame, by file name, in a SandboxView, and on the save button draws the
 * view onto a white bitmap, writes it as a JPEG to the cache folder and hands its path and file
 * URI to ShareActivity. If the files folder is empty or unreadable, no frame is set. save reads
 * the view's size at click time, so the view must be laid out: a zero width or height makes
 * createBitmap throw.
 */
package com.bramerel.frame.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bramerel.frame.R;
import com.lanlador.sandboxview.gestures.SandboxView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Main2Activity extends AppCompatActivity {

    private SandboxView sandboxView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        sandboxView = findViewById(R.id.sandbox);

        // The frames are what Decompress unpacked into the files folder; the first by name shows.
        File[] frames = getFilesDir().listFiles();
        if (frames != null && frames.length > 0) {
            // File.compareTo compares path names, so a.png comes before b.png whatever order
            // listFiles gave.
            Arrays.sort(frames);
            sandboxView.setFrame(BitmapFactory.decodeFile(frames[0].getPath()), Uri.fromFile(frames[0]));
        }

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    // Saves what the view shows in the cache folder, apart from the frames, and shares it.
    private void save() {
        Bitmap bitmap = Bitmap.createBitmap(sandboxView.getWidth(), sandboxView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first because JPEG has no alpha, so transparent areas around the frame
        // would otherwise be encoded as black.
        canvas.drawColor(Color.WHITE);
        sandboxView.draw(canvas);
        // The name is fixed, so each save overwrites the previous picture.
        File file = new File(getCacheDir(), "frame.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // If the write fails, nothing is shared and no message is shown.
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra(ShareActivity.STATICSTRING, file.getPath());
        intent.putExtra(ShareActivity.STATICURI, Uri.fromFile(file).toString());
        startActivity(intent);
    }
}
