/*
 * Shows the plans the current user created, copied unfiltered from the shared
 * HomeFragment.myPlansList. onCreateView binds the views, initViews attaches planList to a
 * RecyclerView, and loadData then showData mirror the shared list into it, on creation and again
 * on every resume. A swipe refresh queries Parse for plans whose creatorUid is the current user,
 * rebuilds the shared list and renders again. A result from the plan screen updates or deletes the
 * plan in both myPlansList and involvedPlansList.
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
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.home.plans.main.adapters.MyPlansListAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class MyPlansFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    public MyPlansListAdapter mAdapter;
    /**
     * The field is never reassigned; showData clears it and refills it after initViews has handed
     * it to the adapter.
     */
    private List<Plan> planList = new ArrayList<>();
    private MyCustomLayoutManager mLayoutManager;
    public RelativeLayout relativeLayout;
    private View view;
    private FrameLayout fragmentContainer;
    private final int VIEW_PLAN_REQUEST_CODE = 65449;
    private SwipeRefreshLayout swipeRefreshLayout;

    public MyPlansFragment() {
        //Required empty Constructor
    }

    /**
     * Holds the instance most recently built by newInstance, and is null until newInstance first
     * runs.
     */
    public static MyPlansFragment fragment = null;

    public static MyPlansFragment newInstance(int sectionNumber) {

        fragment = new MyPlansFragment();
        Bundle args = new Bundle();
        // The section number goes into the arguments bundle under "index".
        args.putInt("index", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view lookups must come before initViews and loadData, which dereference them.
        view = inflater.inflate(R.layout.home_plans_main_plans_common_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        relativeLayout = view.findViewById(R.id.empty_layout);

        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));


        initViews();
        loadData();

        return view;
    }

    public void initViews() {

        // Both views start hidden; showData reveals one of them.
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mAdapter = new MyPlansListAdapter(this, planList);
        mLayoutManager = new MyCustomLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);

    }

    public void loadData() {
        // Skips rendering when detached, which can happen when a fetch callback lands late. The
        // spinner is then not reset.
        if (getContext() == null) {
            return;
        }

        // Offline only triggers a warning; the view is still filled from the shared list.
        if (Utils.isNetAvailable(getContext()) == false) {
            showSnackBar("No Internet! Working Offline.", R.color.colorError, BaseTransientBottomBar.LENGTH_LONG);
        }

        showData();
    }

    private void showData() {

        relativeLayout.setVisibility(View.GONE);
        planList.clear();

        // Unlike the involved-plan tabs, nothing is filtered here: every entry of myPlansList is
        // shown in its stored order.
        planList.addAll(HomeFragment.myPlansList);

        // An empty copy hides the list and shows the empty layout instead of notifying the
        // adapter.
        if (planList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Every load made while attached reaches this line, so the refresh spinner is cleared.
        swipeRefreshLayout.setRefreshing(false);

    }


    public void showSnackBar(String msg, int color, int duration) {
        try {
            // Anchors the bar to the bottom of view_for_snackbar. If any step throws, such as the
            // layout-params cast, a Toast carries the message instead.
            Snackbar snackbar = Snackbar.make(view.findViewById(R.id.main_coordinate_layout), msg, duration);
            View sbView = snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
            params.setAnchorId(R.id.view_for_snackbar);
            params.anchorGravity = Gravity.BOTTOM;
            sbView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Renders again from the shared list on each resume, so changes made to myPlansList while
        // this screen was paused appear without a fetch.
        loadData();
    }


    public boolean contains(List<Plan> planList, Plan plan)
    {
        // Compares planIds with a linear scan rather than object identity. A null list or null
        // plan returns false.
        if((planList == null) || (plan == null)) return false;

        for (final Plan rec: planList) {
            if((rec).getPlanId().equals(plan.getPlanId()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until showData clears it after the fetch.
        swipeRefreshLayout.setRefreshing(true);
        loadAllPlansData(true);
    }


    private void loadAllPlansData(boolean refresh)
    {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);

        // Only plans whose creatorUid is the current uid are fetched, with timelineList and
        // companionList included, newest createdAt first.
        query.whereEqualTo("creatorUid", Constants.CURRENT_USER_UID);
        query.include("timelineList");
        query.include("companionList");
        query.orderByDescending("createdAt");


        // The network goes first only when online and either refresh is true or nothing is cached;
        // otherwise the cache goes first. Online with refresh false and a cached result, the cache
        // wins. onRefresh passes true, so a swipe while online always tries the network first.
        if(Utils.isNetAvailable(getContext()) && (refresh||!query.hasCachedResult()))
        {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        }
        else
        {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        // Catches only what findInBackground throws synchronously; query failures arrive in the
        // callback as dbErr.
        try
        {
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> entries, ParseException dbErr)
                {

                    if (dbErr == null)
                    {
                        if(entries != null)
                        {
                            // myPlansList is cleared only for a successful, non-null result, so
                            // failures keep the previous plans.
                            HomeFragment.myPlansList.clear();
                            for (ParseObject entry : entries)
                            {
                                Plan plan = new Plan();
                                plan.setParseObject(entry);

                                // Rows whose planId is already in the rebuilt list are skipped.
                                if(contains(HomeFragment.myPlansList, plan) != true)   //If does not contain already add
                                {
                                    HomeFragment.myPlansList.add(plan);
                                }
                            }
                            loadData();
                        }
                        else
                        {
                            loadData();
                        }
                    }
                    else
                    {
                        // After an error the view renders again from the unchanged list, which
                        // also stops the spinner. The Toast appears only while attached.
                        loadData();
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on VIEW_PLAN_REQUEST_CODE with result -1, which is Activity.RESULT_OK. Any
        // other result leaves the lists as they are. position indexes HomeFragment.myPlansList and
        // defaults to 0; in HomeFragment.involvedPlansList, which the drawer's other lists and
        // counters read, the plan is found by its planId.
        if(requestCode == VIEW_PLAN_REQUEST_CODE && resultCode == -1)
        {
            Plan plan = (Plan) data.getSerializableExtra("plan");
            int involvedIndex = -1;
            // The loop keeps the last matching index. The value -1 means the plan is absent from
            // involvedPlansList, which is then left alone.
            for (int i = 0; i < HomeFragment.involvedPlansList.size(); i++) {
                if (HomeFragment.involvedPlansList.get(i).getPlanId().equals(plan.getPlanId())) involvedIndex = i;
            }
            if (null != data.getStringExtra("operation") && data.getStringExtra("operation").equals("delete")) {
                HomeFragment.myPlansList.remove(data.getIntExtra("position", 0));
                if (involvedIndex != -1) HomeFragment.involvedPlansList.remove(involvedIndex);
            } else {
                // Replacing by remove then insert at the same position keeps the other entries in
                // order; with position 1 the returned plan goes back to index 1.
                HomeFragment.myPlansList.remove(data.getIntExtra("position", 0));
                HomeFragment.myPlansList.add(data.getIntExtra("position", 0), plan);
                if (involvedIndex != -1) HomeFragment.involvedPlansList.set(involvedIndex, plan);
            }

            // Mirrors the updated myPlansList into the view.
            loadData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


}
