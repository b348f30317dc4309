/*
 * Drives a form for creating a new plan or editing an existing one, keeping a Plan object in step
 * with the widgets through listeners and saving it with Parse's saveEventually. onCreate picks the
 * mode from whether a serialized "plan" extra is present, binds views, fills the form for that
 * mode and only then registers listeners. Dates come from a date picker, then a time picker, then
 * a duration list. A one-shot location fix supports the "home" location option. After a successful
 * save, edit mode writes a change-log entry and returns the updated plan, while create mode adds
 * the new plan to the front of the shared home lists.
 */
package asd.makemyplan.home.plans.view.activities;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Companion;
import asd.makemyplan.common.models.Plan;
import asd.makemyplan.common.models.PlanActivityLog;
import asd.makemyplan.common.utils.CurrencyUtils;
import asd.makemyplan.common.utils.ImagePickerActivity;
import asd.makemyplan.common.utils.LocationPicker;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.home.main.fragments.HomeFragment;
import asd.makemyplan.home.plans.main.fragments.MyPlansFragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.SimpleTextChangedWatcher;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class CreatePlanActivity extends AppCompatActivity {

    /**
     * Log tag for the location listener and location manager messages.
     */
    private static final String TAG = "mmp";
    /**
     * Request codes that onActivityResult uses to tell the map picker's result from the image
     * picker's result.
     */
    private final int LOCATION_REQUEST_CODE = 54687;
    private final int IMAGE_PICKER_REQUEST_CODE = 5387;
    /**
     * Mode values compared against currentActivityMode, which setActivityMode assigns.
     */
    private final int ACTIVITY_MODE_EDIT = 0, ACTIVITY_MODE_CREATE = 1, ACTIVITY_MODE_CREATE_WITH_PRESET = 2;
    private TextFieldBoxes planNameTextFieldBoxes, planDescTextFieldBoxes, penaltyTextFieldBoxes, locationTextFieldBoxes;
    private ExtendedEditText planNameExtendedEditText, planDescExtendedEditText, locationExtendedEditText, penaltyAmountEditText;
    private MaterialCardView planningWithCardView, selectDateCardView, cancelProofCardView;
    private AppCompatTextView fromMonthText, fromDayOfMonthText, fromDayOfWeekText, toMonthText, toDayOfMonthText, toDayOfWeekText;
    private RadioButton currentLocationRadioutton, myFollowersRadioButton, onlyMeRadioButton, anyoneRadioButton;
    private RadioGroup planningWithRadioGroup, locationWithRadioGroup, privacyRadioGroup;
    private AppCompatButton createButton;
    private MaterialButton fromTemplateBtn, usingUrlBtn;
    private ImageView planImage;
    private SwitchMaterial cancelProofMainSwitch;
    private LinearLayout cancelProofLinearLayout;
    private NestedScrollView nestedScrollView;
    private ProgressBar progressBar;

    /**
     * plan is the working copy that every listener mutates and that gets saved. oldPlan is a clone
     * taken before any edits and is diffed against plan after an edit is saved.
     */
    private Plan plan, oldPlan;
    /**
     * Holds the first location fix reported by either provider. It stays null until a fix arrives,
     * and the home-location option refuses to proceed while it is null.
     */
    private Location currentLocation;
    private CheckBox moneyAsPenaltyCheckbox, blockInviteCheckbox, blockCreatePlanCheckbox;

    /**
     * Runtime permission request code, matched again in onRequestPermissionsResult.
     */
    private int REQUEST_LOCATION_CODE = 55;
    /**
     * Stays -1 until setActivityMode runs.
     */
    private int currentActivityMode = -1;

    /**
     * Listeners are registered last, so the programmatic setText and setChecked calls made while
     * filling the form do not fire them and do not rewrite plan fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plans_view_create_plan_activity);

        setActivityMode();

        initViews();

        if (currentActivityMode == ACTIVITY_MODE_EDIT)
            onPlanEdit();
        else if (currentActivityMode == ACTIVITY_MODE_CREATE)
            onPlanCreate();

        setListeners();
    }

    /**
     * A present "plan" extra means edit mode. The plan is then cloned into oldPlan for the later
     * diff; if the clone throws, the exception is printed and oldPlan stays null. With no extra, a
     * fresh Plan is created for create mode.
     */
    private void setActivityMode() {
        plan = (Plan) getIntent().getSerializableExtra("plan");
        try {
            if (plan != null)
                oldPlan = (Plan) plan.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (plan != null)
            currentActivityMode = ACTIVITY_MODE_EDIT;
        else {
            plan = new Plan();
            currentActivityMode = ACTIVITY_MODE_CREATE;
        }
    }

    /**
     * Copies the plan into the form. It hides the planning-with card and disables every
     * cancel-proof control, so the penalty and block settings can only be viewed while editing,
     * not changed.
     */
    private void onPlanEdit() {
        setActionBar("Edit Plan");
        planningWithCardView.setVisibility(View.GONE);
        planNameExtendedEditText.setText(plan.getName());
        planDescExtendedEditText.setText(plan.getDesc());

        // The same Calendar is reused, first for the start millis and then for the end millis.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(plan.getStartDate());
        setStartDateValues(calendar);
        calendar.setTimeInMillis(plan.getEndDate());
        setEndDateValues(calendar);
        locationExtendedEditText.setText(plan.getLocation());
        GlideApp.with(getApplicationContext())
                .load(plan.getImage())
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(planImage);

        // These strings match the values written by the privacy listener. An unrecognised value
        // leaves all three radios as the layout set them.
        switch (plan.getPrivacy()) {
            case "ONLY_ME_AND_PLAN_MEMBERS":
                onlyMeRadioButton.setChecked(true);
                myFollowersRadioButton.setChecked(false);
                anyoneRadioButton.setChecked(false);
                break;
            case "MY_FOLLOWERS":
                onlyMeRadioButton.setChecked(false);
                myFollowersRadioButton.setChecked(true);
                anyoneRadioButton.setChecked(false);
                break;
            case "ANYONE":
                onlyMeRadioButton.setChecked(false);
                myFollowersRadioButton.setChecked(false);
                anyoneRadioButton.setChecked(true);
                break;
        }

        cancelProofMainSwitch.setEnabled(false);
        penaltyAmountEditText.setEnabled(false);
        penaltyTextFieldBoxes.setEnabled(false);
        moneyAsPenaltyCheckbox.setEnabled(false);
        blockInviteCheckbox.setEnabled(false);
        blockCreatePlanCheckbox.setEnabled(false);

        // A non-zero stored value checks the matching box. This runs before listeners exist, so
        // checking the boxes here does not change the plan.
        if (plan.getPenaltyAmt() != 0) {
            moneyAsPenaltyCheckbox.setChecked(true);
            penaltyTextFieldBoxes.setVisibility(View.VISIBLE);
            // Shows the stored double as text; for example, 50.0 appears as "50.0".
            penaltyAmountEditText.setText("" + plan.getPenaltyAmt());
        }

        if (plan.getNoOfDaysToBlockInvite() != 0) {
            blockInviteCheckbox.setChecked(true);
        }

        if (plan.getNoOfDaysToBlockCreatePlan() != 0) {
            blockCreatePlanCheckbox.setChecked(true);
        }

        createButton.setText("Update");
    }

    /**
     * Creates a blank plan, or one prefilled from intent extras when "callingFrom" is present. It
     * then sets default dates and privacy and starts the location lookup.
     */
    private void onPlanCreate() {
        setActionBar("Create Plan");
        if (getIntent().getStringExtra("callingFrom") != null) {
            String planDesc = getIntent().getStringExtra("planDesc");
            plan.setName(getIntent().getStringExtra("planName"));
            // A description longer than 999 characters is cut to its first 999. A missing
            // description becomes a single space, which trims to length 0 and so fails isValid
            // until the user types one.
            if (planDesc != null) {
                if (planDesc.length() > 999)
                    plan.setDesc(planDesc.substring(0, 999));
                else
                    plan.setDesc(planDesc);
            } else {
                plan.setDesc(" ");
            }
            plan.setLocation(getIntent().getStringExtra("locationName"));
            plan.setCoordinates(getIntent().getStringExtra("locationCoordinates"));
            plan.setImage(getIntent().getStringExtra("planImgUrl"));

            planNameExtendedEditText.setText(plan.getName());
            planDescExtendedEditText.setText(plan.getDesc());
            locationExtendedEditText.setText(plan.getLocation());
            GlideApp.with(getApplicationContext())
                    .load(plan.getImage())
                    .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(planImage);
        }
        // Both date labels show the current moment until the date, time and duration dialogs
        // replace them.
        Calendar calendar = Calendar.getInstance();
        setStartDateValues(calendar);
        setEndDateValues(calendar);
        // Needed so currentLocation is filled in before the user picks the home location option.
        requestLocationPermission();

        plan.setPrivacy("ANYONE");
        // Start and end both equal the current time until durationDialog sets them. The penalty
        // defaults to 0, which is what isValid expects when the money option is off.
        plan.setStartDate(System.currentTimeMillis());
        plan.setEndDate(System.currentTimeMillis());
        plan.setPenaltyAmt((double) 0);
        // The cancel-proof details and the penalty amount field start hidden. The switch and the
        // money checkbox reveal them.
        cancelProofLinearLayout.setVisibility(View.GONE);
        penaltyTextFieldBoxes.setVisibility(View.GONE);
    }

    private void initViews() {
        createButton = findViewById(R.id.create_button);
        progressBar = findViewById(R.id.progress_bar);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        planningWithRadioGroup = findViewById(R.id.planning_with_radio_grp);
        planningWithCardView = findViewById(R.id.planning_with_card);
        cancelProofCardView = findViewById(R.id.cancel_proof_card_view);
        planNameTextFieldBoxes = findViewById(R.id.plan_name_field_boxes);
        planDescTextFieldBoxes = findViewById(R.id.plan_desc_field_boxes);
        planNameExtendedEditText = findViewById(R.id.plan_name_edit_text);
        planDescExtendedEditText = findViewById(R.id.plan_desc_extended_edit_text);
        selectDateCardView = findViewById(R.id.select_date_card_view);
        fromMonthText = findViewById(R.id.from_month);
        fromDayOfMonthText = findViewById(R.id.from_day_of_month);
        fromDayOfWeekText = findViewById(R.id.from_day_of_week);
        toMonthText = findViewById(R.id.to_month);
        toDayOfMonthText = findViewById(R.id.to_day_of_month);
        toDayOfWeekText = findViewById(R.id.to_day_of_week);
        locationTextFieldBoxes = findViewById(R.id.location_field_boxes);
        locationExtendedEditText = findViewById(R.id.location_edit_text);
        locationWithRadioGroup = findViewById(R.id.location_radio_grp);
        currentLocationRadioutton = findViewById(R.id.my_home_radio_btn);
        fromTemplateBtn = findViewById(R.id.from_template_btn);
        planImage = findViewById(R.id.plan_image);
        usingUrlBtn = findViewById(R.id.using_url_btn);
        privacyRadioGroup = findViewById(R.id.privacy_radio_grp);
        myFollowersRadioButton = findViewById(R.id.my_followers_radio_btn);
        onlyMeRadioButton = findViewById(R.id.only_me_radio_btn);
        anyoneRadioButton = findViewById(R.id.anyone_radio_btn);
        cancelProofMainSwitch = findViewById(R.id.cancel_proof_switch);
        cancelProofLinearLayout = findViewById(R.id.cancel_proof_linear_layout);
        penaltyAmountEditText = findViewById(R.id.penalty_amount_edit_text);
        penaltyTextFieldBoxes = findViewById(R.id.penalty_field_boxes);
        moneyAsPenaltyCheckbox = findViewById(R.id.money_as_penalty_checkbox);
        blockInviteCheckbox = findViewById(R.id.block_invite_checkbox);
        blockCreatePlanCheckbox = findViewById(R.id.block_create_plan_checkbox);

        // The label names the default currency and its symbol, which is the currency the penalty
        // text watcher converts from before storing USD.
        penaltyTextFieldBoxes.setLabelText("Money as penalty (" + CurrencyUtils.getDefaultCurrency(getApplicationContext()) + " - " + CurrencyUtils.getCurrencySymbol(getApplicationContext(), CurrencyUtils.getDefaultCurrency(getApplicationContext())) + ")");
    }

    private void setListeners() {
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden and the spinner shown before validation. Every failure path
                // below restores both so the user can try again.
                createButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if (isValid()) {
                    Log.d("currentActivityMode", "currentActivityMode:" + currentActivityMode);
                    // Only a new plan with no companions gets the creator added as a JOINED
                    // companion. After a failed save the companion is already in the list, so a
                    // retry does not add a duplicate.
                    if (currentActivityMode == ACTIVITY_MODE_CREATE && plan.getCompanionList().isEmpty()) {
                        Companion companion = new Companion("JOINED"
                                , Constants.CURRENT_USER_DISPLAY_NAME
                                , Constants.CURRENT_USER_PROFILE_PIC
                                , Constants.CURRENT_USER_UID
                                , 0L
                                , 0L
                                , Constants.CURRENT_USER_USER_NAME);
                        plan.getCompanionList().add(companion);
                    }
                    // The callback runs when Parse reports the save outcome. A non-null exception
                    // restores the button so the user can resubmit.
                    final ParseObject planParseObject = plan.getParseObject();
                    planParseObject.saveEventually(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                if (currentActivityMode == ACTIVITY_MODE_EDIT) {
                                    // Builds a change summary in which each getStr call adds text
                                    // only for a field whose old and new values differ. Renaming
                                    // "Trek" to "Hike" adds a bold "Name changed:" line followed
                                    // by "Trek ➛ Hike".
                                    StringBuffer stringBuffer = new StringBuffer("");
                                    stringBuffer.append(getStr("Name", oldPlan.getName(), plan.getName()));
                                    stringBuffer.append(getStr("Description", oldPlan.getDesc(), plan.getDesc()));
                                    // Dates are compared as strings formatted to the minute, so a
                                    // change in seconds alone does not show up as a date change.
                                    stringBuffer.append(getStr("Start date", new SimpleDateFormat("dd-MMM, yyyy hh:mm aa").format(new Date(oldPlan.getStartDate())), new SimpleDateFormat("dd-MMM, yyyy hh:mm aa").format(new Date(plan.getStartDate()))));
                                    stringBuffer.append(getStr("End date", new SimpleDateFormat("dd-MMM, yyyy hh:mm aa").format(new Date(oldPlan.getEndDate())), new SimpleDateFormat("dd-MMM, yyyy hh:mm aa").format(new Date(plan.getEndDate()))));
                                    stringBuffer.append(getStr("Location co-ordinates", oldPlan.getCoordinates(), plan.getCoordinates()));
                                    stringBuffer.append(getStr("Location name", oldPlan.getLocation(), plan.getLocation()));
                                    stringBuffer.append(getStr("Privacy", oldPlan.getPrivacy().toLowerCase(), plan.getPrivacy().toLowerCase()));
                                    // The cover image is compared by its URL string only; the log
                                    // says it changed without listing the URLs.
                                    if (!plan.getImage().equals(oldPlan.getImage())) {
                                        stringBuffer.append("<br><font face='nunito_bold'>Cover image changed.</font>");
                                    }
                                    // The log entry is written and the updated plan is returned
                                    // only when at least one field changed. An edit with no
                                    // changes finishes without setting a result.
                                    if (!"".equals(stringBuffer.toString())) {
                                        new PlanActivityLog(plan.getPlanId()
                                                , Constants.CURRENT_USER_UID
                                                , Constants.CURRENT_USER_DISPLAY_NAME
                                                , Constants.CURRENT_USER_USER_NAME
                                                , Constants.CURRENT_USER_PROFILE_PIC
                                                , false
                                                , Constants.PLAN_ACTIVITY_TYPE_PLAN_DETAILS_CHANGED
                                                , stringBuffer.toString() + ":=:")
                                                .getParseObject()
                                                .saveEventually();
                                        // The caller receives the updated plan under "plan" with
                                        // RESULT_OK.
                                        Intent intent = new Intent();
                                        intent.putExtra("plan", plan);
                                        setResult(RESULT_OK, intent);
                                    }
                                } else {
                                    // Copies the server-assigned object id and creation time into
                                    // the local plan before sharing it with the home screens.
                                    plan.setPlanId(planParseObject.getObjectId());
                                    plan.setCreatedAt(planParseObject.getCreatedAt().getTime());
                                    // The new plan is put at index 0 of both shared lists so it
                                    // shows first without a reload. The My Plans fragment, if it
                                    // exists, re-reads its data.
                                    if (HomeFragment.myPlansList != null) {
                                        HomeFragment.myPlansList.add(0, plan);
                                        HomeFragment.involvedPlansList.add(0, plan);
                                        if (MyPlansFragment.fragment != null)
                                            MyPlansFragment.fragment.loadData();
                                    }
                                }
                                // Reached only after a successful save, in either mode.
                                finish();
                            } else {
                                createButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }

                        @NotNull
                        private String getStr(String name, String oldVal, String newVal) {
                            // oldVal must not be null because equals is called on it. Equal values
                            // return an empty string, so unchanged fields add nothing to the
                            // summary.
                            if (!oldVal.equals(newVal))
                                return "<br><font face='nunito_bold'>" + name + " changed:</font><br>  " + oldVal + " ➛ " + newVal;
                            return "";
                        }
                    });
                } else {
                    createButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Only the friends option shows the cancel-proof card; family and only-you hide it.
        planningWithRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.friends_radio_btn:
                        cancelProofCardView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.family_radio_btn:
                        cancelProofCardView.setVisibility(View.GONE);
                        break;
                    case R.id.only_you_radio_btn:
                        cancelProofCardView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // The home option names the location from the first space-separated word of the display
        // name plus "'s home" and stores the fix as "latitude,longitude". The map option hands off
        // to LocationPicker, whose result arrives in onActivityResult.
        locationWithRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.my_home_radio_btn:
                        if (currentLocation != null) {
                            String userName = Constants.CURRENT_USER_DISPLAY_NAME.split(" ")[0];
                            locationExtendedEditText.setText("@" + userName + "'s home");
                            // Setting the plan field after setText means this value is what the
                            // plan keeps, whatever the location field's watcher stored from that
                            // text.
                            plan.setLocation("@" + userName + "'s home");
                            plan.setCoordinates(currentLocation.getLatitude() + "," + currentLocation.getLongitude());
                        } else {
                            // With no fix yet, the radio is unchecked so that it does not look
                            // selected while the plan has no home coordinates.
                            Toast.makeText(CreatePlanActivity.this, "Unable to get the location. Try again.", Toast.LENGTH_SHORT).show();
                            currentLocationRadioutton.setChecked(false);
                        }
                        break;
                    case R.id.select_on_map_radio_btn:
                        Intent intent = new Intent(getApplicationContext(), LocationPicker.class);
                        startActivityForResult(intent, LOCATION_REQUEST_CODE);
                        break;
                }
            }
        });
        // Text that fails the widget's own validation stores an empty name, which isValid then
        // rejects. Only valid text reaches the plan.
        planNameTextFieldBoxes.setSimpleTextChangeWatcher(new SimpleTextChangedWatcher() {
            @Override
            public void onTextChanged(String s, boolean b) {
                if (!planNameTextFieldBoxes.validate()) {
                    planNameTextFieldBoxes.setError("Plan name character length should be between 3 to 25.", true);
                    plan.setName("");
                } else
                    plan.setName(s);
            }
        });
        // Works the same way as the name watcher: invalid text clears the plan description, so a
        // save cannot go through with stale text.
        planDescTextFieldBoxes.setSimpleTextChangeWatcher(new SimpleTextChangedWatcher() {
            @Override
            public void onTextChanged(String s, boolean b) {
                if (!planDescTextFieldBoxes.validate()) {
                    planDescTextFieldBoxes.setError("Plan name character length should be between 10 to 255.", true);
                    plan.setDesc("");
                } else
                    plan.setDesc(s);
            }
        });


        // Clears only the location name on invalid text. Coordinates from an earlier pick stay in
        // the plan.
        locationTextFieldBoxes.setSimpleTextChangeWatcher(new SimpleTextChangedWatcher() {
            @Override
            public void onTextChanged(String s, boolean b) {
                if (!locationTextFieldBoxes.validate()) {
                    locationTextFieldBoxes.setError("Location name character length should be between 5 to 25.", true);
                    plan.setLocation("");
                } else {
                    plan.setLocation(s);
                }
            }
        });

        // Tapping the date card starts the chain: date picker, then time picker, then duration
        // list.
        selectDateCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        // The chosen template's URL comes back in onActivityResult under
        // IMAGE_PICKER_REQUEST_CODE.
        fromTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ImagePickerActivity.class);
                startActivityForResult(intent, IMAGE_PICKER_REQUEST_CODE);
            }
        });

        usingUrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // A null clipboard text becomes an empty string, which the check below rejects.
                String pastedText = clipboard.getText() == null ? "" : clipboard.getText().toString();
                // Any text starting with "http", ignoring case, is accepted as the image URL, so
                // both http and https links pass. Nothing else about the URL is checked before
                // Glide loads it.
                if (!TextUtils.isEmpty(pastedText) && pastedText.toLowerCase().startsWith("http")) {
                    plan.setImage(pastedText);
                    GlideApp.with(getApplicationContext())
                            .load(pastedText)
                            .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                            .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(planImage);
                    Toast.makeText(CreatePlanActivity.this, "Loading...", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CreatePlanActivity.this, "Copy image url and click here again.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Maps each radio to the privacy string stored in the plan. These strings must stay the
        // same as the cases onPlanEdit switches on.
        privacyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.only_me_radio_btn:
                        plan.setPrivacy("ONLY_ME_AND_PLAN_MEMBERS");
                        break;
                    case R.id.my_followers_radio_btn:
                        plan.setPrivacy("MY_FOLLOWERS");
                        break;
                    case R.id.anyone_radio_btn:
                        plan.setPrivacy("ANYONE");
                        break;
                }
            }
        });

        // Turning the switch on reapplies whatever the three checkboxes currently show, because
        // turning it off zeroed the plan values while leaving the checkboxes checked. For example,
        // a checked invite box gives 7 days again.
        cancelProofMainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cancelProofLinearLayout.setVisibility(View.VISIBLE);
                    nestedScrollView.scrollTo(0, nestedScrollView.getBottom());
                    if (moneyAsPenaltyCheckbox.isChecked()) {
                        String moneyStr = penaltyAmountEditText.getText().toString();
                        // Penalty text is converted from the default currency to USD and then
                        // parsed as a double. Empty text stores 0.
                        if (!TextUtils.isEmpty(moneyStr))
                            plan.setPenaltyAmt(Double.parseDouble(CurrencyUtils.convertDefaultToUsd(getApplicationContext(), moneyStr)));
                        else
                            plan.setPenaltyAmt((double) 0);
                    }
                    if (blockInviteCheckbox.isChecked()) {
                        plan.setNoOfDaysToBlockInvite(7);
                    }
                    if (blockCreatePlanCheckbox.isChecked()) {
                        plan.setNoOfDaysToBlockCreatePlan(7);
                    }
                } else {
                    // Turning the switch off zeroes the penalty and both block periods, so nothing
                    // from the hidden section is saved.
                    cancelProofLinearLayout.setVisibility(View.GONE);
                    plan.setPenaltyAmt((double) 0);
                    plan.setNoOfDaysToBlockInvite(0);
                    plan.setNoOfDaysToBlockCreatePlan(0);
                }
            }
        });

        // Unchecking the box hides the amount, clears its text and zeroes the amount. The explicit
        // zero is needed because the text watcher ignores empty text.
        moneyAsPenaltyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking only shows the amount field; the amount itself is set by the
                    // text watcher below.
                    penaltyTextFieldBoxes.setVisibility(View.VISIBLE);
                } else {
                    penaltyTextFieldBoxes.setVisibility(View.GONE);
                    penaltyAmountEditText.setText("");
                    plan.setPenaltyAmt((double) 0);
                }
            }
        });

        // A checked box blocks invites for 7 days; an unchecked box stores 0, meaning no block.
        blockInviteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    plan.setNoOfDaysToBlockInvite(7);
                } else {
                    plan.setNoOfDaysToBlockInvite(0);
                }
            }
        });

        // Works like the invite box, for the create-plan block.
        blockCreatePlanCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    plan.setNoOfDaysToBlockCreatePlan(7);
                } else {
                    plan.setNoOfDaysToBlockCreatePlan(0);
                }
            }
        });

        // On each edit, the amount text is converted from the default currency to USD and stored.
        // Empty text leaves the stored amount as it was, and conversion or parse errors are
        // printed without changing the plan.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence moneyStr, int start, int before, int count) {
                if (!TextUtils.isEmpty(moneyStr)) {
                    try {
                        plan.setPenaltyAmt(Double.parseDouble(CurrencyUtils.convertDefaultToUsd(getApplicationContext(), moneyStr.toString())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        penaltyAmountEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The name must
     * trim to 3 to 25 characters, the description to 9 to 1001, the coordinates must not be blank,
     * and the location and image must not be null or empty.
     */
    private boolean isValid() {
        Log.d("validate", plan.toString());
        if (plan.getName() == null || "".equals(plan.getName()) || plan.getName().trim().length() < 3 || plan.getName().trim().length() > 25) {
            Toast.makeText(this, "Plan name should be greater than 2 and less than 26.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (plan.getDesc() == null || "".equals(plan.getDesc()) || plan.getDesc().trim().length() < 9 || plan.getDesc().trim().length() > 1001) {
            Toast.makeText(this, "Plan description should be greater than 9 and less than 1001.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (plan.getCoordinates() == null || "".equals(plan.getCoordinates()) || plan.getCoordinates().trim().length() == 0) {
            Toast.makeText(this, "Please select the location.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (plan.getLocation() == null || "".equals(plan.getLocation()) || (TextUtils.isEmpty(plan.getLocation().trim()) && plan.getLocation().trim().length() != 0)) {
            Toast.makeText(this, "Please name the location.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (plan.getImage() == null || "".equals(plan.getImage()) || (TextUtils.isEmpty(plan.getImage().trim()) && plan.getImage().trim().length() != 0)) {
            Toast.makeText(this, "Please select the cover image.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Counts the raw text, decimal point included: "12.50" has 5 characters and passes, while
        // "125.50" has 6 and is rejected.
        if (penaltyAmountEditText.getText().length() > 5) {
            Toast.makeText(this, "Penalty amount must be less 5 digits.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Rejects a checked money option whose stored amount is 0 or less, for example after the
        // amount was never typed.
        if (moneyAsPenaltyCheckbox.isChecked() && plan.getPenaltyAmt() <= 0) {
            Toast.makeText(this, "Penalty amount must be greater than zero if money as penalty option is checked.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Fills the three start labels, month, day of month, and weekday with time, from one timestamp
     * using a separate pattern for each.
     */
    private void setStartDateValues(Calendar calendar) {
        fromMonthText.setText(Utils.getFormatedDate(calendar.getTimeInMillis(), "MMM"));
        fromDayOfMonthText.setText(Utils.getFormatedDate(calendar.getTimeInMillis(), "dd"));
        fromDayOfWeekText.setText(Utils.getFormatedDate(calendar.getTimeInMillis(), "EEEE hh:mm aa"));
    }

    /**
     * Fills the end labels the same way as setStartDateValues fills the start labels.
     */
    private void setEndDateValues(Calendar calendar) {
        toMonthText.setText(Utils.getFormatedDate(calendar.getTimeInMillis(), "MMM"));
        toDayOfMonthText.setText(Utils.getFormatedDate(calendar.getTimeInMillis(), "dd"));
        toDayOfWeekText.setText(Utils.getFormatedDate(calendar.getTimeInMillis(), "EEEE hh:mm aa"));
    }

    /**
     * The picker opens on the plan's current start date when it is non-zero, otherwise on today.
     */
    private void datePicker() {
        Calendar now = Calendar.getInstance();
        if (plan != null && plan.getStartDate() != 0) {
            now.setTimeInMillis(plan.getStartDate());
        }
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Replaces only year, month and day; the hour and minute carried over from
                        // the seed become the time picker's initial values.
                        now.set(year, monthOfYear, dayOfMonth);
                        timePicker(now);
                    }
                },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setTitle("Start date");
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens a 12-hour time picker (the false argument) preset to the calendar's time. The chosen
     * time is written into the same calendar before the duration list opens.
     */
    private void timePicker(final Calendar calendar) {
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        // Seconds are set too, so the start timestamp can carry the seconds chosen
                        // in the picker.
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        durationDialog(calendar);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                false
        );
        tpd.setTitle("Start time");
        tpd.setVersion(TimePickerDialog.Version.VERSION_2);
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    /**
     * Offers 3 minute options, 23 hour options and 365 day options, 391 in all. Cancelling leaves
     * the plan's dates unchanged even though a date and time were picked.
     */
    private void durationDialog(final Calendar startDate) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setIcon(R.drawable.clock_outline);
        adb.setTitle("Select duration");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item);
        arrayAdapter.add("15 min");
        arrayAdapter.add("30 min");
        arrayAdapter.add("45 min");
        for (int hour = 1; hour <= 23; hour++) {
            arrayAdapter.add(hour + " hour");
        }
        for (int day = 1; day <= 365; day++) {
            arrayAdapter.add(day + " day");
        }

        adb.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        adb.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The start is stored before the calendar is changed, because the same Calendar
                // object is then advanced to become the end date.
                plan.setStartDate(startDate.getTimeInMillis());
                setStartDateValues(startDate);
                String str = arrayAdapter.getItem(which);
                // The leading number is the span; for example, "45 min" gives 45 and "3 day" gives
                // 3.
                int span = Integer.parseInt(str.split(" ")[0]);
                // The unit word picks the field. A start of 10:00 with "2 hour" ends at 12:00, and
                // day spans roll over months and years, so "365 day" moves the end a year ahead in
                // a non-leap span.
                if (str.toLowerCase().contains("min")) {
                    startDate.add(Calendar.MINUTE, span);
                } else if (str.toLowerCase().contains("hour")) {
                    startDate.add(Calendar.HOUR_OF_DAY, span);
                } else if (str.toLowerCase().contains("day")) {
                    startDate.add(Calendar.DAY_OF_MONTH, span);
                }
                plan.setEndDate(startDate.getTimeInMillis());
                setEndDateValues(startDate);
            }
        });
        adb.show();
    }

    /**
     * The toolbar's up arrow acts like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Installs the toolbar as the action bar with an up arrow. It is called from onPlanEdit and
     * onPlanCreate.
     */
    private void setActionBar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * On API 23 and later, location starts here only if permission is already granted; otherwise a
     * request goes out and onRequestPermissionsResult starts location on a grant. Older versions
     * start location directly.
     */
    private void requestLocationPermission() {
        // When Marshmallow is here
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Check if can access location or not
            if (checkLocationPermission()) {
                reqLocation();
            }
        } else { // When not have marshmallow access location
            reqLocation();
        }
    }

    /**
     * Returns true only when fine location is granted. Otherwise both branches request the same
     * permission on API 23 and later and return false.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // first time location don't allow
            if (ActivityCompat.shouldShowRequestPermissionRationale(CreatePlanActivity.this
                    , Manifest.permission.ACCESS_FINE_LOCATION)) {
                String[] permissionArr = {Manifest.permission.ACCESS_FINE_LOCATION};

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionArr,
                            REQUEST_LOCATION_CODE);
                }


            } else {
                //app opens first time
                String[] permissionArr = {Manifest.permission.ACCESS_FINE_LOCATION};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // ask permission
                    requestPermissions(permissionArr
                            , REQUEST_LOCATION_CODE);
                }

            }
            return false;
        } else {
            // permission already allowed
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested.
        if (requestCode == REQUEST_LOCATION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            reqLocation();
        }
    }

    /**
     * Registers the network listener (index 1) and the GPS listener (index 0) separately. A
     * missing provider or a security error on one is logged and does not stop the other.
     */
    public void reqLocation() {
        initializeLocationManager();
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[1]);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "network provider does not exist, " + ex
                    .getMessage());
        }

        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (java.lang.SecurityException ex) {
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }
    }


    /**
     * The first non-null fix from either provider is stored, and then both listeners are removed.
     * Whichever provider answers first decides currentLocation.
     */
    private class LocationListener implements android.location.LocationListener {

        public LocationListener(String provider) {
            Log.e(TAG, "LocationListener " + provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }
            currentLocation = location;
            // One location fix is enough, stop listening
            removeLocationUpdates();
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }


    /**
     * Minimum time between updates in milliseconds and minimum movement in meters, passed to both
     * provider registrations.
     */
    private static final int LOCATION_INTERVAL = 1000;
    private static final float LOCATION_DISTANCE = 10f;

    /**
     * Created lazily by initializeLocationManager on the first reqLocation call.
     */
    private LocationManager mLocationManager = null;
    /**
     * Does nothing if the manager was never created. Each listener is removed in its own try, so
     * one failure does not skip the other.
     */
    public void removeLocationUpdates() {
        if (mLocationManager != null)
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listners, ignore", ex);
                }
            }
    }
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * GPS is at index 0 and network at index 1, matching the indexes reqLocation uses.
     */
    private LocationListener[] mLocationListeners = new LocationListener[]{
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };

    @Override
    protected void onDestroy() {
        // Stops location updates so the listeners do not keep running after the activity is
        // destroyed.
        removeLocationUpdates();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map picker returns "coordinates" and "place_name". The text is set first and the
        // plan fields after, so the picker's values are what the plan keeps.
        if (requestCode == LOCATION_REQUEST_CODE && resultCode == RESULT_OK) {
            String coordinates = data.getStringExtra("coordinates");
            String place_name = data.getStringExtra("place_name");
            locationExtendedEditText.setText(place_name);
            plan.setCoordinates(coordinates);
            plan.setLocation(place_name);
        } else if (requestCode == IMAGE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            String url = data.getStringExtra("url");
            plan.setImage(url);
            GlideApp.with(getApplicationContext())
                    .load(url)
                    .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                    .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(planImage);
        }
    }
}
