/*
 * Checks that choosing INR as the default currency stores a fetched conversion rate, and that
 * amounts are then shown converted with it. It saves a second user, a group expense of 50 and
 * another user's plan with a 12.5 penalty, then chooses INR in the settings dialog. It waits until
 * the rate is in preferences and fetches the same rate itself from the exchange-rate service. It
 * then expects the group-expense balance and the join dialog's penalty line to show the amount
 * times the rate, rounded to two decimals, after a rupee sign.
 */
package asd.makemyplan.home.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.parse.ParseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.GroupExpense;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.User;
import asd.makemyplan.feed.activities.PlanDetailActivity;
import asd.makemyplan.home.utilities.groupexpenses.GroupExpensesFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void aChosenCurrencysFetchedRateSetsThePenaltyAndGroupExpenseAmounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ParseTestSupport.reinitParse(app);
        String other = "ravi" + System.nanoTime();
        // The signed-in uid becomes the static current user that the saved expense and screens
        // refer to.
        Constants.CURRENT_USER_UID = FirebaseAuth.getInstance().signIn("Asha Rao", "asha" + System.nanoTime() + "@example.test").getResult().getUid();
        ParseTestSupport.save(new User("Ravi Kumar", other + "@example.test", "", other, 0, 0, 0, 0, 0, other, new ArrayList<>(), 0L, 0L).getParseObject());
        ParseTestSupport.save(new GroupExpense(50, other, Constants.CURRENT_USER_UID, "", "Dinner", "").getParseObject());
        Plan plan = new Plan();
        plan.setName("Hill trek");
        plan.setDesc("Up the hill");
        plan.setPrivacy(Constants.PRIVACY_ANYONE);
        plan.setImage("");
        plan.setLocation("Hill");
        plan.setCoordinates("12.97,77.59");
        plan.setPenaltyAmt(12.5);
        plan.setCreatorUid(other);
        plan.setCreatorName("Ravi Kumar");
        plan.setCreatorProfilePic("");
        plan.setCreatorUserName("ravi");
        ParseObject planRow = plan.getParseObject();
        ParseTestSupport.save(planRow);
        // The plan keeps the saved row's objectId as its id for the detail screen.
        plan.setPlanId(planRow.getObjectId());

        // Settings: tap the default currency and choose INR in its dialog
        AppCompatActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        RecyclerView rows = fragment.getListView();
        // Row 0 of the preference list is the default currency setting; clicking it opens its
        // choice dialog.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling the main looper lets the dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            // INR is found by its label, not by a fixed position in the list.
            if ("INR".equals(choices.getItemAtPosition(i).toString())) choices.performItemClick(null, i, i);
        }
        // The wait ends only once the fetched rate is stored under its preference key.
        ParseTestSupport.await("the fetched rate stored", () -> PreferenceManager.getDefaultSharedPreferences(app)
                .contains(Constants.PREF_KEY_DEFAULT_CURRENCY_CONVERSION_RATE));
        // Fetches the same USD-based rates and takes INR, so the expected amounts follow the live
        // rate.
        double rate = new Gson().fromJson(new InputStreamReader(new URL(app.getString(R.string.exchange_rates_service_url)
                + "latest?base=USD").openStream()), JsonObject.class).getAsJsonObject("rates").get("INR").getAsDouble();

        // The group expense: 50 USD owed to Ravi
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GroupExpensesFragment expenses = GroupExpensesFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, expenses).commitNow();
        RecyclerView balances = expenses.getView().findViewById(R.id.recycler_view);
        ParseTestSupport.await("the balance", () -> balances.findViewHolderForAdapterPosition(0) != null);
        // Rounds to two decimals as a double: a rate of 83.257 gives 50 × 83.257 = 4162.85, so the
        // text must be "₹4162.85".
        assertEquals("₹" + Math.round(50 * rate * 100) / 100.0,
                ((TextView) balances.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.amount)).getText().toString());

        // The plan's penalty of 12.5 USD, shown on asking to join
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class,
                new Intent(app, PlanDetailActivity.class).putExtra("plan", plan)).setup().get();
        detail.findViewById(R.id.join_button).performClick();
        ListView penalties = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The same rounding for the penalty: 12.5 × 83.257 = 1040.7125, ×100 = 104071.25, rounded
        // 104071, giving "₹1040.71" in the first line of the list.
        assertEquals("You will pay ₹" + Math.round(12.5 * rate * 100) / 100.0 + " to other team members.",
                penalties.getItemAtPosition(0).toString());
    }

}
