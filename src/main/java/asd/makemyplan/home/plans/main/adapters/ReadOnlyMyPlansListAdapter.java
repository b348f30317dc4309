/*
 * Binds a list of plans into read-only cards. Each card shows the start date, activity, day and
 * companion counts, a status, and the plan image tinted from its own colours. onBindViewHolder
 * takes the plan at the position and calls setTextViewValues, setImageViewValues and
 * setOnClickListeners in that order. The list passed to the constructor is kept as the same
 * object, so later changes to it show up in getItemCount and in binding.
 */
package asd.makemyplan.home.plans.main.adapters;

import android.content.Context;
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
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.Utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

/**
 * Adapter For MyPlans Recycler View
 */
public class ReadOnlyMyPlansListAdapter extends RecyclerView.Adapter<ReadOnlyMyPlansListAdapter.MyViewHolder> {
    /**
     * The same list object the caller passed in. Changes made to it outside the adapter appear
     * here only after a notify call.
     */
    private List<Plan> planList;
    private Context context;
    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    private View itemView;
    private final int VIEW_PLAN_REQUEST_CODE = 65449;

    /**
     * Looks up the row's child views once per inflated row, so a rebind does not repeat the
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView activitiesCountText;
        public TextView daysCountText;
        public TextView friendsCountText;
        public TextView yearText, monthText;
        public TextView statusText;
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


    public ReadOnlyMyPlansListAdapter(Context context, List<Plan> planList) {
        this.context = context;
        this.planList = planList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_plans_main_my_plans_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Plan plan = planList.get(position);

        setTextViewValues(holder, plan);
        setImageViewValues(holder, plan);
        setOnClickListeners(holder);
    }

    /**
     * This only starts the card's spring animation through Utils; no listener is registered on the
     * holder's views here.
     */
    private void setOnClickListeners(final MyViewHolder holder) {

        Utils.startSpringAnimation(holder.materialCardView, context);

    }

    private void setTextViewValues(MyViewHolder holder, Plan plan) {
        //Set title text
        holder.titleText.setText(plan.getName());

        //Set More texts....
        holder.yearText.setText(Utils.getFormatedDate(plan.getStartDate(), "yyyy"));
        // Both date texts come from the start date: "yyyy" for the year and "dd MMMM" for day plus
        // month name.
        holder.monthText.setText(Utils.getFormatedDate(plan.getStartDate(), "dd MMMM"));

        // One timestamp is read here so that every comparison below uses the same instant.
        long time = System.currentTimeMillis();

        // The +1 makes both counts include the start day. For example, if getDaysBetween gives 3
        // from start to end, daysFromEnd is 4.
        long daysFromStart = Utils.getDaysBetween(plan.getStartDate(), time) + 1;
        long daysFromEnd = Utils.getDaysBetween(plan.getStartDate(), plan.getEndDate()) + 1;

        // The default is "n/n", meaning all entries are done. The loop replaces it with the index
        // of the first entry whose end is still in the future. With three entries where the second
        // has not ended, the text becomes 1/3. The number counts entries before that one in list
        // order.
        holder.activitiesCountText.setText(plan.getTimelineList().size() + "/" + plan.getTimelineList().size());
        for (int i = 0; i < plan.getTimelineList().size(); i++) {
            if (time < plan.getTimelineList().get(i).getEndDate()) {
                holder.activitiesCountText.setText(i + "/" + plan.getTimelineList().size());
                break;
            }

        }

        // There are three cases, all using the same time. Between start and end inclusive, the
        // card shows Ongoing and the days elapsed. After the end, it shows Complete and the full
        // day count. Before the start, it shows the remaining-time text and 0 days.
        if (time >= plan.getStartDate() && time <= plan.getEndDate()) {
            holder.statusText.setText("Ongoing");
            holder.daysCountText.setText(daysFromStart + "/" + daysFromEnd);
        } else {
            if (time > plan.getEndDate()) {
                holder.statusText.setText("Complete");
                holder.daysCountText.setText(daysFromEnd + "/" + daysFromEnd);
            } else {
                holder.statusText.setText(Utils.getRemainingTimeTextBetweenDates(time, plan.getStartDate()));
                holder.daysCountText.setText("0" + "/" + daysFromEnd);
            }
        }

        // Companions count toward the numerator only with status JOINED, CANCELLED or COMPLETED.
        // Every other status, including null, counts only toward the total.
        int joinedUserCount = 0;
        for (int i = 0; i < plan.getCompanionList().size(); i++) {
            if ("JOINED".equals(plan.getCompanionList().get(i).getJoinStatus())
                    || "CANCELLED".equals(plan.getCompanionList().get(i).getJoinStatus())
                    || "COMPLETED".equals(plan.getCompanionList().get(i).getJoinStatus())) {
                joinedUserCount++;
            }
        }

        holder.friendsCountText.setText(joinedUserCount + "/" + plan.getCompanionList().size());
    }

    private void setImageViewValues(final MyViewHolder holder, Plan plan) {
        //Set image
        try {
            // The image is loaded at a reduced size multiplier with every disk-cache level, and a
            // circular placeholder shows until it is ready. Because a custom target is used, the
            // drawable is set by hand in onResourceReady. If building the request throws, the
            // trace is printed and the row keeps its current image.
            GlideApp.with(context).load(plan.getImage())
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .placeholder(R.drawable.place_holder_circular)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            // The drawable is set before being read back, and the tint is only
                            // applied when the loaded image is a BitmapDrawable. The overlay tint
                            // is the palette's vibrant colour, or gray when it has none.
                            holder.planImage.setImageDrawable(resource);
                            Drawable drawable = holder.planImage.getDrawable();
                            if (!(drawable instanceof BitmapDrawable)) {
                                return;
                            }
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                            if (resource != null) {
                                // generate() builds the palette synchronously on the callback's
                                // thread. The filter goes on resource, which is the drawable just
                                // set on the view.
                                Palette palette = Palette.from(bitmap).generate();
                                resource.setColorFilter(palette.getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Read straight from the shared list, so its size must match whatever has last been
        // announced to the adapter.
        return planList.size();
    }

    private void showToastMessage(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move with the items whenever items are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }
}
