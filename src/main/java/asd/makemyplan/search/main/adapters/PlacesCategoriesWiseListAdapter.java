/*
 * Binds a two-card row for each position in a list of category names. Each row pairs a name from
 * the front of the list with its mirror from the back and loads each card's picture from a fixed
 * URL array with Glide. The picture is then tinted with a color from its own palette, and
 * PlacesGridActivity opens when a card's spring animation comes to rest. The shared
 * Utils.isReadyToStartActivity flag gates launches: a listener starts an activity only while the
 * flag is true and clears it at once. Two static helpers derive colors from bitmaps.
 */
package asd.makemyplan.search.main.adapters;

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
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.search.main.activities.PlacesGridActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlacesCategoriesWiseListAdapter extends RecyclerView.Adapter<PlacesCategoriesWiseListAdapter.MyViewHolder> {
    private Context mContext;
    Date activityTime;
    SimpleDateFormat sdf;
    private List<String> redColorNameList;
    private List<String> categoryNames;
    private String activeTextColor;

    List<String> categories;

    /**
     * Scaling to 1x1 with filtering collapses the whole bitmap into one pixel mixed from the
     * source, which is read as the dominant color; the scaled copy is recycled after the read.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }


    /**
     * Multiplies each RGB channel by factor, clamps it at 255 and keeps alpha. For example
     * (200,100,50) with factor 1.5 becomes (255,150,75), and a factor below 1 darkens.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title1, title2,description, time;
        public ImageView first_image,second_image;
        public CardView cardView1, cardView2;


        public MyViewHolder(View view) {
            super(view);
            first_image =  view.findViewById(R.id.first_image);
            second_image = view.findViewById(R.id.second_image);
            cardView1 = view.findViewById(R.id.card_view);
            cardView2 = view.findViewById(R.id.card_view1);
            title1 = view.findViewById(R.id.title1);
            title2 = view.findViewById(R.id.title2);
        }
    }


    /**
     * Each row reads two names, so the list is consumed from both ends; see getItemCount for how
     * many rows that gives.
     */
    public PlacesCategoriesWiseListAdapter(Context mContext, List<String> categoryNames) {
        this.mContext = mContext;
        this.categoryNames = categoryNames;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_main_category_wise_places_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        initilizeMyViewHolder(holder, position);
    }

    /**
     * Indexed by row position for the left card, as imgUrls2 is for the right card. Each array
     * holds 4 URLs, so there can be at most 4 rows, which means at most 9 category names.
     */
    public String[] imgUrls1 = {
            Utils.STORAGE_BASE_URL + "v0/b/example-bucket.appspot.com/o/search%20page%20category%20images%2Fcategory_attraction.jpg?alt=media&token=YOUR_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/example-bucket.appspot.com/o/search%20page%20category%20images%2Fcategory_beach.jpg?alt=media&token=YOUR_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/example-bucket.appspot.com/o/search%20page%20category%20images%2Fcategory_bar.jpg?alt=media&token=YOUR_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/example-bucket.appspot.com/o/search%20page%20category%20images%2Fcategory_camp.jpg?alt=media&token=YOUR_TOKEN"
    };
    public String[] imgUrls2 = {
            Utils.STORAGE_BASE_URL + "v0/b/example-bucket.appspot.com/o/search%20page%20category%20images%2Fcategory_cinema.jpg?alt=media&token=YOUR_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/example-bucket.appspot.com/o/search%20page%20category%20images%2Fcategory_castle.jpg?alt=media&token=YOUR_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/example-bucket.appspot.com/o/search%20page%20category%20images%2Fcategory_caravan_site.jpg?alt=media&token=YOUR_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/example-bucket.appspot.com/o/search%20page%20category%20images%2Fcategory_dam.jpg?alt=media&token=YOUR_TOKEN"
    };

    public void initilizeMyViewHolder(final MyViewHolder holder, final int position) {

        GlideApp.with(mContext).load(imgUrls1[position])
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new DrawableImageViewTarget(holder.first_image) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                holder.first_image.setImageDrawable(resource);
                // The cast needs the loaded drawable to be a BitmapDrawable, since the palette is
                // built from its bitmap.
                Bitmap bitmap = ((BitmapDrawable) holder.first_image.getDrawable()).getBitmap();
                if (resource != null) {
                    Palette palette = Palette.from(bitmap).generate();
                    // Overlays the image's vibrant color, or gray when the palette finds none, to
                    // tint the card picture.
                    resource.setColorFilter(palette.getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                }
            }
        });

        GlideApp.with(mContext).load(imgUrls2[position])
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new DrawableImageViewTarget(holder.second_image) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                holder.second_image.setImageDrawable(resource);
                Bitmap bitmap = ((BitmapDrawable) holder.second_image.getDrawable()).getBitmap();
                if (resource != null) {
                    Palette palette = Palette.from(bitmap).generate();
                    // Tints the right card the same way as the left one.
                    resource.setColorFilter(palette.getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                }
            }
        });

        holder.title1.setText(categoryNames.get(position));
        // Mirrors the left index from the end. With 8 names, row 0 shows names 0 and 7 and row 1
        // shows names 1 and 6.
        holder.title2.setText(categoryNames.get(categoryNames.size() - 1 - position));

        Spring spring1 = Utils.startSpringAnimation(holder.cardView1, mContext);
        spring1.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // Clearing the shared flag before starting the activity stops another resting
                // spring from launching a second screen until the flag is set true again.
                if (Utils.isReadyToStartActivity) {
                    Utils.isReadyToStartActivity = false;
                    Intent intent = new Intent(mContext, PlacesGridActivity.class);
                    intent.putExtra("title",holder.title1.getText());
                    intent.putExtra("init","category");
                    // Passes the same URL this card loaded, taken from the array at the row index.
                    intent.putExtra("image",imgUrls1[position]);
                    mContext.startActivity(intent);
                }
            }
        });

        Spring spring2 = Utils.startSpringAnimation(holder.cardView2, mContext);
        spring2.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                if (Utils.isReadyToStartActivity) {
                    Utils.isReadyToStartActivity = false;
                    Intent intent = new Intent(mContext, PlacesGridActivity.class);
                    // The right card opens the same screen with its mirrored name and its URL from
                    // imgUrls2.
                    intent.putExtra("title",holder.title2.getText());
                    intent.putExtra("init","category");
                    intent.putExtra("image",imgUrls2[position]);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Two names per row: 8 names give 4 rows, and with an odd count such as 9 the middle name
        // (index 4) is never shown.
        return categoryNames.size() / 2;
    }

}
