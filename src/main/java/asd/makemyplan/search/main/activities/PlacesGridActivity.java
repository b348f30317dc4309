/*
 * Shows a two-column grid of places under a header image that is tinted with a colour taken from
 * the image itself. The "init" intent extra chooses how placeListBuffer is filled on a background
 * thread. Each source is read from the local SQLite store first, and a download runs for a source
 * only when the store returns nothing for it. loadData then moves pages of at most MAX_RECORD
 * places from placeListBuffer into placeList, which the adapter shows. The endless scroll listener
 * calls loadData again for later pages. After each page, setImages queues image lookups for places
 * that lack an image URL on taskQueue, which a small thread pool works through; onPause and
 * onDestroy stop that pool, and onResume rebuilds it.
 */
package asd.makemyplan.search.main.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Place;
import asd.makemyplan.common.utils.EndlessNestedViewOnScrollChangeListener;
import asd.makemyplan.common.utils.SpacingItemDecoration;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.common.utils.WebCrawler;
import asd.makemyplan.search.main.util.NominatimPOIProvider;
import asd.makemyplan.search.search.adapters.SearchPlaceListAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.osmdroid.util.GeoPoint;

public class PlacesGridActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

  private RecyclerView.LayoutManager layoutManager;
  private RecyclerView recyclerView;
  private ImageView image;
  private ProgressBar progressBar;
  private SwipeRefreshLayout swipeRefreshLayout;
  private FrameLayout fragmentContainer;
  private NestedScrollView nestedScrollView;
  /**
   * Page size for loadData: the most places copied from placeListBuffer into placeList per call.
   */
  private final int MAX_RECORD = 50;
  /**
   * Backs the adapter. The synchronizedList wrapper makes single calls such as get and addAll from
   * the pool threads and the UI thread atomic, but it does not cover iteration over the list.
   */
  private List<Place> placeList = Collections.synchronizedList(new ArrayList<Place>());
  /**
   * Holds every place gathered for this screen. The initData thread fills it, and loadData reads
   * it page by page.
   */
  private List<Place> placeListBuffer;
  /**
   * Position in placeListBuffer of the next place to page in. It only grows, and it is advanced on
   * loadData's worker thread.
   */
  private int index = 0;
  private SearchPlaceListAdapter adapter;
  /**
   * Only written to the log by startExecutorService; the pool size stays fixed at two.
   */
  int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
  int KEEP_ALIVE_TIME = 1;
  TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
  /**
   * Work queue handed to every ThreadPoolExecutor built here. setImages adds tasks to it directly,
   * so they wait here until a pool thread takes them.
   */
  BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
  /**
   * Null until setImages first runs. onResume uses the null check to tell whether image loading
   * has ever started.
   */
  ExecutorService executorService;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_main_places_grid_activity);
    // The toolbar title comes from the "title" extra. initViews must run before initData, which
    // uses swipeRefreshLayout and the scroll view that initViews finds.
    setActionBar();
    initViews();
    initData();
  }

  private void initViews() {
    progressBar = findViewById(R.id.progress_bar);
    nestedScrollView = findViewById(R.id.nested_scroll_view);
    image = findViewById(R.id.plan_image);
    recyclerView = findViewById(R.id.recycler_view);
    swipeRefreshLayout = findViewById(R.id.swipeToRefresh);

    swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
    swipeRefreshLayout.setOnRefreshListener(this);
    // Loads the URL from the "image" extra. A SimpleTarget is used instead of loading straight
    // into a view, so the drawable arrives in a callback where it can be tinted.
    GlideApp.with(this).load(getIntent().getStringExtra("image"))
        .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
        .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
        .placeholder(R.drawable.place_holder_rectangle).diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(new SimpleTarget<Drawable>() {
          @Override public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            image.setImageDrawable(resource);
            // Only a BitmapDrawable is tinted. The vibrant palette colour, or gray if there is none,
            // is overlaid on the header image.
            if (!(image.getDrawable() instanceof BitmapDrawable))
              return;
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // The filter is set on resource, which is the drawable just placed in the header, so
            // the shown image changes.
            if (resource != null)
              resource.setColorFilter(Palette.from(bitmap).generate().getVibrantColor(Color.GRAY),
                  PorterDuff.Mode.OVERLAY);
          }
        });
  }

  public void initData() {
    // A fresh buffer is made on each call, so places gathered by an earlier call are dropped.
    placeListBuffer = new ArrayList<>();
    recyclerView = findViewById(R.id.recycler_view);

    adapter = new SearchPlaceListAdapter(this, placeList);
    // Two columns. This local instance, not the field, goes to the recycler and to the endless
    // scroll listener.
    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
    recyclerView.setLayoutManager(layoutManager);
    // The first argument matches the two grid columns; the spacing is 3 dp converted to pixels.
    recyclerView
        .addItemDecoration(new SpacingItemDecoration(2, Utils.dpToPx(getApplicationContext(), 3), true));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);

    // The spinner stays on until the background thread below posts its final UI task.
    swipeRefreshLayout.setRefreshing(true);
    nestedScrollView
        .setOnScrollChangeListener(new EndlessNestedViewOnScrollChangeListener(layoutManager) {
          @Override
          public void onLoadMore(int page, int totalItemsCount, int scrollPosition) {
            loadData();
          }
        });

    final String category = getIntent().getStringExtra("title");
    // Store reads and network downloads run on this thread, because Android rejects network calls
    // on the main thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        placeListBuffer.clear();
        // A missing "init" extra makes this string switch throw NullPointerException. An unmatched
        // value leaves the buffer empty, so loadData later shows the "No places found!" snack bar.
        switch (getIntent().getStringExtra("init")) {
          case "category":
            placeListBuffer.addAll(
                SqliteDatabaseHelper.getDataForSelectedCategory(getApplicationContext(), category));
            // Downloads only when the store has nothing for this category.
            if (placeListBuffer.size() <= 0) {
              downloadNearByDataByCategory(category, placeListBuffer);
            }
            break;

          case "state_wise":
            placeListBuffer.clear();
            placeListBuffer.addAll(
                SqliteDatabaseHelper.getDataForSelectedState(getApplicationContext(),
                    getIntent().getStringExtra("title")));
            if (placeListBuffer.size() <= 0) {
              // One region download runs per entry of poi_for_state_wise, and every result is
              // appended to the same buffer.
              String[] category =
                  getApplicationContext().getResources().getStringArray(R.array.poi_for_state_wise);
              for (String item : category) {
                downloadDataByStateAndCategory(getIntent().getStringExtra("title"), item,
                    placeListBuffer);
              }
            }
            break;

          case "collection":
            // Reads the comma-separated "tags" extra rather than "title".
            setCollectionData();
            break;

          case "eat_fab":
            // The eat, sleep and travel cases differ only in the resource array of category names
            // they pass.
            setCategoriesData(getApplicationContext().getResources().getStringArray(R.array.eat_fab_categories),
                placeListBuffer);
            break;

          case "sleep_fab":
            setCategoriesData(getApplicationContext().getResources().getStringArray(R.array.sleep_fab_categories),
                placeListBuffer);
            break;

          case "travel_fab":
            setCategoriesData(getApplicationContext().getResources().getStringArray(R.array.travel_fab_categories),
                placeListBuffer);
            break;

          case "plans_fab":
            setPlansIdeasData(placeListBuffer);
            break;

          case "world_editors_choice":
            setWorldEditorsChoiceCollection(getIntent().getStringExtra("title"), placeListBuffer);
            break;
        }
        // Runs even when no case added anything. The first page is loaded and the spinner stops in
        // the same UI task.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            loadData();
            swipeRefreshLayout.setRefreshing(false);
          }
        });
      }
    }).start();
  }

  /**
   * Appends the places stored under the given title. If the store adds nothing, it builds places
   * from the resource array matching the title, saves them under that title and appends them. Each
   * array entry has six comma-separated parts: name, image URL, latitude, longitude and two
   * vicinity parts. For example, "A,u,1,2,B,C" gives name A, latLng "1,2" and vicinity "B,C". An
   * entry with fewer parts throws ArrayIndexOutOfBoundsException. A title matching neither case
   * saves and appends an empty list.
   */
  private void setWorldEditorsChoiceCollection(String state, List<Place>list) {
    // Comparing sizes before and after addAll shows whether the store returned anything, whatever
    // the list already held.
    int size = list.size();
    list.addAll(SqliteDatabaseHelper.getDataForSelectedCategory(getApplicationContext(), state));
    if (size == list.size()) {
      List<Place> transformedList = new ArrayList<>();
      switch (state) {
        case "Incredible caves":
          for (String string : getApplicationContext().getResources()
              .getStringArray(R.array.world_collection_incredible_caves)
          ) {
            Place place = new Place();
            // The id is the current millis plus the name, so two same-named entries built in the
            // same millisecond get equal ids.
            place.setPlaceId(System.currentTimeMillis() + "_" + string.split(",")[0]);
            place.setCreationTime(System.currentTimeMillis());
            place.setPlaceName(string.split(",")[0]);
            place.setLowQualityImgUrl(string.split(",")[1]);
            place.setLatLng(string.split(",")[2] + "," + string.split(",")[3]);
            place.setDistance(0.0);
            place.setVicinity(string.split(",")[4] + "," + string.split(",")[5]);
            transformedList.add(place);
          }
          break;
        case "Beatiful places":
          for (String string : getApplicationContext().getResources()
              .getStringArray(R.array.world_collection_beatiful_places)
              ) {
            Place place = new Place();
            place.setPlaceId(System.currentTimeMillis() + "_" + string.split(",")[0]);
            place.setCreationTime(System.currentTimeMillis());
            place.setPlaceName(string.split(",")[0]);
            place.setLowQualityImgUrl(string.split(",")[1]);
            place.setLatLng(string.split(",")[2] + "," + string.split(",")[3]);
            place.setDistance(0.0);
            place.setVicinity(string.split(",")[4] + "," + string.split(",")[5]);
            transformedList.add(place);
          }
          break;
      }
      SqliteDatabaseHelper.insertNearByPlaces(transformedList, getApplicationContext(), state);
      list.addAll(transformedList);
    }
  }

  /**
   * Handles each plans_fab_categories entry on its own. A category with no stored places is built
   * from resources instead of being downloaded.
   */
  private void setPlansIdeasData(List<Place> list) {
    for (String category: getApplicationContext().getResources().getStringArray(R.array.plans_fab_categories)){
      int size = list.size();
      list.addAll(SqliteDatabaseHelper.getDataForSelectedCategory(getApplicationContext(), category));
      if (size == list.size()) {
        createPlanIdeasDataByCateory(category, list);
      }
    }
  }

  /**
   * Builds places from entries of the form "name,imageUrl". Every place gets the saved user
   * coordinates and location, and a fixed vicinity label per category. With no saved location, the
   * defaults "0,0" and "Dummy" are used. A category matching neither case stores and appends
   * nothing.
   */
  private void createPlanIdeasDataByCateory(String category, List<Place> list) {
    List<Place> transformedList = new ArrayList<>();
    String coordinates = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
        .getString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "0,0");
    String location  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
        .getString(Constants.PREF_KEY_CURRENT_USER_LOCATION, "Dummy");
    switch (category) {
      case "sport_plans":
        for (String string : getApplicationContext().getResources()
            .getStringArray(R.array.plans_fab_category_sports)
            ) {
          Place place = new Place();
          place.setPlaceId(System.currentTimeMillis() + "_" + string.split(",")[0]);
          place.setCreationTime(System.currentTimeMillis());
          place.setPlaceName(string.split(",")[0]);
          place.setLowQualityImgUrl(string.split(",")[1]);
          // Re-joins the first two parts, so "12.5,77.6" stays "12.5,77.6" and any third part is
          // dropped.
          place.setLatLng(coordinates.split(",")[0] + "," + coordinates.split(",")[1]);
          place.setUserLocation(location);
          place.setDistance(0.0);
          place.setVicinity("Sport");
          transformedList.add(place);
        }
        break;
      case "game_plans":
        for (String string : getApplicationContext().getResources()
            .getStringArray(R.array.plans_fab_category_games)
            ) {
          Place place = new Place();
          place.setPlaceId(System.currentTimeMillis() + "_" + string.split(",")[0]);
          place.setCreationTime(System.currentTimeMillis());
          place.setPlaceName(string.split(",")[0]);
          place.setLowQualityImgUrl(string.split(",")[1]);
          place.setLatLng(coordinates.split(",")[0] + "," + coordinates.split(",")[1]);
          place.setUserLocation(location);
          place.setDistance(0.0);
          place.setVicinity("Game");
          transformedList.add(place);
        }
        break;
    }
    SqliteDatabaseHelper.insertNearByPlaces(transformedList, getApplicationContext(), category);
    list.addAll(transformedList);
  }

  /**
   * The size check is per category, so only categories that are empty in the store trigger a
   * download, one download each.
   */
  private void setCategoriesData(String[] categories, List<Place> list) {
    for (String category : categories) {
      int size = list.size();
      list.addAll(SqliteDatabaseHelper.getDataForSelectedCategory(getApplicationContext(), category));
      if (size == list.size()) {
        downloadNearByDataByCategory(category, list);
      }
    }
  }

  private void setCollectionData() {
    // The first tag picks the case. The Indoor and Outdoor cases also loop over all tags, this
    // first one included.
    String[] categories = getIntent().getStringExtra("tags").split(",");
    switch (categories[0]) {
      case "Top places":
        // Seeds the store if it holds no top places, then reads the list back from the store.
        setTopPlacesData();
        placeListBuffer.addAll(SqliteDatabaseHelper.getTopPlaces(getApplicationContext()));
        break;
      case "Farther away":
        setFartherAwayData();
        placeListBuffer.addAll(SqliteDatabaseHelper.getFartherAway(getApplicationContext()));
        break;
      case "Indoor":
        for (String category : categories) {
          placeListBuffer
              .addAll(SqliteDatabaseHelper.getDataForSelectedCategory(getApplicationContext(),
                  category));
          // Downloads only while the buffer is still empty. With tags "Indoor,Museum", if "Indoor"
          // yields places from the store or a download, an empty "Museum" is not downloaded.
          if (placeListBuffer.size() == 0) {
            downloadNearByDataByCategory(category, placeListBuffer);
          }
        }
        break;
      case "Outdoor":
        for (String category : categories) {
          placeListBuffer
              .addAll(SqliteDatabaseHelper.getDataForSelectedCategory(getApplicationContext(),
                  category));
          if (placeListBuffer.size() == 0) {
            downloadNearByDataByCategory(category, placeListBuffer);
          }
        }
        break;
      case "Trekking":
        // Trekking is served from the "Peak" category.
        placeListBuffer
            .addAll(SqliteDatabaseHelper.getDataForSelectedCategory(getApplicationContext(),
                "Peak"));
        if (placeListBuffer.size() == 0) {
          downloadNearByDataByCategory("Peak", placeListBuffer);
        }
        break;
      case "Places of worship":
        placeListBuffer
            .addAll(SqliteDatabaseHelper.getDataForSelectedCategory(getApplicationContext(),
                "Places of worship"));
        if (placeListBuffer.size() == 0) {
          downloadNearByDataByCategory("Places of worship", placeListBuffer);
        }
        break;

    }
  }

  private void setTopPlacesData() {
    // Seeds only when no top places are stored. places is not cleared between categories, so each
    // insertNearByPlaces call receives everything downloaded so far.
    if (SqliteDatabaseHelper.getTopPlaces(getApplicationContext()).size() == 0) {
      ArrayList<Place> places = new ArrayList<>();
      String[] categories =
          getApplicationContext().getResources().getStringArray(R.array.top_places_category_list);
      for (String category : categories) {
        downloadNearByDataByCategory(category, places);
        SqliteDatabaseHelper.insertNearByPlaces(places, getApplicationContext(), category);
      }
    }
  }

  private void setFartherAwayData() {
    // Same seeding pattern as setTopPlacesData, over initial_download_category_list, and run only
    // when getFartherAway returns none.
    if (SqliteDatabaseHelper.getFartherAway(getApplicationContext()).size() == 0) {
      ArrayList<Place> places = new ArrayList<>();
      String[] categories = getApplicationContext().getResources()
          .getStringArray(R.array.initial_download_category_list);
      for (String category : categories) {
        downloadNearByDataByCategory(category, places);
        SqliteDatabaseHelper.insertNearByPlaces(places, getApplicationContext(), category);
      }
    }
  }

  /**
   * Does nothing offline. Online, it queries around the saved coordinates, stores the results
   * under the category and appends them. A null result leaves the list unchanged.
   */
  private void downloadNearByDataByCategory(String category, List<Place> list) {
    if (Utils.isNetAvailable(getApplicationContext())) {
      // This method runs on background threads, so the toast is posted to the UI thread.
      runOnUiThread(new Runnable() {
        @Override public void run() {
          Toast.makeText(getApplicationContext(), "Downloading data ...", Toast.LENGTH_SHORT)
              .show();
        }
      });
      NominatimPOIProvider poiProvider =
          new NominatimPOIProvider("MySecondOSMAppMakeMyPlan", getApplicationContext());
      String coordinates = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
          .getString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "0,0");
      // A saved "12.97,77.59" gives GeoPoint(12.97, 77.59). A value that is not two numbers throws
      // NumberFormatException here.
      ArrayList<Place> pois = poiProvider.getPOICloseTo(new GeoPoint(
          Double.valueOf(coordinates.split(",")[0]),
          Double.valueOf(coordinates.split(",")[1])), category, 50, 0.5);
      if (pois != null) {
        SqliteDatabaseHelper.insertNearByPlaces(pois, getApplicationContext(), category);
        list.addAll(pois);
      }
    }
  }

  /**
   * Region lookup by category and state name. Results are stored under both keys and appended.
   * Offline or on a null result, the list is left as it was.
   */
  private void downloadDataByStateAndCategory(String state, String category, List<Place> list) {
    if (Utils.isNetAvailable(getApplicationContext())) {
      runOnUiThread(new Runnable() {
        @Override public void run() {
          Toast.makeText(getApplicationContext(), "Downloading data ...", Toast.LENGTH_SHORT)
              .show();
        }
      });
      NominatimPOIProvider poiProvider =
          new NominatimPOIProvider("MySecondOSMAppMakeMyPlan", getApplicationContext());
      PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
          .getString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "0,0");
      ArrayList<Place> pois = poiProvider.getFaciltyInRegion(category, state, 20);
      if (pois != null) {
        SqliteDatabaseHelper
            .insertNearByPlace(pois, getApplicationContext(), state, category);
        list.addAll(pois);
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow acts as back. True is returned for every item.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return true;
  }

  @Override public void onRefresh() {
    // Pull-to-refresh only stops the spinner and reloads nothing.
    swipeRefreshLayout.setRefreshing(false);
  }

  private void setActionBar() {
    final Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null here.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
  }

  private void notifyChanges() {
    adapter.notifyDataSetChanged();
  }

  public void showSnackBar(String message, int colorId, int duration) {
    try {
      Snackbar snackbar =
          Snackbar.make(findViewById(R.id.main_coordinate_layout), message, duration);
      View snackbarView = snackbar.getView();
      // The cast holds only when the snack bar view sits in a CoordinatorLayout. Any exception in
      // this block falls back to a long toast with the same message.
      CoordinatorLayout.LayoutParams params =
          (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
      params.setAnchorId(R.id.view_for_snackbar);
      params.anchorGravity = Gravity.BOTTOM;
      snackbarView.setBackgroundColor(ContextCompat.getColor(PlacesGridActivity.this, colorId));
      snackbar.show();
    } catch (Exception e) {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
  }


  /**
   * Waits on a worker thread for the network, then builds a new pool and queues one lookup per
   * place with no low-quality image URL. It is called after every page, so a place whose earlier
   * lookup has not finished can be queued again.
   */
  private void setImages() {
    new Thread(new Runnable() {
      @Override public void run() {
        // Checks once a second until the network is available; an interrupt is only printed and
        // the wait goes on.
        while (!Utils.isNetAvailable(getApplicationContext())) {
          try {
            Thread.sleep(1000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        startExecutorService();
        // Queue an image lookup for every place that has no image yet
        for (int i = 0; i < placeList.size(); i++) {
          if (placeList.get(i).getLowQualityImgUrl() == null) {
            // The anonymous task needs a final copy of the loop position.
            final int index = i;
            taskQueue.add(new Runnable() {
              @Override public void run() {
                try {
                  String latLng = placeList.get(index).getLatLng();
                  // Turns the place's "lat,lng" into a city and state, which are added to the name
                  // for the image search.
                  String location = Utils
                      .convertLatLongToCityState(getApplicationContext(), latLng.split(",")[0],
                          latLng.split(",")[1]);
                  List<String[]> list = WebCrawler
                      .getHighQualityImageUrls(placeList.get(index).getPlaceName() + " " + location,
                          1);
                  Log.d("webcrawl", placeList.get(index).getPlaceName() + " " + location);
                  if (list != null && list.size() != 0) {
                    final String[] urls = list.get(0);
                    // Element 1 of the first result is the low-quality URL and element 0 is the
                    // high-quality one.
                    placeList.get(index).setLowQualityImgUrl(urls[1]);
                    placeList.get(index).setHighQualityImgUrl(urls[0]);
                    // The grid takes change notices on the UI thread, where it may be in layout.
                    runOnUiThread(new Runnable() {
                      @Override public void run() {
                        adapter.notifyItemChanged(index);
                      }
                    });
                    SqliteDatabaseHelper.updatePlaceImages(placeList.get(index), urls);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
          }
        }
        try {
          // Tasks added straight to the pool's work queue do not start threads. Executing the
          // first one starts a core thread, which then takes the remaining queued tasks in turn.
          // shutdown lets queued tasks finish but refuses new execute calls.
          Runnable first = taskQueue.poll();
          if (first != null) executorService.execute(first);
          executorService.shutdown();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Takes the next page of places from placeListBuffer on a worker thread, then adds it to
   * placeList and refreshes the grid on the UI thread. A page holds at most MAX_RECORD places and starts at
   * index; with 30 places buffered and index at 0, all 30 are copied and index ends at 30, so
   * later calls add nothing.
   */
  private void loadData() {
    // The bar shows only for later pages; the first page relies on the swipe spinner instead.
    if (placeList.size() != 0)
      progressBar.setVisibility(View.VISIBLE);
    new Thread(new Runnable() {
      @Override
      public void run() {
        final List<Place> subList = new ArrayList<>();
        // j counts copied places from 1 and stops after the MAX_RECORD-th. With 120 buffered,
        // successive calls copy positions 0 to 49, 50 to 99, then 100 to 119.
        for (int i=index, j=1;i<placeListBuffer.size();i++) {
          subList.add(placeListBuffer.get(i));
          index++;
          if (j==MAX_RECORD) break;
          j++;
        }
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The page is added on the UI thread before notifyDataSetChanged, so the adapter sees
            // the new size along with the notice.
            placeList.addAll(subList);
            setImages();
            // The snack bar shows only when the grid has nothing at all, not when a later page is
            // empty.
            if (placeList.size() == 0)
              showSnackBar("No places found!", R.color.colorError, Snackbar.LENGTH_INDEFINITE);

            progressBar.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
          }
        });
      }
    }).start();
  }

  /**
   * Linear scan that matches on placeId; an item with a null id throws NullPointerException.
   */
  private boolean contains(Place place, List<Place> list) {
    for (Place item : list) {
      if (item.getPlaceId().equals(place.getPlaceId())) {
        return true;
      }
    }
    return false;
  }

  private void startExecutorService() {
    // Two core and two maximum threads. The one-second keep-alive does not apply to core threads
    // unless core timeout is enabled, which it is not here.
    executorService = new ThreadPoolExecutor(2, 2, KEEP_ALIVE_TIME,
        KEEP_ALIVE_TIME_UNIT, taskQueue);
    Log.d("webcrawl", "NUMBER_OF_CORES:"+NUMBER_OF_CORES);
  }

  @Override protected void onPause() {
    super.onPause();
    Log.d("webcrawl", "onPause()");
    // shutdownNow interrupts running lookups and drains taskQueue, so the pending lookups are lost
    // until onResume.
    if (executorService != null) executorService.shutdownNow();
  }

  @Override protected void onResume() {
    super.onResume();
    Log.d("webcrawl", "onResume()||executorService:"+executorService+"||placeList.size:"+placeList.size());
    // Restarts only if image loading ran before and the grid has places. setImages builds its own
    // pool, which replaces the one made here.
    if (executorService != null && placeList.size() != 0) {
      startExecutorService();
      setImages();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    Log.d("webcrawl", "onDestroy()");
    // Stops the image pool as the activity goes away, in the same way as onPause.
    if (executorService != null) executorService.shutdownNow();
  }
}
