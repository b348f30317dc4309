/*
 * Loads the messages of the chat whose id is derived from the other user's id and the current
 * user's id, newest first, and draws them reversed so the newest sits at the bottom. Each page is
 * appended to a buffer that is copied into the adapter's list, and reaching the end of the list
 * raises the skip and loads the next page. Sending saves the message on a background thread and
 * then calls onRefresh, which resets paging, the buffer and the scroll listener before loading
 * again.
 */
package asd.makemyplan.home.account.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import asd.makemyplan.common.models.PersonalChat;
import asd.makemyplan.common.utils.EndlessRecyclerOnScrollListener;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.home.account.adapter.PersonelChatListAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one chat with the user in the "userId" extra, newest message at the bottom, in pages
 * of TOTAL_ITEM_EACH_LOAD. It uses the group chat's layout.
 */
public class PersonelChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Also the step added to the skip for each further page, so the third page is read with skip
     * 80.
     */
    private static final int TOTAL_ITEM_EACH_LOAD = 40;

    /**
     * chatList is the adapter's list; chatListBuffer gathers every page loaded since the last
     * refresh and is copied into chatList after each answer.
     */
    private List<PersonalChat> chatList = new ArrayList<>();
    private List<PersonalChat> chatListBuffer = new ArrayList<>();
    private PersonelChatListAdapter mAdapter;
    private MyCustomLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText editText;
    private Snackbar snackbar;
    private String chatId, otherUserId;
    private int noOfRecordsToSkip;
    /**
     * Once onRefresh sets it, it stays true, so every later load on this screen, older pages
     * included, tries the network before the cache.
     */
    private boolean isManualRefresh;
    /**
     * Each onRefresh raises it; a load remembers the value it started with and drops its answer if
     * the value has changed since.
     */
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plans_view_group_chat_activity);
        // The toolbar must be set as action bar before getSupportActionBar(), which otherwise
        // returns null.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Chat");
        otherUserId = getIntent().getStringExtra("userId");
        chatId = ParseDatabaseHelper.generateChatId(otherUserId, Constants.CURRENT_USER_UID);

        recyclerView = findViewById(R.id.recycler_view);
        editText = findViewById(R.id.comment_edit_text);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new PersonelChatListAdapter(getApplication(), chatList);
        // Must come before setAdapter(), because RecyclerView refuses to change this flag once
        // observers are registered.
        mAdapter.setHasStableIds(true);
        mLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        // Position 0 is the newest message, drawn at the bottom; scrolling up loads older pages.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
        // Needs mLayoutManager already built, since the listener is created with it.
        setScrollListener();

        GlideApp.with(getApplicationContext())
                .load(Constants.CURRENT_USER_PROFILE_PIC)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) findViewById(R.id.user_image));

        findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String text = editText.getText().toString();
                // Whitespace-only text is refused, but the message itself is sent untrimmed.
                if (TextUtils.isEmpty(text.trim())) {
                    Toast.makeText(getApplicationContext(), "Text can't be empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field is cleared at once; the message survives in text for the background
                // save.
                editText.setText(null);
                // addPersonelChat saves synchronously, so it runs off the UI thread and the list
                // reloads once the message is stored.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ParseDatabaseHelper.addPersonelChat(text, otherUserId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // onRefresh touches views, so it is posted back to the UI thread;
                                // it reloads from the first page so the new message appears at the
                                // bottom.
                                onRefresh();
                            }
                        });
                    }
                }).start();
            }
        });
        // First load: skip 0 and cache first, since isManualRefresh is still false.
        loadData();
    }

    private void setScrollListener() {
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                noOfRecordsToSkip += TOTAL_ITEM_EACH_LOAD;
                loadData();
            }
        });
    }

    private void loadData() {
        swipeRefreshLayout.setRefreshing(true);
        // For example, a page load started at generation 0 whose answer arrives after a refresh
        // has raised the counter to 1 is ignored, so it can't add stale rows to the cleared
        // buffer.
        final int generation = loadGeneration;
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PERSONEL_CHAT_TABLE);
        query.setCachePolicy(isManualRefresh ? ParseQuery.CachePolicy.NETWORK_ELSE_CACHE : ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.whereEqualTo("chatId", chatId);
        query.setLimit(TOTAL_ITEM_EACH_LOAD);
        query.setSkip(noOfRecordsToSkip);
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            // Parse calls this back on the main thread, which showData's view updates rely on.
            public void done(List<ParseObject> objects, ParseException e) {
                if (generation != loadGeneration)
                    return;
                // On failure objects is null: the buffer keeps its rows and showData still runs
                // with the error.
                if (objects != null) {
                    for (ParseObject object : objects) {
                        PersonalChat chat = new PersonalChat();
                        chat.setParseObject(object);
                        chatListBuffer.add(chat);
                    }
                }
                showData(e);
            }
        });
    }

    private void showData(ParseException e) {
        swipeRefreshLayout.setRefreshing(false);
        // Rows already loaded stay on screen even when this load failed; the snackbar only shows
        // when there is nothing to display.
        if (chatListBuffer.size() > 0) {
            if (snackbar != null)
                snackbar.dismiss();
            chatList.clear();
            chatList.addAll(chatListBuffer);
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            // Only on the first page does it jump to the newest message; older pages leave the
            // scroll position alone.
            if (noOfRecordsToSkip == 0)
                recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.setVisibility(View.GONE);
            showSnackBar(e != null ? "Something went wrong !!! Error Code : " + e.getCode() : "No chat messages yet.");
        }
    }

    private void showSnackBar(String message) {
        // Indefinite, so it stays until a later load with rows dismisses it.
        snackbar = Snackbar.make(findViewById(R.id.main_coordinate_layout), message, Snackbar.LENGTH_INDEFINITE);
        View sbView = snackbar.getView();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
        params.setAnchorId(R.id.view_for_snackbar);
        params.anchorGravity = Gravity.BOTTOM;
        // The changed params are applied back so the anchor to view_for_snackbar takes effect.
        sbView.setLayoutParams(params);
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorError));
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads from the first page, from the server.
     */
    @Override
    public void onRefresh() {
        noOfRecordsToSkip = 0;
        chatListBuffer.clear();
        // Raised before loadData() so the new load carries the new value while any older load
        // still in flight is ignored.
        loadGeneration++;
        isManualRefresh = true;
        setScrollListener();
        loadData();
    }
}
