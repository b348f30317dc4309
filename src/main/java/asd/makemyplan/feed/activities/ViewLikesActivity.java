package asd.makemyplan.feed.activities;

import android.app.Activity;
import android.os.Bundle;

import asd.makemyplan.R;
import asd.makemyplan.common.base.BaseActivity;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Like;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.feed.adapters.LikeListAdapter;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/*
* This activity provides an interface using which user(s) can view all the people who've liked a 'Plan'.
* */

public class ViewLikesActivity extends BaseActivity {

    /**
     * Read from the "plan" intent extra; getParseQuery needs it non-null.
     */
    private Plan plan;
    private List<Like> likeList = new ArrayList<>();
    private List<Like> likeListBuffer = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plain base layout: there is no input view here, so nothing has to be found before
        // loading.
        setContentView(R.layout.common_base_activity);

        // Getting the plan from previous activity through intent
        plan = (Plan) getIntent().getSerializableExtra("plan");

        startLoading();
    }

    @Override
    public void setBaseActivityViews() {

        // Setting toolbar title
        setToolbarTitle("Likes");

        // Setting up RecyclerView
        setRecyclerView(new LikeListAdapter(getApplication(), likeList), getParseQuery());

        // Setting up SwipeRefreshLayout
        setSwipeRefreshLayout();

        // Setting up error layout
        setErrorLayout();

    }

    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> resultList, boolean isRefresh) {
        // Clearing the like-list in case of refresh
        if(isRefresh) {
            // Prevents a refresh from duplicating the likes already in the buffer.
            likeListBuffer.clear();
        }

        // If result query is not empty
        if(resultList != null) {

            for (ParseObject temp : resultList) { // Looping through each query result
                Like like = new Like();
                like.setParseObject(temp);
                likeListBuffer.add(like); // Adding object to the buffer array list
            }

        }

        // Setting data in the list view
        showData("No one liked yet!", likeListBuffer, likeList);
    }

    @Override
    public void onLoadByQueryCallBack(List<ParseObject> results, Integer operationCode
            , boolean isRefresh) {
        // ***** Method not used *****
    }

    @Override
    public ParseQuery<ParseObject> getParseQuery() {

        // Creating parse query
        ParseQuery<ParseObject> likeQuery = ParseQuery.getQuery(Constants.PARSE_DB_LIKE_TABLE);

        // Filtering likes by the plan
        likeQuery.whereEqualTo(Constants.PARSE_DB_PLAN_TABLE, plan.getParseObject());

        // Setting cache policy
        if ( Utils.isNetAvailable(this) && !likeQuery.hasCachedResult()){

            likeQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);

        }else{

            likeQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);

        }

        return likeQuery;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
