/*
 * Shows the plans to which the current user has been invited, filtered out of the shared
 * HomeFragment.involvedPlansList whatever their dates. onCreateView binds the views, and initViews
 * attaches planList to a RecyclerView. loadData and showData then refill planList from the shared
 * list and show either the rows or the empty layout. Pulling to refresh queries Parse for every
 * plan whose companionIdList holds the current user, rebuilds the shared list and renders again. A
 * result from the plan screen removes or replaces an entry of the shared list at the returned
 * position.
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

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class InvitedPlansFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    public OthersPlanListAdapter mAdapter;
    /**
     * The field is never reassigned; showData clears it and refills it after it has been handed to
     * the adapter in initViews.
     */
    private List<Plan> planList = new ArrayList<>();
    private MyCustomLayoutManager mLayoutManager;
    public RelativeLayout relativeLayout;
    private View view;
    private FrameLayout fragmentContainer;
    private final int VIEW_PLAN_REQUEST_CODE = 65449;
    private SwipeRefreshLayout swipeRefreshLayout;

    public InvitedPlansFragment() {
        //Required empty Constructor
    }

    public static InvitedPlansFragment newInstance(int sectionNumber) {
        InvitedPlansFragment fragment = new InvitedPlansFragment();
        Bundle args = new Bundle();
        // The section number is kept in the arguments bundle under "index".
        args.putInt("index", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be found before initViews and loadData run, because both use
        // recyclerView, relativeLayout and swipeRefreshLayout.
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

        // Both views start hidden until showData knows whether any rows exist.
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mAdapter = new OthersPlanListAdapter(this, planList);
        mLayoutManager = new MyCustomLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);

    }

    private void loadData() {
        // Skips rendering when detached, for example when a fetch callback arrives after the
        // fragment has left its activity. The spinner is then not reset.
        if (getContext() == null) {
            return;
        }

        // When offline, a warning is shown but rendering still uses whatever the shared list
        // holds.
        if (Utils.isNetAvailable(getContext()) == false) {
            showSnackBar("No Internet! Working Offline.", R.color.colorError, BaseTransientBottomBar.LENGTH_LONG);
        }

        showData();
    }

    private void showData() {

        relativeLayout.setVisibility(View.GONE);
        planList.clear();

        for(Plan plan: HomeFragment.involvedPlansList)
        {
            for(final Companion comp: plan.getCompanionList())
            {
                // A plan qualifies when any of its companion entries is the current user with
                // status INVITED. No date check applies, so an invitation to a plan that has
                // already ended is still listed.
                if("INVITED".equals(comp.getJoinStatus()) && Constants.CURRENT_USER_UID.equals(comp.getUid()))
                {
                    // Guards against listing the same planId twice when several companion entries
                    // match the user.
                    if (contains(planList, plan) != true)   //If does not contain already then load
                    {
                        planList.add(plan);
                    }
                }
            }
        }

        // Rows are announced to the adapter only when there are some; otherwise the empty layout
        // replaces the list.
        if (planList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Every attached render ends the spinner started in onRefresh.
        swipeRefreshLayout.setRefreshing(false);

    }

    public void showSnackBar(String msg, int color, int duration)
    {
        try{
            // The bar is anchored to the bottom of view_for_snackbar. If any step throws, such as
            // the layout-params cast, the message is shown as a Toast.
            Snackbar snackbar = Snackbar.make(view.findViewById(R.id.main_coordinate_layout), msg, duration);
            View sbView = snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
            params.setAnchorId(R.id.view_for_snackbar);
            params.anchorGravity = Gravity.BOTTOM;
            sbView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
            snackbar.show();
        }
        catch(Exception e)
        {
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }



    public boolean contains(List<Plan> planList, Plan plan)
    {
        // Compares planIds, not object identity, with a linear scan. A null list or null plan
        // returns false.
        if((planList == null) || (plan == null)) return false;

        for (final Plan rec: planList) {
            if((rec).getPlanId().equals(plan.getPlanId()))
            {
                return true;
            }
        }
        return false;
    }


    public boolean isActive(Plan plan)
    {
        // Only the end date is checked. With endDate 2000, now 2500 gives false, and any now up to
        // 2000 gives true, even one before the start.
        long currentTime = System.currentTimeMillis();
        if(currentTime > plan.getEndDate())
        {
            return false;
        }
        else
        {
            return true;
        }
    }


    @Override
    public void onRefresh() {
        // The spinner stays visible until showData clears it once the fetch returns.
        swipeRefreshLayout.setRefreshing(true);
        loadAllPlansData();
    }


    private void loadAllPlansData()
    {
        // Requests plans whose companionIdList contains the current uid, including the related
        // timelineList and companionList objects, newest createdAt first.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);

        List<String> checkUid = new ArrayList<>();
        checkUid.add(Constants.CURRENT_USER_UID);


        query.include("timelineList");
        query.include("companionList");
        query.whereContainsAll("companionIdList", checkUid);
        query.orderByDescending("createdAt");


        // Online, the network is tried before the cache; offline, the cache is tried before the
        // network.
        if(Utils.isNetAvailable(getContext()))
        {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        }
        else
        {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> entries, ParseException dbErr) {

                if (dbErr == null)
                {
                    if(entries != null)
                    {
                        // The shared list is emptied only for a successful, non-null result, so
                        // failures keep the earlier plans.
                        HomeFragment.involvedPlansList.clear();
                        for (ParseObject entry : entries)
                        {
                            Plan plan = new Plan();
                            plan.setParseObject(entry);

                            // Entries whose planId is already present in the rebuilt list are
                            // dropped.
                            if(contains(HomeFragment.involvedPlansList, plan) != true)   //If does not contain already add
                            {
                                HomeFragment.involvedPlansList.add(plan);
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
                    // After an error the view renders again from the untouched shared list, which
                    // also stops the spinner. The Toast appears only while attached.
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

        // position indexes HomeFragment.involvedPlansList and defaults to 0. A delete drops that
        // entry. Any other result removes it and reinserts the returned plan at the same index, so
        // the order of the other entries is kept.
        if(null != data.getStringExtra("operation") && data.getStringExtra("operation").equals("delete"))
        {
            HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
        }
        else
        {
            HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
            HomeFragment.involvedPlansList.add(data.getIntExtra("position", 0), (Plan) data.getSerializableExtra("plan"));
        }

        // Renders again so the invited filter runs over the edited shared list.
        loadData();

        super.onActivityResult(requestCode, resultCode, data);
    }


}
