/*
 * Lists users as rows with a display name, an "@"-prefixed user name, a circular profile picture
 * and a follow button. onBindViewHolder fills the row through setValues and then wires taps
 * through setOnClickListeners. Tapping the name, the handle, the picture or the details area
 * starts ViewOthersProfileActivity with the same three extras: the user's uid, picture URL and
 * display name. The follow button only shows a toast.
 */
package asd.makemyplan.search.search.adapters;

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
import asd.makemyplan.common.models.User;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class SearchUserListAdapter extends RecyclerView.Adapter<SearchUserListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The list is kept by reference, so rows reflect its contents at bind time.
     */
    private List<User> likeList;
    /**
     * Every onCreateViewHolder call overwrites this field, so it holds only the most recently
     * inflated row.
     */
    private View itemView;


    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView userId;
        private Button followButton;
        private CircularImageView userImage;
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


    public SearchUserListAdapter(Context mContext, List<User> likeList) {
        this.mContext = mContext;
        this.likeList = likeList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_search_user_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final User user = likeList.get(position);
        setValues(holder, user);
        setOnClickListeners(holder, user, position);
    }

    private void setValues(@NonNull MyViewHolder holder, User user) {
        holder.userName.setText(user.getDisplayName());
        // The string concatenation turns a null user name into "@null".
        holder.userId.setText("@" + user.getUserName());
        // Loads the picture cropped to a circle and shows place_holder_circular until it arrives.
        // A thumbnail at the fraction Constants.THUMBNAIL_IMAGE_QUALITY comes first.
        // DiskCacheStrategy.ALL caches both the source and the transformed result on disk.
        GlideApp.with(mContext)
                .load(user.getProfilePicUrl())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.userImage);
    }

    private void setOnClickListeners(MyViewHolder holder, final User user, int position) {
        // An exception from any setup call is printed and stops the listeners after it from being
        // set.
        try {
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four profile listeners build identical intents, so any change to the
                    // extras or flags has to be repeated in all four.
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", user.getUid());
                    intent.putExtra("creator_profile_url", user.getProfilePicUrl());
                    intent.putExtra("creator_name", user.getDisplayName());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when mContext is an
                    // application context rather than an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            holder.userId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", user.getUid());
                    intent.putExtra("creator_profile_url", user.getProfilePicUrl());
                    intent.putExtra("creator_name", user.getDisplayName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", user.getUid());
                    intent.putExtra("creator_profile_url", user.getProfilePicUrl());
                    intent.putExtra("creator_name", user.getDisplayName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", user.getUid());
                    intent.putExtra("creator_profile_url", user.getProfilePicUrl());
                    intent.putExtra("creator_name", user.getDisplayName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "Follow Button Click", Toast.LENGTH_SHORT).show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return likeList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, and RecyclerView reads them only when stable ids are turned
        // on.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a row inflated for one
        // position at another. onCreateViewHolder ignores viewType and inflates the same layout
        // for all of them.
        return position;
    }
}
