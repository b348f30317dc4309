/*
 * Lists users who can be added to a plan. It starts with the plan's current companions and
 * replaces the list with search results on demand. A search runs an OR query over display name,
 * user name and email, then appends the companions again, removing duplicates by uid.
 * lastSearchText prevents the same search from running twice in a row unless the last one failed.
 * Going back returns the plan in the result intent.
 */
package asd.makemyplan.home.plans.view.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.User;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.plans.view.adapter.FriendListAdapter;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ManageFriendsActivity extends  AppCompatActivity {

    private Plan plan;
    private RecyclerView recyclerView;
    public ImageView searchIcon;
    private ImageView backBtnImage;
    private EditText searchEditText;
    private ProgressBar progressBar;
    private FriendListAdapter mAdapter;
    private List<User> userList = new ArrayList<>();
    /**
     * Starts empty; onSearch never passes empty text, so the first real search is never treated as
     * a repeat.
     */
    private String lastSearchText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plans_view_add_friends_activity);
        plan = (Plan) getIntent().getSerializableExtra("plan");
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        searchEditText = findViewById(R.id.search_edit_text);
        backBtnImage = findViewById(R.id.back_icon);
        searchIcon = findViewById(R.id.search_plan_icon);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter shares userList and the plan with this activity, so list changes here show
        // up after a notify call.
        mAdapter = new FriendListAdapter(plan, getApplicationContext(), userList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSearch(searchEditText.getText().toString());
            }
        });

        backBtnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Fills the list with existing companions before any search.
        addExistingUsers();

    }

    private void addExistingUsers(){
        // Converts each companion into a User. A companion whose uid is already listed is skipped,
        // so calling this after a search appends only companions missing from the results.
        for(Companion companion : plan.getCompanionList()){
            User user = new User();
            user.setProfilePicUrl(companion.getPhotoUrl());
            user.setUserName(companion.getUserName());
            user.setDisplayName(companion.getName());
            user.setUid(companion.getUid());
            if(!contains(user))
            userList.add(user);
        }
    }

    /**
     * Linear scan that compares uids with equals.
     */
    private boolean contains(User user){
        for (User u: userList)
        {
            if (u.getUid().equals(user.getUid()))
                return true;
        }
        return false;
    }

    private void onSearch(String searchText){
        // Empty input does nothing; with no connection, only a toast is shown.
        if(!TextUtils.isEmpty(searchText)) {
            if (Utils.isNetAvailable(getApplicationContext())) {
                // The progress bar replaces the search icon until the query callback restores it.
                progressBar.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.GONE);
                searchFriend(searchText);
            } else {
                Toast.makeText(this, "Check internet connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }



    public void searchFriend(String searchText) {

        // Repeating a search that has not failed restores the search icon without querying again,
        // so the current list stays unchanged.
        if (lastSearchText.equals(searchText)) {
            progressBar.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            return;
        }
        // Recorded before the query runs; the failure branch clears it so the same text can be
        // retried.
        lastSearchText = searchText;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is emptied and refilled in the callback once the query succeeds.

                ParseQuery<ParseObject> userQuery1 = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
                // whereContains matches substrings, and the three queries are ORed, so "ann"
                // matches that text in the display name, the user name or the email.
                userQuery1.whereContains("displayName", searchText);

                ParseQuery<ParseObject> userQuery2 = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
                userQuery2.whereContains("userName", searchText);

                ParseQuery<ParseObject> userQuery3 = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
                userQuery3.whereContains("email", searchText);

                List<ParseQuery<ParseObject>> queries = new ArrayList<ParseQuery<ParseObject>>();
                queries.add(userQuery1);
                queries.add(userQuery2);
                queries.add(userQuery3);

                ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);
                // At most 20 matching users are returned per search.
                mainQuery.setLimit(20);
                mainQuery.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> users, ParseException e) {
                        if (e == null) {
                            // The list is cleared only on success; after a failure, the previous
                            // entries stay.
                            userList.clear();
                            if(users != null && users.size() > 0) {
                                for (ParseObject object : users) {
                                    User user = new User();
                                    user.setParseObject(object);
                                    // The signed-in user is left out of the results, so their own
                                    // account is never offered.
                                    if (!TextUtils.equals(user.getUid(), Constants.CURRENT_USER_UID))
                                        userList.add(user);
                                }
                            }
                        } else {
                            lastSearchText = "";
                            Toast.makeText(ManageFriendsActivity.this, "Search failed, try again!", Toast.LENGTH_SHORT).show();
                        }
                        // View updates are posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                searchIcon.setVisibility(View.VISIBLE);
                                // Companions are added after the search results, for example 3
                                // results and 2 new companions give 5 rows; the row count decides
                                // whether the list is shown.
                                addExistingUsers();
                                if(userList.size() == 0)
                                    recyclerView.setVisibility(View.GONE);
                                else
                                    recyclerView.setVisibility(View.VISIBLE);

                            }
                        });

                    }
                });


            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Returns the plan, which the adapter also holds, to the calling activity as the result.
        setResult(Activity.RESULT_OK,getIntent().putExtra("plan",plan));
        super.onBackPressed();
    }
}
