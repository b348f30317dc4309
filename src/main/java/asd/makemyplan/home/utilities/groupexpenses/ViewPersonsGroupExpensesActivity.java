/*
 * Shows every group expense between the current user and one companion, chosen by the "name" and
 * "uid" extras, and lets the current user settle what they owe. onCreate stores the extras in
 * static fields that the row adapter also reads, builds the views, and filters the expenses
 * GroupExpensesFragment last fetched. The settle-up menu item nets those expenses. Only when the
 * current user owes a balance does it pass that balance to ParseDatabaseHelper and close. No query
 * runs here, so the data is only as fresh as the fragment's last load.
 */
package asd.makemyplan.home.utilities.groupexpenses;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.database.ParseDatabaseHelper;
import asd.makemyplan.common.models.GroupExpense;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.User;
import asd.makemyplan.common.utils.MyCustomLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class ViewPersonsGroupExpensesActivity extends AppCompatActivity {

    private static final int TOTAL_ITEM_EACH_LOAD = 30;
    private PersonGroupExpensesListAdapter mAdapter;
    private Snackbar snackbar;
    private boolean isManualRefresh;
    private FrameLayout fragmentContainer;
    private RecyclerView recyclerView;
    private Plan plan;
    private int noOfRecordsToSkip;
    private int loadCounter;
    private MyCustomLayoutManager mLayoutManager;
    /**
     * These fields are static so PersonGroupExpensesListAdapter can read the companion name while
     * binding. Both are overwritten each time this activity is created.
     */
    public static String userName, uid;
    /**
     * The adapter holds this same list, and showData refills it in place.
     */
    private List<GroupExpense> groupExpenseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");
        // createViews sets the layout that initViews and setToolbar look up views in. initViews
        // creates mAdapter before showData notifies it.
        createViews();
        initViews();
        setToolbar();
        showData();
    }

    private void createViews() {
        setContentView(R.layout.common_base_activity);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just been given the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(userName);
    }

    private void initViews() {
        recyclerView.setVisibility(View.GONE);
        mAdapter = new PersonGroupExpensesListAdapter(getApplication(), groupExpenseList);

        // With stable ids the adapter's getItemId is used, which returns the position.
        mAdapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
    }

    private void showData() {
        groupExpenseList.clear();
        // Since && binds tighter than ||, an expense is kept when the companion paid it to the
        // current user or the current user paid it to the companion.
        for (GroupExpense groupExpense : GroupExpensesFragment.groupExpenseList)
            if (groupExpense.getPaidBy().equals(uid) && groupExpense.getPaidTo().equals(Constants.CURRENT_USER_UID) || groupExpense.getPaidBy().equals(Constants.CURRENT_USER_UID) && groupExpense.getPaidTo().equals(uid)) {
                groupExpenseList.add(groupExpense);
            }
        recyclerView.setVisibility(View.GONE);
        if (groupExpenseList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            // An empty filtered list leaves the list hidden and shows an indefinite "Settled up."
            // bar.
            showSnackBar("Settled up.", R.color.colorError, Snackbar.LENGTH_INDEFINITE);
        }
    }

    private void showSnackBar(String msg, int color, int duration) {
        snackbar = Snackbar.make(findViewById(R.id.main_coordinate_layout), msg, duration);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), color));
        snackbar.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            // This case has no return, so after onSettleUp the call still reaches the superclass
            // method below.
            case R.id.settle_up:
                onSettleUp();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onSettleUp() {
        // x is the balance from the current user's side. For example, if the current user paid 10
        // and the companion paid 25, x is 10 − 25 = −15, so the current user owes 15.
        Double x = 0.0;
        if (groupExpenseList.size() == 0) {
            showSnackBar("Already settled", R.color.colorPrimary, Snackbar.LENGTH_INDEFINITE);
        } else {
            for (GroupExpense groupExpense : groupExpenseList) {
                if (groupExpense.getPaidBy().equals(Constants.CURRENT_USER_UID)) {
                    x += groupExpense.getAmount();
                } else {
                    x -= groupExpense.getAmount();
                }
            }
            // A negative balance means the current user owes the other person and may settle.
            if (x < 0) {
                x = Math.abs(x);
                // The current user's details come from Constants, and the numeric and list
                // arguments are passed as zero and empty.
                User currentUser = new User(Constants.CURRENT_USER_DISPLAY_NAME, Constants.CURRENT_USER_EMAIL, Constants.CURRENT_USER_PROFILE_PIC, Constants.CURRENT_USER_UID, 0, 0, 0, 0, 0, Constants.CURRENT_USER_USER_NAME, new ArrayList<>(), 0L, 0L);
                String other="";
                // Every listed expense involves both people, so the first one is enough to find
                // the companion's uid on whichever side is not the current user.
                if(groupExpenseList.get(0).getPaidBy().equals(Constants.CURRENT_USER_UID)){
                    other= groupExpenseList.get(0).getPaidTo();
                }
                else {
                    other= groupExpenseList.get(0).getPaidBy();
                }
                // The now positive amount is sent along with both parties, and finish then returns
                // to the previous screen.
                ParseDatabaseHelper.settleUpGroupExpenses(getApplicationContext(), x, currentUser, other);
                finish();
            } else if (x == 0) {
                showSnackBar("Already settled", R.color.colorPrimary, Snackbar.LENGTH_INDEFINITE);
            } else {
                // A positive balance means the companion owes, so only they can settle. The name
                // is read again from the intent extra.
                showSnackBar("Only " + getIntent().getStringExtra("name") + " can settle.", R.color.colorError, Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_utilities_view_person_group_expenses, menu);
        return true;
    }


}
