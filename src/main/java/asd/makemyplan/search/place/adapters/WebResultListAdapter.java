/*
 * RecyclerView adapter that shows each SearchResult as a card with a source icon and label, the
 * result title and its URL. Tapping the card opens the URL with an ACTION_VIEW intent.
 * onCreateViewHolder inflates the card layout, and onBindViewHolder delegates to
 * initilizeMyViewHolder, which sets the click listener and fills the views from the list given to
 * the constructor.
 */
package asd.makemyplan.search.place.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.models.SearchResult;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class WebResultListAdapter extends RecyclerView.Adapter<WebResultListAdapter.MyViewHolder> {
    private Context mContext;
    private List<SearchResult> searchResults;

    /**
     * Finds each card view once, when the holder is created, so that rebinding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MaterialCardView cardView;
        public ImageView websiteIcon;
        public TextView websiteName;
        public ImageView image;
        public TextView title;
        public TextView url;

        public MyViewHolder(View view) {
            super(view);
            websiteIcon = view.findViewById(R.id.website_icon);
            websiteName = view.findViewById(R.id.website_name);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.title);
            url = view.findViewById(R.id.url);
            cardView = view.findViewById(R.id.card_view);
        }
    }

    public WebResultListAdapter(Context mContext, List<SearchResult> searchResults) {
        this.mContext = mContext;
        this.searchResults = searchResults;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_place_blog_card_v1, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        initilizeMyViewHolder(holder, position);
    }


    public void initilizeMyViewHolder(final MyViewHolder holder, int position) {
        // The URL is read from searchResults at click time, using the position captured when the
        // item was bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchResults.get(position).getUrl()));
                mContext.startActivity(browserIntent);
            }
        });

        SearchResult searchResult = searchResults.get(position);
        // The source is chosen by a case-insensitive match on the website name. Because the
        // literal comes first, a null name does not throw and falls through to the earth icon and
        // "Web" label. Any other name, such as "news", falls through the same way.
        if ("blog".equalsIgnoreCase(searchResult.getWebsiteName())) {
            holder.websiteIcon.setImageResource(R.drawable.blogger);
            holder.websiteName.setText("Blog");
        } else if ("youtube".equalsIgnoreCase(searchResult.getWebsiteName())) {
            holder.websiteIcon.setImageResource(R.drawable.youtube);
            holder.websiteName.setText("Youtube");
        } else if ("wikipedia".equalsIgnoreCase(searchResult.getWebsiteName())) {
            holder.websiteIcon.setImageResource(R.drawable.wikipedia);
            holder.websiteName.setText("Wikipedia");
        } else {
            holder.websiteIcon.setImageResource(R.drawable.earth);
            holder.websiteName.setText("Web");
        }

        holder.title.setText(searchResult.getTitle());
        holder.url.setText(searchResult.getUrl());

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so changes to it must be followed by a
        // notify call on this adapter before RecyclerView shows them.
        return searchResults.size();
    }
}
