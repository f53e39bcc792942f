/*
 * Shows sticker drawables from a list of resource ids in square cells and reports the tapped
 * cell's view and position to an optional listener. The list is held by reference, so its size at
 * each call sets the item count.
 */
package com.tools.photolab.effect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photolab.effect.custom.SquareImageView;
import com.tools.photolab.effect.listener.StickerClickListener;

import java.util.List;

import photoeditor.shartine.mobile.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<Integer> resourceIds;
    StickerClickListener listener;

    public StickerAdapter(Context context, List<Integer> resourceIds, StickerClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.resourceIds = resourceIds;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bounds check skips binding when the position is past the end of the list, and the
        // cell keeps whatever image it had before.
        if (position < resourceIds.size()) {
            holder.imageView.setImageResource(resourceIds.get(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.raw_sticker_pix_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return resourceIds.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SquareImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (SquareImageView) itemView.findViewById(R.id.iv_sticker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps do nothing.
            if (listener != null) {
                // The position passed is the holder's current adapter index, which the listener
                // can use to look up the matching resource id.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
