/*
 * Shows the users in a list of Like objects in a RecyclerView, one row each with name, handle,
 * relative creation time and a circular avatar. Each bind fills the row from the Like at that
 * position and attaches click handlers: the name, handle, avatar and details layout all open that
 * user's profile with the same three extras, and the follow button only shows a short toast. The
 * list passed in is kept as is, so item count and binding read its current contents.
 */
package asd.makemyplan.feed.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Like;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class LikeListAdapter extends RecyclerView.Adapter<LikeListAdapter.MyViewHolder> {
    // Functional Objects
    private boolean isLikeOngoing = false;
    /**
     * Stored as given and used for image loading, toasts and starting the profile screen.
     */
    private Context mContext;
    private List<Like> likeList;
    private View itemView;
    private MyViewHolder myViewHolder;

    public LikeListAdapter(Context mContext, List<Like> likeList) {
        this.mContext = mContext;
        this.likeList = likeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while keeping the parent's layout
        // parameters.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_like_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Values and listeners are both set on every bind, so a reused holder takes on this
        // position's Like entirely.
        final Like like = likeList.get(position);
        setValues(holder, like);
        setOnClickListeners(holder, like, position);
    }

    private void setValues(final MyViewHolder holder, Like like) {
        holder.userName.setText(like.getCreatorName());
        // The handle is shown with an @ prefix, as in the feed cards.
        holder.userId.setText("@" + like.getUserName());
        holder.creationTime.setText(Utils.getFormattedTime(like.getCreatedAt()));
        // The avatar is cropped to a circle, loads a reduced-quality thumbnail first and shows the
        // circular placeholder until the image arrives.
        GlideApp.with(mContext).load(like.getCreatorProfileImg()).apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY).sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.userImage);
    }

    /**
     * Each of the four profile handlers builds the same intent from the captured Like, so tapping
     * any part of the user details leads to the same profile.
     */
    private void setOnClickListeners(final MyViewHolder holder, final Like like, int position) {
        try {
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profile = new Intent(mContext, ViewOthersProfileActivity.class);
                    profile.putExtra("creator_id", like.getCreatorUid());
                    profile.putExtra("creator_profile_url", like.getCreatorProfileImg());
                    profile.putExtra("creator_name", like.getCreatorName());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity context; the same flag is set in all four handlers.
                    profile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(profile);
                }
            });

            holder.userId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profile = new Intent(mContext, ViewOthersProfileActivity.class);
                    profile.putExtra("creator_id", like.getCreatorUid());
                    profile.putExtra("creator_profile_url", like.getCreatorProfileImg());
                    profile.putExtra("creator_name", like.getCreatorName());
                    profile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(profile);
                }
            });

            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profile = new Intent(mContext, ViewOthersProfileActivity.class);
                    profile.putExtra("creator_id", like.getCreatorUid());
                    profile.putExtra("creator_profile_url", like.getCreatorProfileImg());
                    profile.putExtra("creator_name", like.getCreatorName());
                    profile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(profile);
                }
            });

            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profile = new Intent(mContext, ViewOthersProfileActivity.class);
                    profile.putExtra("creator_id", like.getCreatorUid());
                    profile.putExtra("creator_profile_url", like.getCreatorProfileImg());
                    profile.putExtra("creator_name", like.getCreatorName());
                    profile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(profile);
                }
            });

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "Follow Button Click", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() {
        return likeList.size();
    }

    /**
     * The adapter position is used directly as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a row is recycled only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Child views are looked up once per holder, so binding only assigns values to them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView userName, userId, creationTime;
        private Button followButton;
        private CircularImageView userImage;
        private LinearLayout userDetailsLinearLayout;

        public MyViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.user_name);
            userId = view.findViewById(R.id.user_id);
            creationTime = view.findViewById(R.id.creation_time);
            followButton = view.findViewById(R.id.follow_button);
            userImage = view.findViewById(R.id.user_image);
            userDetailsLinearLayout = view.findViewById(R.id.user_details);
        }
    }
}
