/*
 * Builds the feed query on BaseFragment's worker thread, first filling the follow list and the
 * local like flags from the server when they are empty. Each delivered page is turned into Plan
 * objects, marked liked from the local table, and merged by plan id into a buffer that showData
 * copies into the adapter's list. When BaseFragment asks for clean-up the buffer is emptied first,
 * so the next page replaces the old list instead of extending it.
 */
package asd.makemyplan.feed.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import asd.makemyplan.R;
import asd.makemyplan.common.base.BaseFragment;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.feed.adapters.FeedListAdapter;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The feed: public plans and the plans that followed creators share with their followers, newest
 * first and paged by BaseFragment.
 */
public class FeedFragment extends BaseFragment {

    /**
     * Uids the current user follows. ParseDatabaseHelper.follow refills it after a follow change.
     */
    public static List<String> followingToList = new ArrayList<>();
    /**
     * Two separate lists: planList is the one the adapter reads, while planListBuffer gathers
     * every page so far and is copied into planList on each delivery.
     */
    private List<Plan> planList = new ArrayList<>();
    private List<Plan> planListBuffer = new ArrayList<>();

    public static FeedFragment newInstance(int index) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_base_fragment, container, false);
        // The list belongs to the signed-in user, so a new feed starts from an empty one.
        followingToList.clear();
        startLoading();
        return view;
    }

    @Override
    public void setBaseFragmentViews() {
        // The adapter starts activities without FLAG_ACTIVITY_NEW_TASK, so it needs the Activity.
        setRecyclerView(new FeedListAdapter(getActivity(), planList)).setPadding(0, 0, 0, Utils.dpToPx(getContext(), 56));
        setSwipeRefreshLayout();
        setErrorLayout();
        setTitle("Feed");
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Runs on BaseFragment's worker thread, so the blocking look-ups are made here.
     */
    @Override
    public ParseQuery<ParseObject> getParseQuery() {
        // Fetched only while empty: onCreateView clears it, so the first page refills it, and for
        // a user who follows nobody the fetch repeats on every page.
        if (followingToList.isEmpty())
            followingToList.addAll(ParseDatabaseHelper.getFollowingToIdList());
        loadLikedPlans();

        ParseQuery<ParseObject> publicPlans = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        publicPlans.whereEqualTo("privacy", Constants.PRIVACY_ANYONE);
        ParseQuery<ParseObject> followedPlans = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        // A copy of the static list is handed to the query; with an empty list this branch matches
        // no plans, leaving only public ones.
        followedPlans.whereContainedIn("creatorUid", new ArrayList<>(followingToList));
        followedPlans.whereEqualTo("privacy", Constants.PRIVACY_MY_FOLLOWERS);
        ParseQuery<ParseObject> parseQuery = ParseQuery.or(Arrays.asList(publicPlans, followedPlans));
        // include makes the server return the pointed-to timeline and companion rows with each
        // plan rather than bare pointers.
        parseQuery.include("timelineList");
        parseQuery.include("companionList");
        return parseQuery;
    }

    /**
     * Fills the local like flags from the like table once, when the local table is still empty.
     */
    private void loadLikedPlans() {
        if (SqliteDatabaseHelper.isFeedActionDataLoaded(getContext()))
            return;
        ParseQuery<ParseObject> likeQuery = ParseQuery.getQuery(Constants.PARSE_DB_LIKE_TABLE);
        likeQuery.whereEqualTo("creatorUid", Constants.CURRENT_USER_UID);
        likeQuery.orderByAscending("createdAt");
        try {
            List<String> planIds = new ArrayList<>();
            List<ParseObject> likes;
            // Pages through all likes by raising skip by each page's size until a find returns
            // nothing. For example, if each find returns 100 rows, 250 likes take finds at skip 0,
            // 100 and 200 and a last, empty one at 250. Ascending createdAt keeps the order fixed
            // across these finds.
            int skip = 0;
            do {
                likeQuery.setSkip(skip);
                likes = likeQuery.find();
                skip += likes.size();
                for (ParseObject like : likes) {
                    // The like's plan pointer is stored in a column named after the plan table;
                    // likes without one are skipped.
                    ParseObject plan = like.getParseObject(Constants.PARSE_DB_PLAN_TABLE);
                    if (plan != null)
                        planIds.add(plan.getObjectId());
                }
            } while (!likes.isEmpty());
            if (!planIds.isEmpty())
                SqliteDatabaseHelper.insertOrUpdateFeedActionData(getContext(), "like", planIds.toArray(new String[0]), "TRUE");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> objects, boolean isCleanUpRequired) {
        if (isCleanUpRequired)
            planListBuffer.clear();
        for (ParseObject object : objects) {
            Plan plan = new Plan();
            plan.setParseObject(object);
            // The first value of the returned row is compared with "TRUE"; any other value, null
            // included, leaves the plan not liked.
            plan.setCurrentUserLiked("TRUE".equals(SqliteDatabaseHelper.getFeedActionDataByPlanId(getContext(), plan.getPlanId())[0]));
            // Skip-based paging can return a plan again when new plans shift the offsets between
            // page loads, so repeats by plan id are dropped.
            if (!contains(planListBuffer, plan))
                planListBuffer.add(plan);
        }
        showData("No plans in your feed yet!", planListBuffer, planList);
    }

    @Override
    public void onLoadByQueryCallBack(List<ParseObject> objects, Integer requestCode, boolean isFailed) {
    }

    private boolean contains(List<Plan> list, Plan plan) {
        for (Plan item : list) {
            if (item.getPlanId().equals(plan.getPlanId()))
                return true;
        }
        return false;
    }
}
