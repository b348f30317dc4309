/*
 * Binds a list of Companion models to RecyclerView rows showing each person's name, handle, join
 * status and picture. onCreateViewHolder inflates the friend list item layout into MyViewHolder,
 * and onBindViewHolder takes the companion at that position, fills the row through setValues and
 * attaches click handlers through setOnClickListeners. Every tappable part of a row calls
 * openOthersProfile, which starts ViewOthersProfileActivity with that companion's id, photo URL
 * and name. The list is held by reference, so the owner's changes show once the adapter is
 * notified.
 */
package asd.makemyplan.feed.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class CompanionListAdapter extends RecyclerView.Adapter<CompanionListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy; row count and binding read it live.
     */
    private List<Companion> companionList;
    private MyViewHolder myViewHolder;
    private View itemView;
    private boolean isLikeOngoing = false;
    private Plan plan;

    /**
     * The join status label reuses the layout's follow_button view, so that button shows a status
     * rather than a follow action.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView userName;
        private TextView userId;
        private CircularImageView userImage;
        private AppCompatButton joinStatus;
        private LinearLayout userDetailsLinearLayout;

        public MyViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.user_name);
            userId = view.findViewById(R.id.user_id);
            userImage = view.findViewById(R.id.user_image);
            userDetailsLinearLayout = view.findViewById(R.id.user_details);
            joinStatus = view.findViewById(R.id.follow_button);
        }

    }

    /**
     * The context is used both for image loading and for starting the profile activity.
     */
    public CompanionListAdapter(Context mContext, List<Companion> companionList, Plan plan) {

        this.mContext = mContext;
        this.companionList = companionList;
        this.plan = plan;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating companion item layout
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_plans_main_manage_friend_list_item, parent,
                false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Getting data based on the view position
        final Companion companion = companionList.get(position);

        // Assigning values to the views
        setValues(holder, companion);

        // Setting on click listeners required for various components of data
        setOnClickListeners(holder, companion, position);
    }

    private void setValues(MyViewHolder holder, Companion companion){
        // Assigning values to all local components of companion view
        holder.userName.setText(companion.getName());
        // The handle gets an "@" prefix, so a user name of abc shows as @abc.
        holder.userId.setText("@" + companion.getUserName());

        // Capitalises only the first letter and lowercases the rest, so PENDING or pending both
        // become Pending; the status must be non-null and non-empty, since substring(0, 1) throws
        // on an empty string.
        String joinStatusName = companion.getJoinStatus().substring(0, 1).toUpperCase() +
                                    companion.getJoinStatus().substring(1).toLowerCase();
        holder.joinStatus.setText(joinStatusName);

        // Setting user profile image
        GlideApp.with(mContext)
                .load(companion.getPhotoUrl())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.userImage);

    }

    /**
     * Name, handle, picture and the details area all open the same profile, so a tap anywhere on
     * the person's details works; the try covers only setting the listeners.
     */
    private void setOnClickListeners(MyViewHolder holder, final Companion companion,
                                     final int position){
        try{

            // Assigning on click listeners to various components of companion view in order to interact
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open profile - Planner
                    openOthersProfile(companion);
                }
            });
            holder.userId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open profile - Planner
                    openOthersProfile(companion);
                }
            });
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open profile - Planner
                    openOthersProfile(companion);
                }
            });
            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open profile - Planner
                    openOthersProfile(companion);
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // Open Others Profile
    private void openOthersProfile(Companion companion){
        // ======= Starting Activity for others profile =======
        Intent plannerProfileActivity = new Intent
                (mContext, ViewOthersProfileActivity.class);
        // These three extra keys match the ones CommentListAdapter and ViewCommentsActivity send
        // to the same profile activity.
        plannerProfileActivity.putExtra("creator_id", companion.getUid());
        plannerProfileActivity.putExtra("creator_profile_url", companion.getPhotoUrl());
        plannerProfileActivity.putExtra("creator_name", companion.getName());
        // A new task is required when the context is not an Activity, otherwise startActivity
        // throws.
        plannerProfileActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(plannerProfileActivity);
    }

    @Override
    public int getItemCount() {
        // Reflects the list's current size on every call.
        return companionList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots rather than companions and change when the
        // list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are reused only for
        // the same position.
        return position;
    }

}
