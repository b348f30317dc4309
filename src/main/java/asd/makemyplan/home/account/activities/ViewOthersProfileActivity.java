/*
 * Shows another user's profile, picked by the "creator_id" intent extra, with that user's plans in
 * a read-only list. onCreate checks the id, finds and hides the views, wires the buttons, then
 * starts two independent Parse queries. The user query fills the header and sets otherUser, which
 * the follow button reads. The plan query refills planList, the list the adapter was built over,
 * and then calls loadData. loadData switches to the UI thread and shows either the list or the
 * empty layout.
 */
package asd.makemyplan.home.account.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.Score;
import asd.makemyplan.common.models.User;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.home.plans.main.adapters.ReadOnlyMyPlansListAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ViewOthersProfileActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    /**
     * Assigned only in the success branch of loadProfileData's callback, so it is null until that
     * query returns a row.
     */
    private User otherUser;

    /**
     * This same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Plan> planList = new ArrayList<>();

    private TextView userNameText, userIdText;
    private TextView followingCountText, followersCountText, scoreCountText;
    private ProgressBar progressBar;
    private CircularImageView profilePic;
    private ImageView bgImage;

    private ReadOnlyMyPlansListAdapter mAdapter;
    private MyCustomLayoutManager mLayoutManager;

    private RelativeLayout relativeLayout;

    private LinearLayout linearLayout;

    private AppCompatButton messageButton, followButton;

    /**
     * Both queries filter on this id, and the message button passes it on.
     */
    private String othersUID;

    private FrameLayout fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_account_view_others_profile_activity);

        othersUID = getIntent().getStringExtra("creator_id");

        // The return is needed because finish does not stop onCreate. Without it the queries would
        // run with a null id.
        if (othersUID == null) {
            Toast.makeText(this, "Id cannot be null!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Log.d("bnm", othersUID);
        // initViews must run first because setListeners and both loaders use the views it looks
        // up.
        initViews();
        setListeners();
        setActionBar();
        loadProfileData();
        loadAllPlansData();

    }

    private void setListeners() {
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current user from HomeFragment and whatever otherUser holds at the
                // moment of the tap.
                ParseDatabaseHelper.follow(getApplicationContext(), HomeFragment.user, otherUser);
            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen gets the other user's id under the key "userId".
                Intent intent = new Intent(getApplicationContext(), PersonelChatActivity.class);
                intent.putExtra("userId", othersUID);
                startActivity(intent);
            }
        });
    }


    private void initViews() {
        linearLayout = findViewById(R.id.main_linear_layout);

        userNameText = findViewById(R.id.user_name);
        userIdText = findViewById(R.id.user_id);

        followersCountText = findViewById(R.id.followers_count_text);
        followingCountText = findViewById(R.id.following_count_text);
        scoreCountText = findViewById(R.id.score_count_text);
        profilePic = findViewById(R.id.profile_pic);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        relativeLayout = findViewById(R.id.empty_layout);
        followButton = findViewById(R.id.follow_button);
        messageButton = findViewById(R.id.message_button);
        bgImage = findViewById(R.id.background_image);

        // Spinner, empty layout, list and header all start hidden. The loaders show each part once
        // its data arrives.
        progressBar.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.GONE);

        recyclerView.setVisibility(View.GONE);

        linearLayout.setVisibility(View.GONE);

        mAdapter = new ReadOnlyMyPlansListAdapter(getApplication(), planList);
        mLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // A null animator turns off RecyclerView's item change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // The view updates are posted with runOnUiThread, so they run on the UI thread from
        // whatever thread calls loadData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Offline is only reported, never fatal. showData still runs on whatever the cache
                // returned.
                if (!Utils.isNetAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Internet! Working Offline.", Toast.LENGTH_SHORT).show();
                }
                showData();
            }
        });
    }

    /**
     * Picks a view by list size. For example, with 0 plans the empty layout is shown and the list
     * hidden; with 3 plans the adapter is notified and the list is shown.
     */
    private void showData() {
        relativeLayout.setVisibility(View.GONE);

        if (planList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.GONE);
    }


    /**
     * Fills the header from a loaded User. The header layout is made visible only at the end, once
     * every field has been set.
     */
    private void setProfileData(User user) {
        userNameText.setText(user.getDisplayName());
        userIdText.setText("@" + user.getUserName());

        GlideApp.with(getApplicationContext())
                .load(user.getProfilePicUrl())
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_circular)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        profilePic.setImageDrawable(resource);
                        // Reads the bitmap from the loaded drawable. Only a BitmapDrawable is
                        // tinted.
                        if (resource instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            resource.setColorFilter(Palette.from(bitmap).generate().getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
                        }

                    }
                });

        // The background is one fixed image under Utils.FREE_PHOTO_BASE_URL and does not depend on
        // the user.
        GlideApp.with(getApplicationContext())
                .load(Utils.FREE_PHOTO_BASE_URL + "free-photo/top-view-green-plants-growing-background_1353-281.jpg")
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bgImage);

        // The score is the int sum of every Score in the list. For example, scores 10, 5 and 20
        // show "35".
        int score = 0;

        for (Score score1 : user.getScoreList()) {
            score += score1.getScore();
        }

        scoreCountText.setText("" + score);
        // Following and followers are written as "0" here, and no other code in this class writes
        // them.
        followingCountText.setText("0");
        followersCountText.setText("0");
        linearLayout.setVisibility(View.VISIBLE);
    }


    private void loadAllPlansData() {
        // The query is built on a separate thread, and findInBackground then runs it
        // asynchronously.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
                parseQuery.whereEqualTo("creatorUid", othersUID);
                // Includes load the pointed-to timeline and companion objects with each plan.
                parseQuery.include("timelineList");
                parseQuery.include("companionList");
                parseQuery.orderByDescending("createdAt");
                // Online, the network is tried first and the cache is the fallback. Offline, the
                // cache is tried first.
                if (Utils.isNetAvailable(getApplicationContext())) {
                    parseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
                } else {
                    parseQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                }
                parseQuery.findInBackground(new FindCallback<ParseObject>() {
                    // One field reused for each row. Each pass assigns a new Plan before adding
                    // it.
                    Plan plan;

                    @Override
                    public void done(List<ParseObject> objects, ParseException e) {
                        if (e == null) {
                            if (objects != null) {
                                // The list is cleared only when a non-null result arrives. A null
                                // result or an error leaves the previous plans, which loadData
                                // then shows.
                                planList.clear();
                                for (ParseObject object : objects) {
                                    plan = new Plan();
                                    plan.setParseObject(object);
                                    planList.add(plan);
                                }
                                loadData();
                            } else {
                                loadData();
                            }
                        } else {
                            loadData();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        // Hides the spinner that loadProfileData showed.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
        thread.start();
    }

    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar, getSupportActionBar returns the toolbar-backed bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow acts as back.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads at most one user row with the given uid, fetching its score list with it because
     * setProfileData sums that list. With NETWORK_ONLY this query never reads from the cache. No
     * rows means the account is treated as deleted and the screen closes. An error only shows a
     * toast and leaves the header hidden.
     */
    private void loadProfileData() {

        progressBar.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
        parseQuery.include("scoreList");
        parseQuery.whereEqualTo("uid", othersUID);
        parseQuery.setLimit(1);
        parseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects != null && objects.size() != 0) {
                        User user = new User();
                        user.setParseObject(objects.get(0));
                        otherUser = user;
                        setProfileData(user);
                    } else {
                        Toast.makeText(getApplicationContext(), "Account is deleted!", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
