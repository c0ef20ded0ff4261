/*
 * Binds a list of ImageUploadInfo records to recyclerview_items rows. Each row shows two text
 * fields and loads the record's image URL with Glide, with a spinner visible until the load
 * succeeds or fails. Tapping the first text field opens Activity_B with that text as the
 * "location" extra. The item count always follows the size of the list given to the constructor.
 */
package com.calvolix.skmittal.incredibleindia;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    Context context;
    List<ImageUploadInfo> MainImageUploadInfoList;
    ProgressBar progressBar;

    public RecyclerViewAdapter(Context context, List<ImageUploadInfo> TempList) {

        this.MainImageUploadInfoList = TempList;

        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_items, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final ImageUploadInfo imageUploadInfo = MainImageUploadInfoList.get(position);

        holder.imageNameTextView.setText(imageUploadInfo.getImageName());
        holder.imageNameTextView2.setText(imageUploadInfo.getImageName2());
        // Shown on every bind because a recycled row may still have its spinner hidden from an
        // earlier load.
        holder.progressBar.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(imageUploadInfo.getImageURL())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on to handle the failure in the target as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);

                        // Returning false lets Glide place the loaded drawable into imageView as
                        // usual.
                        return false;
                    }
                }).into(holder.imageView);
    }

    @Override
    public int getItemCount() {

        return MainImageUploadInfoList.size();
    }


    /**
     * Holds a row's views; the click listener is set once, when the holder is created, not on
     * every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView imageNameTextView,imageNameTextView2;
        public ImageView imageView;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {

            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            imageNameTextView = (TextView) itemView.findViewById(R.id.ImageNameTextView);
            imageNameTextView2 = (TextView) itemView.findViewById(R.id.ImageNameTextView2);
            imageNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read at click time, so a recycled row sends the name of the item
                    // it currently shows.
                    imageNameTextView = (TextView)itemView.findViewById(R.id.ImageNameTextView);
                    Intent intent = new Intent(itemView.getContext(), Activity_B.class);
                    intent.putExtra("location", imageNameTextView.getText().toString());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

}
