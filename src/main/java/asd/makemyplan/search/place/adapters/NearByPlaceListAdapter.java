/*
 * RecyclerView adapter that shows each Place as a card with its name, a shortened vicinity, a
 * rounded distance and a photo, and opens PlaceDetailsActivity with the Place as the "place" extra
 * when the card is tapped. onCreateViewHolder inflates the item layout, and onBindViewHolder
 * passes each position to initilizeMyViewHolder. That method fills the text views and calls
 * setPlaceImage, which starts an asynchronous Glide load into the card's image. Items are read at
 * bind time from the list reference given to the constructor.
 */
package asd.makemyplan.search.place.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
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
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.search.place.activities.PlaceDetailsActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NearByPlaceListAdapter extends RecyclerView.Adapter<NearByPlaceListAdapter.MyViewHolder> {


    String colorChooser = "red";

    private int maxImageWidth = 500;

    private Context mContext;
    private String activeTextColor;
    Date activityTime;
    SimpleDateFormat sdf;
    private List<String> redColorNameList;
    private List<Place> placesList;

    /**
     * Looks up the card's views once, when the holder is created, so that binding a recycled
     * holder only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView location_text;
        public TextView distance_text;
        public CardView cardView;
        public ImageView slider_image;


        public MyViewHolder(View view) {
            super(view);
            slider_image = view.findViewById(R.id.slider_image);
            title = view.findViewById(R.id.title);
            location_text = view.findViewById(R.id.location_text);
            cardView = view.findViewById(R.id.card_view);
            distance_text = view.findViewById(R.id.distance);
        }
    }

    public NearByPlaceListAdapter(Context mContext, List<Place> placesList) {
        this.mContext = mContext;
        this.placesList = placesList;
    }


    /**
     * Scales the bitmap down to a single pixel with filtering, so that pixel's color stands for
     * the whole image. It then recycles the scaled bitmap after reading it.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // still passed so the layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_place_near_by_place_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        View.OnClickListener cont = new View.OnClickListener() {
            public void onClick(View v) {
            }

        };
        initilizeMyViewHolder(holder, position);
    }

    /**
     * Fills every view of the holder for the given position, so it must reset anything a previous
     * binding of the same recycled holder may have set.
     */
    public void initilizeMyViewHolder(final MyViewHolder holder, int position) {

        final Place place = placesList.get(position);
        holder.title.setText(place.getPlaceName());

        String address = "";
        // With more than three comma-separated parts, the first two are dropped and the rest are
        // kept, each followed by a comma. For example "A, B, C, D" becomes " C, D," and then "C,
        // D," after trim. Three parts or fewer keep the whole vicinity. An exception, such as one
        // from a null vicinity, is swallowed and leaves whatever address was built so far, often
        // empty.
        try {
            if (place.getVicinity().contains(",")) {
                String[] arrOfStr = place.getVicinity().split(",");
                if (arrOfStr.length > 3) {
                    for (int i = 0; i < arrOfStr.length; i++) {

                        if (i >= 2) { // skip first 2 parts
                            address += arrOfStr[i] + ",";
                        }
                    }
                } else {
                    address = place.getVicinity();
                }
            } else {
                address = place.getVicinity();
            }
        } catch (Exception e) {
        }

        holder.location_text.setText(address.trim());

        // Distance is hidden when it is null or exactly zero. Otherwise it is rounded to two
        // decimals by rounding the value times 100 to a long and dividing as a double: 3.456
        // becomes 346, which shows as "3.46 Km away".
        if (place.getDistance() != null && place.getDistance() != 0) {
            holder.distance_text.setText((double) Math.round((place.getDistance() * 100)) / 100 + " Km away");
            holder.distance_text.setVisibility(View.VISIBLE);
        } else {
            holder.distance_text.setVisibility(View.GONE);
        }



        // The low-quality URL is used only if it is present and not already built on the keyword
        // photo service. Otherwise a 400 by 400 image is requested from that service by place
        // name. For example, "Red Fort" produces the base plus "400/400/Red%20Fort,Red,Fort".
        if (place.getLowQualityImgUrl() != null && !place.getLowQualityImgUrl().contains(Utils.KEYWORD_PHOTO_BASE_URL)) {
            setPlaceImage(holder, place.getLowQualityImgUrl(), place, Boolean.TRUE);
        } else {
            setPlaceImage(holder, Utils.KEYWORD_PHOTO_BASE_URL + "400/400/" + preProcessPlaceNameForUrl(place.getPlaceName()), place, Boolean.TRUE);
        }


        // The listener captures the Place bound here, so the tap sends that object. putExtra needs
        // Place to be Serializable or Parcelable.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PlaceDetailsActivity.class);
                intent.putExtra("place", place);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Loads the URL into the holder's image through a custom ViewTarget. Both calls in this
     * adapter pass TRUE for the last flag, so a photo that Utils.isDefaultImage reports as the
     * default is swapped for the rectangle placeholder.
     */
    private void setPlaceImage(MyViewHolder holder, String url, Place place, Boolean allowNextImageIfUrlImageNotFound) {

        // A thumbnail at 10% of the size is requested alongside the full load.
        // DiskCacheStrategy.ALL caches both the source data and the transformed result, and
        // dontAnimate shows the image without a cross-fade.
        GlideApp.with(mContext).load(url)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .thumbnail(0.1f)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ViewTarget<ImageView, Drawable>(holder.slider_image) {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        holder.slider_image.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource != null) {
                            // Any other drawable than a BitmapDrawable is shown as it is.
                            if (!(resource instanceof BitmapDrawable)) {
                                holder.slider_image.setImageDrawable(resource);
                                return;
                            }
                            Bitmap photo = ((BitmapDrawable) resource).getBitmap();
                            if (Utils.isDefaultImage(photo) && allowNextImageIfUrlImageNotFound) {
                                holder.slider_image.setImageResource(R.drawable.place_holder_rectangle);
                            } else {
                                // Palette runs synchronously here on the loaded bitmap. Its
                                // vibrant color, or gray if none is found, is laid over the
                                // drawable with OVERLAY blending.
                                Palette p = Palette.from(photo).generate();
                                resource.setColorFilter(p.getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                                holder.slider_image.setImageDrawable(resource);
                            }
                        }

                    }
                });
    }

    /**
     * Turns "Red Fort" into "Red Fort,Red,Fort", the full name followed by each word, URL-encoded
     * except for the commas.
     */
    private String preProcessPlaceNameForUrl(String placeName) {
        return Uri.encode(placeName + "," + placeName.replace(" ", ","), ",");
    }

    @Override
    public int getItemCount() {
        return placesList.size();
    }


    /**
     * Reverse-geocodes one result and returns its locality. The default message is kept if the
     * lookup throws, if the list is empty (get(0) throws and is caught), or if the locality is
     * null.
     */
    public String convertLatLongToAddress(Double currentLatitude, Double currentLongitude) {
        String address = "Unable to get location!";
        try {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresslist = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);
            String locality = addresslist.get(0).getLocality();
            if (locality != null) {
                address = locality;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

}
