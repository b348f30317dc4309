/*
 * Binds a list of Plan objects to feed cards in a RecyclerView. onCreateViewHolder inflates a card
 * and caches its child views in MyViewHolder, and onBindViewHolder then fills the text, images and
 * like icon from the plan at that position and wires click handlers for that holder. Taps on
 * creator details open the creator's profile, the comment icon opens the comments screen, and the
 * card's spring animation opens the plan detail screen once it settles. A like tap toggles the
 * like through the remote helper and, on success, copies the new state into the plan and a local
 * SQLite record, with a heart animation tracked per holder.
 */
package asd.makemyplan.feed.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.DebouncedOnClickListener;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.feed.activities.PlanDetailActivity;
import asd.makemyplan.feed.activities.ViewCommentsActivity;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter keeps a reference to the caller's list rather than a copy, so item count and binding
 * always read its current contents.
 */
public class FeedListAdapter extends RecyclerView.Adapter<FeedListAdapter.MyViewHolder> {
    private static final int ANIMATION_DURATION = 600;
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    /**
     * A tension of 4 makes the heart scale past full size before settling; both interpolators hold
     * no per-animation state, so every heart animation shares them.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    // Data Layer
    private Map<String, String> likeMap;
    // Functional Objects
    private Map<RecyclerView.ViewHolder, AnimatorSet> heartAnimationsMap = new HashMap<>();
    /**
     * Each map is keyed by view holder, so a holder has at most one entry per map; heart entries
     * are added when an animation starts and removed when its scale-Y part ends.
     */
    private Map<RecyclerView.ViewHolder, AnimatorSet> likeAnimationsMap = new HashMap<>();
    private boolean isLikeOngoing = false;
    private Context mContext;
    private List<Plan> planList;
    /**
     * Overwritten on every onCreateViewHolder call, so it refers only to the most recently
     * inflated card.
     */
    private View itemView;
    private MyViewHolder myViewHolder;
    private Snackbar snackbar;

    /**
     * Both arguments are stored as given; mContext is used for image loading, toasts and starting
     * every activity this adapter opens.
     */
    public FeedListAdapter(Context mContext, List<Plan> planList) {
        this.mContext = mContext;
        this.planList = planList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the card to the parent itself while the card
        // still gets the parent's layout parameters.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_plan_list_item, parent, false);
        // A fresh empty map replaces the old one each time a holder is created.
        likeMap = new HashMap<>();
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Text, images, icon state and listeners are all set on every bind, so a reused holder
        // never keeps values from the plan it showed before.
        final Plan plan = planList.get(position);
        setTextViewValues(holder, plan);
        setImageViewValues(holder, plan);
        setIconValues(holder, plan);
        setOnClickListeners(holder, plan, position);
    }

    private void setTextViewValues(MyViewHolder holder, Plan plan) {
        // Setting Plan Creator & description
        holder.creatorNameText.setText(plan.getCreatorName());
        holder.userNameText.setText("@" + plan.getCreatorUserName());
        holder.creationTimeText.setText(Utils.getFormattedTime(plan.getCreatedAt()));
        holder.titleText.setText(plan.getName());
        // Setting Dates & Status
        holder.yearText.setText(Utils.getFormatedDate(plan.getStartDate(), "yyyy"));
        holder.monthText.setText(Utils.getFormatedDate(plan.getStartDate(), "dd MMMM"));
        // Read once so the activity count, day count and status below all compare against the same
        // instant.
        long currentTime = System.currentTimeMillis();
        // Set Activities Progress
        holder.activitiesCountText.setText(plan.getTimelineList().size()
                + "/" + plan.getTimelineList().size());
        // The text starts as n/n from the line above, and this loop replaces it with i/n at the
        // first timeline entry whose end date is still in the future, counting the i entries
        // before it as done. With four entries where only the first has ended, it shows 1/4; an
        // empty list keeps 0/0.
        for(int i=0; i<plan.getTimelineList().size(); i++){
            if(currentTime < plan.getTimelineList().get(i).getEndDate()) {
                holder.activitiesCountText.setText(i + "/" + plan.getTimelineList().size());
                break;
            }
        }
        // Set Days Duration
        long days = Utils.getDaysBetween(plan.getStartDate(), currentTime) + 1;
        // Both day counts add one so the start day itself is counted; if getDaysBetween gives 2
        // from start to now and 4 from start to end, an ongoing plan shows 3/5.
        long totalDays = Utils.getDaysBetween(plan.getStartDate(), plan.getEndDate()) + 1;
        // Both bounds are inclusive, so a current time exactly at the start or end date counts as
        // ongoing; before the start, the status shows the remaining time and the day count is
        // 0/total.
        if(currentTime >= plan.getStartDate() && currentTime <= plan.getEndDate()) {
            holder.statusText.setText("Ongoing");
            holder.daysCountText.setText(days + "/" + totalDays);
        }
        else if(currentTime > plan.getEndDate()){
            holder.statusText.setText("Complete");
            holder.daysCountText.setText(totalDays + "/" + totalDays);
        }
        else{
            holder.statusText.setText(Utils.getRemainingTimeTextBetweenDates(currentTime, plan.getStartDate()));
            holder.daysCountText.setText("0/" + totalDays);
        }
        // Set Joined Friends Count
        int joinedCount = 0;
        // Companions whose status is JOINED, CANCELLED or COMPLETED all count toward the
        // numerator; with three companions marked JOINED, COMPLETED and anything else, the text is
        // 2/3.
        for(int i=0; i<plan.getCompanionList().size(); i++){
            if("JOINED".equals(plan.getCompanionList().get(i).getJoinStatus())
                    || "CANCELLED".equals(plan.getCompanionList().get(i).getJoinStatus())
                    || "COMPLETED".equals(plan.getCompanionList().get(i).getJoinStatus()))
                joinedCount++;
        }
        holder.friendsCountText.setText(joinedCount + "/" + plan.getCompanionList().size());
    }

    private void setImageViewValues(final MyViewHolder holder, Plan plan) {
        // Both Glide requests share one try block, so an exception from the first skips the plan
        // image request.
        try {
            GlideApp.with(mContext).load(plan.getCreatorProfilePic())
                    .apply(RequestOptions.circleCropTransform())
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .placeholder(R.drawable.place_holder_circular)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.creatorImage);
            // The plan image goes into a custom target instead of straight into the view, so the
            // callback can set the drawable first and then tint it from its palette; Utils turns
            // the stored photo reference into the URL that is loaded.
            GlideApp.with(mContext)
                    .load(Utils.getPhotoUrlFromGooglePhotoReference(plan.getImage()))
                    .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .placeholder(R.drawable.place_holder_rectangle)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            holder.planImage.setImageDrawable(resource);
                            // Palette needs a Bitmap, so only a BitmapDrawable read back from the
                            // view is tinted, with its vibrant color or gray when Palette finds none.
                            if (!(holder.planImage.getDrawable() instanceof BitmapDrawable))
                                return;
                            Bitmap bitmap = ((BitmapDrawable) holder.planImage.getDrawable()).getBitmap();
                            if (resource != null)
                                resource.setColorFilter(Palette.from(bitmap).generate().
                                        getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                        }
                    });
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The drawable and the selected state are both set from the plan's flag, and the like click
     * handler reads that same flag to decide which way to toggle.
     */
    private void setIconValues(MyViewHolder holder, Plan plan){
        try {
            // Heart Icon setting
            if (plan.isCurrentUserLiked()) {
                holder.likeIcon.setImageResource(R.drawable.heart_red);
                holder.likeIcon.setSelected(true);
            } else {
                holder.likeIcon.setImageResource(R.drawable.heart_outline);
                holder.likeIcon.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The profile screen receives the creator's uid, profile picture URL and name under the extras
     * creator_id, creator_profile_url and creator_name.
     */
    private void startOthersProfileActivity(Plan plan){
        Intent profile = new Intent(mContext, ViewOthersProfileActivity.class);
        profile.putExtra("creator_id", plan.getCreatorUid());
        profile.putExtra("creator_profile_url", plan.getCreatorProfilePic());
        profile.putExtra("creator_name", plan.getCreatorName());
        mContext.startActivity(profile);
    }

    /**
     * Listeners are attached again on every bind and each captures this bind's plan;
     * setOnClickListener keeps one listener per view, so the earlier plan's handler is replaced.
     */
    private void setOnClickListeners(final MyViewHolder holder, final Plan plan, int position) {
        try {
            // User Details Clicked
            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOthersProfileActivity(plan);
                }
            });

            holder.creatorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOthersProfileActivity(plan);
                }
            });

            holder.creatorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startOthersProfileActivity(plan);
                }
            });

            // Heart Icon Click
            holder.likeIcon.setOnClickListener(new DebouncedOnClickListener(0) {
                @Override
                public void onDebouncedClick(View v) {
                    // The plan's current flag picks the direction, and in both directions the
                    // boolean returned by updateLike decides the rest. On failure a toast is shown
                    // and the heart animates back to the look it had; on success the icon, its
                    // selected state, the plan's flag and the local feed-action record under
                    // "like" all change to the new value.
                    if(plan.isCurrentUserLiked()) {
                        boolean success = ParseDatabaseHelper.updateLike(plan, mContext);
                        if(!success){
                            Toast.makeText(mContext, "Dislike operation failed. Wait for a moment and try again...", Toast.LENGTH_LONG).show();
                            animateHeartButton(holder, R.drawable.heart);
                        } else{
                            animateHeartButton(holder, R.drawable.heart_outline);
                            holder.likeIcon.setSelected(false);
                            plan.setCurrentUserLiked(false);
                            SqliteDatabaseHelper.insertOrUpdateFeedActionData(mContext,
                                    "like", new String[]{plan.getPlanId()}, "FALSE");
                        }
                    } else{
                        boolean success = ParseDatabaseHelper.updateLike(plan, mContext);
                        if(!success){
                            Toast.makeText(mContext, "Like operation failed. Wait for a moment and try again...", Toast.LENGTH_LONG).show();
                            animateHeartButton(holder, R.drawable.heart_outline);
                        } else{
                            animateHeartButton(holder, R.drawable.heart);
                            holder.likeIcon.setSelected(true);
                            plan.setCurrentUserLiked(true);
                            SqliteDatabaseHelper.insertOrUpdateFeedActionData(mContext,
                                    "like", new String[]{plan.getPlanId()}, "TRUE");
                        }
                    }
                }
            });

            // The whole plan goes to the comments screen as the "plan" extra.
            holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent interestIntent = new Intent(mContext, ViewCommentsActivity.class);
                    interestIntent.putExtra("plan", plan);
                    mContext.startActivity(interestIntent);
                }
            });

            // Card Clicked Action
            Utils.startSpringAnimation(holder.materialCardView, mContext).addListener(new SimpleSpringListener() {
                // Runs when the card's spring settles. The static flag in Utils is cleared before
                // the detail screen is started, so a settle event opens the screen only while the
                // flag is set, and later events do nothing until something sets it again.
                @Override
                public void onSpringAtRest(Spring spring) {
                    super.onSpringAtRest(spring);
                    if(Utils.isReadyToStartActivity) {
                        Utils.isReadyToStartActivity = false;
                        startPlanDetailActivity(plan, holder);
                    }
                }
            });
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The plan reaches the detail screen as a Serializable extra under "plan".
     */
    private void startPlanDetailActivity(Serializable obj, MyViewHolder holder) {
        Intent planIntent = new Intent(mContext, PlanDetailActivity.class);
        planIntent.putExtra("plan", obj);
        mContext.startActivity(planIntent);
    }

    @Override
    public int getItemCount() { return planList.size(); }

    private void showToastMessage(String text) { Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show(); }

    /**
     * Looks up every child view once when the holder is created, so binding only assigns values to
     * cached views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView creatorNameText, titleText, userNameText, creationTimeText;
        public TextView activitiesCountText, daysCountText, friendsCountText;
        public TextView yearText, monthText, statusText;
        public ImageView creatorImage, planImage;
        public AppCompatImageButton likeIcon, commentIcon;
        public MaterialCardView materialCardView;
        public LinearLayout userDetailsLinearLayout, ongoingLayout;

        public MyViewHolder(View view) {
            super(view);
            creatorNameText = view.findViewById(R.id.creator_name);
            creationTimeText = view.findViewById(R.id.creation_time);
            titleText = view.findViewById(R.id.plan_title);
            userNameText = view.findViewById(R.id.user_name);
            activitiesCountText = view.findViewById(R.id.activities_count_text);
            daysCountText = view.findViewById(R.id.days_count_text);
            friendsCountText = view.findViewById(R.id.friends_count_text);
            yearText = view.findViewById(R.id.year_text);
            monthText = view.findViewById(R.id.month_text);
            statusText = view.findViewById(R.id.status_text);
            creatorImage = view.findViewById(R.id.user_image);
            planImage = view.findViewById(R.id.plan_image);
            likeIcon = view.findViewById(R.id.btnLike);
            commentIcon = view.findViewById(R.id.btnComments);
            materialCardView = view.findViewById(R.id.card_view);
            userDetailsLinearLayout = view.findViewById(R.id.user_details);
            ongoingLayout = view.findViewById(R.id.ongoing_layout);
        }
    }

    /**
     * Plays a 300 ms full turn, then scales the icon on both axes from 0.2 to 1 together with an
     * overshoot. The new drawable is set when the scale-Y animator starts, that is right after the
     * turn while the icon is smallest.
     */
    private void animateHeartButton(final MyViewHolder holder, final Integer imageId) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(holder.likeIcon, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(holder.likeIcon, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(holder.likeIcon, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                holder.likeIcon.setImageResource(imageId);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The holder's entry is removed here when the scale phase ends, and only then are
                // both maps checked.
                heartAnimationsMap.remove(holder);
                dispatchChangeFinishedIfAllAnimationsEnded(holder);
            }
        });

        // The with and after calls make the two scale animators run together, and only once the
        // rotation has finished.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
        // The set is stored after start; its end callback fires only on a later frame, so the
        // removal in onAnimationEnd comes after this put.
        heartAnimationsMap.put(holder, animatorSet);
    }

    /**
     * Returns as soon as the holder still has an entry in either the like or the heart animation
     * map.
     */
    private void dispatchChangeFinishedIfAllAnimationsEnded(MyViewHolder holder) {
        if (likeAnimationsMap.containsKey(holder)) {
            return;
        }

        if (heartAnimationsMap.containsKey(holder)) {
            return;
        }
    }

    /**
     * The adapter position is used directly as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView recycles a card only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
