/*
 * Holds the promoted apps read from the saved ad list, and a RecyclerView adapter that shows each
 * one as an image cell opening its store page. The adapter keeps the list it is given and reads it
 * at every bind and count, so later changes to that list show after a notify. Each cell's layout
 * root must itself be an ImageView, because onBindViewHolder casts itemView to one.
 */
package com.bramerel.frame.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.frame.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The promoted apps of the saved ad list and the grid that shows them.
 */
public class AdHelper {

    /**
     * pg is the package name put into the store link; img is whatever Picasso can load, such as a
     * URL or a file URI.
     */
    public static class AppData {
        public final String pg;
        public final String img;
        public final boolean isSpecial;

        public AppData(String pg, String img, boolean isSpecial) {
            this.pg = pg;
            this.img = img;
            this.isSpecial = isSpecial;
        }
    }

    public static class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Activity activity;
        private List<AppData> data;

        public AppAdapter(Activity activity, List<AppData> data) {
            this.activity = activity;
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; the
            // cell needs no fields of its own.
            return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.ad_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AppData app = data.get(position);
            // Picasso loads asynchronously, and a new request for the same ImageView replaces the
            // old one, so a recycled cell does not show the previous app's image.
            Picasso.with(activity).load(app.img).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As UpdateUtillsDialog does: with no store app startActivity throws.
                    try {
                        // The intent is started from the activity, so it needs no new-task flag.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.pg)));
                    } catch (Exception e) {
                        Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
