/*
 * Shows the plans from the shared static HomeFragment.involvedPlansList in which the current
 * user's companion entry has status CANCELLED. onCreateView builds the views. loadData then warns
 * when offline, and showData filters the shared list into planList, which OthersPlanListAdapter
 * displays. A swipe refresh asks Parse for every plan whose companionIdList includes the current
 * user, rebuilds the shared list from the result, and filters again. onActivityResult patches the
 * shared list from a plan screen's result before filtering again. Because the list is static, a
 * refresh here also replaces what CompletedPlansFragment filters.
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

/**
 * Lists the plans the current user has cancelled.
 */
public class CancelledPlansFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Handed to the adapter once. showData clears and refills this same object, so the adapter
     * never needs a new list.
     */
    private List<Plan> planList = new ArrayList<>();
    private View view;
    /**
     * Compared with the request code in onActivityResult; results with any other code only reach
     * super.
     */
    private final int VIEW_PLAN_REQUEST_CODE = 65449;
    private FrameLayout fragmentContainer;
    private RecyclerView recyclerView;
    public OthersPlanListAdapter mAdapter;
    public RelativeLayout relativeLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyCustomLayoutManager mLayoutManager;

    /**
     * Stores the page under "index"; nothing in this class reads it back.
     */
    public static CancelledPlansFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt("index", page);
        CancelledPlansFragment fragment = new CancelledPlansFragment();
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
        // Tints the refresh spinner with the primary colour, which needs the fragment to be
        // attached to an activity at this point.
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));

        // initViews must run before loadData, because showData notifies mAdapter and toggles the
        // views that initViews sets up.
        initViews();
        loadData();
        return view;
    }

    public void initViews() {
        //Hide recycler view and empty layout in starting
        relativeLayout.setVisibility(View.GONE);
        // Both views start hidden so that nothing shows until showData picks either the list or
        // the empty layout.
        recyclerView.setVisibility(View.GONE);

        mAdapter = new OthersPlanListAdapter(this, planList);
        mLayoutManager = new MyCustomLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, notifyDataSetChanged redraws the rows without animating them.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // Returning when detached also covers the Parse callback that calls this after the
        // fragment has lost its context.
        if (getContext() == null) {
            return;
        }

        //Check for internet connection and warn if working offline.
        if (!(Utils.isNetAvailable(getContext()))) {
            showSnackBar("No Internet! Working Offline.", R.color.colorError, Snackbar.LENGTH_LONG);
        }

        // Filtering is always done from the shared in-memory list; only onRefresh goes to the
        // network.
        showData();
    }

    private void showData() {
        relativeLayout.setVisibility(View.GONE);
        // Cleared first so that each call rebuilds the filtered list from scratch rather than
        // adding to it.
        planList.clear();

        for (Plan plan : HomeFragment.involvedPlansList) {
            List<Companion> companionList = plan.getCompanionList();

            for (Companion companion : companionList) {
                // A plan is added once even when several of its companion entries match, because
                // contains compares plan ids. Example: plans A and B, where only B lists the
                // current user as CANCELLED, give [B].
                if ("CANCELLED".equals(companion.getJoinStatus())
                        && Constants.CURRENT_USER_UID.equals(companion.getUid())
                        && !contains(planList, plan)) {
                    planList.add(plan);
                }
            }
        }

        // notifyDataSetChanged is skipped when nothing matched, since the list is hidden behind
        // the empty layout then.
        if (planList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Stops the spinner that onRefresh started, on every path that ends here.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void showSnackBar(String lable, int colorCode, int duration) {
        try {
            // The snackbar is anchored to the bottom of view_for_snackbar inside
            // main_coordinate_layout. If any step throws, for example a failed cast of the layout
            // params or a missing view, the message is shown as a long Toast instead.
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
     * A linear scan by plan id. A null list or null plan gives false. Each listed plan must have a
     * non-null id, or the equals call throws.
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

        // True up to and including the end instant, so a plan that has not started yet also counts
        // as active. Nothing in this class calls it.
        if (currentTime <= plan.getEndDate()) {
            return true;
        }

        return false;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        loadAllPlansData();
    }

    private void loadAllPlansData() {

        // whereContainsAll with the single current uid matches plans whose companionIdList
        // includes that user. The two include calls fetch the timeline and companion objects
        // together with each plan instead of as bare pointers. Newest plans come first.
        ParseQuery<ParseObject> planSentQuery = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        List<String> idSet = new ArrayList<>();
        idSet.add(Constants.CURRENT_USER_UID);
        planSentQuery.include("timelineList");
        planSentQuery.include("companionList");
        planSentQuery.whereContainsAll("companionIdList", idSet);
        planSentQuery.orderByDescending("createdAt");

        //Set cache policy
        if (Utils.isNetAvailable(getContext())) {
            // When online, the query tries the network first and falls back to the cache on
            // failure. When offline, it reads the cache first and uses the network only if nothing
            // is cached.
            planSentQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            planSentQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        planSentQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                if (e == null) {
                    if (objects != null) {
                        // The shared list is replaced only when the query succeeded with a result.
                        // On an error or a null result it stays unchanged and is simply filtered
                        // again.
                        HomeFragment.involvedPlansList.clear();

                        for (ParseObject obj : objects) {
                            Plan plan = new Plan();
                            plan.setParseObject(obj);

                            // Guards against the same plan id appearing twice in the rebuilt
                            // shared list.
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
                    // Checked because the callback can arrive after the fragment is detached, and
                    // Toast needs a context.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == VIEW_PLAN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // The position extra indexes HomeFragment.involvedPlansList and defaults to 0 when
                // missing. A delete operation removes that entry. Any other operation, including
                // none, removes it and inserts the returned plan at the same index. For example,
                // position 2 with an edit replaces index 2 and keeps the order. data must be
                // non-null here, because it is read without a check.
                if (data.getStringExtra("operation") == null || !data.getStringExtra("operation").equals("delete")) {
                    //remove old one and add new one
                    HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
                    HomeFragment.involvedPlansList.add(data.getIntExtra("position", 0), (Plan) data.getSerializableExtra("plan"));
                } else {
                    //delete
                    HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
                }

                // Filters the patched shared list again so that a plan whose status changed moves
                // into or out of this tab.
                loadData();
            }
        }

        // Results are always passed on to super, including codes this fragment ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
