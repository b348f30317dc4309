/*
 * Renders each GroupChat as a row of the shared comment list layout, showing the creator name, the
 * formatted creation time, a circular creator picture and the message text. onBindViewHolder takes
 * the message at the position and calls setValues for the contents, then setOnClickListeners. Taps
 * on the name, the picture or the details layout open the creator's profile, and the follow button
 * only shows a toast.
 */
package asd.makemyplan.home.plans.view.adapter;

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
import asd.makemyplan.common.models.GroupChat;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class GroupChatListAdapter extends RecyclerView.Adapter<GroupChatListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Messages in display order, one per row; the adapter keeps this list reference, so changes to
     * the list show up on the next bind.
     */
    private List<GroupChat> groupChats;
    private View itemView;
    private MyViewHolder myViewHolder;
    private boolean isLikeOngoing = false;

    public GroupChatListAdapter(Context mContext, List<GroupChat> groupChats) {
        this.mContext = mContext;
        this.groupChats = groupChats;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_comment_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The message at this index supplies both the displayed values and the profile extras.
        final GroupChat comment = groupChats.get(position);

        setValues(holder, comment);

        setOnClickListeners(holder, comment, position);
    }

    /**
     * Fills the row. The creator picture is loaded through Glide with a circle crop and a
     * thumbnail at THUMBNAIL_IMAGE_QUALITY, and the circular placeholder shows while it loads;
     * DiskCacheStrategy.ALL caches both the source and the transformed image.
     */
    private void setValues(final MyViewHolder holder, final GroupChat groupChat) {

        holder.userName.setText(groupChat.getCreatorName());

        //Load the CreationTime
        holder.creationTime.setText(Utils.getFormattedTime(groupChat.getCreatedAt()));

        //Add the user profile image
        GlideApp.with(mContext)
                .load(groupChat.getCreatorProfileImg())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.userImage);

        holder.commentText.setText(groupChat.getCommentText());

    }

    /**
     * The three profile listeners send the same creator uid, picture URL and name extras; only the
     * tapped view differs.
     */
    private void setOnClickListeners(MyViewHolder holder, final GroupChat comment, int position) {
        try {
            //Add the onclick listeners for the userName click
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Open the Profile view class
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", comment.getCreatorUid());
                    intent.putExtra("creator_profile_url", comment.getCreatorProfileImg());
                    intent.putExtra("creator_name", comment.getCreatorName());
                    // Android requires NEW_TASK when an activity is started from a Context that is
                    // not an Activity, which mContext may be.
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
                    intent.putExtra("creator_id", comment.getCreatorUid());
                    intent.putExtra("creator_profile_url", comment.getCreatorProfileImg());
                    intent.putExtra("creator_name", comment.getCreatorName());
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
                    intent.putExtra("creator_id", comment.getCreatorUid());
                    intent.putExtra("creator_profile_url", comment.getCreatorProfileImg());
                    intent.putExtra("creator_name", comment.getCreatorName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            //Add the follow button action listener
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow button does nothing beyond a short toast.
                    Toast.makeText(mContext, "Follow Button Click", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e){
            // Exceptions are only printed; listeners after the failing call stay unset.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return groupChats.size();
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
     * Looks up the row's views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView commentText, userName, creationTime;
        private Button followButton;
        private CircularImageView userImage;
        private LinearLayout userDetailsLinearLayout;

        public MyViewHolder(View view) {
            super(view);

            commentText = view.findViewById(R.id.comment_text);
            userName = view.findViewById(R.id.user_name);
            creationTime = view.findViewById(R.id.creation_time);
            followButton = view.findViewById(R.id.follow_button);
            userImage = view.findViewById(R.id.user_image);
            userDetailsLinearLayout = view.findViewById(R.id.user_details);
        }
    }
}
