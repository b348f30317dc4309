/*
 * Loads the current user's notifications through the base fragment's Parse query, then turns each
 * returned row into a Notification model and merges it into a static buffer, skipping rows that
 * match one already held. Before the list is shown, it counts the buffered notifications created
 * after the stored last-read time and puts that count on the bottom navigation badge at index 3.
 * newInstance records the created fragment in a static field, and getFragment hands that same
 * instance back to the base class.
 */
package asd.makemyplan.notification.fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import asd.makemyplan.R;
import asd.makemyplan.common.base.BaseFragment;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Notification;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.main.activities.MainActivity;
import asd.makemyplan.notification.adapters.NotificationListAdapter;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment {

    /**
     * Overwritten by every newInstance call, so getFragment returns the most recently created
     * fragment, not necessarily the one running this code.
     */
    public static NotificationsFragment notificationsFragment;
    /**
     * Static, so it outlives any one fragment instance. Results merge into it across loads, and it
     * is cleared when a load-more callback arrives and on log-out.
     */
    public static List<Notification> notificationListBuffer = new ArrayList<>();
    /**
     * Backs the adapter built in setBaseFragmentViews and is passed to showData together with the
     * buffer.
     */
    private List<Notification> notificationList = new ArrayList<>();


    public static NotificationsFragment newInstance(int index) {
        notificationsFragment = new NotificationsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        notificationsFragment.setArguments(bundle);
        return notificationsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_base_fragment, container, false);
        startLoading();
        return view;
    }

    @Override
    public void setBaseFragmentViews() {
        // Adds 56 dp of bottom padding to the list, converted to pixels for the device's screen
        // density.
        setRecyclerView(new NotificationListAdapter(getContext(), notificationList)).setPadding(0, 0, 0, Utils.dpToPx(getContext(), 56));
        setSwipeRefreshLayout();
        setErrorLayout();
        setTitle("Notifications");
    }

    @Override
    public Fragment getFragment() {
        return notificationsFragment;
    }

    @Override
    public ParseQuery<ParseObject> getParseQuery() {
        ParseQuery parseQuery = ParseQuery.getQuery(Constants.PARSE_DB_NOTIFICATIONS_TABLE);
        // Uses the same receiverUid filter as the live-query subscription in NotificationsService,
        // so both see the same rows.
        parseQuery.whereEqualTo("receiverUid", Constants.CURRENT_USER_UID);
        return parseQuery;
    }

    @Override
    public void onLoadingCompleteCallBack(List<ParseObject> objects, boolean isLoadMoreTapped) {
        // On load-more the buffer is emptied first and rebuilt from this callback's rows alone;
        // otherwise new rows merge with those already held.
        if (isLoadMoreTapped) {
            notificationListBuffer.clear();
        }
        for (ParseObject notification : objects) {
            Notification notificationModel = new Notification();
            notificationModel.setParseObject(notification);
            if (!contains(notificationListBuffer, notificationModel)) {
                notificationListBuffer.add(notificationModel);
            }
        }
        // Show badge with the count of notifications newer than the last read time
        if (notificationListBuffer.size() > 0) {
            String lastReadTime = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(Constants.PREF_KEY_LAST_NOTIFICATION_READ_ON, "");
            // An empty stored value means no read time has been saved, so no badge is set.
            if (!"".equals(lastReadTime)) {
                // Throws NumberFormatException if the stored value is not a whole number.
                Long lastReadTimeTimeStamp = Long.parseLong(lastReadTime);
                int counter = 0;
                for (Notification notification : notificationListBuffer) {
                    // With a last-read time of 1000 and created times 900, 1100 and 1200, the
                    // counter ends at 2 and the badge shows "2".
                    if (notification.getCreatedAt() > lastReadTimeTimeStamp) counter++;
                }
                // A count of zero leaves the badge as it was; it is not cleared here.
                if (counter != 0) MainActivity.bottomNavigation.setNotification(counter + "", 3);
            }
        }
        showData("Notifications not received yet!", notificationListBuffer, notificationList);
    }

    /**
     * Query-by results are ignored by this fragment.
     */
    @Override
    public void onLoadByQueryCallBack(List<ParseObject> objects, Integer totalCount, boolean isLoadMoreTapped) {
    }

    /**
     * Two notifications count as the same when both their created time and their type match, so a
     * duplicate row is skipped rather than listed twice. A null list or null notification gives
     * false.
     */
    public boolean contains(List<Notification> bufferList, Notification notification) {
        if (bufferList == null || notification == null) return false;
        else
            for (Notification notification1 : bufferList) {
                if (notification1.getCreatedAt() == notification.getCreatedAt() && notification1.getNotificationType() == notification.getNotificationType())
                    return true;
            }
        return false;
    }
}
