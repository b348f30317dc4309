/*
 * Binds comma-separated strings into cards, with the part before the first comma as the title and
 * the part after the last comma as the image URL that Glide loads. The type given to the
 * constructor decides, on click, which mode PlacesGridActivity opens in and which extras it
 * receives. Only "collection", "state" and "category" open anything, and any other type makes the
 * click do nothing.
 */
package asd.makemyplan.search.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.search.main.activities.PlacesGridActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ViewAllListAdapter extends RecyclerView.Adapter<ViewAllListAdapter.MyViewHolder> {

    private List<String> placesList;
    /**
     * A null type would make the String switch in the click handler throw a NullPointerException
     * on every click.
     */
    private String type;
    private Context mContext;

    public ViewAllListAdapter(Context context, List<String> list, String type) {
        this.mContext = context;
        this.placesList = list;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_main_view_all_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        View.OnClickListener myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        initilizeMyViewHolder(holder, position);
    }

    public void initilizeMyViewHolder(final MyViewHolder holder, final int position) {

        final String str = placesList.get(position);

        // For example, "Kerala,Hills,img" gives the title "Kerala" and the URL "img". A string
        // with no comma splits into one element, so the whole string serves as both title and URL.
        holder.title.setText(str.split(",")[0]);
        GlideApp.with(mContext).load(str.split(",")[str.split(",").length-1])
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);

        // Every bound string is logged at debug level under the tag "imageErr", whether or not the
        // load fails.
        Log.d("imageErr",str);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type){
                    case "collection":
                        Intent intent = new Intent(mContext, PlacesGridActivity.class);
                        intent.putExtra("title", str.split(",")[0]);
                        // The list position indexes R.array.collection_names, so the list must
                        // keep the same order as that array, and a position past the array's end
                        // throws.
                        intent.putExtra("tags", mContext.getResources().getStringArray(R.array.collection_names)[position]);
                        intent.putExtra("init", "collection");
                        intent.putExtra("image", str.split(",")[str.split(",").length-1]);
                        mContext.startActivity(intent);

                        break;
                    // States and categories send only the title, the mode and the image, with no
                    // tags, so PlacesGridActivity gets its data from the title.
                    case "state":
                        intent = new Intent(mContext, PlacesGridActivity.class);
                        intent.putExtra("title", str.split(",")[0]);
                        intent.putExtra("init", "state_wise");
                        intent.putExtra("image", str.split(",")[str.split(",").length-1]);
                        mContext.startActivity(intent);

                        break;
                    case "category":
                        intent = new Intent(mContext, PlacesGridActivity.class);
                        intent.putExtra("title", str.split(",")[0]);
                        intent.putExtra("init", "category");
                        intent.putExtra("image", str.split(",")[str.split(",").length-1]);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return placesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);

            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            cardView = view.findViewById(R.id.card_view);
        }
    }

}
