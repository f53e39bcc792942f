/*
 * Lists photo files as a grid of square images. Each bound row loads its file through Glide, and a
 * tap sends the absolute path of the tapped file to the listener. The adapter keeps the list
 * reference it was given, so any change the caller makes to that list shows only after the caller
 * notifies the adapter.
 */
package com.tools.photolab.effect.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tools.photolab.effect.custom.SquareImageView;
import com.tools.photolab.effect.listener.PhotoClickListener;

import java.io.File;
import java.util.ArrayList;

import photoeditor.shartine.mobile.R;

public class CreatePhotosAdapter extends RecyclerView.Adapter<CreatePhotosAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private PhotoClickListener listener;
    private Context context;
    private ArrayList<File> photos;

    public CreatePhotosAdapter(Context context, ArrayList<File> photos, PhotoClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.photos = photos;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads the image from a file Uri off the main thread and replaces any earlier
        // request on the same recycled view.
        Glide.with(context).load(Uri.fromFile(photos.get(position))).into(holder.photoView);
    }

    @Override
    public CreatePhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.raw_my_create_photos, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SquareImageView photoView;

        public ViewHolder(View itemView) {
            super(itemView);
            photoView = (SquareImageView) itemView.findViewById(R.id.iv_photos);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener may be null, in which case taps are ignored.
            if (listener != null) {
                // getAdapterPosition gives the holder's current index in photos, so the reported
                // path matches the file shown even after items shift.
                listener.onPhotoClick(photos.get(getAdapterPosition()).getAbsolutePath());
            }
        }
    }
}
