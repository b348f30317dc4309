/*
 * Builds the discovery page: several horizontal lists, a search bar, four shortcut buttons and
 * three "view all" links, each of which starts another activity. onCreateView sets up the adapters
 * and the view field before it calls loadStates and updateUserLocation, because both of those read
 * them. The user's location is taken from the newest last-known fix, or else from the first live
 * fix. saveUserLocation then writes coordinates, city and country to the default SharedPreferences
 * on a background thread and posts loadStates back, so the states section follows the new country.
 * The static stringList is how entries reach ViewAllActivity.
 */
package asd.makemyplan.search.main.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.search.main.activities.PlacesGridActivity;
import asd.makemyplan.search.main.activities.ViewAllActivity;
import asd.makemyplan.search.main.adapters.PlacesCategoriesWiseListAdapter;
import asd.makemyplan.search.main.adapters.PlacesCollectionsListAdapter;
import asd.makemyplan.search.main.adapters.PlacesStateWiseListAdapter;
import asd.makemyplan.search.search.activities.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The discovery page: categories, near-by and world collections, the states of the user's country,
 * the eat/sleep/travel/plans shortcuts and the way into SearchActivity. It also keeps the user's
 * location preferences that the search screens read.
 */
public class SearchFragment extends Fragment {

    /**
     * Matched in onRequestPermissionsResult to tell the location request apart from any other
     * permission result.
     */
    private static final int REQUEST_LOCATION_CODE = 4521;
    /**
     * Only this many states appear in the horizontal list; "view all" passes the full stateList
     * instead.
     */
    private static final int STATES_ON_PAGE = 10;

    /**
     * The entries ViewAllActivity lists ("name,...,imageUrl"); filled before each "view all".
     */
    public static List<String> stringList = new ArrayList<>();
    /**
     * stateList holds every state of the stored country, and pageStateList the slice on screen.
     * The adapter keeps a reference to pageStateList, so that list is cleared and refilled but
     * never reassigned.
     */
    private List<String> stateList = new ArrayList<>();
    private List<String> pageStateList = new ArrayList<>();
    private PlacesStateWiseListAdapter stateAdapter;
    private View view;
    /**
     * These two are set only when live updates are requested, so that onDestroyView can cancel a
     * listener still waiting for its first fix.
     */
    private LocationManager listenerManager;
    private LocationListener locationListener;

    public static SearchFragment newInstance(int index) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field is set first because setList, setShortcut and loadStates all find their
        // children through it.
        view = inflater.inflate(R.layout.search_main_search_fragment, container, false);
        final Context context = getActivity();
        final List<String> categories = Arrays.asList(getResources().getStringArray(R.array.search_main_categories));
        final List<String> collections = Arrays.asList(getResources().getStringArray(R.array.collection_names));
        final PlacesCategoriesWiseListAdapter categoriesAdapter = new PlacesCategoriesWiseListAdapter(context, categories);
        final PlacesCollectionsListAdapter collectionsAdapter = new PlacesCollectionsListAdapter(context, collections, "near_by");
        setList(R.id.categories_recycler_view, categoriesAdapter);
        setList(R.id.collections_recycler_view, collectionsAdapter);
        setList(R.id.world_collections_recycler_view, new PlacesCollectionsListAdapter(context,
                Arrays.asList("Incredible caves", "Beatiful places"), "world"));
        // The adapter starts on an empty pageStateList; loadStates fills it at the end of this
        // method and again after each location save.
        stateAdapter = new PlacesStateWiseListAdapter(context, pageStateList);
        setList(R.id.states_recycler_view, stateAdapter);

        view.findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        setShortcut(R.id.eat_fab, "Eat", "eat_fab");
        setShortcut(R.id.sleep_fab, "Sleep", "sleep_fab");
        setShortcut(R.id.travel_fab, "Travel", "travel_fab");
        setShortcut(R.id.plans_fab, "Plan ideas", "plans_fab");

        view.findViewById(R.id.view_all_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The categories above with their cards' images: the adapter pairs the list's two ends.
                List<String> entries = new ArrayList<>();
                // The first half of the categories takes images from imgUrls1 in order, and the
                // second half takes them from imgUrls2 counted from the end. With 6 categories, i
                // = 0..2 use imgUrls1[0..2], and i = 3, 4, 5 use imgUrls2[2], imgUrls2[1],
                // imgUrls2[0]. With 5, the half is 2, so i = 2 already reads imgUrls2[2].
                for (int i = 0; i < categories.size(); i++)
                    entries.add(categories.get(i) + "," + (i < categories.size() / 2 ? categoriesAdapter.imgUrls1[i]
                            : categoriesAdapter.imgUrls2[categories.size() - 1 - i]));
                openViewAll("All Categories", entries);
            }
        });
        view.findViewById(R.id.view_all_collections).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as collection_names, which ViewAllListAdapter takes the tags from.
                List<String> entries = new ArrayList<>();
                for (int i = 0; i < collections.size(); i++)
                    entries.add(collections.get(i).split(",")[0] + "," + collectionsAdapter.nearByCollectionImageUrls[i]);
                openViewAll("All Collections", entries);
            }
        });
        view.findViewById(R.id.view_all_states).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewAllActivity fills in the state images itself.
                openViewAll("All States", stateList);
            }
        });

        // States come first from the country stored in an earlier session; the location update
        // below may replace them once a new country is saved.
        loadStates();
        updateUserLocation();
        return view;
    }

    private void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = view.findViewById(id);
        // Each list scrolls sideways and takes no part in nested scrolling with its parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The four shortcuts share one grid activity and differ only in the "title" and "init" extras.
     */
    private void setShortcut(int id, final String title, final String init) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PlacesGridActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("init", init);
                startActivity(intent);
            }
        });
    }

    /**
     * For "All States" the entries are stateList itself, which is a separate list from stringList,
     * so clearing stringList first does not empty the entries.
     */
    private void openViewAll(String title, List<String> entries) {
        // ViewAllActivity edits stringList in place, so the entries are copied into it.
        stringList.clear();
        stringList.addAll(entries);
        Intent intent = new Intent(getActivity(), ViewAllActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * The states of the stored country, found as ViewAllActivity finds them. A country without a
     * state list leaves the section hidden.
     */
    private void loadStates() {
        // With no stored country yet, such as before the first location save, the lists stay empty
        // and the section is hidden.
        String country = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString(Constants.PREF_KEY_CURRENT_USER_COUNTRY, null);
        stateList.clear();
        if (country != null) {
            try {
                // Turns the country name into a resource-name suffix: "Guinea-Bissau" becomes
                // "guinea_bissau", and "Korea (South)" becomes "korea_south".
                String countryName = country.toLowerCase().replace(" ", "_").replace("(", "").replace(")", "")
                        .replace("-", "_").replace("'", "_").trim();
                Context context = getContext();
                // getIdentifier returns 0 for an unknown name, and getInteger(0) then throws. The
                // catch below swallows it and leaves stateList empty, which hides the section.
                int countryCodeId = context.getResources().getIdentifier("country_code_for_" + countryName, "integer", context.getPackageName());
                int countryCode = context.getResources().getInteger(countryCodeId);
                int resId = context.getResources().getIdentifier("states_of_country_id_" + countryCode, "array", context.getPackageName());
                stateList.addAll(Arrays.asList(context.getResources().getStringArray(resId)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pageStateList.clear();
        // The Math.min guards countries with fewer than ten states. The subList view is copied, so
        // pageStateList does not depend on stateList afterwards.
        pageStateList.addAll(stateList.subList(0, Math.min(STATES_ON_PAGE, stateList.size())));
        stateAdapter.notifyDataSetChanged();
        view.findViewById(R.id.states_layout).setVisibility(stateList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Either fine or coarse permission is enough for the last-known and live fixes used below.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The pager creates this page at start, so the permission is asked only once the user opens
     * the tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView has run. The view check stops the request until
        // the page exists and is shown.
        if (isVisibleToUser && view != null && !hasLocationPermission())
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_CODE);
    }

    /**
     * Without permission this returns quietly; onRequestPermissionsResult calls it again once the
     * user grants it.
     */
    private void updateUserLocation() {
        if (!hasLocationPermission())
            return;
        try {
            final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            Location lastLocation = null;
            // Of all enabled providers, the fix with the latest timestamp wins, whichever provider
            // produced it.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime()))
                    lastLocation = location;
            }
            if (lastLocation != null) {
                saveUserLocation(lastLocation);
                return;
            }
            // No fix known yet: the first fix from any provider is kept.
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    locationManager.removeUpdates(this);
                    if (getContext() != null)
                        saveUserLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            listenerManager = locationManager;
            locationListener = listener;
            // A minimum time and distance of 0 asks for fixes as soon as possible. The same
            // listener is registered with every enabled provider, and whichever reports first ends
            // all of them. Without an explicit looper, callbacks come on this thread's looper,
            // which here is the main thread.
            for (String provider : locationManager.getProviders(true))
                locationManager.requestLocationUpdates(provider, 0, 0, listener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is checked again instead of reading grantResults, because granting either of
        // the two permissions is enough.
        if (requestCode == REQUEST_LOCATION_CODE && grantResults.length > 0
                && getContext() != null && hasLocationPermission())
            updateUserLocation();
    }

    @Override
    public void onDestroyView() {
        // A listener still waiting for a fix is removed, so no save starts after the view is gone.
        // Nulling the field stops a second removal.
        if (locationListener != null)
            listenerManager.removeUpdates(locationListener);
        locationListener = null;
        super.onDestroyView();
    }

    /**
     * Stores "lat,lng", the city and the country. The geocoder blocks, so this runs off the UI
     * thread. Cached places carry distances from the old location, so a new city clears them.
     */
    private void saveUserLocation(final Location location) {
        // The application context is taken here on the UI thread, so the background thread does
        // not rely on the fragment staying attached.
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                String city = Utils.convertLatLongToCity(context, latitude, longitude);
                String country = Utils.convertLatLongToCountry(context, latitude, longitude);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String previousCity = preferences.getString(Constants.PREF_KEY_CURRENT_USER_LOCATION, null);
                // Cached place data is cleared only when a stored city exists and differs. The
                // first save never clears it, and neither does a repeat of the same city.
                if (previousCity != null && !previousCity.equals(city))
                    SqliteDatabaseHelper.clearPreviousDownloadedPlaceData(context);
                preferences.edit()
                        .putString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, latitude + "," + longitude)
                        .putString(Constants.PREF_KEY_CURRENT_USER_LOCATION, city)
                        .putString(Constants.PREF_KEY_CURRENT_USER_COUNTRY, country)
                        .apply();
                // Returns to the UI thread to refresh the states for the newly stored country.
                // isAdded skips this if the fragment has been detached meanwhile.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded())
                            loadStates();
                    }
                });
            }
        }).start();
    }
}
