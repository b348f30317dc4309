/*
 * Edits one timeline entry of a plan: its name, its start and end times, and its location. Edited
 * values are held in fields until save. Save re-reads the plan from Parse and finds the stored
 * entry that matches the original values from the intent. It then changes or removes that entry
 * and saves the plan and an activity-log row in one batch. Times come from two chained time
 * pickers and the location from LocationPicker. The map preview is drawn only once its card has a
 * size.
 */
package asd.makemyplan.home.plans.view.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.PlanActivityLog;
import asd.makemyplan.common.models.Timeline;
import asd.makemyplan.common.utils.LocationPicker;
import asd.makemyplan.common.utils.Utils;

import com.obsatro.online.sdk.common.config.loader.SingleManifestValueLoader;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.staticimage.StaticImage;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows one timeline entry of a plan and lets the user change or delete it. The entry is found in
 * the stored plan by its fields, and the changed plan goes back to the caller as "plan".
 */
public class ViewTimelineActivity extends AppCompatActivity {

    /**
     * Tells the LocationPicker result apart in onActivityResult.
     */
    private static final int LOCATION_REQUEST_CODE = 54687;
    private EditText nameEditText;
    private Button timeButton, locationButton, saveButton, deleteButton;
    private ProgressBar progressBar;
    private CardView mapCard;
    private AppCompatImageView mapImage;
    /**
     * Plan as passed in; its time range and timeline list are used only for validation, while save
     * works on a freshly fetched copy.
     */
    private Plan plan;
    /**
     * Keeps the entry's original values, which isSameEntry uses to find it again even after the
     * user has edited the fields.
     */
    private Timeline timeline;
    /**
     * The chosen position as a "lat,lon" string, written to the entry on save.
     */
    private String locationLatLon;
    /**
     * Edited start and end in epoch milliseconds; they start as the entry's stored times.
     */
    private long startDateLong, endDateLong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plans_view_view_timeline_activity);
        // Both extras must be present, because the code below calls methods on them at once.
        plan = (Plan) getIntent().getSerializableExtra("plan");
        timeline = (Timeline) getIntent().getSerializableExtra("timeline");
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The day number comes from the caller and defaults to 1.
        getSupportActionBar().setTitle("Day " + getIntent().getIntExtra("day", 1));

        nameEditText = findViewById(R.id.name_edit_text);
        timeButton = findViewById(R.id.start_date);
        locationButton = findViewById(R.id.location);
        saveButton = findViewById(R.id.save_button);
        deleteButton = findViewById(R.id.delete_button);
        progressBar = findViewById(R.id.progress_bar);
        mapCard = findViewById(R.id.static_image_card);
        mapImage = findViewById(R.id.static_map);
        // The progress bar shows only while a save runs.
        progressBar.setVisibility(View.GONE);

        nameEditText.setText(timeline.getName());
        startDateLong = timeline.getStartDate();
        endDateLong = timeline.getEndDate();
        showTimes();
        // The stored location must hold a comma: the part before it is passed as latitude and the
        // part after it as longitude.
        showLocation(timeline.getLocation(), Utils.convertLatLongToAddress(getApplicationContext(),
                timeline.getLocation().split(",")[0], timeline.getLocation().split(",")[1]));

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker("Start Time", true);
            }
        });
        // The button and the map card share one listener, so tapping either opens the picker.
        View.OnClickListener pickLocation = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), LocationPicker.class), LOCATION_REQUEST_CODE);
            }
        };
        locationButton.setOnClickListener(pickLocation);
        mapCard.setOnClickListener(pickLocation);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until every check in isValidInputs passes.
                if (isValidInputs())
                    save(false);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting also goes through save, with delete set, after the user confirms.
                new AlertDialog.Builder(ViewTimelineActivity.this)
                        .setTitle("Delete activity")
                        .setMessage("Do you want to delete " + timeline.getName() + "?")
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", (dialog, which) -> save(true))
                        .show();
            }
        });
    }

    /**
     * Checks run in order and only the first failure is reported. The name error also appears on
     * the field itself.
     */
    private boolean isValidInputs() {
        String name = nameEditText.getText().toString().trim();
        String errorMsg = null;
        // The name is trimmed first. For example, "Run" (3 characters) fails, "Hike" (4) passes,
        // and 256 characters fail.
        if (name.length() <= 3 || name.length() > 255) {
            errorMsg = "Title length should be between 4 and 255.";
            nameEditText.setError(errorMsg);
        } else if (startDateLong > endDateLong) {
            errorMsg = "Start time cannot be greater than end time.";
        } else if (startDateLong < plan.getStartDate() || endDateLong > plan.getEndDate()) {
            errorMsg = "The activity must lie within the plan's time.";
        } else {
            for (Timeline other : plan.getTimelineList()) {
                // Intervals are treated as half-open. An entry ending at 10:00 does not clash with
                // one starting at 10:00, because 10:00 < 10:00 is false. The entry being edited is
                // skipped by its original values.
                if (!isSameEntry(other) && startDateLong < other.getEndDate() && endDateLong > other.getStartDate()) {
                    errorMsg = "Overlapping with " + other.getName();
                    break;
                }
            }
        }
        if (errorMsg != null)
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        return errorMsg == null;
    }

    /**
     * Matches on all four original fields: name, start, end and location. Every other entry with
     * the same four values is treated as this one too.
     */
    private boolean isSameEntry(Timeline other) {
        return TextUtils.equals(other.getName(), timeline.getName()) && other.getStartDate() == timeline.getStartDate()
                && other.getEndDate() == timeline.getEndDate() && TextUtils.equals(other.getLocation(), timeline.getLocation());
    }

    /**
     * Re-reads the plan, changes or removes the entry in its stored list, logs the change and
     * returns the plan.
     */
    private void save(final boolean delete) {
        // Hiding the buttons keeps a second tap from starting another save while one is in flight.
        saveButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);
        // The include loads the full timeline rows with the plan, so their fields can be read and
        // changed below.
        query.include("timelineList");
        query.include("companionList");
        query.getInBackground(plan.getPlanId(), new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // Stays null on a fetch error or when no stored entry matches; both cases end with
                // the same message.
                ParseObject entry = null;
                List<ParseObject> timelineObjects = new ArrayList<>();
                if (e == null) {
                    timelineObjects.addAll(object.<ParseObject>getList("timelineList"));
                    // The loop does not stop at the first match, so if several rows match, the
                    // last one is used.
                    for (ParseObject timelineObject : timelineObjects) {
                        Timeline stored = new Timeline();
                        stored.setParseObject(timelineObject);
                        if (isSameEntry(stored))
                            entry = timelineObject;
                    }
                } else {
                    Log.d("ParseException", "ErrorCode:" + e.getCode() + ", ErrorMsg:" + e.getMessage());
                }
                // Brings the buttons back so the user can try again.
                if (entry == null) {
                    Toast.makeText(ViewTimelineActivity.this, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                    saveButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                String change;
                if (delete) {
                    // The entry is removed from the list saved with the plan. The row itself is
                    // deleted separately through deleteEventually.
                    timelineObjects.remove(entry);
                    entry.deleteEventually();
                    change = getStr("Removed", timeline.getName());
                } else {
                    // Writes the edited values into the fetched row, which is saved with the plan
                    // because the include loaded it as a full object.
                    entry.put("name", nameEditText.getText().toString().trim());
                    entry.put("startDate", startDateLong);
                    entry.put("endDate", endDateLong);
                    entry.put("location", locationLatLon);
                    // The log text uses the labels on the buttons, so it shows the place name and
                    // formatted times rather than raw values.
                    change = getStr("Name", nameEditText.getText().toString().trim())
                            + getStr("Location", locationButton.getText().toString())
                            + getStr("Time", timeButton.getText().toString());
                }
                object.put("timelineList", timelineObjects);
                // Built from the changed row, so the caller receives the new timeline list.
                Plan modifiedPlan = new Plan();
                modifiedPlan.setParseObject(object);
                List<ParseObject> objects = new ArrayList<>();
                objects.add(object);
                // ":=:" is appended to the change text before it is stored in the log row.
                objects.add(new PlanActivityLog(modifiedPlan.getPlanId(), Constants.CURRENT_USER_UID, Constants.CURRENT_USER_DISPLAY_NAME,
                        Constants.CURRENT_USER_USER_NAME, Constants.CURRENT_USER_PROFILE_PIC, false,
                        Constants.PLAN_ACTIVITY_TYPE_TIMELINE_CHANGED, change + ":=:").getParseObject());
                // The plan and the log row are saved together in one call, and success is reported
                // only if that call succeeds.
                ParseObject.saveAllInBackground(objects, new SaveCallback() {
                    @Override
                    public void done(ParseException saveError) {
                        if (saveError == null) {
                            // The launching intent is reused as the result, with "plan" replaced
                            // by the updated plan.
                            setResult(RESULT_OK, getIntent().putExtra("plan", modifiedPlan));
                            finish();
                        } else {
                            Toast.makeText(ViewTimelineActivity.this, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                            saveButton.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Produces an HTML fragment: getStr("Name", "Hike") gives "<br><font
     * face='nunito_bold'>Name:</font><br>  Hike".
     */
    private String getStr(String title, String value) {
        return "<br><font face='nunito_bold'>" + title + ":</font><br>  " + value;
    }

    private void showTimes() {
        // The end is shown without a day, since the pickers always place it on the start's day.
        timeButton.setText(new SimpleDateFormat("dd-MMM hh:mm aa").format(new Date(startDateLong)) + " - "
                + new SimpleDateFormat("hh:mm aa").format(new Date(endDateLong)));
    }

    /**
     * Both times are placed on the day of the entry's start; picking the start opens the end.
     */
    private void timePicker(String title, final boolean isStart) {
        // The false flag asks the picker for a 12-hour clock.
        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                Calendar calendar = Calendar.getInstance();
                // The calendar always starts from startDateLong, even for the end time. An end
                // earlier than the start is therefore rejected by isValidInputs, not moved to the
                // next day.
                calendar.setTimeInMillis(startDateLong);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);
                if (isStart) {
                    startDateLong = calendar.getTimeInMillis();
                    showTimes();
                    // Setting the start opens the end picker at once; setting the end stops the
                    // chain.
                    timePicker("End time", false);
                } else {
                    endDateLong = calendar.getTimeInMillis();
                    showTimes();
                }
            }
        }, false);
        tpd.setTitle(title);
        tpd.setVersion(TimePickerDialog.Version.VERSION_2);
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    /**
     * Can be called again after a pick. Each call adds another layout listener, and each listener
     * removes itself after it runs once.
     */
    private void showLocation(String latLon, String placeName) {
        locationLatLon = latLon;
        // With no place name, the raw coordinates are shown instead.
        locationButton.setText(placeName != null ? placeName : latLon);
        // A Location object is used only to carry the parsed latitude and longitude into LatLng.
        Location location = new Location("dummy_provider");
        location.setLatitude(Double.parseDouble(latLon.split(",")[0]));
        location.setLongitude(Double.parseDouble(latLon.split(",")[1]));
        final LatLng latLng = new LatLng(location);
        // The card has no size before its first layout, so the image waits for it.
        mapCard.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so this layout pass loads the image only once.
                mapCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The map key is read from the manifest value "OnlineMaps.Key", and the image is
                // sized to the card.
                StaticImage.builder(new SingleManifestValueLoader(getApplicationContext(), "OnlineMaps.Key").getValue())
                        .center(latLng)
                        .mapSize(mapCard.getWidth(), mapCard.getHeight())
                        .zoom(16)
                        .build()
                        .downloadInto(mapImage);
            }
        });
        // Forces a layout pass, so the listener also fires when the card is already laid out.
        mapCard.requestLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for this request code with RESULT_OK.
        if (requestCode == LOCATION_REQUEST_CODE && resultCode == RESULT_OK)
            showLocation(data.getStringExtra("coordinates"), data.getStringExtra("place_name"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, so no result is set.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
