/*
 * Shows the plans in the shared static HomeFragment.involvedPlansList in which the current user's
 * own companion entry is COMPLETED. onCreateView inflates the common plans layout and sets up the
 * adapter. loadData then warns when offline and calls showData, which filters the shared list into
 * the planList read by OthersPlanListAdapter. A swipe refresh queries Parse for plans listing the
 * user in companionIdList, rebuilds the shared list, and filters again. onActivityResult edits the
 * shared list from a plan screen's result and filters it again, so changes made here also reach
 * CancelledPlansFragment, which reads the same list.
 */
package asd.makemyplan.home.plans.main.fragments;

import android.app.Activity;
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

public class CompletedPlansFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    // Lists the plans the current user has completed.

    private List<Plan> planList = new ArrayList<>();
    /**
     * Kept so that showSnackBar can find the coordinator layout after onCreateView has returned.
     */
    private View view;
    /**
     * Only results carrying this code are applied in onActivityResult.
     */
    private final int VIEW_PLAN_REQUEST_CODE = 65449;
    private FrameLayout fragmentContainer;
    private RecyclerView recyclerView;
    public OthersPlanListAdapter mAdapter;
    public RelativeLayout relativeLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyCustomLayoutManager mLayoutManager;

    /**
     * Puts the page under "index" in the arguments; this class never reads it.
     */
    public static CompletedPlansFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt("index", page);
        CompletedPlansFragment fragment = new CompletedPlansFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater
                .inflate(R.layout.home_plans_main_plans_common_fragment, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        relativeLayout = view.findViewById(R.id.empty_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner colour lookup goes through getActivity(), so the fragment must be attached
        // when the view is created.
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));

        // The order matters: loadData ends in showData, which uses mAdapter and the views that
        // initViews prepares.
        initViews();
        loadData();
        return view;
    }

    public void initViews() {
        //Hide recycler view and empty layout in starting
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // The adapter receives this fragment and the same planList object that showData later
        // refills.
        mAdapter = new OthersPlanListAdapter(this, planList);
        mLayoutManager = new MyCustomLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Disabling the item animator makes notifyDataSetChanged swap the content without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // Stops when the fragment has no context, which can happen when the refresh callback
        // arrives after detach.
        if (getContext() == null) {
            return;
        }

        //Check for internet connection and warn if working offline.
        if (!(Utils.isNetAvailable(getContext()))) {
            // The offline warning appears on every load while the network is unavailable,
            // including after each refresh.
            showSnackBar("No Internet! Working Offline.", R.color.colorError, Snackbar.LENGTH_LONG);
        }

        showData();
    }

    private void showData() {
        relativeLayout.setVisibility(View.GONE);
        // Starting from an empty list means every call reflects the current shared list exactly.
        planList.clear();

        for (Plan plan : HomeFragment.involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();

            for (Companion companion : companionList) {
                // Only the entry whose uid is the current user counts; other companions' statuses
                // are ignored. contains keeps a plan from being added twice when several entries
                // match.
                if ("COMPLETED".equals(companion.getJoinStatus())
                        && Constants.CURRENT_USER_UID.equals(companion.getUid())
                        && !contains(planList, plan)) {
                    planList.add(plan);
                }
            }
        }

        // With no matches, the empty layout replaces the list and the adapter is not notified.
        if (planList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Ends the refresh spinner whether showData was reached from onCreateView, the refresh
        // callback or a returned result.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void showSnackBar(String lable, int colorCode, int duration) {
        try {
            // Any failure while building or styling the snackbar, such as non-coordinator layout
            // params, falls back to a long Toast with the same text.
            Snackbar snackbar = Snackbar.make(this.view.findViewById(R.id.main_coordinate_layout), lable, duration);
            View sbView = snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
            params.setAnchorId(R.id.view_for_snackbar);
            params.anchorGravity = Gravity.BOTTOM;
            sbView.setBackgroundColor(ContextCompat.getColor(getContext(), colorCode));
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), lable, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Matches by plan id rather than by object identity, so two Plan instances built from the same
     * record count as one. Returns false for a null list or plan.
     */
    public boolean contains(List<Plan> planList, Plan plan) {
        if (planList == null || plan == null) {
            return false;
        }

        for (Plan listItem : planList) {
            if (listItem.getPlanId().equals(plan.getPlanId())) {
                return true;
            }
        }
        return false;
    }

    public boolean isActive(Plan plan) {

        long currentTime = System.currentTimeMillis();

        // Returns true until the end instant has passed, whatever the start date. Nothing in this
        // class calls it.
        if (currentTime <= plan.getEndDate()) {
            return true;
        }

        return false;
    }

    @Override
    public void onRefresh() {
        // Shows the spinner right away; showData hides it again once the query callback has run.
        swipeRefreshLayout.setRefreshing(true);
        loadAllPlansData();
    }

    private void loadAllPlansData() {

        ParseQuery<ParseObject> planSentQuery = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        List<String> idSet = new ArrayList<>();
        idSet.add(Constants.CURRENT_USER_UID);
        planSentQuery.include("timelineList");
        planSentQuery.include("companionList");
        // A one-element list passed to whereContainsAll selects plans whose companionIdList
        // contains the current uid. The included lists come back with each plan, and the newest
        // plans are returned first.
        planSentQuery.whereContainsAll("companionIdList", idSet);
        planSentQuery.orderByDescending("createdAt");

        //Set cache policy
        if (Utils.isNetAvailable(getContext())) {
            planSentQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            planSentQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        planSentQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                if (e == null) {
                    if (objects != null) {
                        // The shared list is cleared only on a successful, non-null result.
                        // Failures leave the old data in place to be filtered again.
                        HomeFragment.involvedPlansList.clear();

                        for (ParseObject obj : objects) {
                            Plan plan = new Plan();
                            plan.setParseObject(obj);

                            // Removes duplicate plan ids from the result while the shared list is
                            // rebuilt.
                            if (!(contains(HomeFragment.involvedPlansList, plan))) {
                                HomeFragment.involvedPlansList.add(plan);
                            }
                        }

                        loadData();

                    } else {
                        loadData();
                    }
                } else {
                    //Problem
                    loadData();
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result with the plan request code changes anything. data is read
        // without a null check, so such a result must carry an intent.
        if (requestCode == VIEW_PLAN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The position extra, which defaults to 0, indexes the shared list. Delete removes
            // that entry; any other operation, including none, swaps in the returned plan at the
            // same index. For example, an edit at position 1 removes index 1 and inserts the new
            // plan at 1.
            if (data.getStringExtra("operation") == null || !data.getStringExtra("operation").equals("delete")) {
                //remove old one and add new one
                HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
                HomeFragment.involvedPlansList.add(data.getIntExtra("position", 0), (Plan) data.getSerializableExtra("plan"));
            } else {
                //delete
                HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
            }

            // Filtering again lets a plan that changed status leave or join this tab.
            loadData();
        }

        // Every result is passed on to super, whether or not it was handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
