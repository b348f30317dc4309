/*
 * Shows one plan passed in through the intent extra "plan": its header details, the creator
 * picture, a palette-tinted cover image, the companion list, like and comment counts, and a
 * day-by-day timeline. onCreate finds the views, fills the companion list from the plan, chains
 * two Parse count queries (likes, then comments) and builds day labels for the timeline adapter.
 * The options menu differs for the plan's creator, who can edit or delete the plan or mark it
 * complete through an attendance dialog. Results from the edit, timeline and friend screens update
 * the held plan, and going back returns that plan to the caller.
 */
package asd.makemyplan.home.plans.view.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.PlanActivityLog;
import asd.makemyplan.common.models.Timeline;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.feed.activities.ViewCommentsActivity;
import asd.makemyplan.feed.activities.ViewLikesActivity;
import asd.makemyplan.feed.adapters.CompanionListAdapter;
import asd.makemyplan.home.plans.view.adapter.TimelineListAdapter;
import asd.makemyplan.home.plans.view.utils.CountDrawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.obsatro.online.sdk.common.config.loader.SingleManifestValueLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class ViewPlanActivity extends AppCompatActivity {

    /**
     * Request code for the edit screen; a RESULT_OK under this code replaces the whole plan in
     * onActivityResult.
     */
    private final int REQUEST_CODE_EDIT_PLAN = 3538;

    /**
     * The two timeline codes share one branch in onActivityResult that swaps only the timeline
     * list, and the friends code swaps only the companion list.
     */
    private final int ADD_TIMELINE_REQUEST_CODE = 38453;
    private final int UPDATE_TIMELINE_REQUEST_CODE = 38983;
    private final int MANAGE_FRIENDS_REQUEST_CODE = 12227;

    private TextView planName, locationText, createTime, creatorName, creatorUserName;
    private TextView likeCount, commentCount, manageFriendsText;
    private ImageView planImage;
    private ProgressBar likeProgressBar;
    private CircularImageView creatorImage;
    private LinearLayout likesLinearLayout, commentLinearLayout, planLinearLayout;
    /**
     * Held from onPrepareOptionsMenu so setCount can find the chat item; it stays null until the
     * menu is first prepared.
     */
    private Menu menu;
    //Recycler View
    private CompanionListAdapter companionListAdapter;
    private TimelineListAdapter timelineAdapter;
    /**
     * Points first at the companion list view from createViews, then setTimeline reassigns it to
     * the timeline list view, so later uses such as initFriendsData act on the timeline view.
     */
    private RecyclerView recyclerView;
    /**
     * The plan on screen; an edit result replaces it, while timeline and friend results only set
     * its lists.
     */
    private Plan plan;
    private MyCustomLayoutManager mLayoutManager;
    /**
     * These lists are handed to the adapters and refilled in place with clear and addAll rather
     * than reassigned, keeping the same objects the adapters were given.
     */
    private List<Timeline> timelineList = new ArrayList<>();
    private List<Companion> companionList = new ArrayList<>();
    private ArrayList<String> dayList = new ArrayList<>();

    /**
     * Reads the manifest value named OnlineMaps.Key through the loader.
     */
    private static String getMapApiKey(@NonNull Context context) {
        return new SingleManifestValueLoader(context, "OnlineMaps.Key").getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plans_view_view_plan_activity);
        // A missing extra leaves plan null, and the calls below that read it then fail.
        plan = (Plan) getIntent().getSerializableExtra("plan");

        // Views must be found before initViews fills them, and initViews must create
        // companionListAdapter before initFriendsData notifies it.
        initToolbar();
        createViews();
        initViews();
        setOnListeners();
        initFriendsData();
        loadLikesData();
        loadTimelineData();
    }

    private void createViews() {
        planName = findViewById(R.id.plan_name);
        locationText = findViewById(R.id.location_text);
        creatorImage = findViewById(R.id.profile_pic);
        planImage = findViewById(R.id.plan_image);
        createTime = findViewById(R.id.create_time);
        creatorName = findViewById(R.id.creator_name);
        creatorUserName = findViewById(R.id.creator_user_name);
        likeCount = findViewById(R.id.like_count_text);
        commentCount = findViewById(R.id.comment_count_text);
        likesLinearLayout = findViewById(R.id.likes_linear_layout);
        commentLinearLayout = findViewById(R.id.comment_linear_layout);
        planLinearLayout = findViewById(R.id.plan_linear_layout);
        likeProgressBar = findViewById(R.id.likes_progress_bar);
        manageFriendsText = findViewById(R.id.manage_friends_text);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void initViews() {
        planName.setText(plan.getName());
        locationText.setText(plan.getLocation());
        creatorName.setText(plan.getCreatorName());
        createTime.setText(Utils.getFormattedTime(plan.getCreatedAt()));
        creatorUserName.setText("@" + plan.getCreatorUserName());
        // These raw numbers are replaced by the formatted count text once the Parse count queries
        // return without error.
        likeCount.setText(String.valueOf(plan.getLikeCount()));
        commentCount.setText(String.valueOf(plan.getCommentCount()));

        GlideApp.with(this).load(plan.getCreatorProfilePic())
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(creatorImage);


        // A custom target receives the drawable so it can be tinted after it is placed in
        // planImage.
        GlideApp.with(this).load(Utils.getPhotoUrlFromGooglePhotoReference(plan.getImage()))
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                planImage.setImageDrawable(resource);
                // Only a BitmapDrawable is read back for Palette; other drawables stay untinted.
                // The vibrant colour is laid over the image, with gray used when no vibrant swatch
                // is found.
                if (!(planImage.getDrawable() instanceof BitmapDrawable))
                    return;
                Bitmap bitmap = ((BitmapDrawable) planImage.getDrawable()).getBitmap();
                if (resource != null)
                    resource.setColorFilter(Palette.from(bitmap).generate().
                            getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
            }
        });
        // The spinner shows and the stats panel stays hidden until the comment count callback ends
        // the query chain.
        likeProgressBar.setVisibility(View.VISIBLE);
        planLinearLayout.setVisibility(View.GONE);
        companionListAdapter = new CompanionListAdapter(getApplication(), companionList, plan);
        companionListAdapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(companionListAdapter);
        // Only the plan's creator sees the manage-friends link.
        if (!plan.getCreatorUid().equals(Constants.CURRENT_USER_UID)) {
            manageFriendsText.setVisibility(View.GONE);
        }
    }

    private void setOnListeners() {
        // Each tap opens its screen with the current plan as the "plan" extra.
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

        manageFriendsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ManageFriendsActivity.class);
                intent.putExtra("plan", plan);
                // Started for a result so that the updated companion list comes back under
                // MANAGE_FRIENDS_REQUEST_CODE.
                startActivityForResult(intent, MANAGE_FRIENDS_REQUEST_CODE);
            }
        });
    }

    /**
     * Replaces companionList's contents with the plan's companions and redraws them; the list view
     * is hidden and then shown again around the refill.
     */
    private void initFriendsData() {
        companionList.clear();
        recyclerView.setVisibility(View.GONE);
        companionList.addAll(plan.getCompanionList());
        companionListAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void loadLikesData() {
        Log.d("like", "Inside loadLikeData()");
        planLinearLayout.setVisibility(View.GONE);
        likeProgressBar.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_LIKE_TABLE);
        // Online, the query tries the network first; offline, it reads the Parse query cache
        // first, so the counts may be stale.
        if (Utils.isNetAvailable(getApplicationContext()))
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        else
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        // Counts only the like rows whose plan column points at this plan's Parse object.
        query.whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, plan.getParseObject());
        // Comments are counted after the like count. A failed count keeps the count stored with
        // the plan.
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                Log.d("like", "LikeDone()");
                if (e == null) {
                    Log.d("like", "Setting count. Count=" + i);
                    // Example: i = 1 gives "1 Like" and i = 3 gives "3 Likes", with the number
                    // text coming from Utils.formatLongToText.
                    likeCount.setText(Utils.formatLongToText(i) + " " + ((i == 1) ? "Like" : "Likes"));
                }
                loadCommentsData();
            }
        });
    }

    private void loadCommentsData() {
        Log.d("like", "Inside loadCommentsData()");
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_COMMENT_TABLE);
        if (Utils.isNetAvailable(getApplicationContext()))
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        else
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, plan.getParseObject());
        query.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                Log.d("like", "CommentsDone");
                if (e == null) {
                    Log.d("like", "Inside loadCommentsData(). Comment Count:" + i);
                    commentCount.setText(Utils.formatLongToText(i) + " " + ((i == 1) ? "Comment" : "Comments"));
                }
                // The panel is revealed and the spinner hidden once both counts have been asked
                // for.
                planLinearLayout.setVisibility(View.VISIBLE);
                likeProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The creator gets the admin menu, and everyone else gets the plain one.
        if (plan.getCreatorUid().equals(Constants.CURRENT_USER_UID))
            menuInflater.inflate(R.menu.menu_home_plans_view_view_plan_activity_admin, menu);
        else
            menuInflater.inflate(R.menu.menu_home_plans_view_view_plan_activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        this.menu = menu;
        // Reads the plan's unread chat count, stored as a string keyed by plan id, and resets it
        // to "0" at once, so a later preparation shows no badge unless a new count is stored.
        String unreadCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("UNREAD_COUNT_OF_PLAN_ID_" + plan.getPlanId(), "0");
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("UNREAD_COUNT_OF_PLAN_ID_" + plan.getPlanId(), "0").apply();
        // A badge is drawn on the chat icon only for a non-zero count.
        if (!"0".equals(unreadCount))
            setCount(this, unreadCount, R.drawable.ic_chat, R.id.chat);
        return true;
    }

    private void loadTimelineData() {
        timelineList.clear();
        // Copies the plan's timeline into the list shared with the timeline adapter.
        timelineList.addAll(plan.getTimelineList());
        setTimeline();
    }

    private void setTimeline() {
        // Reassigns the shared recyclerView field to the timeline view.
        recyclerView = findViewById(R.id.timeline_recycler_view);
        timelineAdapter = new TimelineListAdapter(this, dayList, timelineList, plan, false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(timelineAdapter);
        showData(recyclerView, timelineAdapter);
    }

    /**
     * Hides the timeline, rebuilds dayList, and shows the timeline again only if at least one day
     * label exists.
     */
    private void showData(RecyclerView trendingRecyclerView, TimelineListAdapter trendingAdapter) {
        trendingRecyclerView.setVisibility(View.GONE);
        refreshData(trendingAdapter);
        if (dayList.size() > 0) {
            trendingRecyclerView.setVisibility(View.VISIBLE);
            trendingAdapter.notifyDataSetChanged();
        }
    }

    private void refreshData(TimelineListAdapter trendingAdapter) {
        // Clearing first keeps labels from piling up on repeated refreshes, such as after an edit.
        dayList.clear();
        setDayList();
        trendingAdapter.notifyDataSetChanged();
    }

    private void setDayList() {
        long startDate = plan.getStartDate(), endDate = plan.getEndDate();
        // TimeUnit conversion truncates toward zero, so 47 hours apart gives diff 1, and anything
        // under 24 hours gives 0.
        long diff = TimeUnit.DAYS.convert(endDate - startDate, TimeUnit.MILLISECONDS);
        long days;
        if (diff == 0) {
            // Less than a full day apart: still two days if the dates fall on different days of the month
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.setTimeInMillis(startDate);
            int startDay = dayCalendar.get(Calendar.DAY_OF_MONTH);
            dayCalendar.setTimeInMillis(endDate);
            // Example: a start at 23:00 on the 5th and an end at 01:00 on the 6th give diff 0 but
            // different days of the month, so two labels.
            days = startDay == dayCalendar.get(Calendar.DAY_OF_MONTH) ? 1 : 2;
        } else {
            // Example: a start on the 1st at 09:00 and an end on the 4th at 10:00 give 3 full
            // days, so days = 4 and the labels run from the 1st to the 4th.
            days = diff + 1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        // Each label reads "Day i - dd MMM, yyyy", and the calendar steps one day per label; an
        // end more than a day before the start makes days zero or negative, so no labels are
        // added.
        for (int i = 1; i <= days; i++) {
            String day = "Day " + i + " - " + Utils.getFormatedDate(calendar.getTimeInMillis(), "dd MMM, yyyy");
            dayList.add(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes through onBackPressed so the plan and position are still
                // returned.
                onBackPressed();
                break;
            case R.id.chat:
                Intent intent = new Intent(this, GroupChatActivity.class);
                intent.putExtra("plan", plan);
                startActivity(intent);
                break;
            case R.id.activity_log:
                Intent activityLogIntent = new Intent(this, ViewActivityLog.class);
                activityLogIntent.putExtra("plan", plan);
                startActivity(activityLogIntent);
                break;
            case R.id.settings:
                Toast.makeText(this, "Settings", Toast.LENGTH_SHORT).show();
                break;
            case R.id.delete:
                onDeletePlan();
                break;
            case R.id.edit:
                Intent editIntent = new Intent(this, CreatePlanActivity.class);
                editIntent.putExtra("plan", plan);
                // Started for a result so the edited plan comes back under REQUEST_CODE_EDIT_PLAN.
                startActivityForResult(editIntent, REQUEST_CODE_EDIT_PLAN);
                break;
            case R.id.mark_as_complete:
                // Marking a plan complete needs a network connection; offline, only a toast is
                // shown.
                if (Utils.isNetAvailable(getApplicationContext()))
                    onPlanComplete();
                else
                    Toast.makeText(ViewPlanActivity.this, "Check internet connection.", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returns true for every item, whether or not a case matched it.
        return true;
    }

    private void onDeletePlan() {
        // Only the plan's creator gets the confirm dialog; anyone else sees a toast.
        if (Constants.CURRENT_USER_UID.equals(plan.getCreatorUid())) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Delete plan");
            dialog.setMessage("Do you want to delete plan?");
            dialog.setIcon(R.drawable.alert_box);
            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // deleteEventually and saveEventually queue the work with Parse when offline,
                    // so the activity finishes without waiting for the server.
                    plan.getParseObject().deleteEventually();
                    // Each companion with a uid other than the current user's is notified, and
                    // companions without a uid are skipped.
                    for (Companion comp : companionList) {
                        if (comp.getUid() != null && !comp.getUid().equals(Constants.CURRENT_USER_UID)) {
                            ParseDatabaseHelper.notifyPlanDeletion(comp, plan);
                        }
                    }
                    PlanActivityLog planActivityLog = new PlanActivityLog(
                            plan.getPlanId(), Constants.CURRENT_USER_UID, Constants.CURRENT_USER_DISPLAY_NAME, Constants.CURRENT_USER_USER_NAME, Constants.CURRENT_USER_PROFILE_PIC, false, Constants.PLAN_ACTIVITY_TYPE_PLAN_STATUS_CHANGED,
                            "Deleted:=:");
                    planActivityLog.getParseObject().saveEventually();
                    // The caller gets operation=delete on the original intent, which sets deletion
                    // apart from a normal back press that sends the plan and position instead.
                    Intent intent = getIntent().putExtra("operation", "delete");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            dialog.show();
        } else {
            Toast.makeText(this, "Only creator can delete plan!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Badges the menu item's layered icon: it reuses the CountDrawable already in the
     * ic_group_count layer or makes a new one, sets its text, and puts drawableId into the
     * ic_group_icon layer. It needs menu to be set by onPrepareOptionsMenu and an item icon that
     * is a LayerDrawable with both layer ids, or the cast or the lookup fails.
     */
    public void setCount(Context context, String count, int drawableId, int menuItemId) {
        LayerDrawable icon = (LayerDrawable) menu.findItem(menuItemId).getIcon();
        Drawable badge = icon.findDrawableByLayerId(R.id.ic_group_count);
        CountDrawable countDrawable;
        if (badge != null && badge instanceof CountDrawable) {
            countDrawable = (CountDrawable) badge;
        } else {
            countDrawable = new CountDrawable(context);
        }
        countDrawable.setCount(count);
        // Mutating gives this icon its own drawable state, so the badge change does not spread to
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, countDrawable);
        icon.setDrawableByLayerId(R.id.ic_group_icon, getResources().getDrawable(drawableId));
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared so that only the layout's own views show in the toolbar.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void onPlanComplete() {
        // Completion is allowed only once the end time has passed; for an end time T, a tap one
        // minute before T shows the toast with the end date.
        if (System.currentTimeMillis() >= plan.getEndDate()) {
            attendanceDialog();
        } else {
            Toast.makeText(this, "You can not mark as complete before " + Utils.getFormatedDate(plan.getEndDate(), "dd MMM, yyyy"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists only companions with a uid and join status "JOINED"; the boxes the user ticks are
     * gathered in companionSet and sent to the server on Submit.
     */
    private void attendanceDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        alertDialog.setIcon(R.drawable.ic_peoples_dark);
        alertDialog.setTitle("Who was present?");
        Set<Companion> companionSet = new HashSet<>();
        List<Companion> tempCompanionList = new ArrayList<>();
        for (Companion companion : companionList) {
            if (companion.getUid() != null && companion.getJoinStatus().equals("JOINED")) {
                tempCompanionList.add(companion);
            }
        }
        // Each tick adds or removes the companion at the same index in tempCompanionList, so the
        // labels and that list must stay in the same order.
        alertDialog.setMultiChoiceItems(getCompanionNameArr(tempCompanionList), getDefaultChecked(tempCompanionList), new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    companionSet.add(tempCompanionList.get(which));
                } else {
                    companionSet.remove(tempCompanionList.get(which));
                }
            }
        });
        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Both cancel paths clear the eligible list, and the dialog is built again on the
                // next request.
                tempCompanionList.clear();
            }
        });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                tempCompanionList.clear();
            }
        });

        alertDialog.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Submit hands the eligible list and the ticked subset to
                // ParseDatabaseHelper.markAsComplete on a new background thread, off the UI
                // thread, and the dialog does not wait for it to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ParseDatabaseHelper.markAsComplete(tempCompanionList, companionSet, plan);
                    }
                }).start();

            }
        });
        // With no eligible joined companions the dialog is never shown, and that empty case is
        // reported as already complete.
        if (tempCompanionList.size() != 0)
            alertDialog.show();
        else
            Toast.makeText(this, "Already marked as complete.", Toast.LENGTH_SHORT).show();
    }

    @NotNull
    private String[] getCompanionNameArr(List<Companion> companionList) {
        String[] comp = new String[companionList.size()];
        for (int i = 0; i < companionList.size(); i++) {
            try {
                String name = companionList.get(i).getName();
                comp[i] = name.split(" ")[0] + " " + name.split(" ")[1].substring(0, 1) + ". (@" + companionList.get(i).getUserName() + ")";
            } catch (Exception e) {
                comp[i] = companionList.get(i).getName();
            }
        }
        return comp;
    }

    private boolean[] getDefaultChecked(List<Companion> companionList) {
        // A new boolean array is already all false, so no companion starts ticked.
        boolean[] flags = new boolean[companionList.size()];
        for (int i = 0; i < companionList.size() - 1; i++) {
            flags[i] = false;
        }
        return flags;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_EDIT_PLAN && resultCode == RESULT_OK) {
            // The edit result replaces the whole plan, then friends, header text, cover image and
            // day labels are refreshed; likes, comments and creator details are not reloaded.
            Plan plan = (Plan) data.getSerializableExtra("plan");
            this.plan = plan;
            initFriendsData();
            planName.setText(plan.getName());
            locationText.setText(plan.getLocation());
            GlideApp.with(this).load(Utils.getPhotoUrlFromGooglePhotoReference(plan.getImage()))
                    .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .placeholder(R.drawable.place_holder_rectangle)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    planImage.setImageDrawable(resource);
                    if (!(planImage.getDrawable() instanceof BitmapDrawable))
                        return;
                    Bitmap bitmap = ((BitmapDrawable) planImage.getDrawable()).getBitmap();
                    if (resource != null)
                        resource.setColorFilter(Palette.from(bitmap).generate().
                                getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                }
            });
            // Day labels are rebuilt because an edit can change the start and end dates.
            refreshData(timelineAdapter);
        } else if ((requestCode == ADD_TIMELINE_REQUEST_CODE ||
                requestCode == UPDATE_TIMELINE_REQUEST_CODE) && resultCode == RESULT_OK) {
            Plan plan = (Plan) data.getSerializableExtra("plan");
            // Only the timeline list is copied into the current plan, which keeps its other
            // fields.
            this.plan.setTimelineList(plan.getTimelineList());
            timelineList.clear();
            timelineList.addAll(this.plan.getTimelineList());
            refreshData(timelineAdapter);
        } else if (requestCode == MANAGE_FRIENDS_REQUEST_CODE && resultCode == RESULT_OK) {
            Plan plan = (Plan) data.getSerializableExtra("plan");
            // Only the companion list is copied into the current plan before the friends view is
            // refilled.
            this.plan.setCompanionList(plan.getCompanionList());
            initFriendsData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Returns the possibly updated plan and the list position it was opened from, which
        // defaults to 0, so the caller can update its row.
        Intent intent = getIntent().putExtra("plan", plan);
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
