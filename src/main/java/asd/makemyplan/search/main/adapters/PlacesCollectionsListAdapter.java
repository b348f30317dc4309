/*
 * Binds one card per collection entry, showing the entry's text before its first comma and a place
 * count read from the local database for the whole entry. The card's picture comes from one of two
 * fixed URL arrays chosen by the type given at construction, and it is tinted with its own vibrant
 * color. When the card's spring animation rests while Utils.isReadyToStartActivity is true, the
 * flag is cleared and PlacesGridActivity opens. The entry is passed as tags, along with an init
 * value that depends on the type.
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
import asd.makemyplan.common.database.SqliteDatabaseHelper;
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

public class PlacesCollectionsListAdapter extends RecyclerView.Adapter<PlacesCollectionsListAdapter.MyViewHolder> {
    private Context mContext;
    Date activityTime;
    SimpleDateFormat sdf;
    private List<String> redColorNameList, collectionList;
    private String activeTextColor,type;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, placesCount;
        public ImageView first_image;
        public CardView cardView;


        public MyViewHolder(View view) {
            super(view);
            first_image = view.findViewById(R.id.first_image);
            cardView = view.findViewById(R.id.card_view);
            title = view.findViewById(R.id.collection_title_text);
            placesCount = view.findViewById(R.id.places_count);
        }
    }
    /**
     * A type of "near_by" selects the nearby images and the "collection" init value; any other
     * value selects the world images and "world_editors_choice".
     */
    public PlacesCollectionsListAdapter(Context mContext, List<String> collectionList, String type) {
        this.mContext = mContext;
        this.collectionList = collectionList;
        this.type =type;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_main_collection_places_list_item, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        initilizeMyViewHolder(holder, position);
    }


    /**
     * Indexed by list position, so a "near_by" collection list may hold at most 6 entries;
     * worldCollectionImageUrls limits other types to 2.
     */
    public String [] nearByCollectionImageUrls ={
            Utils.FREE_PHOTO_BASE_URL + "free-photo/person-mountain-top_1160-904.jpg",
            Utils.FREE_PHOTO_BASE_URL + "free-photo/osaka-japan-december-1-2015-hogwarts-school-witchcraft_1203-3212.jpg",
            Utils.FREE_PHOTO_BASE_URL + "free-photo/field-with-grass-clouds_1112-621.jpg",
            Utils.FREE_PHOTO_BASE_URL + "free-photo/dawn-road_1088-56.jpg?size=626&ext=jpg",
            Utils.FREE_PHOTO_BASE_URL + "free-photo/man-trail-space-trekking-water_1150-1011.jpg",
            Utils.FREE_PHOTO_BASE_URL + "free-photo/kingdom-king-palace-shiva-india_1376-70.jpg"
    };
    String [] worldCollectionImageUrls ={
            Utils.PHOTO_CDN_BASE_URL + "photo-1554481923-a6918bd997bc?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=701&q=80",
            Utils.FREE_PHOTO_BASE_URL + "free-photo/iceland-pure-light-cold-landscape_1232-4512.jpg"
    };
     public void initilizeMyViewHolder(final MyViewHolder holder, final int position) {

        // The array is chosen by type on every bind, and the click handler below repeats the same
        // choice so the next screen gets the image this card loaded.
        GlideApp.with(mContext).load(type.equals("near_by")?nearByCollectionImageUrls[position]:worldCollectionImageUrls[position])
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
        // Shows only the part before the first comma. For example an entry "Lakes,water" is titled
        // "Lakes", and an entry with no comma is shown whole.
        holder.title.setText(collectionList.get(position).split(",")[0]);
        // The count is looked up with the full entry, not the shortened title.
        holder.placesCount.setText(SqliteDatabaseHelper.getCollectionCount(mContext,collectionList.get(position))+" Places");
        Spring spring1 = Utils.startSpringAnimation(holder.cardView, mContext);
        spring1.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                if (Utils.isReadyToStartActivity) {
                    // Clearing the shared flag before starting the activity keeps another resting
                    // spring from launching a second screen until the flag is set true again.
                    Utils.isReadyToStartActivity = false;
                    Intent intent = new Intent(mContext, PlacesGridActivity.class);
                    intent.putExtra("title",holder.title.getText());
                    // The full entry, commas included, is passed on as "tags".
                    intent.putExtra("tags",collectionList.get(position));
                    intent.putExtra("image",type.equals("near_by")?nearByCollectionImageUrls[position]:worldCollectionImageUrls[position]);
                    if(type.equals("near_by")) {
                        intent.putExtra("init", "collection");
                    }
                    else{
                        intent.putExtra("init", "world_editors_choice");
                    }
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per entry, so the list length must stay within the image array chosen by type.
        return collectionList.size();
    }
}
