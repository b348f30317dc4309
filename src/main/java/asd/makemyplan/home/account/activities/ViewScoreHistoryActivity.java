/*
 * Lists the current user's score history, taken from HomeFragment.user, with an empty layout when
 * there are no entries. onCreate sets up the views, the list and then the toolbar, all in that
 * order, and showData picks which view to show from the list's size. The list is read once, when
 * the activity is created; nothing here reloads it.
 */
package asd.makemyplan.home.account.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.models.Score;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.home.account.adapter.ScoreListAdapter;
import asd.makemyplan.home.main.fragments.HomeFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class ViewScoreHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Evaluated when the activity object is constructed, before onCreate, so HomeFragment.user
     * must be non-null by then. The adapter gets this same list reference.
     */
    private List<Score> scoreList = HomeFragment.user.getScoreList();
    private ScoreListAdapter mAdapter;
    private MyCustomLayoutManager mLayoutManager;
    private RelativeLayout emptyLayout;
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createViews must come first: it sets the layout and looks up the views that initViews
        // and setToolbar use.
        createViews();
        initViews();
        setToolbar();
    }

    private void createViews() {
        setContentView(R.layout.home_account_score_history_activity);
        emptyLayout = findViewById(R.id.empty_layout);
        recyclerView = findViewById(R.id.recycler_view);
        emptyLayout.setVisibility(View.GONE);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Score history");
    }

    private void initViews() {
        recyclerView.setVisibility(View.GONE);
        mAdapter = new ScoreListAdapter(getApplication(), scoreList);
        // Stable ids must be set before the adapter is attached, which is why this call comes
        // before setAdapter.
        mAdapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        showData();
    }


    /**
     * For example, with an empty list only the empty layout shows. With two scores only the list
     * shows.
     */
    private void showData() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        if (scoreList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow acts as back.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
