/*
 * Shows each state name from the given list as a card with a tinted image. getStateImage uses
 * images already stored in SQLite for that state, or else crawls the web on a background thread,
 * posts the first result back to the card and stores it. setStateImage loads a URL with Glide and
 * tints the bitmap before showing it. Each bound card also gets a spring listener. When the spring
 * comes to rest and the shared Utils.isReadyToStartActivity flag is set, the listener opens
 * PlacesGridActivity in "state_wise" mode.
 */
package asd.makemyplan.search.main.adapters;

import android.content.Context;
import android.content.Intent;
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
import asd.makemyplan.common.utils.WebCrawler;
import asd.makemyplan.search.main.activities.PlacesGridActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import java.util.List;

public class PlacesStateWiseListAdapter extends RecyclerView.Adapter<PlacesStateWiseListAdapter.MyViewHolder> {

    /**
     * Forty-two stock-photo URLs, made of one fourteen-entry sequence written three times over.
     */
    String imgUrls[]={
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1016",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1015",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1057",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1056",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1054",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1051",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1050",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1043",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1039",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1036",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1023",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1011",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=997",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=981",

            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1016",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1015",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1057",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1056",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1054",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1051",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1050",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1043",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1039",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1036",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1023",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1011",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=997",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=981",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1016",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1015",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1057",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1056",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1054",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1051",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1050",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1043",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1039",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1036",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1023",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=1011",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=997",
            Utils.STOCK_PHOTO_BASE_URL + "1024/600/?image=981",

    };
    private List<String> stateList;
    private Context mContext;

    private String activeTextColor;
    private List<String> redColorNameList;

    /**
     * The list is kept as passed in and is read by position on each bind and by getItemCount, so
     * its order decides the card order.
     */
    public PlacesStateWiseListAdapter(Context context, List<String> stateList) {
        this.mContext = context;
        this.stateList = stateList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_main_state_wise_places_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        initilizeMyViewHolder(holder,position);
    }

    public void initilizeMyViewHolder(final MyViewHolder holder, final int position) {

        // This call can return before any image is shown, because the network path finishes on
        // another thread and posts the result back later.
        getStateImage(holder,stateList.get(position));

        holder.title1.setText(stateList.get(position));
        // A listener is attached on every bind, and it reads the stored images only when the
        // spring comes to rest, not at bind time.
        Utils.startSpringAnimation(holder.cardView1,mContext).addListener(new SimpleSpringListener(){
            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // The flag is checked and cleared before the activity starts, so later rest events
                // start nothing until other code sets it again.
                if(Utils.isReadyToStartActivity) {
                    Utils.isReadyToStartActivity=false;
                    Intent intent = new Intent(mContext, PlacesGridActivity.class);
                    // The text is read from the holder when the spring comes to rest, so the title
                    // sent is whatever the card shows at that moment.
                    intent.putExtra("title", holder.title1.getText());
                    intent.putExtra("init", "state_wise");
                    // Element 1 of the stored array, the image the card shows, is sent as the
                    // detail image, none while the state's images are not stored.
                    String[] images = SqliteDatabaseHelper.getStateImages(mContext, stateList.get(position));
                    intent.putExtra("image", images.length > 1 ? images[1] : null);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * If the state is not stored and no network is available, nothing is loaded and the card keeps
     * whatever image it showed before.
     */
    private void getStateImage(MyViewHolder holder,String stateName) {
        if(SqliteDatabaseHelper.isStateInserted(mContext,stateName)){
            // Element 1 of the stored array is the index that the crawl paths below show and
            // store, so stored and freshly crawled cards display the same entry.
            setStateImage(holder,SqliteDatabaseHelper.getStateImages(mContext,stateName)[1]);
        }
        else {
            try {
                if(Utils.isNetAvailable(mContext)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the crawl returns an empty list, get(0) throws, and control
                                // falls through to the catch block, which retries with a different
                                // query.
                                List<String[]> urlList = WebCrawler.getHighQualityImageUrls("top places in " + stateName, 1);
                                System.out.println("--------------------------" + stateName);

                                String[] images = urlList.get(0);
                                final String imageUrl = images[1];
                                // Glide requests must be started on the main thread, and only
                                // while the card still shows this state
                                holder.itemView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A recycled holder may already show another state by the
                                        // time this runs, so the image is set only if the title
                                        // still matches, for example still "Goa" and not "Kerala".
                                        if (stateName.contentEquals(holder.title1.getText()))
                                            setStateImage(holder, imageUrl);
                                    }
                                });
                                // Storing happens after the post, so the image may appear before
                                // the row exists, and a later bind of the same state then takes
                                // the SQLite branch and skips the crawl.
                                if (images!=null && images.length != 0)
                                    SqliteDatabaseHelper.insertState(mContext, stateName, images);
                            } catch (Exception e) {
                                // This fallback follows the same steps as the first attempt, with
                                // only the query words changed.
                                try {
                                    List<String[]> urlList = WebCrawler.getHighQualityImageUrls("beautiful places in " + stateName, 1);
                                    System.out.println("--------------------------" + stateName);

                                    String[] images = urlList.get(0);
                                    final String imageUrl = images[1];
                                    holder.itemView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (stateName.contentEquals(holder.title1.getText()))
                                                setStateImage(holder, imageUrl);
                                        }
                                    });
                                    if (images!=null && images.length != 0)
                                        SqliteDatabaseHelper.insertState(mContext, stateName, images);
                                } catch (Exception e2) {
                                    // When both queries fail, nothing is shown or stored, so the
                                    // next bind of this state crawls again.
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            } catch (Exception e) {
                // This catches failures from the network check or from starting the thread, not
                // errors inside the thread, which have their own handlers.
                e.printStackTrace();
            }
        }
    }

    /**
     * Glide shows a preview at one tenth of the size first, caches both the source and the decoded
     * image on disk, and hands the result to a custom target so the tint is applied before the
     * drawable is set.
     */
    private void setStateImage(final MyViewHolder holder, String str) {
        GlideApp.with(mContext).load(str)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .thumbnail(0.1f)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new DrawableImageViewTarget(holder.first_image) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource != null) {
                            // The tint is the bitmap's vibrant colour, or the given default when
                            // there is no vibrant swatch, applied in OVERLAY mode. Only a
                            // BitmapDrawable is tinted.
                            if (resource instanceof BitmapDrawable)
                                resource.setColorFilter(Palette.from(((BitmapDrawable) resource).getBitmap())
                                        .generate()
                                        .getVibrantColor(-7829368), PorterDuff.Mode.OVERLAY);
                            holder.first_image.setImageDrawable(resource);
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so changes to that list show only after
        // the adapter is notified.
        return stateList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title1, description;
        public TextView time;
        public ImageView first_image;
        public CardView cardView1;

        /**
         * Only the image, the card and the title are looked up in the item layout, and each bind
         * reads just these three.
         */
        public MyViewHolder(View view) {
            super(view);

            first_image = view.findViewById(R.id.first_image);
            cardView1 = view.findViewById(R.id.card_view);
            title1 = view.findViewById(R.id.title1);
        }
    }
}
