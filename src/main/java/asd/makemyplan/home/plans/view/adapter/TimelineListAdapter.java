/*
 * Shows a plan as one row per day, and each row holds a nested list of timeline cards built by
 * TimelineCardItemListAdapter. With several days, a row shows the timelines that start within that
 * calendar day, counted in local time from the plan's start date and sorted by start time. With
 * exactly one day, the whole timelineList is shown unsorted. Unless the adapter is read-only, each
 * row's add button parses the date from the day text and opens AddActivity for that date through
 * startActivityForResult, so the Context must be an Activity.
 */
package asd.makemyplan.home.plans.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.Timeline;
import asd.makemyplan.home.plans.view.activities.AddActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TimelineListAdapter extends RecyclerView.Adapter<TimelineListAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> dayList;
    private List<Timeline> timelineList;
    private Plan plan;
    private boolean isReadOnly;

    /**
     * Request code under which the hosting activity receives the add-timeline result.
     */
    private int ADD_TIMELINE_REQUEST_CODE = 38453;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView day;
        public RecyclerView recyclerView;
        private LinearLayout emptyLayout;
        public TextView addTimelineTextBtn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.day);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            emptyLayout = itemView.findViewById(R.id.empty_layout);
            addTimelineTextBtn = itemView.findViewById(R.id.add_timeline_text);
        }
    }

    /**
     * dayList holds one display string per day and fixes the row count; for the add button to
     * work, each entry must contain " - " followed by a date in "dd MMM, yyyy" form.
     */
    public TimelineListAdapter(Context mContext, List<String> dayList, List<Timeline> timelineList, Plan plan, boolean isReadOnly){
        this.mContext = mContext;
        this.dayList = dayList;
        this.timelineList = timelineList;
        this.plan = plan;
        this.isReadOnly = isReadOnly;
    }

    @NonNull
    @Override
    public TimelineListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_plans_view_timeline_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        initilizeMyViewHolder(holder, position);
    }

    public void initilizeMyViewHolder(MyViewHolder holder, int position){
        final String dayText = dayList.get(position);
        holder.day.setText(dayText);

        if(isReadOnly){
            holder.addTimelineTextBtn.setVisibility(View.GONE);
            // Clearing the listener also drops one left by an earlier bind of this recycled
            // holder.
            holder.addTimelineTextBtn.setOnClickListener(null);
        }else{
            holder.addTimelineTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open add timeline activity
                    try {
                        // Obtain timestamp for this day
                        String dateString = dayText.split(" - ")[1];
                        // For a day text such as "X - 05 Mar, 2021", split gives ["X", "05 Mar,
                        // 2021"]; index 1 is trimmed and parsed to local midnight of 5 March 2021,
                        // whose epoch milliseconds become the "date" extra. A text with no " - "
                        // raises ArrayIndexOutOfBoundsException, which the ParseException handler
                        // does not catch.
                        dateString = dateString.trim();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
                        Date date = formatter.parse(dateString);

                        Intent intent = new Intent(mContext, AddActivity.class);
                        // Pass the timestamp using .putExtra()
                        intent.putExtra("date", date.getTime());
                        // Pass the plan we are viewing
                        intent.putExtra("plan", plan);
                        ((Activity) mContext).startActivityForResult(intent, ADD_TIMELINE_REQUEST_CODE);
                    } catch (ParseException e) {
                        // A date that fails to parse is only logged, and no activity is started.
                        e.printStackTrace();
                    }
                }
            });
        }

        // Initialize recyclerview
        // With a single entry in dayList, display all timelines; otherwise display only this day's timelines
        TimelineCardItemListAdapter timelineCardItemListAdapter;
        // Reset to visible first because the holder may be recycled from a non-empty day; the
        // branches below hide it only when there is something to show.
        holder.emptyLayout.setVisibility(View.VISIBLE);
        if(dayList.size() == 1){
            // Day numbers are 1-based: position 0 becomes day 1.
            timelineCardItemListAdapter = new TimelineCardItemListAdapter(mContext, plan, timelineList, position + 1, isReadOnly);
            if(timelineList.size() > 0){
                holder.emptyLayout.setVisibility(View.GONE);
            }
        }else{
            // getTimelineByDay always returns a new list, never null, so for this branch only the
            // size test below decides visibility.
            List<Timeline> timelineByDay = getTimelineByDay(position);
            timelineCardItemListAdapter = new TimelineCardItemListAdapter(mContext, plan, timelineByDay, position + 1, isReadOnly);
            if(timelineByDay != null && timelineByDay.size() > 0){
                holder.emptyLayout.setVisibility(View.GONE);
            }
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells the nested RecyclerView that changes to its content do not alter its
        // own dimensions. A fresh card adapter is created on every bind, so no nested state
        // carries over from another day.
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView.setAdapter(timelineCardItemListAdapter);
    }

    // Get timelines for a particular day
    private List<Timeline> getTimelineByDay(int position) {
        // Builds a new list, and timelineList itself is neither filtered nor reordered.
        long startDateUnix = plan.getStartDate();
        // Keep only the day of the plan's start, without hours, minutes and seconds
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDateUnix);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Adding whole calendar days keeps the start at local midnight, and the end bound below
        // is the next local midnight.
        calendar.add(Calendar.DATE, position);
        // Example: with a plan start of 10 Mar 15:30 and position 2, dayStart is 12 Mar 00:00 and
        // dayEnd is 13 Mar 00:00. A timeline starting at 23:59 on 12 Mar is included, and one
        // starting at 00:00 on 13 Mar goes to the next day. Only start times count, so a timeline
        // that ends after midnight stays on its start day.
        long dayStart = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        long dayEnd = calendar.getTimeInMillis();

        List<Timeline> newTimelineList = new ArrayList<>();

        for (Timeline timeline : this.timelineList){
            // If the timeline starts within this day
            if(timeline.getStartDate() >= dayStart && timeline.getStartDate() < dayEnd){
                newTimelineList.add(timeline);
            }
        }

        // Sort the new list by start time
        Collections.sort(newTimelineList, timelineComparator);

        return newTimelineList;
    }

    /**
     * Shared by all instances, it compares start times only; Collections.sort is stable, so
     * timelines with equal starts keep their order from timelineList.
     */
    private static Comparator<Timeline> timelineComparator = new Comparator<Timeline>() {
        @Override
        public int compare(Timeline t1, Timeline t2) {
            Long t1StartTime = t1.getStartDate();
            // Long.compareTo returns the sign directly and avoids the overflow that narrowing a
            // long difference to int could cause.
            Long t2StartTime = t2.getStartDate();
            // Ascending order
            return t1StartTime.compareTo(t2StartTime);
        }
    };

    @Override
    public int getItemCount() {
        // One row per dayList entry, however many timelines exist.
        return dayList.size();
    }
}
