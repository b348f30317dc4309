/*
 * Searches the Parse user table with one OR query of three contains-matches, capped at 20 results.
 * The matching users, minus the current user, are handed to showResults. showResults itself
 * returns to the UI thread, so the Parse callback can call it directly. On a failed query the list
 * is empty and the message reports the failure.
 */
package asd.makemyplan.search.search.fragments;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.User;
import asd.makemyplan.search.search.adapters.SearchUserListAdapter;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Friends tab: users whose display name, user name or e-mail contains the text.
 */
public class SearchFriendsFragment extends SearchResultsFragment<User> {

    public static SearchFriendsFragment newInstance(int index) {
        return withIndex(new SearchFriendsFragment(), index);
    }

    @Override
    RecyclerView.Adapter createAdapter(Context context, List<User> list) {
        return new SearchUserListAdapter(context, list);
    }

    @Override
    RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public void searchFriend(String text) {
        ParseQuery<ParseObject> byDisplayName = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
        byDisplayName.whereContains("displayName", text);
        ParseQuery<ParseObject> byUserName = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
        byUserName.whereContains("userName", text);
        ParseQuery<ParseObject> byEmail = ParseQuery.getQuery(Constants.PARSE_DB_USER_TABLE);
        byEmail.whereContains("email", text);
        // A user matches when any one of the three fields contains the text.
        ParseQuery<ParseObject> query = ParseQuery.or(Arrays.asList(byDisplayName, byUserName, byEmail));
        // The cap applies before the current user is filtered out, so at most 20 users are shown,
        // and 19 if the current user matched.
        query.setLimit(20);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                List<User> users = new ArrayList<>();
                if (e == null && objects != null) {
                    for (ParseObject object : objects) {
                        User user = new User();
                        user.setParseObject(object);
                        // The current user is never offered as a result.
                        if (!TextUtils.equals(user.getUid(), Constants.CURRENT_USER_UID))
                            users.add(user);
                    }
                }
                // An empty result with no error shows "No friends found!". An error always leaves
                // the list empty and shows the retry message.
                showResults(users, e == null ? "No friends found!" : "Something went wrong! Try again.");
            }
        });
    }
}
