/*
 * Drives plan creation end to end against Parse. It signs a fresh user into MainActivity and opens
 * CreatePlanActivity from the floating button. It fills in a name, a description, a map location,
 * a template picked in ImagePickerActivity, tomorrow's date, a time and a duration, and ticks a
 * money penalty then unticks it before saving. It then checks the drawer's upcoming counter, opens
 * the plan from My Plans to see the chosen template's colour, and sends one chat message. Finally
 * it reads the rows back to confirm a zero penalty and one chat row. Saves and loads finish
 * asynchronously, so every step waits through ParseTestSupport.await.
 */
package asd.makemyplan.home.plans.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import asd.makemyplan.ImageTestSupport;
import asd.makemyplan.ParseTestSupport;
import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.utils.ImagePickerActivity;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.main.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePlanActivityTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void aPlanJustCreatedCountsAsUpcomingOpensFromMyPlansAndTakesItsChat() {
        // Reinitialising Parse and signing out of Firebase start each run with no leftover
        // session; nanoTime in the email keeps each new account unique.
        ParseTestSupport.reinitParse(RuntimeEnvironment.getApplication());
        FirebaseAuth.getInstance().signOut();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
                ParseTestSupport.signIn("Nila Das", "nila" + System.nanoTime() + "@example.test")).setup();
        MainActivity main = mainController.get();
        // The pager's fifth page is kept as home; its view holds the menu button and the drawer
        // checked near the end.
        Fragment home = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter()).getItem(4);
        // Waiting for the static HomeFragment.user keeps the button click from running before the
        // profile has loaded.
        ParseTestSupport.await("the user's profile", () -> HomeFragment.user != null);

        main.findViewById(R.id.create_plan_fab).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity hands each started intent out only once, so updateAndGet keeps
        // the first non-null one; otherwise a later poll would get null and lose it.
        ParseTestSupport.await("the create screen", () -> next.updateAndGet(i -> i != null ? i : shadowOf(main).getNextStartedActivity()) != null);
        CreatePlanActivity create = Robolectric.buildActivity(CreatePlanActivity.class, next.get()).setup().get();
        ((EditText) create.findViewById(R.id.plan_name_edit_text)).setText("Lake camp");
        ((EditText) create.findViewById(R.id.plan_desc_extended_edit_text)).setText("Two nights by the lake");
        ((RadioButton) create.findViewById(R.id.select_on_map_radio_btn)).setChecked(true);
        // Checking the map radio button starts the place picker for a result, and that pending
        // request is answered at once with coordinates and a place name.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("coordinates", "12.97,77.59").putExtra("place_name", "Lake shore"));
        create.findViewById(R.id.from_template_btn).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        RecyclerView templates = picker.findViewById(R.id.recyclerView);
        // template returns null while a tile is unbound or still shows its placeholder, so this
        // waits until both first tiles show real pictures.
        ParseTestSupport.await("the first two templates", () -> template(templates, 0) != null && template(templates, 1) != null);
        int picked = template(templates, 1);
        // The two colours must differ, or the colour check on the plan screen could not tell which
        // template was picked.
        assertNotEquals(template(templates, 0).intValue(), picked);
        templates.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        // The picker's own result code and intent are forwarded to the create screen as the answer
        // to its request.
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        create.findViewById(R.id.select_date_card_view).performClick();
        // The date picker fragment is looked up by the tag "Datepickerdialog"; it only exists once
        // the click has been processed.
        ParseTestSupport.await("the date picker", () -> create.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) create.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // onDayOfMonthSelected sets tomorrow's date and notifyOnDateListener delivers it as a
        // confirm would; a date in the future keeps the plan upcoming.
        date.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.notifyOnDateListener();
        // The time dialog is confirmed with whatever time it already holds.
        ParseTestSupport.await("the time picker", () -> create.getSupportFragmentManager().findFragmentByTag("Timepickerdialog") != null);
        ((TimePickerDialog) create.getSupportFragmentManager().findFragmentByTag("Timepickerdialog")).notifyOnDateListener();
        // Once the list dialog is up, entry 4 of the duration list is chosen; a null view is
        // enough, since only the position and id are passed.
        ParseTestSupport.await("the duration list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        // a money penalty typed in and then turned off is not saved
        ((RadioButton) create.findViewById(R.id.friends_radio_btn)).setChecked(true);
        ((CompoundButton) create.findViewById(R.id.cancel_proof_switch)).setChecked(true);
        CheckBox money = create.findViewById(R.id.money_as_penalty_checkbox);
        money.setChecked(true);
        ((EditText) create.findViewById(R.id.penalty_amount_edit_text)).setText("50");
        money.setChecked(false);
        create.findViewById(R.id.create_button).performClick();
        // The create screen finishes once its save completes, so isFinishing marks the save as
        // done.
        ParseTestSupport.await("the plan saved", create::isFinishing);

        home.getView().findViewById(R.id.menuBtn).performClick();
        NavigationView drawer = home.getView().findViewById(R.id.nav_view);
        // The upcoming item's counter must read "1": the fresh account owns only this plan.
        assertEquals("1", ((TextView) drawer.getMenu().findItem(R.id.nav_upcoming).getActionView().findViewById(R.id.text)).getText().toString());

        // The main screen is paused and resumed before its content fragment's list is read for the
        // new plan.
        mainController.pause().resume();
        RecyclerView myPlans = main.getSupportFragmentManager().findFragmentById(R.id.flContent).getView().findViewById(R.id.recycler_view);
        ParseTestSupport.await("the plan listed", () -> myPlans.findViewHolderForAdapterPosition(0) != null);
        myPlans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plan_title).performClick();
        // Clicking the title starts ViewPlanActivity for a result; that intent builds the plan
        // screen.
        ViewPlanActivity view = Robolectric.buildActivity(ViewPlanActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ParseTestSupport.await("the plan shown", () -> view.findViewById(R.id.plan_linear_layout).getVisibility() == View.VISIBLE);
        // The plan image must show the same colour as the second template tile picked earlier.
        ParseTestSupport.await("the picked template", () -> Integer.valueOf(picked).equals(ImageTestSupport.colourShown(view.findViewById(R.id.plan_image))));

        shadowOf(view).clickMenuItem(R.id.chat);
        // The chat menu item starts GroupChatActivity with a plain start, so
        // getNextStartedActivity finds it.
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.comment_edit_text)).setText("See you at the lake");
        chat.findViewById(R.id.send_btn).performClick();
        // get(0) relies on the fresh account having created exactly one plan.
        ParseObject plan = rows(ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE).whereEqualTo("creatorUid", Constants.CURRENT_USER_UID)).get(0);
        // 50 was typed but the box was unticked before saving, so the stored penalty must be 0.
        assertEquals(0.0, plan.getDouble("penaltyAmt"), 0.0);
        // Exactly one group-chat row carries the plan's objectId: the message just sent.
        assertEquals(1, rows(ParseQuery.getQuery(Constants.PARSE_DB_GROUP_CHAT_TABLE).whereEqualTo("planId", plan.getObjectId())).size());
    }

    /** The colour of the picture the template picker's tile shows, or null while it shows none or the placeholder. */
    private static Integer template(RecyclerView templates, int position) {
        RecyclerView.ViewHolder tile = templates.findViewHolderForAdapterPosition(position);
        Integer shown = tile == null ? null : ImageTestSupport.colourShown(tile.itemView.findViewById(R.id.image));
        Bitmap placeholder = BitmapFactory.decodeResource(templates.getResources(), R.drawable.place_holder_rectangle);
        // The placeholder's centre pixel is compared with the tile's colour; a match means the
        // tile is still on its placeholder and counts as not loaded.
        return shown == null || shown == placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2) ? null : shown;
    }

    /**
     * rows stays null until the background callback stores the list, so await blocks until the
     * query has answered.
     */
    private static List<ParseObject> rows(ParseQuery<ParseObject> query) {
        AtomicReference<List<ParseObject>> rows = new AtomicReference<>();
        query.findInBackground((objects, e) -> rows.set(objects));
        ParseTestSupport.await("rows", () -> rows.get() != null);
        return rows.get();
    }
}
