/*
 * Shows a plan's group chat messages newest-first in pages of 40, and lets the current user post a
 * new message. Each query result is appended to groupChatListBuffer, and showData then copies the
 * whole buffer into groupChatList, the list the adapter displays. Scrolling to the end calls
 * loadMoreData, which advances noOfRecordsToSkip by one page. Pull-to-refresh and sending a
 * message both go through onRefresh, which resets the offset and buffer. onRefresh also bumps
 * loadGeneration so that replies to earlier queries are ignored.
 */
package asd.makemyplan.home.plans.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.GroupChat;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.EndlessRecyclerOnScrollListener;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.account.activities.ViewOthersProfileActivity;
import asd.makemyplan.home.plans.view.adapter.GroupChatListAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives swipe-to-refresh events itself; onRefresh is also called directly after a message is
 * sent.
 */
public class GroupChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used both as the query limit and as the step added to the skip offset, so page boundaries
     * stay aligned.
     */
    private static final int TOTAL_ITEM_EACH_LOAD = 40;

    /**
     * Bound to the adapter and only changed in showData; groupChatListBuffer below gathers every
     * page loaded since the last refresh.
     */
    private List<GroupChat> groupChatList = new ArrayList<>();
    private List<GroupChat> groupChatListBuffer = new ArrayList<>();
    private GroupChatListAdapter mAdapter;
    private MyCustomLayoutManager mLayoutManager;
    private CircularImageView userImage;
    private ImageButton sendButton;
    private EditText editText;
    /**
     * Offset of the next page: 0, then 40, then 80. It is reset only by onRefresh.
     */
    private int noOfRecordsToSkip;
    /**
     * Set by onRefresh and cleared in loadPlanData once a network-first query has been issued for
     * it.
     */
    private boolean isManualRefresh;
    /**
     * Counter that onRefresh increments; each query callback compares it with the value captured
     * when the query began.
     */
    private int loadGeneration;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Plan plan;
    private RecyclerView recyclerView;
    /**
     * Kept so the send button can dismiss whatever message is showing.
     */
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before initViews configures them, and the toolbar must be
        // set before getSupportActionBar is used.
        createViews();
        initViews();
        setToolbar();
        loadData(0);
    }

    private void createViews() {
        setContentView(R.layout.home_plans_view_group_chat_activity);
        recyclerView = findViewById(R.id.recycler_view);
        sendButton = findViewById(R.id.send_btn);
        editText = findViewById(R.id.comment_edit_text);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        userImage = findViewById(R.id.user_image);
    }

    private void setToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Group chat");
    }

    private void initViews() {
        plan = (Plan) getIntent().getSerializableExtra("plan");
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setVisibility(View.GONE);
        // The adapter holds the same list instance that showData clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        mAdapter = new GroupChatListAdapter(getApplication(), groupChatList);
        mAdapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        // With reverse layout, position 0 is drawn at the bottom; since results are ordered
        // newest-first, the newest message sits at the bottom next to the input box.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(mLayoutManager);
        // Without an item animator, the full-list notifyDataSetChanged calls redraw without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
        // Fires when the user scrolls towards the oldest messages; onRefresh replaces this
        // listener with a fresh instance.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMoreData();
            }
        });

        // Loads the signed-in user's picture, circle-cropped, beside the input box.
        GlideApp.with(getApplicationContext())
                .load(Constants.CURRENT_USER_PROFILE_PIC)
                .apply(RequestOptions.circleCropTransform())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY.floatValue())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImage);

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ViewOthersProfileActivity.class);
                intent.putExtra("creator_id", Constants.CURRENT_USER_UID);
                intent.putExtra("creator_profile_url", Constants.CURRENT_USER_PROFILE_PIC);
                intent.putExtra("creator_name", Constants.CURRENT_USER_DISPLAY_NAME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the trimmed text is checked for emptiness; the untrimmed text is what gets
                // stored.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ParseDatabaseHelper.addGroupChat(editText.getText().toString(), plan);
                    editText.setText(null);
                    editText.clearFocus();
                    // Reloads from the first page so the chat is rebuilt after posting.
                    onRefresh();
                    if (snackbar != null)
                        snackbar.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Text can't be empty", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void loadMoreData() {
        // For example, the first scroll-triggered load queries with skip 40 and limit 40, which
        // returns messages 41 to 80 by recency.
        noOfRecordsToSkip += TOTAL_ITEM_EACH_LOAD;
        loadData(noOfRecordsToSkip);
    }

    /**
     * The query offset comes from noOfRecordsToSkip, not from the argument. The offline warning is
     * only shown; the query still runs and may be answered from the cache.
     */
    private void loadData(int page) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isNetAvailable(getApplicationContext()))
            showSnackBar("No Internet! Working Offline.", R.color.colorError, Snackbar.LENGTH_LONG);
        loadPlanData();
    }

    private void loadPlanData() {
        // Captured now so that the callback can tell whether onRefresh ran while this query was in
        // flight.
        final int generation = loadGeneration;
        final ParseQuery<ParseObject> groupChatParseQuery = ParseQuery.getQuery(Constants.PARSE_DB_GROUP_CHAT_TABLE);

        // The first query after a manual refresh, with a connection and no cached result, goes to
        // the network first. Every other query prefers the cache.
        if (Utils.isNetAvailable(getApplicationContext()) && isManualRefresh && !groupChatParseQuery.hasCachedResult()) {
            isManualRefresh = false;
            groupChatParseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            groupChatParseQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        groupChatParseQuery.whereEqualTo("planId", plan.getPlanId());
        groupChatParseQuery.setLimit(TOTAL_ITEM_EACH_LOAD);
        groupChatParseQuery.setSkip(noOfRecordsToSkip);
        // Descending creation time together with skip and limit returns pages that step back
        // through history.
        groupChatParseQuery.orderByDescending("createdAt");

        groupChatParseQuery.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> groupChatListData, ParseException e) {
                // A reply to a query started before the latest refresh is dropped, so old pages
                // are not appended to the freshly cleared buffer.
                if (generation != loadGeneration)
                    return;
                if (groupChatListData != null) {
                    for (ParseObject object : groupChatListData) {
                        GroupChat groupChat = new GroupChat();
                        groupChat.setParseObject(object);
                        groupChatListBuffer.add(groupChat);
                    }
                }
                showData(e);

            }
        });

    }


    private void showData(ParseException e) {
        swipeRefreshLayout.setRefreshing(false);

        // The error snackbar appears only when nothing is buffered and the error code is not 100.
        // Code 100 falls through to the other branches, and an error with messages already
        // buffered still shows them.
        if (e != null && groupChatListBuffer.size() == 0 && e.getCode() != 100) {
            showSnackBar("Something went wrong !!! Error Code : " + e.getCode(), R.color.colorError, Snackbar.LENGTH_INDEFINITE);
            recyclerView.setVisibility(View.GONE);
        } else if (groupChatListBuffer.size() > 0) {
            // The whole buffer is copied, not just the new page; after two pages the list holds 80
            // entries.
            groupChatList.clear();
            groupChatList.addAll(groupChatListBuffer);
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            // Only the first page scrolls to position 0, the newest message; later pages leave the
            // scroll position alone.
            if (noOfRecordsToSkip == 0)
                recyclerView.smoothScrollToPosition(0);
        } else {
            showSnackBar("No chat messages yet.", R.color.colorError, Snackbar.LENGTH_INDEFINITE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    private void showSnackBar(String errorMessage, int id, int time) {
        // Stored in the field so that a later send can dismiss it; each call replaces the previous
        // reference.
        snackbar = Snackbar
                .make(findViewById(R.id.main_coordinate_layout), errorMessage, time);

        View sbView = snackbar.getView();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
        // Anchors the bar to the bottom of view_for_snackbar; the layout params are cast to
        // CoordinatorLayout's type, so the root view must be a CoordinatorLayout.
        params.setAnchorId(R.id.view_for_snackbar);
        params.anchorGravity = Gravity.BOTTOM;
        sbView.setLayoutParams(params);
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), id));
        snackbar.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRefresh() {
        // Together, the offset, buffer, generation and scroll listener reset here return paging to
        // its starting state before the new load.
        noOfRecordsToSkip = 0;
        groupChatListBuffer.clear();
        loadGeneration++;
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadMoreData();
            }
        });
        isManualRefresh = true;
        // When offline, the buffer is already cleared but the displayed list is left unchanged;
        // the spinner is simply stopped.
        if (Utils.isNetAvailable(getApplicationContext()))
            loadData(0);
        else {
            swipeRefreshLayout.setRefreshing(false);
            showSnackBar("No Internet! Working offline.", R.color.colorError, Snackbar.LENGTH_LONG);
        }
    }

}
