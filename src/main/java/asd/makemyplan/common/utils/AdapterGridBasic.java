/*
 * Shows a list of image URL strings as a grid of image tiles and keeps one tile tinted as the
 * selected one. onBindViewHolder loads each URL through Utils.displayImageOriginal, tints the tile
 * at selectedPosition with the accent color and attaches a click handler. A click reports the URL
 * and position to the registered listener. It then moves the tint from the last tinted ImageView
 * to the clicked one and records that position. Clicks change nothing unless an
 * OnItemClickListener has been set.
 */
package asd.makemyplan.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterGridBasic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items = new ArrayList<>();
    private Context ctx;
    /**
     * Last tinted ImageView, kept so the next click can clear its tint directly without rebinding
     * the list.
     */
    private ImageView tempImageView = null;
    /**
     * -1 means nothing is selected, because positions start at 0 and no row can match it.
     */
    private int selectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public AdapterGridBasic(Context ctx, List<String> items) {
        this.items = items;
        this.ctx = ctx;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_utils_image_picker_grid_item, parent, false);
        return new OriginalViewHolder(v);
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            Utils.displayImageOriginal(ctx, view.image, items.get(position));
            // Views are recycled, so the tint must be set or cleared on every bind; otherwise a
            // reused view keeps the tint of the row it showed before.
            if (position == selectedPosition) {
                view.image.setColorFilter(ContextCompat.getColor(ctx, R.color.colorAccent));
                tempImageView = view.image;
            } else {
                view.image.clearColorFilter();
            }

            view.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the click neither reports anything nor moves the
                    // selection.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                        if (tempImageView != null) {
                            tempImageView.clearColorFilter();
                        }
                        tempImageView = ((OriginalViewHolder) holder).image;
                        tempImageView.setColorFilter(ContextCompat.getColor(ctx, R.color.colorAccent));
                        selectedPosition = position;
                        ((OriginalViewHolder) holder).image = tempImageView;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String obj, int pos);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
