/*
 * Shows a plan's activity log by filling in BaseActivity's hooks. It supplies a query filtered by
 * plan id, sets up the toolbar, list, refresh and error views, and turns each batch of loaded rows
 * into PlanActivityLog entries. Entries are gathered in a buffer and passed to showData together
 * with the list the adapter displays.
 */
package asd.makemyplan.home.plans.view.activities;

import android.app.Activity;
import android.os.Bundle;

import asd.makemyplan.R;
import asd.makemyplan.common.base.BaseActivity;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.PlanActivityLog;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.plans.view.adapter.PlanActivityLogListAdapter;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ViewActivityLog extends BaseActivity {

    /**
     * Collects entries across loads and is cleared only on a manual refresh.
     */
    public List<PlanActivityLog> planActivityLogListBuffer = new ArrayList<>();
    private List<PlanActivityLog> planActivityLogList = new ArrayList<>();
    private Plan plan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_base_activity);
        plan = (Plan) getIntent().getSerializableExtra("plan");
        startLoading();
    }

    /**
     * Two entries count as the same when getCreatedAt and getActivityType both compare equal with
     * ==; a null list or entry gives false.
     */
    private boolean contains(List<PlanActivityLog> list, PlanActivityLog planActivityLog){
        if(list != null && planActivityLog != null ) {
            for (PlanActivityLog obj : list) {
                if (obj.getCreatedAt() == planActivityLog.getCreatedAt() && obj.getActivityType() == planActivityLog.getActivityType())
                    return true;
            }
        }
        return false;
    }

    @Override
    public ParseQuery<ParseObject> getParseQuery() {
        ParseQuery<ParseObject> rateQry = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_ACTIVITY_LOG_TABLE);
        rateQry.whereEqualTo("planId", plan.getPlanId());
        // With a connection, fresh data is preferred; offline, the cache is used first.
        if (Utils.isNetAvailable(getApplicationContext())) {
            rateQry.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            rateQry.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }
        return  rateQry;
    }

    @Override
    public void setBaseActivityViews() {
        setToolbarTitle("View activity log");
        // The adapter is bound to planActivityLogList, the list passed as showData's target.
        setRecyclerView(new PlanActivityLogListAdapter(getApplicationContext(), planActivityLogList), getParseQuery());
        setSwipeRefreshLayout();
        setErrorLayout();
    }

    @Override
    public void onLoadByQueryCallBack(List<ParseObject> result, Integer queryId, boolean isRefresh) {

    }

    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> result, boolean isManualRefresh) {
        // A manual refresh starts from an empty buffer; other loads add to what is already there.
        if(isManualRefresh)
            planActivityLogListBuffer.clear();
        if (result != null) {
            for (ParseObject obj : result) {
                PlanActivityLog activityLog = new PlanActivityLog();
                activityLog.setParseObject(obj);
                // Rows already in the buffer are skipped, so overlapping loads do not list an
                // activity twice.
                if(!contains(planActivityLogListBuffer, activityLog))
                    planActivityLogListBuffer.add(activityLog);
            }
        }
        showData("No activities found!", planActivityLogListBuffer, planActivityLogList);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
