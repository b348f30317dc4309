/*
 * Loads every group expense where the current user is payer or payee from Parse, nets them per
 * companion and shows the balances in a refreshable list. Control runs loadAllPlansData,
 * processData, loadUserDetails, loadData, then showData, and each network step starts the next one
 * from its background callback. Rows are built in buffer and moved into myListItemClasses, the
 * list the adapter holds, only in showData. The fetched expenses stay in the static
 * groupExpenseList, which ViewPersonsGroupExpensesActivity filters for one companion. Loading
 * starts in onCreateView, again on each onResume, and on each swipe.
 */
package asd.makemyplan.home.utilities.groupexpenses;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.GroupExpense;
import asd.makemyplan.common.models.User;
import asd.makemyplan.common.utils.MyCustomLayoutManager;
import asd.makemyplan.common.utils.Utils;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupExpensesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * One row holds a companion's picture URL, display name, uid and net amount from getAmount,
     * which is positive when the companion owes the current user.
     */
    class MyListItemClass {
        private String image, companionName;
        private Double amount;
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public MyListItemClass(String image, String companionName, Double amount, String uid) {
            this.image = image;
            this.companionName = companionName;
            this.amount = amount;
            this.uid = uid;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCompanionName() {
            return companionName;
        }

        public void setCompanionName(String companionName) {
            this.companionName = companionName;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }
    }

    private MyCustomLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout fragmentContainer;
    public RelativeLayout relativeLayout;
    private RecyclerView recyclerView;
    public GroupExpenseListAdapter mAdapter;
    /**
     * initViews passes this list by reference to the adapter. showData refills it in place rather
     * than replacing it, so the adapter keeps seeing it.
     */
    private List<MyListItemClass> myListItemClasses = new ArrayList<>();
    /**
     * The user-query callback collects rows here. showData moves them into myListItemClasses and
     * empties this list for the next load.
     */
    private List<MyListItemClass> buffer = new ArrayList<>();
    private List<User> userList = new ArrayList<>();
    /**
     * This list is static so ViewPersonsGroupExpensesActivity can read the last fetched expenses.
     * It is cleared at the start of each load and filled by that load's callback.
     */
    public static List<GroupExpense> groupExpenseList = new ArrayList<>();

    /**
     * Stores index under the "index" key of the arguments bundle.
     */
    public static GroupExpensesFragment newInstance(int index) {
        GroupExpensesFragment fragment = new GroupExpensesFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_utilities_groupexpenses_group_expenses_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        relativeLayout = rootView.findViewById(R.id.empty_layout);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
        // initViews needs the recyclerView and relativeLayout found above. It must create mAdapter
        // before loadAllPlansData, whose callbacks end in showData calling notifyDataSetChanged.
        initViews();
        loadAllPlansData();
        return rootView;
    }

    public void initViews() {
        // The list and the empty layout both start hidden until the first showData picks one of
        // them.
        relativeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        mAdapter = new GroupExpenseListAdapter(getContext(), myListItemClasses);
        mLayoutManager = new MyCustomLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // Offline, only a toast is shown; whatever rows the cached queries produced are still
        // displayed.
        if (!Utils.isNetAvailable(getContext())) {
            showSnackBar("No Internet! Working Offline.", R.color.colorError, 0);
        }
        showData();
    }

    private void showData() {
        relativeLayout.setVisibility(View.GONE);
        // Clearing and refilling keeps the list object the adapter holds. Emptying buffer
        // afterwards stops the next load from adding this load's rows again.
        myListItemClasses.clear();
        myListItemClasses.addAll(buffer);
        buffer.clear();
        // An empty result shows the empty layout instead of the list. Both branches stop the
        // refresh spinner.
        if (myListItemClasses.size() > 0) {
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);

        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showSnackBar(String msg, int color, int duration) {
        // Shows msg as a short toast.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here because onResume also calls this method when no swipe took
        // place.
        swipeRefreshLayout.setRefreshing(true);
        loadAllPlansData();
    }

    private void loadAllPlansData() {

        // Two queries on the expense table, one for rows the current user paid and one for rows
        // paid to them, are joined by ParseQuery.or so that one fetch returns both directions.
        ParseQuery paidByQuery = ParseQuery.getQuery(Constants.PARSE_DB_GROUP_EXPENSE_TABLE);
        paidByQuery.whereEqualTo("paidBy", Constants.CURRENT_USER_UID);

        ParseQuery paidToQuery = ParseQuery.getQuery(Constants.PARSE_DB_GROUP_EXPENSE_TABLE);
        paidToQuery.whereEqualTo("paidTo", Constants.CURRENT_USER_UID);

        List<ParseQuery<ParseObject>> queryList = new ArrayList<>();
        queryList.add(paidByQuery);
        queryList.add(paidToQuery);

        ParseQuery<ParseObject> parseQuery = ParseQuery.or(queryList);


        // Online, the network is tried first and the cache is the fallback; offline, the cache is
        // tried first.
        if (Utils.isNetAvailable(getContext())) {
            parseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            parseQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        // The list is cleared before the fetch so the callback rebuilds it from this result.
        groupExpenseList.clear();
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // A null context means the fragment is no longer attached, so no views or toasts
                // are touched.
                if (getContext() == null) {
                    return;
                }
                if (e == null) {
                    if (objects != null) {
                        for (ParseObject object : objects) {
                            final GroupExpense groupExpense = new GroupExpense();
                            groupExpense.setParseObject(object);
                            // contains compares expense ids, so the shared list keeps one entry
                            // per expense even if two load callbacks append to it.
                            if (!contains(groupExpenseList, groupExpense))
                                groupExpenseList.add(groupExpense);
                        }
                        // Only this branch goes on to the user lookup. A null list or an error
                        // goes straight to loadData, which shows whatever buffer holds.
                        processData();
                    } else {
                        loadData();
                    }

                } else {
                    loadData();
                    Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * A linear scan comparing getExpenseId with equals; it returns false for an empty list.
     */
    private boolean contains(List<GroupExpense> list, GroupExpense groupExpense) {
        for (GroupExpense groupExpense1 : list) {
            if (groupExpense1.getExpenseId().equals(groupExpense.getExpenseId()))
                return true;
        }
        return false;
    }

    private void processData() {
        // The set gathers each uid once. It includes the current user's uid, since the query
        // matched on that uid as payer or payee; loadUserDetails drops it later.
        Set<String> set = new HashSet<>();
        for (GroupExpense groupExpense1 : groupExpenseList) {
            set.add(groupExpense1.getPaidBy());
            set.add(groupExpense1.getPaidTo());
        }
        loadUserDetails(set);
    }

    private void loadUserDetails(Set<String> set) {
        ParseQuery parseQuery = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
        // One query fetches the user rows for all uids in the set.
        parseQuery.whereContainedIn("uid", set);
        // Even online, an existing cached result is read first; the network goes first only when
        // no cached result exists.
        if (Utils.isNetAvailable(getContext()) && !parseQuery.hasCachedResult()) {
            parseQuery.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
        } else {
            parseQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        }

        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (getContext() == null) {
                    return;
                }
                if (e == null) {
                    // An empty user result shows a toast and then calls loadData, so the empty
                    // layout appears.
                    if (objects != null && objects.size() != 0) {
                        for (ParseObject object : objects) {
                            User user = new User();
                            user.setParseObject(object);
                            // The current user's own row is skipped so the list shows only
                            // companions.
                            if (!Constants.CURRENT_USER_UID.equals(user.getUid())) {
                                // getAmount scans the whole groupExpenseList, so that list must be
                                // complete before this callback runs.
                                buffer.add(new MyListItemClass(user.getProfilePicUrl(), user.getDisplayName(), getAmount(user.getUid()), user.getUid()));
                            }
                        }
                        loadData();
                    } else {
                        Toast.makeText(getContext(), "No data", Toast.LENGTH_SHORT).show();
                        Log.d("expenses", "Objects : " + objects);
                        loadData();
                    }
                } else {
                    Toast.makeText(getContext(), "Something went wrong. Try again.", Toast.LENGTH_SHORT).show();
                    Log.d("expenses", e.getMessage() + ":" + e.getCode());
                    loadData();
                }

            }
        });
    }

    @Override
    public void onResume() {
        // Reloads each time the fragment resumes, for example after returning from
        // ViewPersonsGroupExpensesActivity.
        onRefresh();
        super.onResume();
    }

    // Positive result: the given user owes the current user; negative: the current user owes them.
    private Double getAmount(String uid) {
        // Example: if the current user paid 30 to uid and uid paid 10 to the current user, the
        // result is 30 − 10 = 20, so the companion owes 20. Expenses with other companions match
        // neither branch and are skipped.
        Double owesToPerson = 0.0;
        Double amountPersonOwes = 0.0;

        for (GroupExpense groupExpense : groupExpenseList) {
            if (groupExpense.getPaidBy().equals(Constants.CURRENT_USER_UID) && groupExpense.getPaidTo().equals(uid)) {
                owesToPerson += groupExpense.getAmount();
            } else if (groupExpense.getPaidBy().equals(uid) && groupExpense.getPaidTo().equals(Constants.CURRENT_USER_UID)) {
                amountPersonOwes += groupExpense.getAmount();
            }
        }

        return owesToPerson - amountPersonOwes;
    }
}
