/*
 * Binds plans made by other users to RecyclerView rows. Each row shows the same title, date,
 * progress and status fields as the user's own plans, plus the creator's name, handle, creation
 * time and a circular profile picture. Binding a row fills its text, starts two Glide loads and
 * attaches listeners. The creator's name, picture and details area open ViewOthersProfileActivity.
 * When the card's spring animation comes to rest with Utils.isReadyToStartActivity set, the
 * current user's join status decides whether to open ViewPlanActivity or show an error snackbar on
 * the host fragment. The position sent to ViewPlanActivity is the plan's index in
 * HomeFragment.involvedPlansList.
 */
package asd.makemyplan.home.plans.main.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.home.plans.main.fragments.CancelledPlansFragment;
import asd.makemyplan.home.plans.main.fragments.CompletedPlansFragment;
import asd.makemyplan.home.plans.main.fragments.InactivePlansFragment;
import asd.makemyplan.home.plans.main.fragments.InvitedPlansFragment;
import asd.makemyplan.home.plans.main.fragments.MyPlansFragment;
import asd.makemyplan.home.plans.main.fragments.OngoingPlansFragment;
import asd.makemyplan.home.plans.main.fragments.RemovedPlansFragment;
import asd.makemyplan.home.plans.main.fragments.RequestedPlansFragment;
import asd.makemyplan.home.plans.main.fragments.UpcomingPlansFragment;
import asd.makemyplan.home.plans.view.activities.ViewPlanActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OthersPlanListAdapter extends RecyclerView.Adapter<OthersPlanListAdapter.MyViewHolder> {

    private List<Plan> planList;
    /**
     * Holds only the last row inflated, because each onCreateViewHolder call replaces it.
     */
    private View itemView;
    private boolean isLikeOngoing;
    private MyViewHolder myViewHolder;
    private Snackbar snackbar;
    private Fragment fragment;
    private Map<String, String> likeMap;
    /**
     * The request code the host fragment receives when ViewPlanActivity returns a result.
     */
    private final int VIEW_PLAN_REQUEST_CODE = 65449;


    /**
     * Caches every child view once per inflated row, so rebinding a recycled holder needs no
     * further lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView creatorNameText, creationTimeText, titleText, userNameText, activitiesCountText, daysCountText, friendsCountText, yearText, monthText, statusText;
        public ImageView creatorImage, planImage;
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
            materialCardView = view.findViewById(R.id.card_view);
            userDetailsLinearLayout = view.findViewById(R.id.user_details);
            ongoingLayout = view.findViewById(R.id.ongoing_layout);
        }
    }


    /**
     * Keeps the caller's list by reference, so row count and binding always read its current
     * contents.
     */
    public OthersPlanListAdapter(Fragment fragment, List<Plan> planList) {
        isLikeOngoing = false;

        this.fragment = fragment;
        this.planList = planList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_plans_main_others_plans_list_item, parent, false);

        likeMap = new HashMap<>();

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Reads planList at the adapter position, so the list must still contain that index when
        // the row is bound.
        final Plan plan = planList.get(position);

        setTextViewValues(holder, plan);
        setImageViewValues(holder, plan);
        setOnClickListeners(holder, plan, position);
    }


    private void setTextViewValues(final MyViewHolder holder, final Plan plan) {

        holder.creatorNameText.setText(plan.getCreatorName());
        // Adding the char '@' to the String produces a String, so the handle appears as "@"
        // followed by the creator's user name.
        holder.userNameText.setText('@' + plan.getCreatorUserName());
        holder.creationTimeText.setText(Utils.getFormattedTime(plan.getCreatedAt()));

        holder.titleText.setText(plan.getName());

        holder.yearText.setText(Utils.getFormatedDate(plan.getStartDate(), "yyyy"));
        holder.monthText.setText(Utils.getFormatedDate(plan.getStartDate(), "dd MMMM"));

        long currentTime = System.currentTimeMillis();

        // Starts from "all items done", then replaces that with the index of the first timeline
        // item that has not ended yet. Example: four items where two have ended and the third ends
        // later today give "2/4".
        holder.activitiesCountText.setText(plan.getTimelineList().size() + "/" + plan.getTimelineList().size());
        for (int i = 0; i < plan.getTimelineList().size(); i++) {
            if (currentTime < plan.getTimelineList().get(i).getEndDate()) {
                holder.activitiesCountText.setText(i + "/" + plan.getTimelineList().size());
                break;
            }
        }

        // Both counts include the start day. Example: day differences of 0 to now and 6 to the end
        // mean the plan began today and the row shows "1/7".
        long passedCount = 1 + Utils.getDaysBetween(plan.getStartDate(), currentTime);
        long totalCount = 1 + Utils.getDaysBetween(plan.getStartDate(), plan.getEndDate());

        // Start and end both count as ongoing. Once the end has passed, the row shows the total
        // out of the total. Before the start, it shows the time remaining and zero days passed.
        if (currentTime >= plan.getStartDate() && currentTime <= plan.getEndDate()) {
            holder.statusText.setText("Ongoing");
            holder.daysCountText.setText(passedCount + "/" + totalCount);
        } else if (currentTime > plan.getEndDate()) {
            holder.statusText.setText("Complete");
            holder.daysCountText.setText(totalCount + "/" + totalCount);
        } else {
            holder.statusText.setText(Utils.getRemainingTimeTextBetweenDates(currentTime, plan.getStartDate()));
            holder.daysCountText.setText("0/" + totalCount);
        }

        // Only companions whose status is JOINED, CANCELLED or COMPLETED go into the numerator,
        // while every companion counts in the total.
        int joinCount = 0;
        for (int i = 0; i < plan.getCompanionList().size(); i++) {
            if ("JOINED".equals(plan.getCompanionList().get(i).getJoinStatus()) ||
                    "CANCELLED".equals(plan.getCompanionList().get(i).getJoinStatus()) ||
                    "COMPLETED".equals(plan.getCompanionList().get(i).getJoinStatus()))
                joinCount++;
        }
        holder.friendsCountText.setText(joinCount + "/" + plan.getCompanionList().size());
    }


    private void setImageViewValues(final MyViewHolder holder, Plan plan) {

        // The creator picture loads straight into its view with a circle crop and circular
        // placeholder. The plan image goes through a custom target so it can be tinted after
        // loading. Any exception thrown while setting up either request is printed, and binding
        // continues.
        try {
            /* Loading Creator Image */
            GlideApp.with(fragment).load(plan.getCreatorProfilePic()).apply(RequestOptions.circleCropTransform()).thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue()).sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER).placeholder(R.drawable.place_holder_circular).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.creatorImage);

            /* Loading Plan Image */
            GlideApp.with(fragment).load(Utils.getPhotoUrlFromGooglePhotoReference(plan.getImage())).thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue()).sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER).placeholder(R.drawable.place_holder_rectangle).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    holder.planImage.setImageDrawable(resource); //setting image

                    // Only a BitmapDrawable is tinted. The bitmap is read back from the view after
                    // it is set.
                    if (!(holder.planImage.getDrawable() instanceof BitmapDrawable))
                        return;
                    Bitmap bitmap =((BitmapDrawable) holder.planImage.getDrawable()).getBitmap();

                    // The vibrant Palette colour of the bitmap, or gray if there is none, is
                    // overlaid on the drawable that is already displayed.
                    if (resource != null)
                        resource.setColorFilter(Palette.from(bitmap).generate().getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void setOnClickListeners(final MyViewHolder holder, final Plan plan, final int position) {

        try {
            // The creator's name, picture and details area each start the same profile screen,
            // passing the creator's uid, picture URL and name. It is started without a request
            // code, so nothing returns to the fragment.
            holder.creatorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(fragment.getContext(), ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", plan.getCreatorUid());
                    intent.putExtra("creator_profile_url", plan.getCreatorProfilePic());
                    intent.putExtra("creator_name", plan.getCreatorName());
                    fragment.startActivity(intent);
                }
            });

            holder.creatorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(fragment.getContext(), ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", plan.getCreatorUid());
                    intent.putExtra("creator_profile_url", plan.getCreatorProfilePic());
                    intent.putExtra("creator_name", plan.getCreatorName());
                    fragment.startActivity(intent);
                }
            });

            holder.userDetailsLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(fragment.getContext(), ViewOthersProfileActivity.class);
                    intent.putExtra("creator_id", plan.getCreatorUid());
                    intent.putExtra("creator_profile_url", plan.getCreatorProfilePic());
                    intent.putExtra("creator_name", plan.getCreatorName());
                    fragment.startActivity(intent);
                }
            });


            /** Start Animation of Card View **/
            {
                // The listener is added on every bind of this row. The plan opens only when the
                // shared flag is set, and clearing the flag first stops other resting springs from
                // opening a second screen.
                Utils.startSpringAnimation(holder.materialCardView, fragment.getContext()).addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);

                        if(Utils.isReadyToStartActivity) {
                            Utils.isReadyToStartActivity = false;

                            showPlan(plan, position);
                        }
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Turns the user's join status into a code, then turns the code into an action. CANCELLED,
     * COMPLETED and JOINED open the plan. INVITED, REMOVED and REQUESTED show an error. Any other
     * status is given code -1, which no case handles, so the tap does nothing. Example: REQUESTED
     * becomes 0 and shows "Request not approved yet!".
     */
    private void showPlan(Plan plan, int position) {
        /** get my join status **/
        String status = getMyJoinStatus(plan);
        int statusCode = -1;
        switch (status){
            case "CANCELLED":
                statusCode = 1;
                break;
            case "COMPLETED":
                statusCode = 2;
                break;
            case "INVITED":
                statusCode = 3;
                break;
            case "JOINED":
                statusCode = 4;
                break;
            case "REMOVED":
                statusCode = 5;
                break;
            case "REQUESTED":
                statusCode = 0;
                break;
            default:
                statusCode = -1;
        }

        switch (statusCode){
            case 1:
                startViewPlanActivity(plan, position);
                break;

            case 2:
                startViewPlanActivity(plan, position);
                break;

            case 3:
                showError("You have not accepted invite yet!");
                break;

            case 4:
                startViewPlanActivity(plan, position);
                break;

            case 5:
                showError("Sorry! You no longer belongs to this plan. You were removed!");
                break;

            case 0:
                showError("Request not approved yet!");
                break;
        }
    }


    /**
     * Finds which of the nine plan fragment types hosts the adapter and calls its showSnackBar
     * with the error colour. A host of any other type shows nothing.
     */
    private void showError(String s) {

        if (fragment instanceof CancelledPlansFragment)
            ((CancelledPlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
        else if (fragment instanceof CompletedPlansFragment)
            ((CompletedPlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
        else if (fragment instanceof InactivePlansFragment)
            ((InactivePlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
        else if (fragment instanceof InvitedPlansFragment)
            ((InvitedPlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
        else if (fragment instanceof MyPlansFragment)
            ((MyPlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
        else if (fragment instanceof OngoingPlansFragment)
            ((OngoingPlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
        else if (fragment instanceof RemovedPlansFragment)
            ((RemovedPlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
        else if (fragment instanceof RequestedPlansFragment)
            ((RequestedPlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
        else if (fragment instanceof UpcomingPlansFragment)
            ((UpcomingPlansFragment) fragment).showSnackBar(s, R.color.colorError, 0);
    }


    /**
     * The position argument is not read here.
     */
    private void startViewPlanActivity(Plan plan, int position) {
        Intent intent = new Intent(fragment.getContext(), ViewPlanActivity.class);
        intent.putExtra("plan", plan);
        // indexOf finds the plan by Plan.equals and returns -1 when the shared list does not
        // contain it.
        intent.putExtra("position", HomeFragment.involvedPlansList.indexOf(plan)); //index of the plan in the list
        // The position is the plan's index in the shared HomeFragment.involvedPlansList. The
        // result is delivered to the fragment under VIEW_PLAN_REQUEST_CODE.
        fragment.startActivityForResult(intent, VIEW_PLAN_REQUEST_CODE);
    }


    /**
     * Returns the join status of the first companion whose uid equals the current user's uid. If
     * no companion matches, it returns an empty string, which matches no case in showPlan.
     */
    private String getMyJoinStatus(Plan plan) {
        for (Companion companion : plan.getCompanionList()){
            if (companion.getUid().equals(Constants.CURRENT_USER_UID))
                return companion.getJoinStatus();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    private void showToastMessage(String message) {
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position becomes its own view type, so holders are reused only when rebinding the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
