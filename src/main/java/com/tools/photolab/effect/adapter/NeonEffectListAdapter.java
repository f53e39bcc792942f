/*
 * Shows a row of effect thumbnails loaded from app assets, one for each name in items, with a
 * border on the selected one. setItems replaces the whole list and redraws it. A tap moves the
 * border and reports the view and index to the listener set through setListener. The name label is
 * hidden, so only images appear.
 */
package com.tools.photolab.effect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tools.photolab.effect.custom.CustomTextView;
import com.tools.photolab.effect.listener.MenuListClickListener;

import java.util.ArrayList;

import photoeditor.shartine.mobile.R;

public class NeonEffectListAdapter extends RecyclerView.Adapter<NeonEffectListAdapter.ViewHolder> {

    /**
     * The adapter's own list, filled by copying in setItems, so later edits to the caller's list
     * do not reach the adapter.
     */
    private ArrayList<String> items=new ArrayList<>();
    Context context;
    public MenuListClickListener listener;
    public int selectedPosition=0;

    public NeonEffectListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list. Editing it directly calls no notify method, so rows stay
     * stale until something redraws them.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        holder.selectedBorder.setVisibility(position == selectedPosition?View.VISIBLE:View.GONE);
        // Each name maps to a fixed asset path: an item "a" loads spiral/thumb/a.jpg from the
        // assets folder through Glide.
        String uri = "file:///android_asset/spiral/thumb/"+items.get(position)+".jpg";
        Glide.with(context).load(uri).into(holder.icon);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_neon_item, parent, false);

        return new ViewHolder(view);
    }

    public void setListener(MenuListClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        CustomTextView name,selectedBorder;
        ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.img_filter_icon);
            name = (CustomTextView) itemView.findViewById(R.id.tv_filter_name);
            // The shared item layout has a name label, but this list shows images only.
            name.setVisibility(View.GONE);
            selectedBorder = (CustomTextView) itemView.findViewById(R.id.selectedBorder);

            // The row view is stored as its own tag, so code handed the view can read it back from
            // getTag.
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Saving the previous index lets both the old row and the new row redraw, so exactly
            // one border stays visible.
            int temp = selectedPosition;
            selectedPosition = getAdapterPosition();
            notifyItemChanged(temp);
            notifyItemChanged(selectedPosition);
            listener.onMenuListClick(v,getAdapterPosition());
        }
    }
}
