/*
 * Shows sticker category icons from drawable resource ids and tells the listener which one was
 * tapped. Binding sets each row's image from the id at its position. Each holder registers its own
 * click handler when it is created, and that handler calls the listener given to the constructor.
 */
package com.tools.photolab.effect.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photolab.effect.listener.StickerClickListener;

import java.util.ArrayList;

import photoeditor.shartine.mobile.R;

public class StickerCategoryListAdapter extends RecyclerView.Adapter<StickerCategoryListAdapter.ViewHolder> {
    ArrayList<Integer> resourceIds;
    StickerClickListener listener;

    public StickerCategoryListAdapter(Activity activity, ArrayList<Integer> resourceIds, StickerClickListener listener) {
        this.resourceIds = resourceIds;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each id is used as a drawable resource, so every entry must name a drawable. The image
        // is set at once during binding, with no background loading.
        holder.icon.setImageResource(resourceIds.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_sticker_new, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return resourceIds.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public ViewHolder(final View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is logged with the same layout position that is then passed to the
                    // listener together with the row view.
                    Log.d("TAG", "clicked position:" + getLayoutPosition());
                    // getLayoutPosition gives the position as currently drawn. While an update is
                    // waiting for layout, it can differ from the index in resourceIds.
                    listener.onItemClick(itemView, getLayoutPosition());
                }
            });
        }

    }

}
