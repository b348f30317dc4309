package asd.makemyplan.common.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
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

import java.util.List;

/**
 * Activity twin of BaseFragment: a list screen backed by a Parse query, with paging through an
 * endless scroll listener, swipe refresh, the error layout, snackbars and a 10 s query timeout.
 * Subclasses supply the query and receive results on the UI thread. The views come from the
 * activity's own layout (common_base_activity or one with the same ids).
 */
public abstract class BaseActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "BaseActivity.java";
    private static final int ERROR_CODE_SERVER_DOWN = 120;
    private static final int TOTAL_ITEM_EACH_LOAD = 50;
    private static final int SERVER_TIMEOUT = 10000;
    private static final int ERROR_CODE_NO_INTERNET = 100;
    private static final int ERROR_CODE_OTHER = 0;
    private static final int ERROR_CODE_TIMEOUT = 1;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private ImageView errorImage;
    private Snackbar snackbar;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private MyCustomLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int noOfRecordsToSkip;
    private boolean isCleanUpRequired;
    private boolean isManualRefresh;

    private boolean isErrorLayoutActive, isViewsInitilized, isRecyclerViewActive, isSwipeRefreshLayoutActive;

    public abstract Activity getActivity();

    //Runs once, on the first startLoading(): set up the views here.
    public abstract void setBaseActivityViews();

    //Triggers for each load on startLoading() call, runs on background thread.
    public abstract ParseQuery<ParseObject> getParseQuery();

    //Triggers for on new data after load, runs on UI thread.
    public abstract void onLoadingCompleteCallBack(List<ParseObject> list, boolean isCleanUpRequired);

    //Triggers for on new data after query Load, runs on UI thread.
    public abstract void onLoadByQueryCallBack(List<ParseObject> list, Integer requestCode, boolean isFailed);

    /**
     * Call this with the adapter to activate the list. The query is not kept: getParseQuery() builds
     * it again for every page.
     */
    public RecyclerView setRecyclerView(RecyclerView.Adapter adp, ParseQuery<ParseObject> query) {
        isRecyclerViewActive = true;
        this.mAdapter = adp;
        recyclerView = findViewById(R.id.recycler_view);
        mLayoutManager = new MyCustomLayoutManager(this);
        // The list stays hidden until showData() receives at least one row.
        recyclerView.setVisibility(View.GONE);
        // Stable ids must be set before setAdapter() registers observers.
        adp.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adp);
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                loadMoreData();
            }
        });
        return recyclerView;
    }

    //Call this to activate the swipe to refresh layout.
    public SwipeRefreshLayout setSwipeRefreshLayout() {
        isSwipeRefreshLayoutActive = true;
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);
        return swipeRefreshLayout;
    }

    //Call this to activate the error layout.
    public void setErrorLayout() {
        isErrorLayoutActive = true;
        errorLayout = findViewById(R.id.empty_layout);
        errorText = findViewById(R.id.empty_text);
        errorImage = findViewById(R.id.empty_image);
        hideErrorLayout();
    }

    //Call this to set the toolbar as action bar, with this title and an up button.
    public void setToolbarTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    private void loadMoreData() {
        noOfRecordsToSkip = noOfRecordsToSkip + TOTAL_ITEM_EACH_LOAD;
        startLoading();
    }

    //Call this function to start the loading. It will trigger onLoadingCompleteCallBack() and getParseQuery().
    public void startLoading() {
        LogUtil.logTimeStart(TAG, "startLoading()");
        if (isRecyclerViewActive()) {
            startRefreshLayout();
            // Loading still goes ahead while offline: CACHE_ELSE_NETWORK can return cached rows.
            if (!Utils.isNetAvailable(this))
                showError(ERROR_CODE_NO_INTERNET);
            final boolean manualRefresh = isManualRefresh;
            isManualRefresh = false;

            new Thread(new Runnable() {
                public void run() {
                    try {
                        final ParseQuery<ParseObject> query = getParseQuery();
                        query.setLimit(TOTAL_ITEM_EACH_LOAD);
                        query.setSkip(noOfRecordsToSkip);
                        setQuerySortingOrder(query);
                        setQueryPrivacyPolicy(query, manualRefresh);
                        findQueryInBackground(query);
                        setTimeout(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else
            Toast.makeText(this, "BaseActivity.startLoading() requires setRecyclerView() call.", Toast.LENGTH_LONG).show();
    }

    private void findQueryInBackground(final ParseQuery<ParseObject> query) {
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(final List<ParseObject> objects, final ParseException e) {
                LogUtil.logTimeStop(TAG, "startLoading()");
                if (objects != null)
                    LogUtil.logDebug(TAG, "Records : " + objects.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopRefreshLayout();
                        if (e == null && objects != null) {
                            onLoadingComplete(objects);
                        } else {
                            showError(e != null ? e.getCode() : ERROR_CODE_OTHER);
                        }
                    }
                });
            }
        });
    }

    //Newest first by default, so each skip-based page reaches further back in time.
    public void setQuerySortingOrder(ParseQuery<ParseObject> query) {
        query.orderByDescending("createdAt");
    }

    private void setQueryPrivacyPolicy(ParseQuery<ParseObject> query, boolean isManualRefresh) {
        // After a refresh by the user the network comes first, so old data isn't served from the
        // cache; otherwise the cache comes first.
        if (isManualRefresh && Utils.isNetAvailable(this)) {
            query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }
    }

    private void onLoadingComplete(List<ParseObject> recordList) {
        try {
            onLoadingCompleteCallBack(recordList, isCleanUpRequired);
            isCleanUpRequired = false;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "onLoadingCompleteCallBack() is missing.", Toast.LENGTH_LONG).show();
        }
    }

    private void showError(int errorCode) {
        stopRefreshLayout();
        switch (errorCode) {
            case ERROR_CODE_NO_INTERNET:
                showErrorSnackBar("No internet connection!");
                break;
            case ERROR_CODE_TIMEOUT:
                showErrorSnackBar("Server timeout or slow internet.");
                break;
            case ERROR_CODE_SERVER_DOWN:
                showError("Server is down.", R.drawable.ic_undraw_server_down_s4lk);
                break;
            case ERROR_CODE_OTHER:
            default:
                showError("Something went wrong! Try again.", R.drawable.ic_undraw_warning_cyit);
                break;
        }
    }

    /**
     * Rows already on screen stay and only a snackbar tells of the error; with an empty list the
     * error layout shows it, when one is active.
     */
    private void showError(String message, int drawable) {
        if ((mAdapter != null && mAdapter.getItemCount() != 0) || !isErrorLayoutActive) {
            showErrorSnackBar(message);
            return;
        }
        hideRecyclerView();
        errorText.setText(message);
        errorImage.setBackground(ContextCompat.getDrawable(this, drawable));
        errorLayout.setVisibility(View.VISIBLE);
    }

    //Call this function to show data in list. passingList must be another object than adapterList.
    public void showData(String emptyMessage, List passingList, List adapterList) {
        if (isErrorLayoutActive) {
            hideErrorLayout();
        }

        if (isRecyclerViewActive()) {
            if (passingList.size() > 0) {
                adapterList.clear();
                adapterList.addAll(passingList);
                mAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            } else if (adapterList.size() <= 0) {
                hideRecyclerView();
                if (isErrorLayoutActive) {
                    errorText.setText(emptyMessage);
                    errorImage.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_undraw_empty_xct9));
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    showSnackBar(emptyMessage, R.color.colorError, Snackbar.LENGTH_INDEFINITE);
                }
            }
        } else
            Toast.makeText(this, "BaseActivity.showData() requires setRecyclerView() call.", Toast.LENGTH_LONG).show();
    }

    private void startRefreshLayout() {
        if (isSwipeRefreshLayoutActive())
            swipeRefreshLayout.setRefreshing(true);
    }

    private void stopRefreshLayout() {
        if (isSwipeRefreshLayoutActive())
            swipeRefreshLayout.setRefreshing(false);
    }

    private void hideRecyclerView() {
        if (isRecyclerViewActive())
            recyclerView.setVisibility(View.GONE);
    }

    //Call this to hide the snack bar message.
    public void hideSnackBar() {
        if (snackbar != null)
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

    /**
     * Needs R.id.main_coordinate_layout (a CoordinatorLayout) and R.id.view_for_snackbar in the
     * layout; any failure falls back to a Toast with the same message.
     */
    private void showSnackBar(String message, int color, int duration) {
        try {
            snackbar = Snackbar.make(findViewById(R.id.main_coordinate_layout), message, duration);
            View sbView = snackbar.getView();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
            params.setAnchorId(R.id.view_for_snackbar);
            params.anchorGravity = Gravity.BOTTOM;
            sbView.setBackgroundColor(ContextCompat.getColor(this, color));
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /********Overriding Functions********/

    @Override
    public void onRefresh() {
        if (isRecyclerViewActive()) {
            hideSnackBar();
            if (isErrorLayoutActive)
                hideErrorLayout();
            // Paging starts again from the first page, with a new scroll listener whose page
            // count starts over too, and the next delivery asks the subclass to replace its list.
            noOfRecordsToSkip = 0;
            isCleanUpRequired = true;
            isManualRefresh = true;
            recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {
                    loadMoreData();
                }
            });

            if (Utils.isNetAvailable(this))
                startLoading();
            else
                showError(ERROR_CODE_NO_INTERNET);
        } else
            Toast.makeText(this, "BaseActivity.onRefresh() requires setRecyclerView() call.", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //After SERVER_TIMEOUT ms a query still running is cancelled and server-down is shown.
    private void setTimeout(final ParseQuery<ParseObject> query) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(SERVER_TIMEOUT);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (query.isRunning()) {
                                LogUtil.logDebug(TAG, "TIMEOUT");
                                stopRefreshLayout();
                                query.cancel();
                                // Offline, the no-internet message was already shown.
                                if (Utils.isNetAvailable(BaseActivity.this)) {
                                    showError(ERROR_CODE_SERVER_DOWN);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Lazy setup: the first call runs setBaseActivityViews() once.
     */
    private boolean isRecyclerViewActive() {
        if (!isViewsInitilized) {
            setBaseActivityViews();
            isViewsInitilized = true;
        }
        return isRecyclerViewActive;
    }

    private boolean isSwipeRefreshLayoutActive() {
        if (!isViewsInitilized) {
            setBaseActivityViews();
            isViewsInitilized = true;
        }
        return isSwipeRefreshLayoutActive;
    }
}
