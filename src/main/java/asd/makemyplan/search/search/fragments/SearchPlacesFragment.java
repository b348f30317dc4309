/*
 * Searches stored places in every available category on a background thread. Only when nothing is
 * stored, the keyword is not blank and user coordinates are stored does it fall back to a
 * Nominatim search around the user. Results go through showResults, which returns them to the UI
 * thread.
 */
package asd.makemyplan.search.search.fragments;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Place;
import asd.makemyplan.search.main.util.NominatimPOIProvider;
import asd.makemyplan.search.search.adapters.SearchPlaceListAdapter;

import org.osmdroid.util.GeoPoint;

import java.util.List;

/**
 * The Places tab: stored places whose name contains the keyword; when none is stored, places of
 * that kind around the user.
 */
public class SearchPlacesFragment extends SearchResultsFragment<Place> {

    public static SearchPlacesFragment newInstance(int index) {
        return withIndex(new SearchPlacesFragment(), index);
    }

    @Override
    RecyclerView.Adapter createAdapter(Context context, List<Place> list) {
        return new SearchPlaceListAdapter(context, list);
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Results are laid out in two columns.
        return new GridLayoutManager(context, 2);
    }

    public void searchPlace(final String keyword) {
        // Taken on the calling thread before the worker starts; getContext must be non-null here,
        // so this is called only while the fragment is attached.
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Category names are joined with commas, the form
                // searchKeywordInSelectedCategories takes; ["a", "b"] becomes "a,b".
                String categories = TextUtils.join(",", SqliteDatabaseHelper.getAvailableCategoriesList(context, 0));
                List<Place> places = SqliteDatabaseHelper.searchKeywordInSelectedCategories(context, keyword, categories);
                String coordinates = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, null);
                // A blank keyword or missing coordinates skips the network search, and the empty
                // stored result is shown as is.
                if (places.isEmpty() && !TextUtils.isEmpty(keyword.trim()) && coordinates != null) {
                    // A box of 0.5 degrees each way around the user is searched for at most 20
                    // results. The trimmed keyword serves as both the query and each place's type.
                    places = new NominatimPOIProvider("MySecondOSMAppMakeMyPlan", context).getPOICloseTo(new GeoPoint(
                            Double.parseDouble(coordinates.split(",")[0]), Double.parseDouble(coordinates.split(",")[1])),
                            keyword.trim(), 20, 0.5);
                }
                showResults(places, "No places found!");
            }
        }).start();
    }
}
