/*
 * Binds a list of Comment models to RecyclerView rows, one row per comment, and opens a
 * commenter's profile on tap. onCreateViewHolder inflates the comment item layout and wraps it in
 * MyViewHolder; onBindViewHolder takes the comment at that position, fills the row through
 * setValues, then attaches click handlers through setOnClickListeners. The list is kept by
 * reference, so items added to it by the owner, as ViewCommentsActivity does through showData,
 * appear once the adapter is notified. Tapping the name, the picture or the details area starts
 * ViewOthersProfileActivity for that comment's creator, while the follow button only shows a
 * toast.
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
import asd.makemyplan.common.models.Comment;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.Comparator;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Same list object the caller passed in; every row count and bind reads it live, so it must
     * not change without the adapter being notified.
     */
    private List<Comment> commentList;
    private MyViewHolder myViewHolder;
    private View itemView;
    private boolean isLikeOngoing = false;

    /**
     * Looks up each child view once per inflated row, so binding a recycled row does not repeat
     * the findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView commentText;
        private TextView userName;
        private TextView creationTime;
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

    // Comparator in order to sort the comments by creation time
    Comparator<Comment> commentComparator = new Comparator<Comment>() {
        @Override
        public int compare(Comment comment, Comment otherComment) {
            // The creation time is boxed to Long so compareTo can be used; for example 1000
            // against 2000 gives a negative value, which puts the older comment first.
            return ((Long)comment.getCreatedAt()).compareTo(otherComment.getCreatedAt());
        }
    };

    /**
     * The context loads images and starts activities; ViewCommentsActivity passes the Application
     * rather than an Activity.
     */
    public CommentListAdapter(Context mContext, List<Comment> commentList) {

        this.mContext = mContext;
        this.commentList = commentList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating comment item layout
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_comment_list_item, parent,
                false);

        // The row is inflated with attachToRoot false because RecyclerView attaches the returned
        // view itself.
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Getting data based on the view position
        final Comment comment = commentList.get(position);

        // Assigning values to the views
        setValues(holder, comment);

        // Setting on click listeners required for various components of data
        setOnClickListeners(holder, comment, position);

    }

    /**
     * Fills name, formatted creation time, picture and text; each bind overwrites all of them, so
     * a reused holder shows nothing from its previous comment.
     */
    private void setValues(MyViewHolder holder, Comment comment){
        // Assigning values to all local components of comment view
        holder.userName.setText(comment.getCreatorName());
        holder.creationTime.setText(Utils.getFormattedTime(comment.getCreatedAt()));

        // Setting user profile image
        GlideApp.with(mContext)
                .load(comment.getCreatorProfileImg())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.userImage);

        // The comment text is set last, after the image request has been queued.
        holder.commentText.setText((comment.getCommentText()));
    }

    /**
     * The try only guards assigning the listeners; an exception thrown later inside an onClick is
     * not caught here.
     */
    private void setOnClickListeners(MyViewHolder holder, final Comment comment,
                                     final int position){
        try{

            // Assigning on click listeners to various components of comment view in order to interact
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // ***** Code required to open a profile *****
                    Intent plannerProfileActivity = new Intent
                            (mContext, ViewOthersProfileActivity.class);
                    plannerProfileActivity.putExtra("creator_id", comment.getCreatorUid());
                    plannerProfileActivity.putExtra("creator_profile_url",
                            comment.getCreatorProfileImg());
                    plannerProfileActivity.putExtra("creator_name", comment.getCreatorName());
                    // Needed because the context may be the Application, and starting an activity
                    // from a non-Activity context without a new task throws.
                    plannerProfileActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(plannerProfileActivity);

                }
            });
            holder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // ***** Code required to open a profile *****
                    Intent plannerProfileActivity = new Intent
                            (mContext, ViewOthersProfileActivity.class);
                    plannerProfileActivity.putExtra("creator_id", comment.getCreatorUid());
                    plannerProfileActivity.putExtra("creator_profile_url",
                            comment.getCreatorProfileImg());
                    plannerProfileActivity.putExtra("creator_name", comment.getCreatorName());
                    plannerProfileActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(plannerProfileActivity);

                }
            });
            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // ***** Code required to open a profile *****
                    Intent plannerProfileActivity = new Intent
                            (mContext, ViewOthersProfileActivity.class);
                    plannerProfileActivity.putExtra("creator_id", comment.getCreatorUid());
                    plannerProfileActivity.putExtra("creator_profile_url",
                            comment.getCreatorProfileImg());
                    plannerProfileActivity.putExtra("creator_name", comment.getCreatorName());
                    plannerProfileActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(plannerProfileActivity);

                }
            });
            // Shows only a toast; nothing about following is stored.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ***** To implement *****
                    Toast.makeText(mContext, "Follow Button Click", Toast.LENGTH_SHORT).show();
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on each call, so it always matches the list's current size.
        return commentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id names a slot, not a comment, and shifts
        // when items are inserted above it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position
        // and a new row is inflated for every position first shown.
        return position;
    }

}
