package asd.makemyplan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.parse.ParseTestHooks;

import java.util.function.BooleanSupplier;

import asd.makemyplan.common.app.MakeMyPlanApplication;

/** Parse against the Parse Server running on this machine (.ci/run starts it), under Robolectric. */
public final class ParseTestSupport {
    private ParseTestSupport() {}

    /** Initialises Parse again for this test's Application, as the app does at start. */
    public static void reinitParse(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ParseTestHooks.destroy();
        ((MakeMyPlanApplication) app).onCreate();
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
}
