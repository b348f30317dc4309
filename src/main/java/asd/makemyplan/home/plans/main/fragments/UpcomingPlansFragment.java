/*
 * Lists the plans the current user has joined whose start time is still in the future, filtered
 * from the static list HomeFragment.involvedPlansList that this screen shares with other screens.
 * onCreateView wires the views and adapter and then filters; it must run before any other method
 * touches the views. Pull-to-refresh queries the Parse plan table for the user's plans, rebuilds
 * the shared list and filters again. onActivityResult edits the shared list by position with the
 * returned plan and then redisplays.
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

public class UpcomingPlansFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int VIEW_PLAN_REQUEST_CODE = 65449;
    private View view;
    private RecyclerView recyclerView;
    private MyCustomLayoutManager mLayoutManager;
    public OthersPlanListAdapter mAdapter;
    public RelativeLayout relativeLayout;
    /**
     * The same list instance is handed to the adapter in initViews, so showData clears and refills
     * it in place instead of replacing it.
     */
    private List<Plan> planList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout fragmentContainer;

    public UpcomingPlansFragment() {
        // Required empty public constructor
    }

    /**
     * The page number is stored in the arguments bundle under the key "index".
     */
    public static UpcomingPlansFragment newInstance(int page) {
        UpcomingPlansFragment fragment = new UpcomingPlansFragment();
        Bundle args = new Bundle();
        args.putInt("index", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because showSnackBar looks up the coordinator layout inside this view.
        view = inflater.inflate(R.layout.home_plans_main_plans_common_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        relativeLayout = view.findViewById(R.id.empty_layout);
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        // initViews must come before loadData, because showData uses the adapter and both
        // containers.
        initViews();
        loadData();
        return view;
    }

    public void initViews() {
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mAdapter = new OthersPlanListAdapter(this, planList);
        mLayoutManager = new MyCustomLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, notifyDataSetChanged redraws the list without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // loadData is also called from the Parse callback, which can arrive after the fragment is
        // detached; getContext() is then null and nothing is touched.
        if (getContext() == null) {
            return;
        }
        // Offline only adds a warning; the current contents of the shared list are still shown.
        if(!Utils.isNetAvailable(getContext())) {
            showSnackBar("No Internet! Working Offline.", R.color.colorError, Snackbar.LENGTH_LONG);
        }
        showData();
    }

    private void showData() {
        relativeLayout.setVisibility(View.GONE);
        planList.clear();
        long presentTime = System.currentTimeMillis();
        // A plan is kept when any companion is the current user with status "JOINED" and the
        // plan's start is after now. For example, companions [other INVITED, me JOINED] with a
        // future start add the plan once, and break skips the remaining companions. A plan that
        // has already started is left out. The planId check drops repeats if the shared list holds
        // two objects with the same id.
        for(Plan plan : HomeFragment.involvedPlansList){
            for(Companion companion : plan.getCompanionList()) {
                if ("JOINED".equals(companion.getJoinStatus()) && Constants.CURRENT_USER_UID.equals(companion.getUid())
                        && presentTime < plan.getStartDate() && !contains(planList, plan)) {
                    planList.add(plan);
                    break;
                }
            }
        }
        // Shows either the list or the empty layout. Clearing the refresh spinner here ends both
        // the initial load and a pull-to-refresh.
        if(planList.size()>0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }
        else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    public void showSnackBar(String msg, int color, int length) {
        try {
            // The snackbar is anchored to the bottom of view_for_snackbar. If the lookup, the cast
            // to CoordinatorLayout params or any other step throws, the same message is shown as a
            // Toast.
            Snackbar snackbar = Snackbar.make(this.view.findViewById(R.id.main_coordinate_layout), msg, length);
            View sbView = snackbar.getView();
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
            lp.setAnchorId(R.id.view_for_snackbar);
            lp.anchorGravity = Gravity.BOTTOM;
            sbView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Matches by planId with equals, not by object identity. A null list or null plan gives false.
     */
    public boolean contains(List<Plan> planList, Plan plan) {
        if(planList != null && plan != null){
            for(Plan wl : planList){
                if(wl.getPlanId().equals(plan.getPlanId())){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isActive(Plan plan) {
        long presentTime = System.currentTimeMillis();
        // Inclusive bound: with endDate 1000, a current time of 1000 still counts as active.
        if(presentTime <= plan.getEndDate()){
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
        // Fetches plans whose companionIdList contains the current user's uid, newest first. The
        // timeline and companion pointers are included so Plan.setParseObject can read them.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        List<String> companionIdList = new ArrayList<>();
        companionIdList.add(Constants.CURRENT_USER_UID);
        query.include("timelineList");
        query.include("companionList");
        query.whereContainsAll("companionIdList", companionIdList);
        query.orderByDescending("createdAt");
        // Online, it tries the network first and falls back to the cache. Offline, it tries the
        // cache first.
        if (Utils.isNetAvailable(getContext()))
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        else
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if(e == null) {
                    if (objects != null) {
                        // The shared list is cleared only on success with a non-null result, then
                        // rebuilt with duplicate planIds skipped. Other screens see the new
                        // contents.
                        HomeFragment.involvedPlansList.clear();
                        for (ParseObject obj : objects) {
                            Plan plan = new Plan();
                            plan.setParseObject(obj);
                            if(!contains(HomeFragment.involvedPlansList, plan)){
                                HomeFragment.involvedPlansList.add(plan);
                            }
                        }
                        loadData();
                    } else
                        loadData();
                } else {
                    // On failure the previous shared list is shown again, and the toast appears
                    // only if the fragment is still attached.
                    loadData();
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // "delete" removes the entry at the given index of the shared list. Any other or missing
        // operation replaces that entry with the returned "plan". The index defaults to 0.
        if(intent.getStringExtra("operation") != null && intent.getStringExtra("operation").equals("delete")){
            HomeFragment.involvedPlansList.remove(intent.getIntExtra("position",0));
        }else{
            HomeFragment.involvedPlansList.remove(intent.getIntExtra("position",0));
            HomeFragment.involvedPlansList.add(intent.getIntExtra("position",0), (Plan) intent.getSerializableExtra("plan"));
        }
        loadData();
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
