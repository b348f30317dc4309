/*
 * Binds each timeline of one day to a card showing its name, its start and end time, an address
 * derived from its stored coordinates and an icon chosen from its name. Unless the adapter is
 * read-only, tapping a card opens ViewTimelineActivity through startActivityForResult, so the
 * result comes back to the hosting activity, which must be the Context passed in.
 */
package asd.makemyplan.home.plans.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.Timeline;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.plans.view.activities.ViewTimelineActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimelineCardItemListAdapter extends RecyclerView.Adapter<TimelineCardItemListAdapter.MyViewHolder> {
    private Context mContext;
    private List<Timeline> timelineList;
    private int day;
    private Plan plan;
    private boolean isReadOnly;

    private final int SHOW_MAX_ICONS = 5;
    /**
     * Request code given to startActivityForResult; the hosting activity's onActivityResult
     * receives it with the edited-timeline result.
     */
    private int UPDATE_TIMELINE_REQUEST_CODE = 38983;

    /**
     * day is the 1-based day number forwarded to the edit screen; timelineList is shown in the
     * order given, with no sorting or filtering here.
     */
    public TimelineCardItemListAdapter(Context mContext, Plan plan, List<Timeline> timelineList, int day, boolean isReadOnly){
        this.mContext = mContext;
        this.timelineList = timelineList;
        this.day = day;
        this.plan = plan;
        this.isReadOnly = isReadOnly;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_plans_view_timeline_card_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        initilizeMyViewHolder(holder, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageButton icon;
        public TextView title;
        public TextView time;
        public TextView location;
        public LinearLayout linearLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            location = itemView.findViewById(R.id.location);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * The timeline's location must be stored as "lat,long": the texts before and after the first
     * comma are passed as latitude and longitude, and a value without a comma throws
     * ArrayIndexOutOfBoundsException.
     */
    public void initilizeMyViewHolder(MyViewHolder holder, int position){
        // Get the current timeline
        final Timeline timeline = timelineList.get(position);
        // Set title
        holder.title.setText(timeline.getName());
        // Set time
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
        // Timestamps are epoch milliseconds formatted in the device time zone on a 12-hour clock,
        // e.g. a start at 14:05 and an end at 16:30 show as "02:05 PM - 04:30 PM".
        String startTime = formatter.format(new Date(timeline.getStartDate()));
        String endTime = formatter.format(new Date(timeline.getEndDate()));
        holder.time.setText(startTime + " - " + endTime);
        // Set location address
        holder.location.setText(Utils.convertLatLongToAddress(mContext, timeline.getLocation().split(",")[0], timeline.getLocation().split(",")[1]));
        // Set icon
        Utils.setIconRelevantToSentence(timeline.getName(), holder.icon);

        // Holders are recycled, so the read-only branch explicitly clears any listener left by an
        // earlier bind instead of leaving it in place.
        if(isReadOnly){
            holder.linearLayout.setOnClickListener(null);
        }else{
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open this timeline in ViewTimelineActivity
                    Intent intent = new Intent(mContext, ViewTimelineActivity.class);
                    intent.putExtra("day", day);
                    intent.putExtra("timeline", timeline);
                    intent.putExtra("plan", plan);
                    // position is the index at bind time within this adapter's own list, which may
                    // be one day's filtered list, not an index into the plan's full timeline list.
                    intent.putExtra("position", position);
                    ((Activity) mContext).startActivityForResult(intent, UPDATE_TIMELINE_REQUEST_CODE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return timelineList.size();
    }
}
