/*
 * Shows places as cards with a title, a shortened address, an optional distance and a
 * colour-tinted photo. Tapping a card opens PlaceDetailsActivity with the Place as the "place"
 * extra. onBindViewHolder hands all binding to initilizeMyViewHolder, which fills the text views
 * and then passes the image work to setPlaceImage. The list is held by reference, so the caller's
 * changes appear once it notifies the adapter.
 */
package asd.makemyplan.search.search.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Place;
import asd.makemyplan.search.place.activities.PlaceDetailsActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class SearchPlaceListAdapter extends RecyclerView.Adapter<SearchPlaceListAdapter.MyViewHolder> {

    private Context mContext;
    private List<Place> placesList;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView slider_image;
        public CardView cardView;
        public TextView title, location_text, distance_text;

        public MyViewHolder(View view) {
            super(view);
            slider_image = view.findViewById(R.id.slider_image);
            title = view.findViewById(R.id.title);
            location_text = view.findViewById(R.id.location_text);
            cardView = view.findViewById(R.id.card_view);
            distance_text = view.findViewById(R.id.distance);
        }
    }


    public SearchPlaceListAdapter(Context mContext, List<Place> placesList) {
        this.mContext = mContext;
        this.placesList = placesList;
    }

    /**
     * Scaling to a single filtered pixel blends the bitmap's colours, so that pixel approximates
     * the average colour; the temporary bitmap is recycled and only the int is kept.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_search_place_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        initilizeMyViewHolder(viewHolder, position);

    }

    /**
     * Binds the Place at position, which must lie within placesList.
     */
    public void initilizeMyViewHolder(final MyViewHolder holder, int position) {
        final Place place = placesList.get(position);
        holder.title.setText(place.getPlaceName());
        String setLocationText = "";
        // Any exception here, such as a null vicinity throwing on contains, is caught, and
        // whatever text was built by then is shown (empty if it failed at once).
        try {
            // The address is shortened only when it has more than three comma parts. "A, B, C, D"
            // keeps the parts from index 2 on, each followed by a comma, which gives "C, D," after
            // trimming. One to three parts show the full vicinity.
            if (place.getVicinity().contains(",")) {
                String[] words = place.getVicinity().split(",");
                if (words.length > 3) {
                    for (int i = 0; i < words.length; i++) {
                        if (i >= 2) {
                            setLocationText = setLocationText + words[i] + ",";
                        }
                    }
                } else {
                    setLocationText = place.getVicinity();
                }
            } else {
                setLocationText = place.getVicinity();
            }

        } catch (Exception e) {
        }

        holder.location_text.setText(setLocationText.trim());



        // A null or exactly zero distance hides the label; otherwise it is rounded to two
        // decimals. For example, 3.14159 becomes round(314.159) = 314 and then 3.14, shown as
        // "3.14 Km away". Trailing zeros drop, so 2.5 shows as "2.5 Km away".
        if (place.getDistance() != null && place.getDistance() != 0) {
            holder.distance_text.setText(Math.round(place.getDistance() * 100) / 100.0 + " Km away");
            holder.distance_text.setVisibility(View.VISIBLE);
        } else {
            holder.distance_text.setVisibility(View.GONE);
        }

        setPlaceImage(holder, place);

        // Each bind replaces the listener, so a recycled card opens the Place of its current
        // position, captured in the final local.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
                intent.putExtra("place", place);
                mContext.startActivity(intent);
            }
        });

    }


    /**
     * Loads the low-quality image with a 10% thumbnail first. It then overlays the resource with
     * its vibrant Palette colour, falling back to gray. Only a BitmapDrawable is tinted.
     */
    private void setPlaceImage(@NonNull final MyViewHolder holder, final Place place) {
        GlideApp.with(mContext)
                .load(place.getLowQualityImgUrl())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .thumbnail(0.1f)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ImageViewTarget<Drawable>(holder.slider_image) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        // A null resource sets nothing, leaving whatever image the view already
                        // shows.
                        if (resource != null) {
                            Drawable drawable = resource;
                            if (drawable instanceof BitmapDrawable) {
                                int vibrantColor = Palette.from(((BitmapDrawable) drawable).getBitmap()).generate()
                                        .getVibrantColor(Color.GRAY);
                                drawable.setColorFilter(vibrantColor, PorterDuff.Mode.OVERLAY);
                            }
                            holder.slider_image.setImageDrawable(drawable);
                        }

                    }
                });
    }

    @Override
    public int getItemCount() {
        return placesList.size();
    }
}
