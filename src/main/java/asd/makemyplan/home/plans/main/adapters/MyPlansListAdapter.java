/*
 * Binds the user's own plans to RecyclerView rows, each showing the plan's title, start date,
 * progress counts and status, plus a plan image tinted with a colour taken from that image. For
 * each row, onBindViewHolder runs three steps in turn: it fills the text views from the plan and
 * the current clock, starts an asynchronous GlideApp image load, and attaches the listeners that
 * open ViewPlanActivity. Opening a plan from the card depends on the shared
 * Utils.isReadyToStartActivity flag, which the spring listener clears before it starts the
 * activity. Results come back to the hosting fragment under VIEW_PLAN_REQUEST_CODE.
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
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.plans.view.activities.ViewPlanActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class MyPlansListAdapter extends RecyclerView.Adapter<MyPlansListAdapter.MyViewHolder> {

    private List<Plan> planList;
    /**
     * Holds only the most recently inflated row, because every onCreateViewHolder call overwrites
     * it.
     */
    private View itemView;
    private Fragment fragment;
    /**
     * The request code passed to startActivityForResult; the hosting fragment's result handling
     * must check for this value.
     */
    private final int VIEW_PLAN_REQUEST_CODE = 65449;


    /**
     * Looks each child view up once per inflated row, so binding reuses the cached references
     * instead of calling findViewById again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, activitiesCountText, daysCountText, friendsCountText, yearText, monthText, statusText;
        public ImageView planImage;
        public MaterialCardView materialCardView;
        public LinearLayout ongoingLayout;

        public MyViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.plan_title);
            activitiesCountText = view.findViewById(R.id.activities_count_text);
            daysCountText = view.findViewById(R.id.days_count_text);
            friendsCountText = view.findViewById(R.id.friends_count_text);
            yearText = view.findViewById(R.id.year_text);
            monthText = view.findViewById(R.id.month_text);
            statusText = view.findViewById(R.id.status_text);
            planImage = view.findViewById(R.id.plan_image);
            materialCardView = view.findViewById(R.id.card_view);
            ongoingLayout = view.findViewById(R.id.ongoing_layout);
        }
    }


    /**
     * The list is stored by reference, so getItemCount and binding read whatever the caller has
     * put in it by the time they run.
     */
    public MyPlansListAdapter(Fragment fragment, List<Plan> planList) {
        this.fragment = fragment;
        this.planList = planList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_plans_main_my_plans_list_item, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position indexes planList directly, so the list must still hold that index when the
        // row is bound.
        final Plan plan = planList.get(position);

        setTextViewValues(holder, plan);
        setImageViewValues(holder, plan);
        setOnClickListeners(holder, plan, position);
    }


    private void setTextViewValues(final MyViewHolder holder, final Plan plan) {

        holder.titleText.setText(plan.getName());

        holder.yearText.setText(Utils.getFormatedDate(plan.getStartDate(), "yyyy"));
        holder.monthText.setText(Utils.getFormatedDate(plan.getStartDate(), "dd MMMM"));

        long currentTime = System.currentTimeMillis();

        // Defaults to showing every timeline item as done. The loop then counts the items before
        // the first one whose end is still in the future. Example: with three items where only the
        // first has ended, i stops at 1 and the text reads "1/3".
        holder.activitiesCountText.setText(plan.getTimelineList().size() + "/" + plan.getTimelineList().size());
        for (int i = 0; i < plan.getTimelineList().size(); i++) {
            if (currentTime < plan.getTimelineList().get(i).getEndDate()) {
                holder.activitiesCountText.setText(i + "/" + plan.getTimelineList().size());
                break;
            }
        }

        // Adds 1 to each day difference so that the start day itself counts as day one. Example:
        // if getDaysBetween returns 2 from the start to now and 4 from the start to the end, the
        // text reads "3/5".
        long passedCount = 1 + Utils.getDaysBetween(plan.getStartDate(), currentTime);
        long totalCount = 1 + Utils.getDaysBetween(plan.getStartDate(), plan.getEndDate());

        // The range is inclusive at both ends. Inside it, the row shows passed days out of the
        // total. After the end it shows the full total, and before the start it shows the
        // remaining time and zero days.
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

        // Counts companions whose status is JOINED, CANCELLED or COMPLETED against all companions,
        // so other statuses such as INVITED appear only in the denominator. Example: JOINED,
        // INVITED, COMPLETED and REQUESTED give "2/4".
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

        // Loads through a custom target rather than straight into the view, so the drawable can be
        // tinted once it arrives. Any exception thrown while building the request is printed, and
        // binding goes on.
        try {
            /* Loading Plan Image */
            GlideApp.with(fragment).load(Utils.getPhotoUrlFromGooglePhotoReference(plan.getImage())).thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue()).sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER).placeholder(R.drawable.place_holder_rectangle).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    holder.planImage.setImageDrawable(resource); //setting image

                    // Only a BitmapDrawable is tinted. The bitmap is read back from the view after
                    // the drawable is set on it.
                    if (!(holder.planImage.getDrawable() instanceof BitmapDrawable))
                        return;
                    Bitmap bitmap =((BitmapDrawable) holder.planImage.getDrawable()).getBitmap();

                    // Palette takes the vibrant colour from the bitmap, falling back to gray, and
                    // applies it as an OVERLAY filter to the drawable that is already shown.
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

            // Tapping the title opens the plan at once, without waiting for the spring and without
            // checking the shared flag.
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(fragment.getContext(), ViewPlanActivity.class);
                    intent.putExtra("plan", plan);
                    intent.putExtra("position", position); //index of the plan in the list
                    fragment.startActivityForResult(intent, VIEW_PLAN_REQUEST_CODE);
                }
            });


            /** Start Animation of Card View **/
            Utils.startSpringAnimation(holder.materialCardView, fragment.getContext()).addListener(new SimpleSpringListener() {
                @Override
                public void onSpringAtRest(Spring spring) {
                    super.onSpringAtRest(spring);

                    // The plan opens only when the shared flag is set. Clearing it before starting
                    // the activity keeps another spring from coming to rest and opening a second
                    // one until the flag is set again.
                    if(Utils.isReadyToStartActivity) {
                        Utils.isReadyToStartActivity = false;

                        Intent intent = new Intent(fragment.getContext(), ViewPlanActivity.class);
                        intent.putExtra("plan", plan);
                        intent.putExtra("position", position); //index of the plan in the list
                        fragment.startActivityForResult(intent, VIEW_PLAN_REQUEST_CODE);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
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
     * Returns the position as the view type, so each position has its own type and RecyclerView
     * reuses a holder only for that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
