package asd.makemyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseTestHooks;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import asd.makemyplan.common.app.MakeMyPlanApplication;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.login.activities.LoginActivity;

/** Parse against the Parse Server running on this machine (.ci/run starts it), under Robolectric, and the steps tests share. */
public final class ParseTestSupport {
    private ParseTestSupport() {}

    /** Initialises Parse again for this test's Application, as the app does at start. */
    public static void reinitParse(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ParseTestHooks.destroy();
        ((MakeMyPlanApplication) app).onCreate();
    }

    /** Takes the device offline: no active network, and the Parse Server out of reach, failing without retries. */
    public static void goOffline(Application app) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ParseTestHooks.destroy();
        Parse.initialize(new Parse.Configuration.Builder(app)
                .applicationId(app.getString(R.string.parse_application_id))
                .clientKey(app.getString(R.string.parse_client_key))
                .server("http://127.0.0.1:9/parse/")
                .maxRetries(0)
                .build());
    }

    /** Runs the main looper (where Parse delivers its callbacks) until done, at most 20 s. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the sign-in screen as the user would and returns the intent it went on with. */
    public static Intent signIn(String name, String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.name_edit_text)).setText(name);
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(email);
        login.findViewById(R.id.sign_in_button).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        await("MainActivity to start", () -> next.updateAndGet(i -> i != null ? i : shadowOf(login).getNextStartedActivity()) != null);
        return next.get();
    }

    /** Saves the row on the server, waiting for it, and fails if the save does. */
    public static void save(ParseObject row) {
        AtomicReference<Object> done = new AtomicReference<>();
        row.saveInBackground(e -> done.set(e == null ? "ok" : e));
        await("row saved", () -> done.get() != null);
        assertEquals("ok", done.get());
    }

    /** A public plan with the given name that Ravi (ravi-uid) made, not yet saved. */
    public static Plan ravisPlan(String name) {
        Plan plan = new Plan();
        plan.setName(name);
        plan.setDesc("A day out");
        plan.setPrivacy(Constants.PRIVACY_ANYONE);
        plan.setImage("");
        plan.setLocation("Fort");
        plan.setCoordinates("12.97,77.59");
        plan.setPenaltyAmt(0.0);
        plan.setCreatorUid("ravi-uid");
        plan.setCreatorName("Ravi");
        plan.setCreatorProfilePic("");
        plan.setCreatorUserName("ravi");
        return plan;
    }
}
