/*
 * Shows a list of PersonalChat messages as comment-style rows. Each row gets the creator's name, a
 * formatted creation time, the creator's circular photo and the message text. onBindViewHolder
 * looks up the message at the row's position, setValues fills the views, and setOnClickListeners
 * makes the name, photo and details area open ViewOthersProfileActivity for that message's
 * creator. Rows use the shared common_comment_list_item layout, so its view ids must match the
 * ones looked up in MyViewHolder.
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
import asd.makemyplan.common.models.PersonalChat;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

public class PersonelChatListAdapter extends RecyclerView.Adapter<PersonelChatListAdapter.MyViewHolder> {

    /**
     * Used for Glide loads and toasts, and as the context the profile intent is built and started
     * from.
     */
    private Context mContext;
    /**
     * Kept by reference from the constructor's followList argument; every bind and count reads it
     * directly, so it must not be null.
     */
    private List<PersonalChat> personalChats;
    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    private View itemView;
    private MyViewHolder myViewHolder;
    private boolean isLikeOngoing = false;


    /**
     * Caches the row's views once per inflated item; any id the comment layout lacks, such as the
     * follow button, leaves its field null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView commentText,userName,creationTime;
        private CircularImageView userImage;
        private Button followButton;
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


    public PersonelChatListAdapter(Context mContext, List<PersonalChat> followList) {
        this.mContext = mContext;
        this.personalChats = followList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params resolve against it.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_comment_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the click listeners created below capture this exact message.
        final PersonalChat personalChat = personalChats.get(position);

        setValues(holder,personalChat);
        // Listeners are replaced on every bind, so a rebound holder opens the creator of the
        // message it now shows.
        setOnClickListeners(holder,personalChat,position);
    }

    private void setValues(MyViewHolder holder, PersonalChat personalChat) {
        holder.userName.setText(personalChat.getCreatorName());
        // The timestamp goes through Utils.getFormattedTime, the same helper the score history
        // rows use.
        holder.creationTime.setText(Utils.getFormattedTime(personalChat.getCreatedAt()));
        // Glide shows the circular placeholder while loading, loads a thumbnail at
        // THUMBNAIL_IMAGE_QUALITY first, scales the target by IMAGE_SIZE_MULTIPLIER, circle-crops
        // the image and caches source and transformed data on disk.
        GlideApp.with(mContext)
                .load(personalChat.getCreatorProfileImg())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.userImage);

        holder.commentText.setText(personalChat.getCommentText());
    }

    private void setOnClickListeners(MyViewHolder holder, final PersonalChat personalChat, int position) {
        // If a holder view is null, the setOnClickListener call throws and the exception is only
        // printed, and the listeners after it are not set for this row.
        try {
            // Each of the three profile listeners builds its own identical intent, so a change to
            // the extras or flags must be made in all three.
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);

                    // Same creator_* keys as FollowListAdapter, here filled from the message's
                    // creator.
                    intent.putExtra("creator_id", personalChat.getCreatorUid());
                    intent.putExtra("creator_profile_url", personalChat.getCreatorProfileImg());
                    intent.putExtra("creator_name", personalChat.getCreatorName());


                    // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                    // Context that is not an Activity, and mContext may be such a context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);

                    intent.putExtra("creator_id", personalChat.getCreatorUid());
                    intent.putExtra("creator_profile_url", personalChat.getCreatorProfileImg());
                    intent.putExtra("creator_name", personalChat.getCreatorName());


                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewOthersProfileActivity.class);

                    intent.putExtra("creator_id", personalChat.getCreatorUid());
                    intent.putExtra("creator_profile_url", personalChat.getCreatorProfileImg());
                    intent.putExtra("creator_name", personalChat.getCreatorName());


                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow button only shows a short toast; it does not change any data.
                    Toast.makeText(mContext,"Follow Button Click", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return personalChats.size();
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids move with rows when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

}
