/*
 * Starts the app's launcher activity under Robolectric and follows up to five started screens,
 * printing each screen's visible texts and saving a PNG of it. Each activity is set up, settled by
 * idling the main looper, then shown; the next screen is whatever that activity started. With name
 * and email properties set, the first screen's fields are filled and sign-in is pressed. With an
 * email set, the USERS rows holding it are printed from the Parse server at the end.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ParseTestSupport;

/**
 * The start command (README): launches the activity that the manifest marks MAIN/LAUNCHER the way the host does,
 * prints the texts on the screen, saves a screenshot, and follows the activities the app goes on to start.
 * With -Dname=... -Demail=... it types them into the sign-in screen and presses sign-in, as a user would.
 * Surefire's default run skips it (the name doesn't end in Test): mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Parse has to be initialised for this Application before any activity or the final USERS
        // query uses it.
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            System.out.println("MakeMyPlan can't start yet: the manifest marks no MAIN/LAUNCHER activity.");
            return;
        }
        try {
            // Loading the class up front turns a launcher absent from the build into a message,
            // not an exception.
            Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("MakeMyPlan can't start yet: its launcher " + intent.getComponent().getClassName()
                    + " is not in the build.");
            return;
        }
        String name = System.getProperty("name"), email = System.getProperty("email");
        // The cap of five screens stops activities that keep starting one another; a null next
        // intent ends the walk early.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            show(screen, activity);
            // The first screen is treated as sign-in only when both properties are given.
            if (screen == 1 && name != null && email != null) {
                type(activity, "name_edit_text", name);
                type(activity, "email_edit_text", email);
                System.out.println("-- pressing sign-in as " + name + " <" + email + ">");
                find(activity, "sign_in_button").performClick();
                // Settling again lets the click's work finish before the next started activity is
                // read.
                settle();
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (email != null) {
            AtomicReference<List<ParseObject>> rows = new AtomicReference<>();
            // The callback arrives on the main looper, which await idles. An error stores an empty
            // list, so nothing is printed.
            ParseQuery.getQuery("USERS").whereEqualTo("email", email)
                    .findInBackground((found, e) -> rows.set(e == null ? found : Collections.emptyList()));
            ParseTestSupport.await("the USERS row", () -> rows.get() != null);
            for (ParseObject row : rows.get()) {
                System.out.println("USERS row on the server: objectId=" + row.getObjectId() + " uid=" + row.getString("uid")
                        + " displayName=" + row.getString("displayName") + " userName=" + row.getString("userName"));
            }
        }
    }

    private static void settle() throws InterruptedException {
        // A hundred idles with 20 ms sleeps give background work about two seconds to post back.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static View find(Activity activity, String idName) {
        // The id is looked up by name at run time; an unknown name yields 0.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    private static void type(Activity activity, String idName, String text) {
        ((TextView) find(activity, idName)).setText(text);
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; for example, 360dp at xhdpi (2x) is 720
        // pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use; each file is named by screen number and activity
        // class.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is hidden or has no part on screen is skipped together with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A filled view prints its text, while an empty one prints its hint in brackets so
            // blank inputs still show.
            if (text != null && text.length() > 0) System.out.println("   " + text);
            else if (hint != null && hint.length() > 0) System.out.println("   [" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
