/*
 * Shows a plan's activity log as rows with the sender's picture, an HTML message and a formatted
 * time. onBindViewHolder loads the picture with Glide and builds the message from the entry's
 * activity type and the ":=:"-separated segments of its reference data. It renders the message
 * with Html.fromHtml and then resets the row's image, background and action button. Rows are
 * display-only: the row click listener does nothing.
 */
package asd.makemyplan.home.plans.view.adapter;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.PlanActivityLog;
import asd.makemyplan.common.utils.Utils;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanActivityLogListAdapter extends RecyclerView.Adapter<PlanActivityLogListAdapter.MyViewHolder> {

    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    private static final int ANIMATION_DURATION = 600;

    private Context mContext;
    private List<PlanActivityLog> planActivityLogList;
    private View itemView;
    private Snackbar snackbar;
    private MyViewHolder myViewHolder;

    private Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimationsMap = new HashMap<>();
    private Map<RecyclerView.ViewHolder, AnimatorSet> heartAnimationsMap = new HashMap<>();
    private Map<String, String> likeMap;
    private boolean isLikeOngoing = false;

    public PlanActivityLogListAdapter(Context mContext, List<PlanActivityLog> planActivityLogList) {
        this.mContext = mContext;
        this.planActivityLogList = planActivityLogList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_plans_view_plan_activity_log_list_item, parent, false);
        likeMap = new HashMap<>();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The entry at this index supplies the picture, sender, type, reference data and time.
        final PlanActivityLog planActivityLog = planActivityLogList.get(position);
        // A failure while loading the picture is printed, and the rest of the row is still bound.
        try {
            GlideApp.with(mContext).load(planActivityLog.getSenderProfilePicUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .placeholder(R.drawable.place_holder_circular)
                    .into(holder.senderProfilePic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays null when the activity type matches none of the cases below.
        String notificationMessage = null;

        // Build the HTML message from the activity type and its ":=:" separated reference data
        switch (planActivityLog.getActivityType()) {
            case Constants.PLAN_ACTIVITY_TYPE_INVITED:
                // Sender and invitee are wrapped in font tags with the nunito_bold face. The
                // invitee is the first segment, so refData "Sam:=:x" gives "Sam".
                notificationMessage = "<font  face='nunito_bold' >" + planActivityLog.getSenderName() + "</font>" + " invited " + "<font  face='nunito_bold' >" + planActivityLog.getRefData().split(":=:")[0] + "</font>" + " to join the plan.";
                break;

            case Constants.PLAN_ACTIVITY_TYPE_REMOVED:
                // Uses the fourth segment, so refData needs at least four ":=:"-separated parts,
                // or split leaves too few elements and indexing throws
                // ArrayIndexOutOfBoundsException.
                notificationMessage = "<font  face='nunito_bold' >" + planActivityLog.getSenderName() + "</font>" + " removed " +  planActivityLog.getRefData().split(":=:")[3] + ".";
                break;

            case Constants.PLAN_ACTIVITY_TYPE_PLAN_STATUS_CHANGED:
                // The first segment is lowercased into the verb, so a first segment "CANCELLED"
                // gives "... cancelled the plan."
                notificationMessage = "<font  face='nunito_bold' >" + planActivityLog.getSenderName() + "</font>" + " "+  planActivityLog.getRefData().split(":=:")[0].toLowerCase() + " the plan.";
                break;

            case Constants.PLAN_ACTIVITY_TYPE_PLAN_DETAILS_CHANGED:
                // The first segment is appended directly after the colon, with no space.
                notificationMessage = "<font  face='nunito_bold' >" + planActivityLog.getSenderName() + "</font>" + " updated the plan:" + planActivityLog.getRefData().split(":=:")[0];
                break;

            case Constants.PLAN_ACTIVITY_TYPE_TIMELINE_CHANGED:
                notificationMessage = "<font  face='nunito_bold' >" + planActivityLog.getSenderName() + "</font>" + " updated the timeline:" + planActivityLog.getRefData().split(":=:")[0];
                break;

            case Constants.PLAN_ACTIVITY_TYPE_TIMELINE_ADDED:
                // Unlike the two update cases above, a space follows the colon here.
                notificationMessage = "<font  face='nunito_bold' >" + planActivityLog.getSenderName() + "</font>" + " added a new activity: " + planActivityLog.getRefData().split(":=:")[0];
                break;
        }

        // The extra image view is hidden for every log row.
        holder.image.setVisibility(View.GONE);

        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N); older
        // versions fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.message.setText(Html.fromHtml(notificationMessage, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.message.setText(Html.fromHtml(notificationMessage));
        }

        //Show the time
        holder.time.setText(Utils.getFormattedTime(planActivityLog.getCreatedAt()));

        // The background is set to white on each bind.
        holder.linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        // Log rows never show the action button.
        holder.actionButton.setVisibility(View.GONE);

        // A no-op listener leaves the row clickable without any action.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to do here
            }
        });
    }

    @Override
    public int getItemCount() {
        return planActivityLogList.size();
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
     * Public view fields looked up once per inflated row and read directly by onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView senderProfilePic;
        public Button actionButton;
        public ImageView image;
        public TextView message;
        public TextView time;
        public LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            senderProfilePic = view.findViewById(R.id.notification_icon);
            message = view.findViewById(R.id.notification_mssage);
            time = view.findViewById(R.id.notification_time);
            linearLayout = view.findViewById(R.id.main_linear_layout);
            actionButton = view.findViewById(R.id.action_button);
            image = view.findViewById(R.id.image);
        }
    }
}
