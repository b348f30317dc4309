/*
 * Shows one plan, passed in through the launching intent under the key "plan", and lets the
 * current user ask to join it. onCreate finds the views, fills them from the plan, wires the click
 * handlers and schedules the static map. It then starts loading the companions, the like and
 * comment counts and the day-by-day timeline, in that order. The like count callback starts the
 * comment count, and the comment count callback reveals the counts block and hides the spinner.
 * The companion list and the day labels are held in fields handed to their adapters, and each
 * change to them is followed by a notify call. Joining goes through a penalty confirmation dialog,
 * which is skipped when the plan sets no penalties.
 */
package asd.makemyplan.feed.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.base.BaseActivity;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.Timeline;
import asd.makemyplan.common.utils.CurrencyUtils;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.feed.adapters.CompanionListAdapter;
import asd.makemyplan.home.plans.view.adapter.TimelineListAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.card.MaterialCardView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.obsatro.online.sdk.common.config.loader.SingleManifestValueLoader;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.staticimage.StaticImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlanDetailActivity extends BaseActivity {

    private TextView planName;
    private TextView createTime;
    private TextView descText;
    private TextView locationText;
    private TextView creatorName;
    private TextView creatorUserName;
    private TextView likeCount;
    private TextView commentCount;
    private TextView startDate;
    private TextView endDate;

    private ImageView planImage;
    private CircularImageView creatorImage;

    private Button joinButton;

    /**
     * Mutated in place after being handed to CompanionListAdapter and never reassigned; each
     * change is followed by notifyDataSetChanged.
     */
    private List<Companion> companionList = new ArrayList<>();
    private List<Timeline> timelineList = new ArrayList<>();

    private CompanionListAdapter companionListAdapter;

    private Plan plan;

    /**
     * Points at the companion list after createViews, but setTimeline reassigns it to the timeline
     * list, so after loadTimelineData this field reaches the timeline view.
     */
    private RecyclerView recyclerView;

    private LinearLayout likesLinearLayout;
    private LinearLayout commentLinearLayout;
    private LinearLayout planLinearLayout;

    private ProgressBar likeProgressBar;

    private TextView whereAddressText;
    private AppCompatImageView whereStaticMap;
    private MaterialCardView whereCard;

    private MyCustomLayoutManager mLayoutManager;

    private TimelineListAdapter timelineAdapter;
    /**
     * Labels of the form Day N followed by a dd MMM, yyyy date, built by setDayList. The list is
     * cleared and rebuilt on each refresh, and an empty list keeps the timeline hidden.
     */
    private ArrayList<String> dayList = new ArrayList<>();

    private Menu menu;

    /**
     * Reads the map key stored in the manifest under OnlineMaps.Key through the loader; it is read
     * again each time setWhere builds a static map.
     */
    private static String getMapApiKey(@NonNull Context context) {
        return (new SingleManifestValueLoader(context, "OnlineMaps.Key")).getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_plan_details_activity);

        // The intent must carry a serialized Plan under "plan"; every later step dereferences it
        // without a null check.
        plan = (Plan) getIntent().getSerializableExtra("plan");

        // Views must be found before initViews fills them, and initViews must build
        // companionListAdapter before initFriendsData notifies it.
        createViews();
        initViews();
        setOnListeners();
        setWhere();
        setToolbarTitle("");
        initFriendsData();
        // Only the like count starts here; its callback starts the comment count, so the two
        // queries run one after the other.
        loadLikesData();
        // Runs after initFriendsData because setTimeline repoints the recyclerView field to the
        // timeline list.
        loadTimelineData();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void setBaseActivityViews() {

    }

    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> list, boolean hasMore) {

    }

    @Override
    public ParseQuery<ParseObject> getParseQuery() {
        return null;
    }

    @Override
    public void onLoadByQueryCallBack(List<ParseObject> list, Integer countDB, boolean hasMore) {

    }

    private void createViews() {

        descText = findViewById(R.id.desc_text);

        joinButton = findViewById(R.id.join_button);

        planName = findViewById(R.id.plan_name);

        locationText = findViewById(R.id.location_text);

        creatorImage = findViewById(R.id.profile_pic);

        planImage = findViewById(R.id.plan_image);

        createTime = findViewById(R.id.create_time);

        creatorName = findViewById(R.id.creator_name);

        creatorUserName = findViewById(R.id.creator_user_name);

        likeCount = findViewById(R.id.like_count_text);

        commentCount = findViewById(R.id.comment_count_text);

        startDate = findViewById(R.id.start_date);

        endDate = findViewById(R.id.end_date);

        likesLinearLayout = findViewById(R.id.likes_linear_layout);

        commentLinearLayout = findViewById(R.id.comment_linear_layout);
        planLinearLayout = findViewById(R.id.plan_linear_layout);

        likeProgressBar = findViewById(R.id.likes_progress_bar);

        recyclerView = findViewById(R.id.recycler_view);

        whereAddressText = findViewById(R.id.address_text);
        whereStaticMap = findViewById(R.id.static_map);
    }

    private void initViews() {

        planName.setText(plan.getName());
        locationText.setText(plan.getLocation());
        descText.setText(plan.getDesc());
        creatorName.setText(plan.getCreatorName());

        createTime.setText(Utils.getFormattedTime(plan.getCreatedAt()));
        creatorUserName.setText("@" + plan.getCreatorUserName());
        // These are the counts stored with the plan. loadLikesData and loadCommentsData later
        // replace them with queried totals and a word, when the counts succeed.
        likeCount.setText(String.valueOf(plan.getLikeCount()));
        commentCount.setText(String.valueOf(plan.getCommentCount()));

        // Start and end are epoch milliseconds. The pattern gives weekday, day and month, then a
        // 12-hour time with its AM/PM marker, in the device's default locale.
        String pattern = "EEE, dd MMM - hh:mm aa";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        startDate.setText(simpleDateFormat.format(new Date(plan.getStartDate())));
        endDate.setText(simpleDateFormat.format(new Date(plan.getEndDate())));

        GlideApp
                .with(this)
                .load(plan.getCreatorProfilePic())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(creatorImage);

        // Loaded into a custom target rather than straight into the view, so the drawable can be
        // tinted once it arrives.
        GlideApp
                .with(this)
                .load(Utils.getPhotoUrlFromGooglePhotoReference(plan.getImage()))
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        planImage.setImageDrawable(resource);

                        // The bitmap is read back from the view, so only a loaded BitmapDrawable
                        // is tinted.
                        if (!(planImage.getDrawable() instanceof BitmapDrawable))
                            return;
                        Bitmap planImageBitmap = ((BitmapDrawable) planImage.getDrawable()).getBitmap();
                        if (resource != null) {
                            // Overlays the palette's vibrant colour on the drawable just shown in
                            // planImage, or gray when the palette finds no vibrant swatch.
                            resource.setColorFilter(Palette.from(planImageBitmap).generate().getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                        }
                    }
                });

        // The spinner stays visible and the counts block stays hidden until loadCommentsData
        // answers.
        likeProgressBar.setVisibility(View.VISIBLE);

        planLinearLayout.setVisibility(View.GONE);

        companionListAdapter = new CompanionListAdapter(this.getApplication(), companionList, plan);
        // With stable ids requested, the adapter's item ids must stay the same for each companion
        // across notifyDataSetChanged calls.
        companionListAdapter.setHasStableIds(true);

        recyclerView.setHasFixedSize(true);


        mLayoutManager = new MyCustomLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, a request inserted at position 0 appears without an animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(companionListAdapter);
    }

    private void setOnListeners() {

        // Joining starts with the penalty dialog, which sends the request at once when there is
        // nothing to confirm.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                penaltyConfirmationDialog();
            }
        });

        // Both count rows open a screen for the same plan, passed under the same "plan" key this
        // activity reads.
        commentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), ViewCommentsActivity.class);
                intent.putExtra("plan", plan);
                startActivity(intent);
            }
        });

        likesLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), ViewLikesActivity.class);
                intent.putExtra("plan", plan);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the list before copying, so a repeated call does not duplicate companions; the list
     * is hidden while it is rebuilt.
     */
    private void initFriendsData() {

        companionList.clear();
        recyclerView.setVisibility(View.GONE);
        companionList.addAll(plan.getCompanionList());
        companionListAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses live data when the device is online and cached data first when offline. The comment
     * count is requested after the like count. A failed count keeps the count stored with the plan.
     */
    private void loadLikesData() {
        ParseQuery<ParseObject> likeQuery = ParseQuery.getQuery(Constants.PARSE_DB_LIKE_TABLE);

        if (Utils.isNetAvailable(getApplicationContext())) {
            likeQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            likeQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        // Counts only rows whose column, named after the plan table, points at this plan's
        // ParseObject.
        likeQuery.whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, plan.getParseObject());
        likeQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (e == null) {
                    // Only a count of exactly 1 takes the singular word; 0 and larger counts get
                    // Likes.
                    likeCount.setText(Utils.formatLongToText(count) + " " + (count == 1 ? "Like" : "Likes"));
                }
                // A failed count keeps the plan's stored like count and goes on to the comments.
                loadCommentsData();
            }
        });
    }

    private void loadCommentsData() {
        ParseQuery<ParseObject> commentQuery = ParseQuery.getQuery(Constants.PARSE_DB_COMMENT_TABLE);

        if (Utils.isNetAvailable(getApplicationContext())) {
            commentQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            commentQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        commentQuery.whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, plan.getParseObject());
        commentQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int count, ParseException e) {
                if (e == null) {
                    // Same wording rule as the likes: only a count of 1 reads Comment.
                    commentCount.setText(Utils.formatLongToText(count) + " " + (count == 1 ? "Comment" : "Comments"));
                }
                // A failed count keeps the plan's stored comment count. The counts block is shown
                // and the spinner hidden once both counts have been asked for.
                planLinearLayout.setVisibility(View.VISIBLE);
                likeProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears first so the plan's timeline entries are not doubled, then builds the timeline list.
     */
    private void loadTimelineData() {
        timelineList.clear();
        timelineList.addAll(plan.getTimelineList());
        setTimeline();

    }

    private void setTimeline() {


        // dayList is still empty when this adapter is built; showData fills it straight after and
        // notifies the adapter.
        recyclerView = findViewById(R.id.timeline_recycler_view);
        timelineAdapter = new TimelineListAdapter(this, dayList, timelineList, plan, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(timelineAdapter);


        showData(recyclerView, timelineAdapter);
    }

    /**
     * Keeps the timeline hidden unless setDayList made at least one label. When the end is a full
     * day or more before the start, dayCount is zero or less, no label is made and the list stays
     * hidden.
     */
    private void showData(RecyclerView recyclerView, TimelineListAdapter timelineAdapter) {
        recyclerView.setVisibility(View.GONE);
        refreshData(timelineAdapter);
        if (dayList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            timelineAdapter.notifyDataSetChanged();
        }
    }

    private void refreshData(TimelineListAdapter timelineAdapter) {
        dayList.clear();
        setDayList();
        timelineAdapter.notifyDataSetChanged();
    }

    private void setDayList() {
        long startDate = plan.getStartDate();
        long endDate = plan.getEndDate();
        // Counts whole 24-hour periods, rounded down. For example, 09:00 to 18:00 two days later
        // is 57 hours, so dayDiff is 2 and dayCount is 3. From 22:00 to 08:00 two days later is 34
        // hours, so dayDiff is 1 and dayCount is 2.
        long dayDiff = TimeUnit.DAYS.convert(endDate - startDate, TimeUnit.MILLISECONDS);

        long dayCount = dayDiff == 0 ? 1 : dayDiff + 1;

        Calendar tempCalendarEndDay = Calendar.getInstance();

        if (dayDiff == 0) {

            // Less than a full day apart but on different calendar days: two days
            tempCalendarEndDay.setTimeInMillis(startDate);
            // Compares day of month in the default time zone. From 22:00 to 02:00 the next morning
            // is 4 hours, so dayDiff is 0, but the days differ and two labels are made. From 10:00
            // to 14:00 on the same day stays at one.
            int startDay = tempCalendarEndDay.get(Calendar.DAY_OF_MONTH);
            tempCalendarEndDay.setTimeInMillis(endDate);
            int endDay = tempCalendarEndDay.get(Calendar.DAY_OF_MONTH);

            if (startDay != endDay) {
                dayCount = 2;
            }
        }

        Calendar temCalendarStartDay = Calendar.getInstance();
        temCalendarStartDay.setTimeInMillis(startDate);

        // Each pass labels the current date, numbered from 1, then moves the calendar on by one
        // date, so the labels run on consecutive dates from the start day.
        for (int i = 1; i <= dayCount; i++) {
            String dayDesc = "Day " + i + " - " + Utils.getFormatedDate(temCalendarStartDay.getTimeInMillis(), "dd MMM, yyyy");
            dayList.add(dayDesc);
            temCalendarStartDay.add(Calendar.DATE, 1);
        }
    }

    /**
     * Returns true when the current user's uid appears among the companions. For every match it
     * shows a snack bar: the host message if the current user also created the plan, otherwise the
     * match's join status in lower case. The loop does not stop at the first match.
     */
    private boolean contains(List<Companion> companionList) {
        boolean resultBool = false;
        for (Companion companion : companionList) {
            if (Constants.CURRENT_USER_UID.equals(companion.getUid())) {
                resultBool = true;

                if (Constants.CURRENT_USER_UID.equals(plan.getCreatorUid())) {
                    showInfoSnackBar("You are host of this plan.");
                } else {
                    showInfoSnackBar("You already " + companion.getJoinStatus().toLowerCase() + ".");
                }
            }
        }

        return resultBool;

    }

    private void setWhere() {

        // Coordinates are a "lat,lon" string, so "12.5,77.6" gives latitude 12.5 and longitude
        // 77.6. A string without a comma, or with a part that is not a number, throws here.
        final String locationLatLon = plan.getCoordinates();
        Location location = new Location("dummy_provider");
        location.setLatitude(Double.parseDouble(locationLatLon.split(",")[0]));
        location.setLongitude(Double.parseDouble(locationLatLon.split(",")[1]));

        final LatLng latLng = new LatLng(location);
        // The static map needs the view's measured size, so the request waits for a layout pass.
        ViewTreeObserver viewTreeObserver = whereStaticMap.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so each registration runs once; below
                    // Jelly Bean the older removal method name is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        whereStaticMap.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        whereStaticMap.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (whereStaticMap.getMeasuredWidth() != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Requests an image exactly the size of the view, centred on the
                                // plan's point at zoom 16. The address text is then set from the
                                // same two coordinate strings.
                                StaticImage staticImage = StaticImage.builder(getMapApiKey(getApplicationContext()))
                                        .center(latLng)
                                        .mapSize(whereStaticMap.getMeasuredWidth(), whereStaticMap.getMeasuredHeight())
                                        .zoom(16).build();
                                staticImage.downloadInto(whereStaticMap);
                                whereAddressText.setText(Utils.convertLatLongToAddress(getApplicationContext(), locationLatLon.split(",")[0], locationLatLon.split(",")[1]));
                            }
                        });
                    } else {
                        // Map view not measured yet: try again at the next layout pass
                        setWhere();
                    }
                }
            });
        }
    }

    /**
     * Builds one message for each nonzero penalty setting: money, blocked invites and blocked plan
     * creation. With no message, the join request is sent at once. Otherwise the dialog lists the
     * messages and sends the request only on Agree.
     */
    private void penaltyConfirmationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle("If you cancel the plan :");
        dialog.setIcon(R.drawable.alert_box);


        // getPenaltyAmt must not return null, because the comparison below unboxes it.
        Double penaltyAmt = plan.getPenaltyAmt();
        int blockInviteDay = plan.getNoOfDaysToBlockInvite();
        int blockCreatePlanDay = plan.getNoOfDaysToBlockCreatePlan();

        List<String> messageList = new ArrayList<>();
        if (penaltyAmt.doubleValue() != 0) {
            // The amount goes through convertUsdToDefault and is prefixed with the symbol of the
            // default currency.
            String penaltyMessage = "You will pay " + CurrencyUtils.getCurrencySymbol(this.getApplicationContext(), CurrencyUtils.getDefaultCurrency(this.getApplicationContext())) + CurrencyUtils.convertUsdToDefault(this.getApplicationContext(),penaltyAmt + "") + " to other team members.";
            messageList.add(penaltyMessage);
        }
        if (blockInviteDay != 0) {
            String blockInviteMessage = "You will not receive any invites for " + blockInviteDay + " days.";
            messageList.add(blockInviteMessage);
        }
        if (blockCreatePlanDay != 0) {
            String blockCreateMessage = "You will not able to create new plan for " + blockCreatePlanDay + " days.";
            messageList.add(blockCreateMessage);
        }


        String[] items = new String[messageList.size()];
        //put the contents of ArrayList to the array
        for (int i = 0; i < messageList.size(); i++)
            items[i] = messageList.get(i);


        // Item taps have no action of their own; the list only displays the penalty messages.
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Creates a REQUESTED companion for the current user, stamped with the current
                // time. It is sent only when contains finds the current user absent from the local
                // companion list, and it is then placed at the top of that list.
                Companion companion = new Companion("REQUESTED", Constants.CURRENT_USER_DISPLAY_NAME, Constants.CURRENT_USER_PROFILE_PIC, Constants.CURRENT_USER_UID, System.currentTimeMillis(), 0L, Constants.CURRENT_USER_USER_NAME);
                if (!contains(companionList)) {
                    ParseDatabaseHelper.addRequest(companion, plan);
                    showInfoSnackBar("Request sent!");
                    companionList.add(0, companion);
                    companionListAdapter.notifyDataSetChanged();
                }
            }
        });

        // No penalties to confirm: send the request directly
        if (messageList.size() == 0) {
            // Same request path as Agree, taken without showing the dialog.
            Companion companion = new Companion("REQUESTED", Constants.CURRENT_USER_DISPLAY_NAME, Constants.CURRENT_USER_PROFILE_PIC, Constants.CURRENT_USER_UID, System.currentTimeMillis(), 0L, Constants.CURRENT_USER_USER_NAME);
            if (!contains(companionList)) {
                ParseDatabaseHelper.addRequest(companion, plan);
                showInfoSnackBar("Request sent!");
                companionList.add(0, companion);
                companionListAdapter.notifyDataSetChanged();
            }
        } else {
            dialog.show();
        }

    }
}
