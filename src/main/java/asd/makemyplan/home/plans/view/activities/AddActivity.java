/*
 * Adds a timed, located entry to an existing plan's timeline. The plan arrives as the "plan"
 * extra. The user enters a name, picks start and end times through two chained time dialogs, and
 * picks a location through LocationPicker, which also triggers a static map preview. Saving
 * validates the input against the plan's bounds and existing entries, fetches the plan again from
 * Parse, appends the entry and saves the plan together with an activity-log record. On success it
 * returns the updated plan with RESULT_OK; every failure path restores the save button.
 */
package asd.makemyplan.home.plans.view.activities;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.obsatro.online.sdk.common.config.loader.SingleManifestValueLoader;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.staticimage.StaticImage;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AddActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult to recognise results from LocationPicker.
     */
    private static final int LOCATION_REQUEST_CODE = 54687;
    private EditText nameEditText;
    private Button startDate;
    private Button location;
    private Button saveBtn;
    private ProgressBar progressBar;
    /**
     * A "lat,lon" string from the picker, split on the comma both for the map preview and for the
     * address in the log text.
     */
    private String locationLatLon;
    /**
     * Zero means not chosen, which isValidInputs rejects. Picking a new start time resets the end
     * to 0.
     */
    private long startDateLong, endDateLong;
    private Plan plan;
    private CardView mapCard;
    private AppCompatImageView mapImage;

    /**
     * Reads the manifest value under "OnlineMaps.Key" and passes it as the key for the static map
     * download.
     */
    private static String getMapApiKey(@NonNull final Context context) {
        return new SingleManifestValueLoader(context,"OnlineMaps.Key").getValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plans_view_add_time_line_activity);
        setActionBar();
        // Validation reads this plan's start, end and timeline list; saving uses only its planId.
        plan = (Plan) getIntent().getSerializableExtra("plan");
        nameEditText = findViewById(R.id.name_edit_text);
        startDate = findViewById(R.id.start_date);
        location = findViewById(R.id.location);
        saveBtn = findViewById(R.id.save_button);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        mapCard = findViewById(R.id.static_image_card);
        mapImage = findViewById(R.id.static_map);
        mapCard.setVisibility(View.GONE);

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only shown here, so onTimeSet runs after the next line has already
                // set startDateLong from the "date" extra (0 if absent). The chosen hour and
                // minute are therefore applied to that date, and any earlier pick is overwritten.
                timePicker("Start Time", true);
                startDateLong = getIntent().getLongExtra("date", 0);
            }
        });

        // Both this button and the map card open the same picker with the same request code.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getApplicationContext(), LocationPicker.class);
                    startActivityForResult(intent, LOCATION_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mapCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LocationPicker.class);
                startActivityForResult(intent, LOCATION_REQUEST_CODE);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before validation so it can't be tapped again while the
                // save runs; each failure branch below shows it again.
                saveBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (isValidInputs()) {
                    // Built before the fetch and captured by the callback, so the entry holds the
                    // values as they were at the moment of the tap.
                    Timeline timeline = new Timeline(null, nameEditText.getText().toString().trim(), startDateLong, endDateLong, locationLatLon, new ArrayList<>());

                    try {
                        ParseQuery<ParseObject> query = ParseQuery.getQuery(Constants.PARSE_DB_PLAN_TABLE);

                        query.include("timelineList");


                        // Fetches a fresh copy of the plan by id, with its timeline included, so
                        // the new entry is appended to the server's current list rather than to
                        // the copy passed in the intent.
                        query.getInBackground(plan.getPlanId(), new GetCallback<ParseObject>() {
                            @Override
                            public void done(ParseObject object, ParseException e) {
                                if (e == null) {
                                    List<ParseObject> objects = new ArrayList<>();
                                    Plan modifiedPlan = new Plan();
                                    modifiedPlan.setParseObject(object);
                                    List<Timeline> timelineList = modifiedPlan.getTimelineList();
                                    timelineList.add(timeline);
                                    modifiedPlan.setTimelineList(timelineList);
                                    List<ParseObject> timelineListParseObject = new ArrayList<>();
                                    // The whole timeline, old entries plus the new one, is
                                    // converted back to ParseObjects and written as the plan's
                                    // "timelineList" array.
                                    for(Timeline timeTable : timelineList){
                                        timelineListParseObject.add(timeTable.getParseObject());
                                    }
                                    object.put("timelineList", timelineListParseObject);
                                    // The plan goes into the list first, then the log record, and
                                    // saveAllInBackground saves them in one call.
                                    objects.add(object);
                                    // Every getStr call returns non-empty text, so after these
                                    // appends the buffer is never empty and the log record is
                                    // always added.
                                    StringBuffer stringBuffer = new StringBuffer("");
                                    stringBuffer.append(getStr("Name", timeline.getName()));
                                    // The stored "lat,lon" string is split into its two parts and
                                    // turned into an address for the log text.
                                    stringBuffer.append(getStr("Location", Utils.convertLatLongToAddress(getApplicationContext(), timeline.getLocation().split(",")[0], timeline.getLocation().split(",")[1])));
                                    // Times use a 12-hour clock with an AM/PM marker; for example,
                                    // 14:05 becomes "02:05 PM".
                                    stringBuffer.append(getStr("Start time", new SimpleDateFormat("hh:mm aa").format(new Date(timeline.getStartDate()))));
                                    stringBuffer.append(getStr("End time", new SimpleDateFormat("hh:mm aa").format(new Date(timeline.getEndDate()))));
                                    if(!"".equals(stringBuffer.toString())) {
                                        // The log record holds the plan id, the current user's
                                        // details, the timeline-added type and the HTML text
                                        // followed by ":=:".
                                        objects.add(new PlanActivityLog(modifiedPlan.getPlanId(), Constants.CURRENT_USER_UID, Constants.CURRENT_USER_DISPLAY_NAME, Constants.CURRENT_USER_USER_NAME, Constants.CURRENT_USER_PROFILE_PIC, false, Constants.PLAN_ACTIVITY_TYPE_TIMELINE_ADDED, stringBuffer.toString() + ":=:").getParseObject());
                                    }
                                    // The activity finishes only after this save succeeds. The
                                    // caller receives modifiedPlan as it was built here.
                                    ParseObject.saveAllInBackground(objects, new SaveCallback() {
                                        @Override
                                        public void done(ParseException saveError) {
                                            if (saveError == null) {
                                                // The updated plan is put under "plan" in the
                                                // launching intent, which is returned as the result.
                                                Intent intent = getIntent().putExtra("plan", modifiedPlan);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            } else {
                                                Log.d("ParseException", "ErrorCode:" + saveError.getCode() + ", ErrorMsg:" + saveError.getMessage());
                                                Toast.makeText(AddActivity.this, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                                                saveBtn.setVisibility(View.VISIBLE);
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } else {
                                    Log.d("ParseException", "ErrorCode:" + e.getCode() + ", ErrorMsg:" + e.getMessage());
                                    Toast.makeText(AddActivity.this, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                                    saveBtn.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            @NotNull
                            private String getStr(String title, String value) {
                                return "<br><font face='nunito_bold'>" + title + ":</font><br>  " + value;
                            }
                        });

                    } catch (Exception e) {
                        // Catches exceptions thrown before the callback is registered and shows
                        // the save button again.
                        e.printStackTrace();
                        saveBtn.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    saveBtn.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });



    }

    /**
     * The checks run in order and the first failure marks its field and shows a toast. The order
     * is: name empty, name longer than 255, name of 3 or fewer characters (so "Tea" fails and
     * "Team" passes), start not set, end not set, start after end, the plan's bounds, and location
     * not chosen. Only after all of these does the overlap scan run.
     */
    private boolean isValidInputs() {
        boolean isValid = false;
        String errorMsg = null;

        nameEditText.setError(null);
        startDate.setError(null);
        location.setError(null);

        long currentDate = System.currentTimeMillis();
        if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
            errorMsg = "Title cannot be empty.";
            nameEditText.setError(errorMsg);
        } else if (nameEditText.getText().toString().trim().length() > 255) {
            errorMsg = "Title length should be less than 256.";
            nameEditText.setError(errorMsg);
        } else if (nameEditText.getText().toString().trim().length() <= 3) {
            errorMsg = "Title length should be greater than 3.";
            nameEditText.setError(errorMsg);
        } else if (startDateLong == 0) {
            errorMsg = "Please select start time.";
            startDate.setError(errorMsg);
        } else if (endDateLong == 0) {
            errorMsg = "Please select end time.";
            startDate.setError(errorMsg);
        } else if (startDateLong > endDateLong) {
            errorMsg = "Start time cannot be greater than end time.";
            startDate.setError(errorMsg);
        } else if (startDateLong < replaceLastFourDigit(plan.getStartDate())) {
            errorMsg = "Start time cannot be less than plan start time.";
            startDate.setError(errorMsg);
        } else if (endDateLong > replaceLastFourDigit(plan.getEndDate())) {
            errorMsg = "End time cannot be greater than plan end time.";
            startDate.setError(errorMsg);
        } else if (location.getText().toString().equalsIgnoreCase("location")) {
            errorMsg = "Please select location.";
            location.setError(errorMsg);
        } else {
            // Valid unless the new time range overlaps an existing timeline entry
            isValid = true;
            // Ranges that only touch are allowed. Against an existing 10:00–11:00, a new
            // 11:00–12:00 fails all four tests and passes, while 10:30–11:30 meets the first test
            // and is rejected. The scan uses the timeline of the plan passed in, not the copy
            // fetched on save.
            for (Timeline timeline : plan.getTimelineList()) {
                if((startDateLong >= timeline.getStartDate() && startDateLong < timeline.getEndDate()) ||
                        (endDateLong > timeline.getStartDate() && endDateLong <= timeline.getEndDate()) ||
                        (startDateLong >= timeline.getStartDate() && endDateLong <= timeline.getEndDate()) ||
                        (startDateLong <= timeline.getStartDate() && endDateLong >= timeline.getEndDate())){
                    isValid = false;
                    errorMsg = "Overlapping with " + timeline.getName();
                    startDate.setError(errorMsg);
                    break;
                }
            }

        }

        // Each invalid path sets a message, so any rejection produces a toast.
        if (!isValid && errorMsg != null)
            Toast.makeText(AddActivity.this, errorMsg, Toast.LENGTH_LONG).show();
        return isValid;
    }
    @NotNull
    private Long replaceLastFourDigit(Long l) {
        String s = l + "";
        l = ( Long.parseLong(s.substring( 0, s.length() - 4 ) + "0000" ));
        return l;
    }

    /**
     * Both branches seed the calendar from startDateLong, so the end time always falls on the same
     * day as the start. Setting the start resets the end to 0 and opens the end dialog right away.
     * If that second dialog is dismissed, validation reports a missing end time. The false
     * argument requests the 12-hour layout.
     */
    private void timePicker(String title, boolean isStart) {
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        Calendar calendar = Calendar.getInstance();
                        if (isStart) {
                            calendar.setTimeInMillis(startDateLong);
                        } else {
                            calendar.setTimeInMillis(startDateLong);
                        }
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        if (isStart) {
                            startDateLong = calendar.getTimeInMillis();
                            endDateLong = 0;
                            String startDateFormat = (new SimpleDateFormat("dd-MMM").format(new Date(startDateLong)));
                            String startTimeFormat = (new SimpleDateFormat("hh:mm aa").format(new Date(startDateLong)));
                            // Writes the label fresh, so picking a new start discards an earlier "
                            // - end" suffix.
                            startDate.setText(startDateFormat + " " + startTimeFormat);
                            timePicker("End time", false);
                        } else {
                            endDateLong = calendar.getTimeInMillis();
                            String startDateFormat = (new SimpleDateFormat("dd-MMM").format(new Date(endDateLong)));
                            String endTimeFormat = (new SimpleDateFormat("hh:mm aa").format(new Date(endDateLong)));
                            // Appends to the start label, giving text such as "05-Mar 10:00 AM -
                            // 11:30 AM".
                            startDate.setText(startDate.getText() + " - " + endTimeFormat);
                        }
                    }
                },
                false
        );
        tpd.setTitle(title);
        tpd.setVersion(TimePickerDialog.Version.VERSION_2);
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }


    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add activity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like back and finishes without setting a result.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview is hidden for every result and shown again only after a successful pick. A
        // cancelled pick hides the card but keeps the earlier coordinates and label.
        mapCard.setVisibility(View.GONE);
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                locationLatLon = data.getStringExtra("coordinates");
                location.setText(data.getStringExtra("place_name"));
                // The Location object only carries the latitude and longitude into LatLng; its
                // provider name is just a label.
                Location location = new Location("dummy_provider");
                location.setLatitude(Double.parseDouble(locationLatLon.split(",")[0]));
                location.setLongitude(Double.parseDouble(locationLatLon.split(",")[1]));
                final LatLng latLng = new LatLng(location);
                mapCard.setVisibility(View.VISIBLE);
                this.location.setError(null);
                // The download waits for the next layout pass so the card has a real width and
                // height to size the image. The listener removes itself on its first call, so each
                // pick starts one download.
                final ViewTreeObserver observer = mapCard.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mapCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Requests a zoom-16 image centred on the picked point, sized to the
                            // card, and loads it into mapImage.
                            final StaticImage downloader = StaticImage.builder(getMapApiKey(getApplicationContext()))
                                    .center(latLng)
                                    .mapSize(mapCard.getWidth(), mapCard.getHeight())
                                    .zoom(16)
                                    .build();

                            downloader.downloadInto(mapImage);
                        }
                    });
                }
            }
        }
    }
}
