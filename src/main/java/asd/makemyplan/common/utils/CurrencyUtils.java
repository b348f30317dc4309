package asd.makemyplan.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;

/**
 * All conversions pivot through USD. Lookups are by index, so currency_codes, conversion_rates and
 * currency_symbols must list currencies in the same order.
 */
public class CurrencyUtils {

    /**
     * The rate is units of the currency per 1 USD: for the default currency the rate Settings fetched
     * and stored, otherwise the static conversion_rates entry. An unknown code leaves nothing to
     * parse, and parseDouble then throws NumberFormatException.
     */
    public static Double getCurrencyConversionRate(final Context context, final String userCurrencyCode) {
        final SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (userCurrencyCode.equals(mSharedPref.getString(Constants.PREF_KEY_DEFAULT_CURRENCY, null))
                && mSharedPref.contains(Constants.PREF_KEY_DEFAULT_CURRENCY_CONVERSION_RATE)) {
            return Double.parseDouble(mSharedPref.getString(Constants.PREF_KEY_DEFAULT_CURRENCY_CONVERSION_RATE, ""));
        }
        String conversionRate = "";
        for (int i = 0; i < context.getResources().getStringArray(R.array.currency_codes).length; i++) {
            if (context.getResources().getStringArray(R.array.currency_codes)[i].equals(userCurrencyCode)) {
                conversionRate = context.getResources().getStringArray(R.array.conversion_rates)[i];
                break;
            }
        }
        return Double.parseDouble(conversionRate);
    }

    /**
     * A pair without USD takes two hops, and each one is rounded. With from-rate 0.5 and to-rate
     * 2, 10 becomes 20 USD and then 40.
     */
    public static Double convertCurrency(final Context context, final Double value, final String fromCurrencyCode,
                                                final String toCurrencyCode) {
        // Every branch below replaces this initial 0.0.
        Double returnValue = 0.0;
        if (fromCurrencyCode.equals("USD")) {
            returnValue = convertUsdToOtherCurrency(context, value, toCurrencyCode);
        } else if (toCurrencyCode.equals("USD")) {
            returnValue = convertOtherToUsdCurrency(context, value, fromCurrencyCode);
        } else {
            Double usdValue = convertOtherToUsdCurrency(context, value, fromCurrencyCode);
            returnValue = convertUsdToOtherCurrency(context, usdValue, toCurrencyCode);
        }
        return Utils.roundOff(returnValue);
    }

    /*
     value = value of the base currency (USD)
     userCurrencyCode = currency to convert the value into
    */
    public static Double convertUsdToOtherCurrency(final Context context, final Double value, final String userCurrencyCode) {
        // Multiply because the rate is per USD: 10 USD at rate 2 gives 20.
        return Utils.roundOff(value * getCurrencyConversionRate(context, userCurrencyCode));
    }

    //Assuming that input(value param) currency is in userCurrencyCode
    public static Double convertOtherToUsdCurrency(final Context context, final Double value, final String userCurrencyCode) {
        // Double division, so a rate of 0 gives Infinity, or NaN for a value of 0, rather than
        // throwing.
        return Utils.roundOff((value / getCurrencyConversionRate(context, userCurrencyCode)));
    }

    //Convert value from USD to default currency set in preference of the user
    public static String convertUsdToDefault(final Context context, final String value) {
        final SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // USD is the default when no preference has been saved.
        final String userCurrencyCode = mSharedPref.getString(Constants.PREF_KEY_DEFAULT_CURRENCY, "USD");
        // value must parse as a double, or NumberFormatException is thrown.
        Double newValue = convertUsdToOtherCurrency(context, Double.parseDouble(value), userCurrencyCode);
        return "" + Utils.roundOff(newValue);
    }

    //Convert value from default currency set in preference of the user to USD
    public static String convertDefaultToUsd(final Context context, final String value) {
        final SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        final String userCurrencyCode = mSharedPref.getString(Constants.PREF_KEY_DEFAULT_CURRENCY, "USD");
        Double newValue = convertOtherToUsdCurrency(context, Double.parseDouble(value), userCurrencyCode);
        return "" + Utils.roundOff(newValue);
    }

    //get the default currency set in preference of the user
    public static String getDefaultCurrency(final Context context) {
        final SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPref.getString(Constants.PREF_KEY_DEFAULT_CURRENCY, "USD");
    }

    /**
     * Unlike the rate lookup, an unknown code gives an empty symbol instead of an exception.
     */
    public static String getCurrencySymbol(final Context context, final String userCurrencyCode) {
        String currencySymbol = "";
        for (int i = 0; i < context.getResources().getStringArray(R.array.currency_codes).length; i++) {
            if (context.getResources().getStringArray(R.array.currency_codes)[i].equals(userCurrencyCode)) {
                currencySymbol = context.getResources().getStringArray(R.array.currency_symbols)[i];
                break;
            }
        }
        return currencySymbol;
    }
}
