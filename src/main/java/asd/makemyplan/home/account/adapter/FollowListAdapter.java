/*
 * Fills a RecyclerView with rows for a list of Follow records. The constructor flag showFollower
 * picks which side of each record is shown: the follower, or the account being followed.
 * onBindViewHolder takes the record at the row's position. setValues writes its name, @-prefixed
 * id and circular photo, and setOnClickListeners sends taps on the name, id, photo or details area
 * to showOthersProfile, which opens ViewOthersProfileActivity for the same side. The list is kept
 * by reference and read on every bind and count, so the caller's later edits to it are what gets
 * shown.
 */
package asd.makemyplan.home.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Follow;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.MyViewHolder> {

    /**
     * Used for Glide loads and toasts, and as the context the profile intent is built and started
     * from.
     */
    private Context mContext;
    private List<Follow> followList;
    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call overwrites it,
     * so it does not identify any particular row.
     */
    private View itemView;
    /**
     * true shows the follower side of each Follow, false the followed side; it is set only in the
     * constructor and read by both setValues and showOthersProfile, so the row shown and the
     * profile opened come from the same side.
     */
    private boolean showFollower;

    /**
     * Caches the row's views once per inflated item so binding does not repeat findViewById; an id
     * missing from search_search_user_list_item leaves its field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView userName,userId;
        private CircularImageView userImage;
        private Button followButton;
        private LinearLayout userDetailsLinearLayout;

        public MyViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.user_name);
            userId = view.findViewById(R.id.user_id);
            followButton = view.findViewById(R.id.follow_button);
            userImage = view.findViewById(R.id.user_image);
            userDetailsLinearLayout = view.findViewById(R.id.user_details);
        }
    }


    public FollowListAdapter(Context mContext, List<Follow> followList,boolean showFollower) {
        this.mContext = mContext;
        this.followList = followList;
        this.showFollower = showFollower;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout params be resolved against it.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_search_user_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the click listeners created below capture this exact record.
        final Follow follow = followList.get(position);

        setValues(holder,follow);
        // Listeners are replaced on every bind, so a rebound holder never opens the profile of the
        // record it showed before.
        setOnClickListeners(holder,follow,position);
    }

    private void setValues(MyViewHolder holder, Follow follow) {
        // Both branches render the same way; only the getters differ.
        if (showFollower){
            holder.userName.setText(follow.getFollowerDisplayName());
            // For example a user id of sam appears as @sam.
            holder.userId.setText("@"+follow.getFollowerUserId());

            // Glide shows the circular placeholder while loading, first loads a thumbnail at
            // THUMBNAIL_IMAGE_QUALITY of the target size, scales the target by
            // IMAGE_SIZE_MULTIPLIER, circle-crops the image and caches both source and transformed
            // data on disk.
            GlideApp.with(mContext)
                    .load(follow.getFollowerPhotoUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .placeholder(R.drawable.place_holder_circular)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.userImage);

        }
        else{
            holder.userName.setText(follow.getFollowingToDisplayName());
            holder.userId.setText("@"+follow.getFollowingToUserId());

            GlideApp.with(mContext)
                    .load(follow.getFollowingToPhotoUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .placeholder(R.drawable.place_holder_circular)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.userImage);

        }

    }

    private void setOnClickListeners(MyViewHolder holder, final Follow follow, int position) {
        // If a holder view is null, the setOnClickListener call throws and the exception is only
        // printed, and the listeners after it are not set for this row.
        try {
            // Name, id, photo and the details area all lead to the same profile, so any tap on the
            // user's part of the row opens it.
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOthersProfile(follow);
                }
            });
            holder.userId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOthersProfile(follow);
                }
            });
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOthersProfile(follow);
                }
            });
            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOthersProfile(follow);
                }
            });
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow button only shows a short toast; it does not change any Follow
                    // data.
                    Toast.makeText(mContext,"Follow Button Click", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void showOthersProfile(Follow follow) {
        Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);

        if(showFollower)
        {
            // The three creator_* extras carry the chosen side's uid, photo URL and display name;
            // PersonelChatListAdapter sends the same keys for a message's creator.
            intent.putExtra("creator_id", follow.getFollowerUID());
            intent.putExtra("creator_profile_url", follow.getFollowerPhotoUrl());
            intent.putExtra("creator_name", follow.getFollowerDisplayName());

        }else {
            intent.putExtra("creator_id", follow.getFollowingToUID());
            intent.putExtra("creator_profile_url", follow.getFollowingToPhotoUrl());
            intent.putExtra("creator_name", follow.getFollowingToDisplayName());
        }

        // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called on a Context that is
        // not an Activity, and mContext may be such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since it is dereferenced here
        // without a check.
        return followList.size();
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids move with rows when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position and creates a separate holder for every distinct row.
        return position;
    }

}
