/*
 * Shows the Follow rows whose followerUID equals the current user's UID, built on a shared base
 * activity. setBaseActivityViews hands the base class the adapter, built over followerList, and
 * the query from getParseQuery. Results come back through onLoadingCompleteCallBack, which wraps
 * each ParseObject in a Follow, skips rows already buffered and passes the buffer and the
 * adapter's list to showData. The buffer outlives each callback, so rows pile up until a swipe
 * refresh empties it.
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

public class ViewFollowingActivity extends BaseActivity {

    /**
     * The adapter is built over this list, and it goes to showData as the target list.
     */
    private List<Follow> followerList = new ArrayList<>();
    /**
     * Holds the deduplicated Follow rows gathered across callbacks.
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
        parseQuery.whereEqualTo("followerUID", Constants.CURRENT_USER_UID);
        return parseQuery;
    }


    @Override
    public void setBaseActivityViews() {
        setRecyclerView(new FollowListAdapter(getApplicationContext(), followerList, false), getParseQuery());
        setSwipeRefreshLayout();
        setToolbarTitle("Following");
        setErrorLayout();
    }

    /**
     * Left empty: this screen builds its rows only in onLoadingCompleteCallBack.
     */
    @Override
    public void onLoadByQueryCallBack(List<ParseObject> objects, Integer page, boolean swipeRefresh) {
    }

    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> objects, boolean swipeRefresh) {
        Follow follow;
        if (swipeRefresh) {
            // Without this a refresh would add onto the old rows. Duplicates would be skipped, but
            // rows no longer returned by the query would stay in the buffer.
            followerBufferList.clear();
        }
        if (objects != null) {
            for (ParseObject obj : objects) {
                follow = new Follow();
                follow.setParseObject(obj);
                // A row is skipped when a buffered entry already has an equal followed UID.
                if (!contains(follow, followerBufferList)) {
                    followerBufferList.add(follow);
                }
            }
        }
        // When objects is null, the buffer goes to showData as it stands, together with the text
        // for the empty case.
        showData("You don't follow anyone yet!", followerBufferList, followerList);
    }

    /**
     * Linear scan, run once per incoming row. Buffered entries need a non-null followed UID
     * because equals is called on it.
     */
    private boolean contains(Follow follow, List<Follow> followerBufferList) {
        for (Follow follow1 : followerBufferList) {
            if (follow1.getFollowingToUID().equals(follow.getFollowingToUID())) {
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
