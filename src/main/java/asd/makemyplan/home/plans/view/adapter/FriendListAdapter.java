/*
 * Shows a plan's candidate companions as rows with a name, an @handle, a circular picture and one
 * action button whose label and handler depend on the user's entry in the plan's companion list.
 * onBindViewHolder calls setValues, which first sets a default INVITE action and then overrides it
 * from the first companion whose uid matches the row's user. It then calls setOnClickListeners,
 * which wires the taps that open the user's profile. The Plan object is shared with the click
 * handlers: approving or removing calls ParseDatabaseHelper and also rewrites the join status in
 * plan.getCompanionList(), so a later bind of the same row reads the new status.
 */
package asd.makemyplan.home.plans.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.User;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.MyViewHolder> {

    /**
     * Used for Glide loads, color lookups, toasts and starting the profile activity.
     */
    private Context mContext;
    /**
     * Users shown, one per row; getItemCount reads its size on each call.
     */
    private List<User> likeList;
    /**
     * Plan whose companion list decides each button state; the approve and remove handlers change
     * the statuses in that list in place.
     */
    private Plan plan;
    /**
     * Holds only the most recently inflated row view.
     */
    private View itemView;

    public FriendListAdapter(Plan selectedPlan, Context mContext, List<User> likeList) {
        this.mContext = mContext;
        this.likeList = likeList;
        this.plan = selectedPlan;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_plans_main_manage_friend_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The user at this index drives both the row contents and the profile intents.
        final User like = likeList.get(position);

        setValues(holder, like);

        setOnClickListeners(holder, like, position);
    }

    /**
     * Fills the row and picks the action button state. The INVITE default must be set before the
     * companion-list match below, because the match overwrites it; in the other order every row
     * would end up offering INVITE.
     */
    private void setValues(final MyViewHolder holder, final User user) {

        holder.userName.setText(user.getDisplayName());

        // Prefixes the user name with "@", so "sam" shows as "@sam".
        holder.userId.setText("@"+user.getUserName());

        //Add the user profile image
        GlideApp.with(mContext)
                .load(user.getProfilePicUrl())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.userImage);

        // Default state for users with no companion entry in the plan, or whose join status
        // matches none of the cases below.
        holder.actionBtn.setText("INVITE");
        holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new companion starts as INVITED, stamped with the current time in
                // milliseconds.
                Companion companion = new Companion("INVITED", user.getDisplayName(), user.getProfilePicUrl(), user.getUid(), System.currentTimeMillis(), 0L, user.getUserName());
                ParseDatabaseHelper.inviteFriend(companion, plan);

                // Clearing the listener makes the button one-shot, so repeated taps on this row
                // cannot send the invite again.
                holder.actionBtn.setOnClickListener(null);
                holder.actionBtn.setText("INVITED");
                holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
            }
        });

        // Matches by uid, not object identity. The break after the switch stops at the first
        // match, so if a uid appeared twice only its first entry would decide the button.
        for (final Companion companion : plan.getCompanionList()) {
            if (companion.getUid().equals(user.getUid())) {
                switch (companion.getJoinStatus()) {
                    case "INVITED":
                        holder.actionBtn.setText("INVITED");
                        holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                        // The invite listener set above is still attached, so making the button
                        // unclickable is what stops it from firing.
                        holder.actionBtn.setClickable(false);
                        break;
                    case "REQUESTED":
                        holder.actionBtn.setText("APPROVE");
                        holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        // Approve replaces the default invite handler for users who have asked to
                        // join.
                        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ParseDatabaseHelper.approveJoinRequest(mContext, plan.getPlanId(), companion.getUid());

                                // indexOf finds the companion in the live list so its status there
                                // becomes JOINED, and a rebind of this row then shows REMOVE.
                                int selectedIndex = plan.getCompanionList().indexOf(companion);
                                plan.getCompanionList().get(selectedIndex).setJoinStatus("JOINED");

                                holder.actionBtn.setOnClickListener(null);
                                holder.actionBtn.setText("APPROVED");
                                holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                            }
                        });
                        break;
                    // CANCELLED, COMPLETED and REMOVED are end states here: a grey label with the
                    // listener cleared.
                    case "CANCELLED":
                        holder.actionBtn.setText("CANCELLED");
                        holder.actionBtn.setOnClickListener(null);
                        holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                        break;
                    case "COMPLETED":
                        holder.actionBtn.setText("COMPLETED");
                        holder.actionBtn.setOnClickListener(null);
                        holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                        break;
                    case "REMOVED":
                        holder.actionBtn.setText("REMOVED");
                        holder.actionBtn.setOnClickListener(null);
                        holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                        break;
                    case "JOINED":
                        // A joined companion gets a REMOVE action.
                        holder.actionBtn.setText("REMOVE");
                        holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                        holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The plan creator is also a companion, so removal is refused when
                                // the companion's uid equals the creator's uid, and only a toast
                                // is shown.
                                if (companion.getUid().equals(plan.getCreatorUid())) {
                                    Toast.makeText(mContext, "You cannot delete yourself.", Toast.LENGTH_LONG).show();
                                } else {
                                    ParseDatabaseHelper.removeFriend(mContext, plan.getPlanId(), companion.getUid());

                                    int selectedIndex = plan.getCompanionList().indexOf(companion);
                                    // Mirrors the server change locally so a later bind of this
                                    // row shows REMOVED.
                                    plan.getCompanionList().get(selectedIndex).setJoinStatus("REMOVED");

                                    holder.actionBtn.setOnClickListener(null);
                                    holder.actionBtn.setText("REMOVED");
                                    holder.actionBtn.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
                                }
                            }
                        });
                        break;
                }
                // Leaves the for loop; the breaks inside the switch only leave the switch.
                break;
            }
        }
    }

    /**
     * Name, handle, picture and the details layout each open the same profile screen, passing the
     * user's uid, picture URL and display name as extras.
     */
    private void setOnClickListeners(final MyViewHolder holder, final User like, int position) {
        //Add the onclick listeners for the userName click
        try {
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Open the Profile view class
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", like.getUid());
                    intent.putExtra("creator_profile_url", like.getProfilePicUrl());
                    intent.putExtra("creator_name", like.getDisplayName());
                    // Android requires NEW_TASK when an activity is started from a Context that is
                    // not an Activity, which mContext may be.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            });

            //Add the onclick listeners for the userId click
            holder.userId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Open the Profile view class
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", like.getUid());
                    intent.putExtra("creator_profile_url", like.getProfilePicUrl());
                    intent.putExtra("creator_name", like.getDisplayName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            });

            //Add the onclick listeners for the userImage click
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Open the Profile view class
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", like.getUid());
                    intent.putExtra("creator_profile_url", like.getProfilePicUrl());
                    intent.putExtra("creator_name", like.getDisplayName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            //Add the onclick listeners for the user details layout click
            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Open the Profile view class
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", like.getUid());
                    intent.putExtra("creator_profile_url", like.getProfilePicUrl());
                    intent.putExtra("creator_name", like.getDisplayName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });


        } catch (Exception e){
            // Any exception during wiring is only printed, and the listeners after the failing
            // call stay unset.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return likeList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // only reuses a holder for that same position.
        return position;
    }

    /**
     * Looks up the row's views once per inflation; actionBtn is the view with id follow_button.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView userName, userId;
        private AppCompatButton actionBtn;
        private CircularImageView userImage;
        private LinearLayout userDetailsLinearLayout;

        public MyViewHolder(View view) {
            super(view);

            userName = view.findViewById(R.id.user_name);
            userId = view.findViewById(R.id.user_id);
            actionBtn = view.findViewById(R.id.follow_button);
            userImage = view.findViewById(R.id.user_image);
            userDetailsLinearLayout = view.findViewById(R.id.user_details);
        }
    }
}
