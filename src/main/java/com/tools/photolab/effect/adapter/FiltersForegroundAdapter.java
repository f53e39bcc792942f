/*
 * Shows filter thumbnails with their names and draws a border around one selected item. A tap
 * moves the border and passes that item's filter to the listener. The selection is kept only in
 * selectedPosition, which starts at 0, so the first thumbnail is highlighted before any tap. Every
 * icon is turned by the rotation given to the constructor.
 */
package com.tools.photolab.effect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photolab.effect.custom.CustomTextView;
import com.tools.photolab.effect.listener.FilterClickListener;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

import photoeditor.shartine.mobile.R;

public class FiltersForegroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the highlighted item. It is public so other code can read or set it, but setting it
     * from outside does not redraw any rows by itself.
     */
    public int selectedPosition=0;
    private List<ThumbnailItem> filters;
    private FilterClickListener listener;
    private int rotation;
    public FiltersForegroundAdapter(List<ThumbnailItem> filters, int rotation, FilterClickListener listener) {
        this.filters = filters;
        this.listener = listener;
        this.rotation = rotation;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        ThumbnailItem item = filters.get(position);
        // Only the row whose position equals selectedPosition shows the border. All other rows
        // hide it with GONE, so it takes no space.
        filterViewHolder.selectedBorder.setVisibility(position == selectedPosition?View.VISIBLE:View.GONE);
        // The icon view is rotated, not the bitmap, so each thumbnail is drawn turned by the
        // constructor's angle in degrees.
        filterViewHolder.icon.setRotation(rotation);
        filterViewHolder.icon.setImageBitmap(item.image);
        filterViewHolder.name.setText(item.filterName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_neon_item, parent, false);

        return new FilterViewHolder(view);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        CustomTextView name,selectedBorder;
        FilterViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.img_filter_icon);
            name = (CustomTextView) itemView.findViewById(R.id.tv_filter_name);
            selectedBorder = (CustomTextView) itemView.findViewById(R.id.selectedBorder);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old index is saved so that both rows get rebound. With 2 selected and a
                    // tap on 5, row 2 loses its border, row 5 gains it, and no other row is
                    // redrawn.
                    int temp = selectedPosition;
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(temp);
                    notifyItemChanged(selectedPosition);
                    listener.onFilterClicked(filters.get(getAdapterPosition()).filter);

                }
            });
        }
    }
}
