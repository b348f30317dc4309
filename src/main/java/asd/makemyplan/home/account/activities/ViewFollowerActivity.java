/*
 * Builds the signed-in user's follower list from rows of the follow table, using the base
 * activity's hooks. Those hooks supply the query, the adapter, the toolbar and the error layout.
 * Each finished load is merged into a buffer without duplicate followers, and showData then
 * receives the buffer.
 */
package asd.makemyplan.home.account.activities;

import android.app.Activity;
import android.os.Bundle;

import asd.makemyplan.R;
import asd.makemyplan.common.base.BaseActivity;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Follow;
import asd.makemyplan.home.account.adapter.FollowListAdapter;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the accounts that follow the current user: rows of the follow table whose followingToUID
 * equals the current user's UID.
 */
public class ViewFollowerActivity extends BaseActivity {

    /**
     * List given to the adapter; showData receives it together with the buffer.
     */
    private List<Follow> followerList = new ArrayList<>();
    /**
     * Rows gathered across loads until a swipe refresh, kept unique by follower UID.
     */
    private List<Follow> followerBufferList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_base_activity);
        startLoading();
    }

    @Override
    public ParseQuery<ParseObject> getParseQuery() {
        ParseQuery<ParseObject> parseQuery = new ParseQuery<>(Constants.PARSE_DB_FOLLOW_TABLE);
        parseQuery.whereEqualTo("followingToUID", Constants.CURRENT_USER_UID);
        return parseQuery;
    }

    @Override
    public void setBaseActivityViews() {
        setRecyclerView(new FollowListAdapter(getApplicationContext(), followerList, true), getParseQuery());
        setSwipeRefreshLayout();
        setToolbarTitle("Followers");
        setErrorLayout();
    }

    /**
     * Left empty; all merging happens in onLoadingCompleteCallBack.
     */
    @Override
    public void onLoadByQueryCallBack(List<ParseObject> objects, Integer page, boolean swipeRefresh) {
    }

    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> objects, boolean swipeRefresh) {
        // A swipe refresh starts over, so rows from earlier loads are dropped before the new ones
        // are added.
        if (swipeRefresh) {
            followerBufferList.clear();
        }
        // A null result adds nothing, but showData is still called with the current buffer.
        if (objects != null) {
            for (ParseObject obj : objects) {
                Follow follow = new Follow();
                follow.setParseObject(obj);
                // Two rows from the same follower give one list entry, and the first one seen is
                // kept.
                if (!contains(follow, followerBufferList)) {
                    followerBufferList.add(follow);
                }
            }
        }
        // The empty-list message is passed along with the buffer and the adapter's list.
        showData("You don't have any followers yet!", followerBufferList, followerList);
    }

    /**
     * Linear scan by follower UID, so each merge costs about buffer size times the number of
     * loaded rows.
     */
    private boolean contains(Follow follow, List<Follow> followerBufferList) {
        for (Follow follow1 : followerBufferList) {
            if (follow1.getFollowerUID().equals(follow.getFollowerUID())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
