/*
 * Shows a scrollable list of states, collections or categories taken from the search screen's
 * shared list. For state lists it also fills in a picture for each state in the background.
 * onCreate sets the toolbar title from the "title" extra, picks the adapter mode from that title,
 * and starts setImages when the title contains "State". setImages waits for a network, builds the
 * state list from resources for the user's stored location, and queues one task per state. Each
 * task takes an image from the local database or a web search and writes "name,url" back into the
 * shared list on the UI thread, while the lifecycle methods stop and restart the executor.
 */
package asd.makemyplan.search.main.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.common.utils.WebCrawler;
import asd.makemyplan.search.main.adapters.ViewAllListAdapter;
import asd.makemyplan.search.main.fragments.SearchFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ViewAllActivity extends AppCompatActivity {

    /**
     * Rebuilt by startExecutorService; onPause and onDestroy shut it down, and onResume checks
     * whether it has terminated.
     */
    ExecutorService executorService;
    int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    int KEEP_ALIVE_TIME = 1;
    TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Shared by every executor this activity builds: setImages puts tasks straight into it, and
     * each new ThreadPoolExecutor is built on this same queue.
     */
    BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();


    private ViewAllListAdapter adapter;
    private RecyclerView recyclerView;
    private List<String> stringList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_view_all_list_activity);
        // Assigns the same list object, not a copy, so the replacements made by setImages also
        // change SearchFragment.stringList.
        stringList = SearchFragment.stringList;
        setActionBar();
        initViews();

        // Requires a non-null "title" extra, since contains is called on it here and in initViews,
        // setActionBar and onResume.
        if (getIntent().getStringExtra("title").contains("State")) {
            setImages();
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        // The mode comes from a substring test and "State" is checked first, so a title holding
        // both "State" and "Collection" gets the "state" mode.
        if (getIntent().getStringExtra("title").contains("State")) {
            adapter = new ViewAllListAdapter(ViewAllActivity.this, stringList, "state");
        } else if (getIntent().getStringExtra("title").contains("Collection")) {
            adapter = new ViewAllListAdapter(ViewAllActivity.this, stringList, "collection");
        } else {
            adapter = new ViewAllListAdapter(ViewAllActivity.this, stringList, "category");
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        // Returns true for every item, so each menu selection counts as handled even when it is
        // not the home button.
        return true;
    }

    private void setActionBar() {
        Toolbar topToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(topToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
    }


    private void startExecutorService() {
        // Core and maximum size are both 2. Workers start only when execute is called, so tasks
        // placed directly into taskQueue wait until a worker exists.
        executorService = new ThreadPoolExecutor(
                2,      // Initial pool size
                2,      // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                taskQueue);
        Log.d("webcrawl", "Starting executor service....");
    }

    private List<String> getStateList() {
        // The stored value is expected as "latitude,longitude". An empty value splits into one
        // element, so index 1 below would throw.
        String currentLocationLatLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "");
        // The country name is made into a resource-name suffix: lowercased, spaces, hyphens and
        // apostrophes turned into underscores, and parentheses dropped. For example "United
        // States" becomes "united_states".
        String countryName = Utils.convertLatLongToCountry(getApplicationContext(), currentLocationLatLong.split(",")[0], currentLocationLatLong.split(",")[1]).toLowerCase()
                .replace(" ", "_")
                .replace("(", "")
                .replace(")", "")
                .replace("-", "_")
                .replace("'", "_").trim();
        // getIdentifier returns 0 when no resource matches, and getInteger then throws
        // Resources.NotFoundException, so every country reached needs a "country_code_for_"
        // integer resource.
        int countryCodeId = getApplicationContext().getResources().getIdentifier("country_code_for_" + countryName, "integer", getApplicationContext().getPackageName());
        int countryCode = getApplicationContext().getResources().getInteger(countryCodeId);

        // For a country code of 7 this looks up the string array "states_of_country_id_7".
        String idName = "states_of_country_id_" + countryCode;
        int resId = getApplicationContext().getResources().getIdentifier(idName, "array", getApplicationContext().getPackageName());
        String[] stateArray = getApplicationContext().getResources().getStringArray(resId);
        List<String> stateList = new ArrayList<>();
        for (String x : stateArray) {
            stateList.add(x);
        }
        return stateList;
    }

    private void setImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls once a second until a network is available; an interrupt is only printed
                // and the loop keeps waiting.
                while (!Utils.isNetAvailable(getApplicationContext())) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                startExecutorService();
                List<String> stateList = getStateList();
                for (String state : stateList) {
                    final String stateName = state;
                    // Added straight to the queue instead of submitted, so no task runs until a
                    // worker is started below.
                    taskQueue.add(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.d("webcrawl","State:"+stateName);
                                if (SqliteDatabaseHelper.isStateInserted(getApplicationContext(), stateName)) {
                                    // A state already in the database uses its first stored image
                                    // and skips the web search.
                                    final String image = SqliteDatabaseHelper.getStateImages(getApplicationContext(), stateName)[0];
                                    // The shown list and its adapter change on the UI thread only.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Removing and re-adding at the same index keeps size
                                            // and order unchanged. Matching uses contains, so an
                                            // entry already rewritten as "name,url" matches again
                                            // and gets the new pair.
                                            for (int i = 0; i < stringList.size(); i++) {
                                                if (stringList.get(i).contains(stateName)) {
                                                    stringList.remove(i);
                                                    stringList.add(i, stateName + "," + image);
                                                    adapter.notifyItemChanged(i);
                                                }
                                            }
                                        }
                                    });
                                    return;
                                }
                                // If the network drops mid-run, this state is skipped and its list
                                // entry keeps its current text.
                                if (!Utils.isNetAvailable(getApplicationContext())) {
                                    return;
                                }
                                String searchQuery = "top places in " + stateName;
                                // Asks for one result and uses its first URL array.
                                final String[] imgUrls = WebCrawler.getHighQualityImageUrls(searchQuery, 1).get(0);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < stringList.size(); i++) {
                                            if (stringList.get(i).contains(stateName)) {
                                                stringList.remove(i);
                                                stringList.add(i, stateName + "," + imgUrls[0]);
                                                adapter.notifyItemChanged(i);
                                            }
                                        }
                                    }
                                });
                                // Saving the URLs lets the next run take the database branch above
                                // for this state.
                                if (imgUrls != null && imgUrls.length != 0)
                                    SqliteDatabaseHelper.insertState(getApplicationContext(), stateName, imgUrls);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                try {
                    // take removes the first queued task, and execute starts a worker with it that
                    // then pulls the remaining tasks from the same queue. shutdown refuses new
                    // work but lets queued tasks finish, so states run one after another and the
                    // pool ends once the queue is empty.
                    Runnable r = ((ThreadPoolExecutor) executorService).getQueue().take();
                    ((ThreadPoolExecutor) executorService).execute(r);
                    executorService.shutdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d("webcrawl","onPause()");
        if(executorService!=null){
            // shutdownNow interrupts the running task and removes the queued ones from taskQueue,
            // so states not yet handled keep their entries as they were.
            executorService.shutdownNow();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restarts only after the previous executor has fully terminated. setImages then queues
        // every state again, and states cached in the database are filled from there.
        if(executorService!=null && getIntent().getStringExtra("title").contains("State") && executorService.isTerminated()) {
            startExecutorService();
            setImages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("webcrawl","onDestroy()");
        if(executorService!=null){
            executorService.shutdownNow();
        }
    }

}
