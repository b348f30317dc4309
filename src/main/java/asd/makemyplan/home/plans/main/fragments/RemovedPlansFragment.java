/*
 * Lists the plans in which the current user's companion entry has status REMOVED, with no date
 * check, taken from the static HomeFragment.involvedPlansList shared with other screens.
 * onCreateView wires the views, initViews attaches the adapter to planList, and loadData then
 * showData filter the shared list into it without querying. Pull-to-refresh runs a Parse query
 * that rebuilds the shared list and redraws; onActivityResult patches the shared list from a
 * returned intent and redraws too.
 */
package asd.makemyplan.home.plans.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.home.plans.main.adapters.OthersPlanListAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class RemovedPlansFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Puts the position into the arguments under "index"; no other setup happens here.
     */
    public static RemovedPlansFragment newInstance(int position) {
        RemovedPlansFragment fragment = new RemovedPlansFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    private View view;
    private RecyclerView recyclerView;
    public RelativeLayout relativeLayout;
    public OthersPlanListAdapter mAdapter;
    private MyCustomLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout fragmentContainer;

    /**
     * Shared by reference with the adapter, so it is refilled in place rather than replaced.
     */
    private List<Plan> planList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_plans_main_plans_common_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        relativeLayout = view.findViewById(R.id.empty_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Reads the color through getActivity(), which requires the fragment to be attached at
        // this point.
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        // Must run after the view lookups above. The initial load filters only the existing shared
        // list; the network is queried only on refresh.
        initViews();
        loadData();
        return view;
    }

    /**
     * Method to initialize the views and to set up the recycler view
     */
    public void initViews() {
        // Neither view shows until showData picks one.
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        mAdapter = new OthersPlanListAdapter(this, planList);
        mLayoutManager = new MyCustomLayoutManager(getContext());

        recyclerView.setLayoutManager(mLayoutManager);
        // Removing the animator makes full-list notifications redraw without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // Guards against redrawing after detachment, for example when a refresh callback returns
        // late.
        if (getContext() == null) {
            return;
        }
        if(!Utils.isNetAvailable(getContext())) {
            // Offline, the snackbar warns but filtering still proceeds on the cached shared list.
            showSnackBar("No Internet! Working Offline.", R.color.colorError, Snackbar.LENGTH_LONG);
        }
        showData();
    }

    private void showData() {
        relativeLayout.setVisibility(View.GONE);
        planList.clear();

        // Any companion entry for the current user with status REMOVED admits the plan, whatever
        // its dates. Example: two such entries in one plan still yield one row, since contains
        // checks the plan id.
        for(Plan plan : HomeFragment.involvedPlansList) {
            for(Companion companion : plan.getCompanionList()) {
                if("REMOVED".equals(companion.getJoinStatus()) && Constants.CURRENT_USER_UID.equals(companion.getUid())) {
                    if(!contains(planList, plan)) {
                        planList.add(plan);
                    }
                }
            }
        }

        // Exactly one of the list and the empty-state layout ends up visible.
        if(planList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * color is a resource id passed to ContextCompat. If anything in building or anchoring the
     * snackbar throws, a long Toast shows the message instead.
     */
    public void showSnackBar(String message, int color, int length) {
        try {
            Snackbar snackbar = Snackbar.make(view.findViewById(R.id.main_coordinate_layout), message, length);
            View sbView = snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
            params.setAnchorId(R.id.view_for_snackbar);
            params.anchorGravity = Gravity.BOTTOM;
            sbView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares plan ids with equals; null input returns false. A linear scan, so each call is
     * proportional to the list size.
     */
    public boolean contains(List<Plan> list, Plan planItem) {

        if(list == null || planItem == null) {
            return false;
        }
        for(Plan plan : list) {
            if (plan.getPlanId().equals(planItem.getPlanId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the end bound is checked, inclusively, in epoch milliseconds, so a plan not yet started
     * also counts. Example: end 2000 gives true at now 500 and 2000, false at 2001.
     */
    public boolean isActive(Plan plan) {
        long currentTime = System.currentTimeMillis();
        return currentTime <= plan.getEndDate();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadAllPlansData();
    }

    private void loadAllPlansData() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        List<String> keys = new ArrayList<>();
        keys.add(Constants.CURRENT_USER_UID);
        query.include("timelineList");
        query.include("companionList");

        // One key means plans whose companionIdList contains the current uid; the includes above
        // bring the timeline and companion objects along in the same fetch.
        query.whereContainsAll("companionIdList", keys);
        query.orderByDescending("createdAt");

        // Network first with cache fallback when online, cache first when offline.
        if(Utils.isNetAvailable(getContext())) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects != null) {
                        // Clearing happens only on success with a result, so an error keeps the
                        // earlier shared data.
                        HomeFragment.involvedPlansList.clear();
                        for(ParseObject object : objects) {
                            Plan plan = new Plan();
                            plan.setParseObject(object);
                            // Drops repeated plan ids but keeps the descending creation order.
                            if(!contains(HomeFragment.involvedPlansList, plan)) {
                                HomeFragment.involvedPlansList.add(plan);
                            }
                        }
                        loadData();
                    } else {
                        loadData();
                    }
                } else {
                    // The old data is redrawn, which also stops the spinner if still attached,
                    // then the Toast reports the failure.
                    loadData();
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private final int VIEW_PLAN_REQUEST_CODE = 65449;

    /**
     * Any non-null result intent is applied, since requestCode and resultCode are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Nothing was returned, e.g. when the user went back
        if(data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if(data.getStringExtra("operation") != null && data.getStringExtra("operation").equals("delete")) {
            // The "position" extra, 0 when missing, is an index into the shared involvedPlansList
            // rather than this tab's planList.
            HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
        } else {
            // Removing then inserting at the same index swaps in the returned plan without
            // reordering; position 1 replaces element 1.
            HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
            HomeFragment.involvedPlansList.add(data.getIntExtra("position", 0), (Plan) data.getSerializableExtra("plan"));
        }

        // Refilters so a plan whose status changed leaves or joins this tab.
        loadData();
        super.onActivityResult(requestCode, resultCode, data);
    }

}
