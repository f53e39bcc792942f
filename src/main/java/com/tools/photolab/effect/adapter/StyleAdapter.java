/*
 * Shows a list of StatusInfo thumbnails in a RecyclerView and draws a border on the row at
 * selectedPosition. The selection changes in two ways: a caller can use updateSelection, or a tap
 * on a row can change it. Either way only the old and new rows are told to rebind, and a tap also
 * passes the tapped position to the OnFilterClickListener. Each thumbnail is loaded with Glide
 * from the item's status string. Items whose status is "offLine" (case-insensitive) load from
 * their code instead.
 */
package com.tools.photolab.effect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tools.photolab.effect.custom.CustomTextView;
import com.tools.photolab.effect.listener.OnFilterClickListener;
import com.tools.photolab.effect.model.StatusInfo;

import java.util.ArrayList;

import photoeditor.shartine.mobile.R;

public class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the bordered row. It starts at 0, so the first item is highlighted before any tap.
     */
    public int selectedPosition = 0;
    Context context;
    private OnFilterClickListener listener;
    ArrayList<StatusInfo> items = new ArrayList<>();

    public StyleAdapter(Context context, ArrayList<StatusInfo> arrayList, OnFilterClickListener onFilterClickListener) {
        this.context = context;
        this.listener = onFilterClickListener;
        this.items = arrayList;
    }

    /**
     * Does no range check. For example, going from 0 to 3 rebinds only rows 0 and 3, and the
     * border moves on their next bind.
     */
    public void updateSelection(int i) {
        int previous = this.selectedPosition;
        this.selectedPosition = i;
        notifyItemChanged(previous);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        OptionViewHolder optionViewHolder = (OptionViewHolder) viewHolder;
        // The border is hidden with GONE, so unselected rows take no space for it.
        optionViewHolder.border.setVisibility(i == this.selectedPosition ? View.VISIBLE : View.GONE);
        // Online items load from their address, offline ones from a bundled resource
        if (!this.items.get(i).getStatus().equalsIgnoreCase("offLine")) {
            // The status string itself is the load source, and the return stops the code-based
            // load below from also running.
            Glide.with(this.context).asBitmap().load(this.items.get(i).getStatus()).into(optionViewHolder.image);
            return;
        }
        Glide.with(this.context).asBitmap().load(this.items.get(i).getCode()).into(optionViewHolder.image);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing attachToRoot as false leaves adding the row to the RecyclerView, which does it
        // itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_item_option, viewGroup, false);
        return new OptionViewHolder(inflate);
    }

    /**
     * The click listener is set once when the holder is created, so the position is read at tap
     * time rather than bind time.
     */
    class OptionViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CustomTextView border;

        OptionViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.img_filter);
            this.border = (CustomTextView) view.findViewById(R.id.selectedBorder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    int previous = selectedPosition;
                    // getAdapterPosition gives the row's current position even after earlier items
                    // were inserted or removed.
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(previous);
                    notifyItemChanged(selectedPosition);
                    // The listener is called after both rows are marked for rebind, so the new
                    // highlight and the callback refer to the same position.
                    listener.onFilterClicked(getAdapterPosition());
                }
            });
        }
    }
}
