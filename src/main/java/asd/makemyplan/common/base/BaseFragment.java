/*
 * Pages Parse records into a RecyclerView and adds swipe-to-refresh, an error layout, snackbars
 * and dialogs around it. A subclass assigns view in onCreateView and calls setRecyclerView, plus
 * setSwipeRefreshLayout or setErrorLayout if it wants them, then calls startLoading. Each load
 * calls getParseQuery on a new thread, applies a 50-record limit, the current skip offset,
 * newest-first order and a cache policy, then posts the results to onLoadingCompleteCallBack on
 * the UI thread. Scrolling near the end moves the offset forward and loads again, while onRefresh
 * resets the offset and flags cleanup for the next delivery. startLoadByQuery runs a query the
 * caller supplies and returns its results with a request code; for both kinds of load, a timer
 * thread cancels a query still running after ten seconds.
 */
package asd.makemyplan.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import asd.makemyplan.R;
import asd.makemyplan.common.utils.EndlessRecyclerOnScrollListener;
import asd.makemyplan.common.utils.LogUtil;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.common.utils.Utils;

import com.google.android.material.snackbar.Snackbar;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "BaseFragment.java";
    /**
     * showError also receives raw ParseException codes, so these values share one number space
     * with Parse codes, and any code not matched here gets the generic message.
     */
    protected static final int ERROR_CODE_SERVER_DOWN = 120;
    /**
     * Page size, and also the step by which noOfRecordsToSkip grows, so the third page skips 100
     * records.
     */
    private static final int TOTAL_ITEM_EACH_LOAD = 50;
    /**
     * Milliseconds that setTimeout sleeps before checking whether the query is still running.
     */
    private static final int SERVER_TIMEOUT = 10000;
    private static final int REQUEST_CODE_FOR_START_LOADING =  -1;
    private static final int ERROR_CODE_NO_INTERNET = 100;
    private static final int ERROR_CODE_OTHER = 0;
    private static final int ERROR_CODE_TIMEOUT = 1;
    /**
     * Must be assigned by the subclass in onCreateView before any setter is called, because every
     * findViewById in this class goes through it.
     */
    public  View view;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private ImageView errorImage;
    private Snackbar snackbar;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private MyCustomLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    /**
     * Offset of the next page; loadMoreData raises it by 50 and onRefresh resets it to 0.
     */
    private int noOfRecordsToSkip;
    /**
     * Set by onRefresh and handed to the next completion callback, then cleared, so only the first
     * delivery after a refresh is flagged for cleanup.
     */
    private boolean isCleanUpRequired;
    /**
     * Read and reset at the start of startLoading, so it affects only the single load that follows
     * a refresh.
     */
    private boolean isManualRefresh;

    /**
     * The three active flags are set by the matching setters; isViewsInitilized makes sure
     * setBaseFragmentViews is called lazily only once.
     */
    private boolean isErrorLayoutActive, isViewsInitilized, isRecyclerViewActive, isSwipeRefreshLayoutActive;

    //Must override this function in your Fragment and set it to your views.
    public abstract void setBaseFragmentViews();

    /**
     * Implementations must inflate the layout and assign it to view here before calling
     * setRecyclerView or the other setters.
     */
    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Used for the activity, context and resources inside background callbacks; when the fragment
     * has no activity, those runOnUiThread calls throw and are caught.
     */
    public abstract Fragment getFragment();

    //Triggers for each load on startLoading() call, runs on background thread.
    public abstract ParseQuery<ParseObject> getParseQuery();

    //Triggers for on new data after load, runs on UI thread.
    public abstract void onLoadingCompleteCallBack(List<ParseObject> list, boolean isCleanUpRequired);

    //Triggers for on new data after query Load, runs on UI thread.
    public abstract void onLoadByQueryCallBack(List<ParseObject> list, Integer requestCode, boolean isFailed);

    //Call this with recycler view to activate the list. Must call in OnCreateView() after Adapter() call.
    public RecyclerView setRecyclerView(RecyclerView.Adapter adp){
        // The list starts hidden and becomes visible only when showData receives a non-empty list.
        isRecyclerViewActive = true;
        this.mAdapter = adp;
        recyclerView = view.findViewById(R.id.recycler_view);
        mLayoutManager = new MyCustomLayoutManager(getContext());
        recyclerView.setVisibility(View.GONE);
        // RecyclerView refuses to change stable-id mode once the adapter has registered observers,
        // so this call must come before setAdapter.
        adp.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adp);
        // Each onLoadMore from the endless listener advances the offset by one page and starts
        // another load.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                loadMoreData();
            }
        });
        return recyclerView;
    }

    //Call this to activate the swipe to refresh layout. Must call his with OnCreateView() inside the Fragment.
    public SwipeRefreshLayout setSwipeRefreshLayout(){
        isSwipeRefreshLayoutActive = true;
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        // Needs the fragment to be attached, since getActivity is used directly here.
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);
        return swipeRefreshLayout;
    }

    //Call this to activate the error layout. Must call his with OnCreateView() inside the Fragment.
    public void setErrorLayout(){
        isErrorLayoutActive = true;
        // The layout must contain empty_layout, empty_text and empty_image; the error layout
        // starts hidden.
        errorLayout =  view.findViewById(R.id.empty_layout);
        errorText =  view.findViewById(R.id.empty_text);
        errorImage =  view.findViewById(R.id.empty_image);
        hideErrorLayout();
    }

    private void hideErrorLayout(){
        if (errorLayout != null)
            errorLayout.setVisibility(View.GONE);
    }

    private void loadMoreData(){
        // Example: the first page uses skip 0, the first load-more uses 50, and the next uses 100.
        noOfRecordsToSkip = noOfRecordsToSkip + TOTAL_ITEM_EACH_LOAD;
        startLoading();
    }

    //Call this function to start the loading. It will trigger onLoadingCompleteCallBack() and getParseQuery().
    public void startLoading(){
        LogUtil.logTimeStart(TAG,"startLoading()");
        // The first check here may call setBaseFragmentViews, so the subclass can activate its
        // views lazily at this point.
        if (isRecyclerViewActive()){
            startRefreshLayout();
            // Being offline only shows a message; the query still runs, so the cache policy can
            // still answer from cached results.
            if (!Utils.isNetAvailable(getContext()))
                showError(ERROR_CODE_NO_INTERNET);
            // The flag is copied before it is reset so the background thread sees this load's
            // value, and page loads that follow see false.
            final boolean manualRefresh = isManualRefresh;
            isManualRefresh = false;

            new Thread(new Runnable(){
                public void run() {
                    try {
                        final ParseQuery<ParseObject> query = getParseQuery();
                        query.setLimit(TOTAL_ITEM_EACH_LOAD);
                        query.setSkip(noOfRecordsToSkip);
                        setQuerySortingOrder(query);
                        setQueryPrivacyPolicy(query, manualRefresh);
                        // findInBackground returns at once; the ten-second timer then starts
                        // alongside the running query.
                        findQueryInBackground(query);
                        setTimeout(query, REQUEST_CODE_FOR_START_LOADING);
                    } catch (Exception e) {
                        // Errors thrown while building the query are only printed, and no message
                        // reaches the user.
                        e.printStackTrace();
                    }
                }
            }).start();
        }else
            Toast.makeText(getContext(),"BaseFragment.StartLoading() requires setRecyclerView() call.",Toast.LENGTH_LONG).show();
    }

    private void findQueryInBackground(final ParseQuery query){
        // This local TAG hides the field of the same name and has the same value.
        final String TAG = "BaseFragment.java";
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(final List<ParseObject> objects, final ParseException e) {
                LogUtil.logTimeStop(TAG,"startLoading()");
                // objects can be null, so the count is logged only when a list arrived.
                if (objects!=null)
                    LogUtil.logDebug(TAG,"Records : "+objects.size());
                // Any exception while posting to the UI thread, such as a fragment with no
                // activity, is swallowed, and the result is dropped.
                try {
                    getFragment().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshLayout();
                            if (e == null) {
                                if (objects != null) {
                                    onLoadingComplete(objects);
                                } else {
                                    showError(e.getCode());
                                }
                            } else {
                                showError(e.getCode());
                            }
                        }
                    });
                }catch (Exception uiException){}
            }
        });
    }

    private void setQuerySortingOrder(final ParseQuery query){
        // Sorting newest first on createdAt keeps skip-based pages consecutive in one fixed order.
        query.orderByDescending("createdAt");
    }

    /**
     * A manual refresh while online uses NETWORK_ELSE_CACHE to fetch fresh data and falls back to
     * the cache; offline or normal loads use CACHE_ELSE_NETWORK.
     */
    public void setQueryPrivacyPolicy(final ParseQuery query, boolean isManualRefresh){
        final String TAG = "BaseFragment.java";
        Log.d(TAG, "setQueryPrivacyPolicy()||isManualRefresh:"+isManualRefresh+"||query.hasCachedResult():"+query.hasCachedResult());
        //if refresh by user, then don't load old data from cache
        if (isManualRefresh) {
            if (Utils.isNetAvailable(getContext())) {
                query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
            }else{
                query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
            }
        } else {
            // Load data from the local datastore if available, if not then get from cloud
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }
    }

    private void onLoadingComplete(List<ParseObject> recordList){
        try {
            // The flag is cleared only after the callback returns; if the callback throws, the
            // flag stays set, so the next delivery still asks for cleanup.
            onLoadingCompleteCallBack(recordList, isCleanUpRequired);
            isCleanUpRequired = false;
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getContext(),"onLoadingCompleteCallBack() is missing.",Toast.LENGTH_LONG).show();
        }
    }

    //Call this function to trigger the particular error according to error code
    protected void showError(int errorCode){
        // The refresh spinner is stopped first, whatever error code is given.
        stopRefreshLayout();
        switch (errorCode){
            case ERROR_CODE_NO_INTERNET:
                showErrorSnackBar("No internet connection!");
                break;
            case ERROR_CODE_TIMEOUT:
                showErrorSnackBar("Server timeout or slow internet.");
                break;
            case ERROR_CODE_SERVER_DOWN:
                // If the adapter already has items, the list stays visible and only a snackbar
                // appears; otherwise the list is hidden and the error layout is shown, or a
                // snackbar if no error layout is active.
                if (mAdapter!=null && mAdapter.getItemCount() != 0)
                    showErrorSnackBar("Server is down.");
                else{
                    hideRecyclerView();
                    if(isErrorLayoutActive()) {
                        showError("Server is down.", R.drawable.ic_undraw_server_down_s4lk);
                    }else {
                        showErrorSnackBar("Server is down.");
                    }
                }

                break;
            case ERROR_CODE_OTHER:
            // Every unmatched code, including the ParseException codes passed in from query
            // callbacks, ends here.
            default:
                if (mAdapter != null && mAdapter.getItemCount() != 0) {
                    showErrorSnackBar("Something went wrong! Try again.");
                } else {
                    hideRecyclerView();
                    if (isErrorLayoutActive()) {
                        showError("Something went wrong! Try again.", R.drawable.ic_undraw_warning_cyit);
                    } else {
                        showErrorSnackBar("Something went wrong! Try again.");
                    }
                }
                break;
        }
    }

    /**
     * Relies on setErrorLayout having run; both callers check isErrorLayoutActive first.
     */
    private void showError(String message, int drawable){
        errorText.setText(message);
        errorImage.setBackground(getFragment().getResources().getDrawable(drawable));
        errorLayout.setVisibility(View.VISIBLE);
    }

    //Call this function to show data in list. Pass any list of object, and emptyText for empty view.
    public void showData(String emptyMessage, List passingList, List adapterList){
        //Passing List upcoming data to showed data.
        if (isErrorLayoutActive()) {
            hideErrorLayout();
        }

        if (isRecyclerViewActive()){
            // A non-empty incoming list replaces adapterList completely, so callers that append
            // must pass the whole combined list.
            if (passingList.size() > 0) {
                adapterList.clear();
                adapterList.addAll(passingList);
                notifyDataChange();
                showRecyclerView();
                hideErrorLayout();
            } else if (adapterList.size() <= 0){
                hideRecyclerView();
                if (isErrorLayoutActive()) {
                    showError(emptyMessage, R.drawable.ic_undraw_empty_xct9);
                }else {
                    // An indefinite snackbar stays until it is dismissed, for example by
                    // hideSnackBar during onRefresh.
                    showSnackBar(emptyMessage, R.color.colorError, Snackbar.LENGTH_INDEFINITE);
                }
            }
        }else
            Toast.makeText(getContext(),"BaseFragment.showData() requires setRecyclerView() call.",Toast.LENGTH_LONG).show();
    }

    /**
     * Unlike startLoading, this adds no limit, skip, order or cache policy and does not need a
     * recycler view; results are tagged with REQUEST_CODE.
     */
    public void startLoadByQuery(final ParseQuery query, final int REQUEST_CODE){
        if(!Utils.isNetAvailable(getContext()))
            showError(ERROR_CODE_NO_INTERNET);
        startRefreshLayout();

        new Thread(new Runnable(){
            public void run() {
                LogUtil.logDebug(TAG,"startLoadByQuery.Thread 1||REQUEST_CODE="+REQUEST_CODE+"||CallFrom:"+getFragment());
                // The timer starts before the find, so both run in parallel from about the same
                // moment.
                setTimeout(query, REQUEST_CODE);
                query.findInBackground(new FindCallback<ParseObject>() {
                    public void done(final List<ParseObject> objects, final ParseException e) {
                        LogUtil.logDebug(TAG,"startLoadByQuery.Thread 1 Result||REQUEST_CODE="+REQUEST_CODE+"||CallFrom:"+getFragment().getTag());
                        final FragmentActivity activity = getFragment().getActivity();
                        // If the fragment has no activity by the time results arrive, nothing is
                        // delivered and onLoadByQueryCallBack is never called.
                        if (activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.logDebug(TAG,"startLoadByQuery.UI_Thread||REQUEST_CODE="+REQUEST_CODE+"||CallFrom:"+getFragment()+"||isInError:"+(e!=null?"Yes":"No"));
                                stopRefreshLayout();
                                if (e == null) {
                                    if (objects != null) {
                                        onLoadByQueryComplete(objects, REQUEST_CODE, false);
                                    } else {
                                        onLoadByQueryComplete(new ArrayList<ParseObject>(), REQUEST_CODE, true);
                                        showError(e.getCode());
                                    }
                                } else {
                                    // A failure still calls the callback, with an empty list and
                                    // isFailed set to true, before the error is shown.
                                    onLoadByQueryComplete(new ArrayList<ParseObject>(), REQUEST_CODE, true);
                                    showError(e.getCode());
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void onLoadByQueryComplete(List<ParseObject> recordList, int REQUEST_CODE, boolean isFailed){
        try {
            LogUtil.logDebug(TAG,"onLoadByQueryComplete.Try block||REQUEST_CODE:"+REQUEST_CODE+"||CallFrom:"+getFragment()+"||isFailed:"+isFailed);
            onLoadByQueryCallBack(recordList, REQUEST_CODE, isFailed);
            // This also clears isCleanUpRequired, so a query load that finishes between a refresh
            // and its first page uses up the cleanup flag.
            isCleanUpRequired = false;
        }catch (Exception e){
            LogUtil.logDebug(TAG,"onLoadByQueryComplete.Catch block||REQUEST_CODE:"+REQUEST_CODE+"||CallFrom:"+getFragment()+"||isFailed:"+isFailed+"||e:"+e.getMessage());
            e.printStackTrace();
            Toast.makeText(getContext(),"onLoadByQueryComplete() is missing.",Toast.LENGTH_LONG).show();
        }
    }

    //Call this to notify adapter after adding some items into attached list.
    public void notifyDataChange(){
        // Rebinds the whole list; it does nothing until setRecyclerView has activated the list.
        if (isRecyclerViewActive())
            mAdapter.notifyDataSetChanged();
    }

    //Call this to start the refreshing layout.
    public void startRefreshLayout(){
        // Does nothing when no swipe layout is active, so callers need not check.
        if (isSwipeRefreshLayoutActive())
            swipeRefreshLayout.setRefreshing(true);
    }

    //Call this to stop the refreshing layout.
    public void stopRefreshLayout(){
        if (isSwipeRefreshLayoutActive())
            swipeRefreshLayout.setRefreshing(false);
    }

    //Call this to hide the recycler view.
    public void hideRecyclerView(){
        if (isRecyclerViewActive())
            recyclerView.setVisibility(View.GONE);
    }

    //Call this to show the recycler view.
    public void showRecyclerView(){
        // Unlike hideRecyclerView this has no guard, so setRecyclerView must have been called
        // first.
        recyclerView.setVisibility(View.VISIBLE);
    }

    //Call this to hide the snack bar message.
    public void hideSnackBar(){
        // Only the most recently shown snackbar is kept here, so only that one can be dismissed.
        if (snackbar!=null)
            snackbar.dismiss();
    }

    //Call this to show the snack bar message in the primary color.
    public void showInfoSnackBar(String message) {
        showSnackBar(message, R.color.colorPrimary, Snackbar.LENGTH_LONG);
    }

    //Call this to show the snack bar message in the error color.
    public void showErrorSnackBar(String message) {
        showSnackBar(message, R.color.colorError, Snackbar.LENGTH_LONG);
    }

    //Call this to show the snack bar message.
    public void showSnackBar(String message, int color, int duration){
        try {
            // Needs main_coordinate_layout and view_for_snackbar in the layout; any failure, such
            // as a missing view or params that are not CoordinatorLayout params, falls back to a
            // toast with the same message.
            snackbar = Snackbar.make(view.findViewById(R.id.main_coordinate_layout), message, duration);
            View sbView = snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
            params.setAnchorId(R.id.view_for_snackbar);
            params.anchorGravity = Gravity.BOTTOM;
            sbView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
            snackbar.show();
        }catch (Exception e){
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /********Overriding Functions********/

    @Override
    public void onRefresh() {
        // A refresh clears messages, returns to the first page and flags both cleanup and the
        // manual cache policy for the next load.
        if (isRecyclerViewActive()){
            hideSnackBar();
            hideErrorLayout();
            noOfRecordsToSkip = 0;
            isCleanUpRequired = true;
            // Only the next load uses the manual-refresh cache policy; later pages go cache first.
            isManualRefresh = true;
            // A new listener instance replaces the previous one, to match the offset that was just
            // reset.
            recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                    loadMoreData();
                }
            });

            // When offline, no load starts and both flags stay set, so the next successful
            // startLoading still uses the refresh policy and cleanup.
            if(Utils.isNetAvailable(getContext()))
                startLoading();
            else
                showError(ERROR_CODE_NO_INTERNET);

        }else
            Toast.makeText(getContext(),"BaseFragment.OnRefresh() requires setRecyclerView() call.",Toast.LENGTH_LONG).show();
    }

    /**
     * Each call starts its own thread, which sleeps ten seconds, then checks the query on the UI
     * thread.
     */
    public void setTimeout(final ParseQuery query, int REQUEST_CODE){
        new Thread(new Runnable(){
            public void run() {
                try{
                    Thread.sleep(SERVER_TIMEOUT);
                    getFragment().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A query that already finished is left alone, so a normal load ends
                            // without a timeout message.
                            if(query.isRunning()) {
                                LogUtil.logDebug(TAG,"TIMEOUT");
                                stopRefreshLayout();
                                query.cancel();
                                // The server-down error appears only when the network is
                                // reachable; when offline, the no-internet message from the load
                                // start stands.
                                if (Utils.isNetAvailable(getContext())) {
                                    showError(ERROR_CODE_SERVER_DOWN);
                                }
                            }
                        }
                    });
                }catch (Exception e)
                {

                    // Covers interrupted sleep and a fragment with no activity after the wait;
                    // both are only printed.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //Call this function to change the title of the fragment.
    public void setTitle(String title) {
        // The layout must contain action_bar_title; otherwise a toast reports it.
        AppCompatTextView textView = view.findViewById(R.id.action_bar_title);
        if (textView!=null)
            textView.setText(title);
        else
            Toast.makeText(getContext(), "BaseFragment.setTitle() requires R.id.action_bar_title in given layout.",
                    Toast.LENGTH_LONG).show();
    }

    public boolean isRecyclerViewActive() {
        // The flag is set only after setBaseFragmentViews returns, and the same check in
        // isSwipeRefreshLayoutActive shares it, so the subclass hook runs once whichever check
        // comes first.
        if (!isViewsInitilized()){
            setBaseFragmentViews();
            setViewsInitilized(true);
        }
        return isRecyclerViewActive;
    }

    public boolean isSwipeRefreshLayoutActive() {
        if (!isViewsInitilized()){
            setBaseFragmentViews();
            setViewsInitilized(true);
        }
        return isSwipeRefreshLayoutActive;
    }

    public boolean isViewsInitilized() {
        return isViewsInitilized;
    }

    public void setViewsInitilized(boolean viewsInitilized) {
        isViewsInitilized = viewsInitilized;
    }

    /**
     * Unlike the two checks above, this does not call setBaseFragmentViews.
     */
    public boolean isErrorLayoutActive() {
        return isErrorLayoutActive;
    }

    public void showProgress(){
        showProgress(R.string.loading);
    }

    public void showProgress(int messageResource) {
        // Any earlier dialog is dismissed first, so no dialog is left open without a reference.
        hideProgress();
        progressDialog = new ProgressDialog(getFragment().getContext());
        progressDialog.setMessage(getString(messageResource));
        // Not cancelable, so it stays until hideProgress is called.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showWarningDialog(int messageResource){
        AlertDialog.Builder builder = new AlertDialog.Builder(getFragment().getContext());
        builder.setMessage(messageResource);
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(R.string.button_ok, null);
        builder.show();
    }

    public void showWarningDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(getFragment().getContext());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.button_ok, null);
        builder.show();
    }
}
