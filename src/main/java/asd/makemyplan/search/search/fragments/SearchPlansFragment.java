/*
 * Runs a keyword search over stored plan ideas in the caller's categories on a background thread
 * and shows them in a two-column grid through showResults. Unlike the Places tab, it has no online
 * fallback, so an empty stored result is shown as "No plans found!".
 */
package asd.makemyplan.search.search.fragments;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.common.database.SqliteDatabaseHelper;
import asd.makemyplan.common.models.Place;
import asd.makemyplan.search.search.adapters.SearchPlaceListAdapter;

import java.util.List;

/**
 * The Plans tab: the stored plan ideas of the given comma-separated categories whose name contains
 * the keyword.
 */
public class SearchPlansFragment extends SearchResultsFragment<Place> {

    public static SearchPlansFragment newInstance(int index) {
        return withIndex(new SearchPlansFragment(), index);
    }

    @Override
    RecyclerView.Adapter createAdapter(Context context, List<Place> list) {
        return new SearchPlaceListAdapter(context, list);
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 2);
    }

    /**
     * categories is a comma-separated string passed unchanged to the database search. getContext
     * must be non-null, so this is called only while the fragment is attached.
     */
    public void searchPlans(final String keyword, final String categories) {
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                showResults(SqliteDatabaseHelper.searchKeywordInSelectedCategories(context, keyword, categories), "No plans found!");
            }
        }).start();
    }
}
