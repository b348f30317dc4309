/*
 * Shows the plans the current user has joined whose time window has ended or has not yet begun,
 * filtered out of the shared HomeFragment.involvedPlansList. onCreateView binds the views, and
 * initViews wires a RecyclerView to planList. loadData and showData then rebuild planList from the
 * shared list and switch between the list and the empty layout. A swipe refresh fetches from Parse
 * every plan whose companionIdList holds the current user, replaces the shared list and renders
 * again. A result from the plan screen deletes or replaces an entry of the shared list by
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

public class InactivePlansFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    public OthersPlanListAdapter mAdapter;
    /**
     * The field is never reassigned; showData clears it and refills it in place after it has been
     * handed to the adapter in initViews.
     */
    private List<Plan> planList = new ArrayList<>();
    private MyCustomLayoutManager mLayoutManager;
    public RelativeLayout relativeLayout;
    private View view;
    private FrameLayout fragmentContainer;
    private final int VIEW_PLAN_REQUEST_CODE = 65449;
    private SwipeRefreshLayout swipeRefreshLayout;

    public InactivePlansFragment() {
        //Required empty Constructor
    }

    public static InactivePlansFragment newInstance(int sectionNumber) {
        InactivePlansFragment fragment = new InactivePlansFragment();
        Bundle args = new Bundle();
        // The section number is stored in the arguments bundle under "index".
        args.putInt("index", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These lookups must run before initViews and loadData, which dereference recyclerView,
        // relativeLayout and swipeRefreshLayout.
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

        // Both views start hidden, and showData chooses which one to reveal once the list is
        // built.
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mAdapter = new OthersPlanListAdapter(this, planList);
        mLayoutManager = new MyCustomLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);

    }

    private void loadData() {
        // Returns without rendering when the fragment is detached, for example when a Parse
        // callback lands after it has left its activity. The refresh spinner is then not reset.
        if (getContext() == null) {
            return;
        }

        // Being offline only adds a warning; rendering still goes ahead from whatever the shared
        // list already holds.
        if (Utils.isNetAvailable(getContext()) == false) {
            showSnackBar("No Internet! Working Offline.", R.color.colorError, BaseTransientBottomBar.LENGTH_LONG);
        }

        showData();
    }

    private void showData() {

        relativeLayout.setVisibility(View.GONE);
        planList.clear();

        // A plan qualifies when any of its companion entries is the current user with status
        // JOINED and isActive is false. With startDate 1000, endDate 2000 and now 2500 it is
        // listed; with now 1500 it is skipped.
        for(Plan plan: HomeFragment.involvedPlansList)
        {
            for(final Companion comp: plan.getCompanionList())
            {
                if("JOINED".equals(comp.getJoinStatus()) && Constants.CURRENT_USER_UID.equals(comp.getUid()) && isActive(plan) == false)
                {
                    // contains keeps a planId from being added twice when more than one companion
                    // entry matches the user.
                    if (contains(planList, plan) != true)   //If Plan is inactive and does not contain already then load
                    {
                        planList.add(plan);
                    }
                }
            }
        }

        // notifyDataSetChanged runs only when rows exist. An empty result hides the list and shows
        // the empty layout.
        if (planList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Every render reached while attached ends the spinner that onRefresh started.
        swipeRefreshLayout.setRefreshing(false);

    }


    public void showSnackBar(String msg, int color, int duration)
    {
        try{
            // Anchors the bar to the bottom of view_for_snackbar. If any step throws, such as the
            // cast when the layout params are not CoordinatorLayout ones, the message is shown as
            // a Toast instead.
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
        // Matches by planId equality rather than object identity, using a linear scan. A null list
        // or a null plan gives false.
        if((planList == null) || (plan == null)) return false;

        for (final Plan rec: planList) {
            if((rec).getPlanId().equals(plan.getPlanId()))
            {
                return true;
            }
        }
        return false;
    }


    private boolean isActive(Plan plan)
    {
        // A plan is active when now lies within startDate and endDate inclusive, with both
        // compared directly against System.currentTimeMillis.
        long currentTime = System.currentTimeMillis();
        if(currentTime > plan.getEndDate() || currentTime < plan.getStartDate())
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
        // The spinner stays on until showData clears it after the fetch completes.
        swipeRefreshLayout.setRefreshing(true);
        loadAllPlansData();
    }


    private void loadAllPlansData()
    {
        // Queries plans whose companionIdList contains the current uid, with the related
        // timelineList and companionList objects included, newest createdAt first.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);

        List<String> checkUid = new ArrayList<>();
        checkUid.add(Constants.CURRENT_USER_UID);


        query.include("timelineList");
        query.include("companionList");
        query.whereContainsAll("companionIdList", checkUid);
        query.orderByDescending("createdAt");


        // Online, the network is tried first and the cache is the fallback; offline, the cache is
        // tried first.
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
                        // The shared list is cleared only on a successful, non-null result, so an
                        // error leaves the previous plans in place.
                        HomeFragment.involvedPlansList.clear();
                        for (ParseObject entry : entries)
                        {
                            Plan plan = new Plan();
                            plan.setParseObject(entry);

                            // Rows whose planId is already in the rebuilt list are skipped.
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
                    // On a query error the view renders again from the unchanged shared list,
                    // which also stops the spinner. The Toast appears only while the fragment is
                    // attached.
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

        // position indexes HomeFragment.involvedPlansList and defaults to 0. A delete removes that
        // entry. Any other result removes it and inserts the returned plan at the same index, so
        // with position 2 only index 2 changes.
        if(null != data.getStringExtra("operation") && data.getStringExtra("operation").equals("delete"))
        {
            HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
        }
        else
        {
            HomeFragment.involvedPlansList.remove(data.getIntExtra("position", 0));
            HomeFragment.involvedPlansList.add(data.getIntExtra("position", 0), (Plan) data.getSerializableExtra("plan"));
        }

        // Renders again so the filtered view reflects the edited shared list.
        loadData();

        super.onActivityResult(requestCode, resultCode, data);
    }


}
