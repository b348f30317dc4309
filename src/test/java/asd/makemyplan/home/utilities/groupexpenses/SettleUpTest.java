/*
 * Tests group-expense balances and settling up against Parse. The first test saves two users and a
 * 50 expense linking them, and checks that the balance row says the user pays. It then settles up
 * from the other person's screen and waits for a "Settled up" expense from the user plus a
 * settle-up notification to the other. After a pause and resume it expects the row to read "All
 * Settled up" in the layout's own amount colour. The second test signs in a user with no expenses
 * and waits for the empty notice.
 */
package asd.makemyplan.home.utilities.groupexpenses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.GroupExpense;
import asd.makemyplan.common.models.User;

@RunWith(RobolectricTestRunner.class)
public class SettleUpTest {

    @Test
    public void settlingWhatTheUserOwesWritesTheSettlementAndItsNotification() throws ParseException {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        String other = "ravi" + System.nanoTime();
        Constants.CURRENT_USER_UID = FirebaseAuth.getInstance().signIn("Asha Rao", "asha" + System.nanoTime() + "@example.test").getResult().getUid();
        // The static user name and picture are set directly; nothing else in this test fills them.
        Constants.CURRENT_USER_USER_NAME = "asha";
        Constants.CURRENT_USER_PROFILE_PIC = "";
        // Both users are saved as User rows before the expense that links them.
        ParseTestSupport.save(user(Constants.CURRENT_USER_UID, "Asha Rao"));
        ParseTestSupport.save(user(other, "Ravi Kumar"));
        ParseTestSupport.save(new GroupExpense(50, other, Constants.CURRENT_USER_UID, "", "Dinner", "").getParseObject());

        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        GroupExpensesFragment fragment = GroupExpensesFragment.newInstance(0);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView balances = fragment.getView().findViewById(R.id.recycler_view);
        // Waits for exactly one bound row with its text; oweText idles the looper on each poll.
        ParseTestSupport.await("balances listed", () -> balances.getAdapter().getItemCount() == 1 && oweText(balances) != null);
        assertEquals("You pay to Ravi.", oweText(balances));

        ViewPersonsGroupExpensesActivity person = Robolectric.buildActivity(ViewPersonsGroupExpensesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewPersonsGroupExpensesActivity.class)
                        .putExtra("name", "Ravi Kumar").putExtra("uid", other)).setup().get();
        // The settle-up menu item writes the settlement and its notification in the background.
        shadowOf(person).clickMenuItem(R.id.settle_up);

        // A settlement is looked for as a new expense paid by the current user to the other, with
        // paidFor "Settled up".
        ParseQuery<ParseObject> settled = ParseQuery.getQuery(Constants.PARSE_DB_GROUP_EXPENSE_TABLE)
                .whereEqualTo("paidBy", Constants.CURRENT_USER_UID).whereEqualTo("paidTo", other).whereEqualTo("paidFor", "Settled up");
        ParseQuery<ParseObject> notified = ParseQuery.getQuery(Constants.PARSE_DB_NOTIFICATIONS_TABLE)
                .whereEqualTo("receiverUid", other).whereEqualTo("notificationType", Constants.NOTIFICATION_TYPE_GROUP_EXPENSES_SETTLED_UP);
        // Both counts must be exactly one; a duplicate settlement or notification keeps the wait
        // from passing.
        ParseTestSupport.await("settlement saved", () -> count(settled) == 1 && count(notified) == 1);
        // The settlement covers the whole 50 owed, within 0.001.
        assertEquals(50.0, settled.getFirst().getDouble("amount"), 0.001);
        assertEquals(Constants.CURRENT_USER_UID, notified.getFirst().getString("senderUid"));

        // The host is paused and resumed before the row is read again, and must then read "All
        // Settled up".
        host.pause().resume();
        ParseTestSupport.await("balance settled", () -> "All Settled up".equals(oweText(balances)));
        // The rebound row shows its amount in the colour the layout gives it, not the owing colour it held.
        TextView fresh = LayoutInflater.from(host.get()).inflate(R.layout.home_utilities_groupexpenses_group_expenses_list_item, null).findViewById(R.id.amount);
        assertEquals(fresh.getCurrentTextColor(), ((TextView) balances.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.amount)).getCurrentTextColor());
    }

    @Test
    public void aUserWithNoExpensesSeesTheEmptyNotice() {
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        Constants.CURRENT_USER_UID = FirebaseAuth.getInstance().signIn("Meera", "meera" + System.nanoTime() + "@example.test").getResult().getUid();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GroupExpensesFragment fragment = GroupExpensesFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View empty = fragment.getView().findViewById(R.id.empty_layout);
        ParseTestSupport.await("the empty notice", () -> empty.getVisibility() == View.VISIBLE);
    }

    private static String oweText(RecyclerView list) {
        // Idles first so queued binding runs; returns null while row 0 is not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.owe_text)).getText().toString();
    }

    private static int count(ParseQuery<ParseObject> query) {
        try {
            // count blocks until the server answers.
            return query.count();
        } catch (ParseException e) {
            // The checked ParseException is rethrown unchecked, so count works inside an await
            // condition and a failed query fails the test.
            throw new AssertionError(e);
        }
    }

    private static ParseObject user(String uid, String name) {
        // The uid also forms the email's local part, so each saved user is unique.
        return new User(name, uid + "@example.test", "", uid, 0, 0, 0, 0, 0, uid, new ArrayList<>(), 0L, 0L).getParseObject();
    }

}
