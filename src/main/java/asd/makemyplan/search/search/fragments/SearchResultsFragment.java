/*
 * Base class of the result tabs. It owns one result list that the adapter from createAdapter
 * reads, and it switches between that list and an empty-state text. Subclasses run their searches
 * off the UI thread and call showResults. showResults replaces the list contents on the main
 * thread, hides SearchActivity's progress bar and shows its search icon. Results that arrive
 * before the view exists are kept and applied when onCreateView runs.
 */
package asd.makemyplan.search.search.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.search.search.activities.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One results tab of SearchActivity: a list of results, or a message when there are none.
 */
abstract class SearchResultsFragment<T> extends Fragment {

    /**
     * The adapter holds this same list, so its contents are replaced in place and the field is
     * never reassigned.
     */
    private final List<T> resultList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyText;
    private String emptyMessage;

    abstract RecyclerView.Adapter createAdapter(Context context, List<T> list);

    abstract RecyclerView.LayoutManager createLayoutManager(Context context);

    /**
     * The generic return type lets each subclass's newInstance get back its own type without a
     * cast.
     */
    static <F extends Fragment> F withIndex(F fragment, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_search_results_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyText = view.findViewById(R.id.empty_text);
        // The adapters start activities without FLAG_ACTIVITY_NEW_TASK, so they get the Activity.
        recyclerView.setLayoutManager(createLayoutManager(getActivity()));
        recyclerView.setAdapter(createAdapter(getActivity(), resultList));
        updateViews();
        return view;
    }

    /**
     * Shows the results on the UI thread and gives SearchActivity its search icon back.
     */
    void showResults(final List<T> results, final String messageWhenEmpty) {
        // Posting to the main looper lets callers on any thread, including worker threads and
        // Parse callbacks, deliver results.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                resultList.clear();
                resultList.addAll(results);
                emptyMessage = messageWhenEmpty;
                updateViews();
                // These are static views on SearchActivity, reset after every search, whether it
                // found results or not.
                SearchActivity.progressBar.setVisibility(View.GONE);
                SearchActivity.searchIcon.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateViews() {
        // Before onCreateView there are no views; the stored results are shown when onCreateView
        // calls this.
        if (recyclerView == null)
            return;
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.setVisibility(resultList.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(resultList.isEmpty() ? View.VISIBLE : View.GONE);
        // Until the first results arrive, emptyMessage is null and the layout's own text stays.
        if (emptyMessage != null)
            emptyText.setText(emptyMessage);
    }
}
