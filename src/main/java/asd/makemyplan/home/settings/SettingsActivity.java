/*
 * Hosts a preference screen whose default-currency list is filled with the sorted currency codes
 * from resources. Choosing a currency removes the stored conversion rate. A background thread then
 * fetches USD-based rates from the exchange-rate service and stores the chosen code with its rate.
 * If anything in that fetch fails, it shows a toast and stores a rate from CurrencyUtils instead.
 * The static context is shared by the fragment, the thread and the preference writes, and onCreate
 * sets it before committing the fragment so it is ready when the listener fires.
 */
package asd.makemyplan.home.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.CurrencyConversionRates;
import asd.makemyplan.common.utils.CurrencyUtils;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.osmdroid.bonuspack.utils.BonusPackHelper;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Static so the static fragment and helper methods can reach them without an activity
     * instance; context is the application context assigned in onCreate.
     */
    private static ListPreference defaultCurrencyPref;
    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_settings_settings_activity);
        context = getApplicationContext();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.settings, new SettingsFragment())
                .commit();

        setToolbarTitle("Settings");
    }

    /**
     * setSupportActionBar installs the layout's toolbar so the following getSupportActionBar calls
     * act on it; the up arrow it enables is handled in onOptionsItemSelected.
     */
    public void setToolbarTitle(String titleText){
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(titleText);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // Get the default currency list preference
            defaultCurrencyPref = findPreference(Constants.PREF_KEY_DEFAULT_CURRENCY);
            // Sort the list of currency codes
            List<String> currencyList = Arrays.asList(getResources().getStringArray(R.array.currency_codes));
            // Arrays.asList is backed by the array returned from resources, so sorting in place
            // works even though the list cannot grow.
            Collections.sort(currencyList);
            // Set the sorted list as the list of values for the list preference
            defaultCurrencyPref.setEntries(currencyList.toArray(new CharSequence[0]));
            // Entries and entry values come from the same sorted list, so the stored value is the
            // displayed code itself.
            defaultCurrencyPref.setEntryValues(currencyList.toArray(new CharSequence[0]));

            defaultCurrencyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // o contains the currency code of the new selected default currency. The
                    // previous currency's rate is dropped, so until the worker thread stores the
                    // new one the static rate applies.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .remove(Constants.PREF_KEY_DEFAULT_CURRENCY_CONVERSION_RATE).apply();
                    // The lookup runs on its own thread, so this listener returns without waiting
                    // for the rate.
                    getCurrencyConversionRateFromInternet(o.toString());
                    // Returning true stores the new code immediately.
                    return true;
                }
            });

        }
    }

    private static void getCurrencyConversionRateFromInternet(String newCurrCode){
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Rates are always requested relative to USD; if the response maps the chosen
                    // code to 0.9, the string "0.9" is stored as its rate.
                    String url = context.getString(R.string.exchange_rates_service_url) + "latest?base=USD";
                    String response = BonusPackHelper.requestStringFromUrl(url, "MakeMyPlan");
                    Gson gson = new Gson();
                    CurrencyConversionRates currencyConversionRates = gson.fromJson(response, CurrencyConversionRates.class);
                    // The rate becomes a string because setDefaultCurrency stores it as a string
                    // preference. Any exception in the request, the parsing or the lookup falls to
                    // the catch branch, which stores the CurrencyUtils rate instead.
                    String conversionRate = "" + currencyConversionRates.getRates().get(newCurrCode);
                    // Set the default currency
                    setDefaultCurrency(newCurrCode, conversionRate);
                } catch (Exception e) {
                    // Request failed. Use the static exchange rate value (the stored one was dropped)
                    // The Toast is shown from the main thread, which already runs a Looper
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "Connect to internet to get the latest currency conversion rate.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Set the default currency
                    setDefaultCurrency(newCurrCode, "" + CurrencyUtils.getCurrencyConversionRate(context, newCurrCode));
                }
            }
        }).start();
    }

    /**
     * Writes the code again, though the listener's true return already stored it, and then the
     * rate. apply updates the in-memory preferences at once and writes to disk asynchronously,
     * which is allowed from the worker thread.
     */
    private static void setDefaultCurrency(String defaultCurrency, String conversionRate) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Constants.PREF_KEY_DEFAULT_CURRENCY, defaultCurrency)
                .apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Constants.PREF_KEY_DEFAULT_CURRENCY_CONVERSION_RATE, conversionRate)
                .apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // android.R.id.home is the up arrow enabled in setToolbarTitle; it acts like back, and
        // returning true marks the event as consumed.
        if(itemId == android.R.id.home){
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
