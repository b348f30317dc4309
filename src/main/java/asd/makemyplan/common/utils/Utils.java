/*
 * Static helpers shared across the app: relative and countdown time text, compact number text,
 * dp-to-pixel and status bar sizes, image loading and bitmap shaping, keyword-to-icon lookup,
 * network and clock checks, and reverse geocoding. Most methods work on their arguments alone. The
 * shared state is a lazily created FirebaseAuth, the suffix table read by formatLongToText, the
 * isReadyToStartActivity flag written by the touch listener that startSpringAnimation installs,
 * and a one-entry geocoding cache. Every convertLatLongTo* method compares its coordinate strings
 * with the cached ones, calls setGeoData only when they differ, and then reads the cached fields.
 */
package asd.makemyplan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import asd.makemyplan.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.google.firebase.auth.FirebaseAuth;
import com.medavox.library.mutime.MissingTimeDataException;
import com.medavox.library.mutime.MuTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class Utils {


    /**
     * Turns the view to 180 degrees when it sits at exactly 0, and back to 0 otherwise, over 200
     * ms. It returns true only when the turn goes to 180. The rotation is read at call time, so a
     * call made while the turn is still running sees a nonzero angle and sends the view back to 0.
     */
    public static boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
                view.animate().setDuration(200).rotation(180);
                return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * TimeUnit.convert truncates toward zero, so 36 hours gives 1, and a toDate earlier than
     * fromDate gives a negative count.
     */
    public static long getDaysBetween(long fromDateLong, long toDateLong) {
        return  TimeUnit.DAYS.convert((toDateLong-fromDateLong),TimeUnit.MILLISECONDS);
    }

    /**
     * Reports only the largest whole unit in the difference, trying days, then hours, minutes and
     * seconds. For example, 90 minutes gives 0 days, then 1 hour, so the text is "1 hour left".
     * Each count truncates toward zero, so a difference shorter than one second in either
     * direction falls through to "Ongoing".
     */
    public static String getRemainingTimeTextBetweenDates(long fromDate, long toDate) {

        long difference = toDate - fromDate;
        long daysBetween = TimeUnit.DAYS.convert(difference,TimeUnit.MILLISECONDS);
        if(daysBetween != 0)
            return daysBetween+" "+(daysBetween == 1 ? "day" : "days")+" left";

        long hoursBetween = TimeUnit.HOURS.convert(difference,TimeUnit.MILLISECONDS);
        if(hoursBetween != 0)
            return hoursBetween+" "+(hoursBetween == 1 ? "hour" : "hours")+" left";

        long minutesBetween = TimeUnit.MINUTES.convert(difference,TimeUnit.MILLISECONDS);
        if(minutesBetween != 0)
            return minutesBetween+" "+(minutesBetween == 1 ? "minute" : "minutes")+" left";

        long secondsBetween = TimeUnit.SECONDS.convert(difference,TimeUnit.MILLISECONDS);
        if(secondsBetween != 0)
            return secondsBetween+" "+(secondsBetween == 1 ? "second" : "seconds")+" left";

        return "Ongoing";

    }

    /**
     * The flag is set only on API 19 and above. FLAG_LAYOUT_NO_LIMITS lets the window's layout
     * extend past the screen decorations, including under the status bar.
     */
    public static void setStatusbarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    /**
     * Set to true by the touch listener from startSpringAnimation on a confirmed tap or a release.
     * Nothing in this class sets it back to false.
     */
    public static boolean isReadyToStartActivity;
    private static FirebaseAuth firebaseAuth;
    /**
     * A TreeMap, so floorEntry can return the largest power of a thousand that is not above a
     * number. formatLongToText depends on that lookup.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Creates the FirebaseAuth instance on first use and returns the same one afterwards.
     */
    public static FirebaseAuth getFirebaseAuth(){
        if (firebaseAuth == null){
            firebaseAuth = FirebaseAuth.getInstance();
        }
        return firebaseAuth;
    }
    private static int imgIndex =0;
    // Base addresses of the picture services whose pictures the code names (it adds each picture's
    // path): settings (res/values/strings_screens.xml) that MakeMyPlanApplication reads at start.
    public static String STORAGE_BASE_URL, STOCK_PHOTO_BASE_URL, FREE_PHOTO_BASE_URL, PHOTO_CDN_BASE_URL, KEYWORD_PHOTO_BASE_URL;
    /**
     * Returns a reference that contains "http" unchanged. Any other reference, including null, is
     * replaced by a random entry from a table of stock picture addresses. Each entry is built from
     * STOCK_PHOTO_BASE_URL, the width and a fixed picture id. The table lists 14 ids three times
     * over, 42 entries in all.
     */
    public static String getPhotoUrlFromGooglePhotoReference(String reference){
        int width =1024;
        String[] arrImgs = new String[]{
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1016",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1015",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1057",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1056",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1054",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1051",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1050",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1043",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1039",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1036",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1023",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1011",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=997",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=981",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1016",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1015",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1057",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1056",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1054",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1051",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1050",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1043",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1039",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1036",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1023",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1011",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=997",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=981",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1016",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1015",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1057",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1056",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1054",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1051",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1050",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1043",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1039",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1036",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1023",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=1011",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=997",
                STOCK_PHOTO_BASE_URL+width+"/600/?image=981"
        };


        if (reference == null || !reference.contains("http")) {
            // Math.random() lies in [0, 1), so the value before the cast lies in [1, 36), and the
            // index is 1 to 35 inclusive.
            int arrIndex = (int) (Math.random() * 35.0 + 1.0);
            return arrImgs[arrIndex];
        }else
            return reference;


    }




    /**
     * Works on the absolute distance from now, so the text says "ago" whatever the sign. Under 60
     * seconds it shows seconds, under 60 minutes minutes, and under 24 hours hours, with "hr" used
     * only for exactly 1.
     */
    public static String getFormattedTime(long timeMillis) {
        Date date = null;
        long millis = Math.abs(System.currentTimeMillis() - timeMillis);
        if (TimeUnit.MILLISECONDS.toSeconds(millis) < 60)
            return TimeUnit.MILLISECONDS.toSeconds(millis)+" sec ago";
        if (TimeUnit.MILLISECONDS.toMinutes(millis) < 60)
            return TimeUnit.MILLISECONDS.toMinutes(millis)+" min ago";
        if (TimeUnit.MILLISECONDS.toHours(millis) < 24)
            return TimeUnit.MILLISECONDS.toHours(millis)+(TimeUnit.MILLISECONDS.toHours(millis) == 1 ?" hr ago" :" hrs ago");
        // Covers distances from 24 hours up to just under 48 hours. It shows only the clock time
        // of the moment that lies that distance before now.
        if (TimeUnit.MILLISECONDS.toDays(millis) < 2) {
            date = new Date();
            date.setTime(System.currentTimeMillis() - millis);
            return "Yesterday at "+new SimpleDateFormat("hh:mm a").format(date);
        }

        // For 2 days or more it shows day, month and clock time. SimpleDateFormat uses the default
        // locale and time zone.
        date = new Date();
        date.setTime(System.currentTimeMillis() - millis);
        return new SimpleDateFormat("dd MMM, hh:mm a").format(date);
    }
    /**
     * Takes the time from date2 up to date1 and returns null unless date1 is later. Each unit is
     * taken whole and then removed before the next is measured. For example, 90061000 ms is 1 day,
     * 1 hour, 1 minute and 1 second, so the text is "1Day, 1Hour, 1Min, 1Sec". The plural "s" is
     * added only for counts above 1, so 0 reads "0Hour".
     */
    public static String getDateDiffInDayHourMinSec(long date1, long date2) {
        String diff = null;
        long diffInMillisec = date1 - date2;
        if (diffInMillisec <= 0) {
            return null;
        }
        long days = TimeUnit.MILLISECONDS.toDays(diffInMillisec);
        // Removes the whole days already counted, so the hours that follow cover only the
        // remainder, from 0 to 23.
        diffInMillisec = diffInMillisec - TimeUnit.DAYS.toMillis(days);
        String sDay = days + "Day" + ((days > 1) ? "s" : "");
        long hours = TimeUnit.MILLISECONDS.toHours(diffInMillisec);
        diffInMillisec = diffInMillisec - TimeUnit.HOURS.toMillis(hours);
        String sHour = hours + "Hour" + ((hours > 1) ? "s" : "");
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillisec);
        diffInMillisec = diffInMillisec - TimeUnit.MINUTES.toMillis(minutes);
        String sMin = minutes + "Min" + ((minutes > 1) ? "s" : "");
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);
        String sSec = seconds + "Sec";
        diff = sDay + ", " + sHour + ", " + sMin + ", " + sSec;
        return diff;
    }
    /**
     * Uses the same step-by-step split as getDateDiffInDayHourMinSec but returns only hours and
     * minutes. Whole days are removed first, so 25 hours gives "1Hour, 0Min". Returns null when
     * date1 is not later than date2.
     */
    public static String getDateDiffInHourMin(long date1, long date2) {
        String diff = null;
        long diffInMillisec = date1 - date2;
        if (diffInMillisec <= 0) {
            return null;
        }
        long days = TimeUnit.MILLISECONDS.toDays(diffInMillisec);
        diffInMillisec = diffInMillisec - TimeUnit.DAYS.toMillis(days);
        String sDay = days + "Day" + ((days > 1) ? "s" : "");
        long hours = TimeUnit.MILLISECONDS.toHours(diffInMillisec);
        diffInMillisec = diffInMillisec - TimeUnit.HOURS.toMillis(hours);
        String sHour = hours + "Hour" + ((hours > 1) ? "s" : "");
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillisec);
        diffInMillisec = diffInMillisec - TimeUnit.MINUTES.toMillis(minutes);
        String sMin = minutes + "Min" + ((minutes > 1) ? "s" : "");
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);
        String sSec = seconds + "Sec";
        diff =  sHour + ", " + sMin ;
        return diff;
    }
    /**
     * Same split as above, shown as "1D:1H:1M:1S" for 90061000 ms. Returns null when date1 is not
     * later than date2. Fields are not zero-padded.
     */
    public static String getCountDown(long date1, long date2) {
        String diff = null;
        long diffInMillisec = date1 - date2;
        if (diffInMillisec <= 0) {
            return null;
        }
        long days = TimeUnit.MILLISECONDS.toDays(diffInMillisec);
        diffInMillisec = diffInMillisec - TimeUnit.DAYS.toMillis(days);
        String sDay = days  + "D" ;
        long hours = TimeUnit.MILLISECONDS.toHours(diffInMillisec);
        diffInMillisec = diffInMillisec - TimeUnit.HOURS.toMillis(hours);
        String sHour = hours  + "H" ;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillisec);
        diffInMillisec = diffInMillisec - TimeUnit.MINUTES.toMillis(minutes);
        String sMin = minutes  + "M" ;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);
        String sSec = seconds  + "S" ;
        diff =  sDay+":" +sHour + ":" + sMin + ":" + sSec ;
        return diff;
    }

    /**
     * Shortens a number to at most one decimal and a suffix. For example, 1234 takes the "k"
     * entry, 1234/100 = 12, and 1.2 differs from 1, so the text is "1.2k". For 15000, 15000/100 =
     * 150 is not below 100, so the text is "15k". Values under 1000 are returned as plain digits.
     */
    public static String formatLongToText(long number) {
        // Long.MIN_VALUE has no positive counterpart, so negating it would overflow. It is moved
        // up by one before taking the negative path.
        if(number == Long.MIN_VALUE) return formatLongToText(Long.MIN_VALUE + 1);
        if(number < 0) return "-" + formatLongToText(-number);
        if(number < 1000) return Long.toString(number); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(number);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Divides by a tenth of the suffix value, which keeps one extra digit. The result is the
        // shown number times 10, truncated.
        long truncated = number / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only while the shown value is below 10 and its tenths digit is not
        // zero. For example, 2.0k prints as "2k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
    /**
     * Converts with the display density and rounds to the nearest pixel. For example, 16 dp at
     * density 2.0 gives 32 px.
     */
    public static int dpToPx(Context context,int dp){
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, context.getResources().getDisplayMetrics()));
    }
    /**
     * Glide loads the picture asynchronously and shows the placeholder until it arrives. RESOURCE
     * keeps the decoded, transformed result in the disk cache. Any exception raised while building
     * the request is caught, and the view is left as it was.
     */
    public static void displayImageOriginal(Context context, ImageView img, String url) {
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).placeholder(R.drawable.place_holder_rectangle)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            requestBuilder
                    .into(img);

        } catch (Exception e) {
        }

    }
    /**
     * Looks up the platform's status bar height dimension by name. Returns 0 when the resource is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Text must be non-null. With spaces, the text is split on single spaces, and the first word
     * that maps to an icon wins. For example, "Dinner at hotel" gets the restaurant icon from
     * "Dinner". Words keep any punctuation, so "dinner," does not match. Without a match, the
     * ticket icon is used.
     */
    public static void setIconRelevantToSentence(String text, ImageButton imageButton) {
        int resId = 0;
        if(text.contains(" ")){
            String[] keywords = text.split(" ");
            for(String keyword : keywords){
                resId = getIconRelevantToKeyword(keyword);
                if(resId != 0) break;
            }
        }else{
            resId = getIconRelevantToKeyword(text);
        }

        if(resId == 0) imageButton.setImageResource(R.drawable.ticket);
        else imageButton.setImageResource(resId);
    }

    /**
     * Compares the whole keyword, ignoring case, against each group in order. It returns the
     * drawable for the first group holding it, or 0 when none does.
     */
    public static int getIconRelevantToKeyword(String keyword){
        String[][] keyWordsGroups = {
                {"taxi", "cab", "car", "vehicle", "drive", "jeep"},
                {"ferry", "ship"},
                {"train", "metro"},
                {"bus"},
                {"bike"},
                {"airplane", "plane", "passport", "visa", "airport"},
                {"movie", "cinema", "drama", "watch", "theatre"},
                {"shop", "mall"},
                {"hotel", "sleep", "rest", "stay", "lodge"},
                {"eat", "food", "lunch", "brunch", "dinner", "breakfast", "restaurant"},
                {"beach", "chill"}};
        for(int i = 0; i < keyWordsGroups.length; i++){
            for(int j = 0; j < keyWordsGroups[i].length; j++){
                if(keyWordsGroups[i][j].equalsIgnoreCase(keyword)){
                    // The case number is the group's position in keyWordsGroups. Reordering or
                    // inserting groups changes which icon each word gets.
                    switch (i){
                        case 0: return R.drawable.taxi;
                        case 1: return R.drawable.ferry;
                        case 2: return R.drawable.train;
                        case 3: return R.drawable.bus;
                        case 4: return R.drawable.motorbike;
                        case 5: return R.drawable.airplane;
                        case 6: return R.drawable.movie;
                        case 7: return R.drawable.shopping;
                        case 8: return R.drawable.hotel;
                        case 9: return R.drawable.ic_restaurant;
                        case 10: return R.drawable.beach;
                        default: return 0;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns false for a null context. Otherwise it returns true only when an active network
     * exists and reports itself connected.
     */
    public static boolean isNetAvailable(Context ctx) {
        boolean status = false;
        if (ctx != null) {
            ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr.getActiveNetworkInfo() != null && connectivityMgr.getActiveNetworkInfo().isConnected() && connectivityMgr.getActiveNetworkInfo().isConnected()) {
                status = true;
                Log.d("network", "Connected...");
            } else {
                status = false;
                Log.d("network", "Disconnected...");
            }
        }
        return status;
    }

    /**
     * Returns the cached first address line, looking it up again only when the cache is empty or
     * either coordinate string differs.
     */
    public static String convertLatLongToAddress(Context contxt, String latTxt, String longTxt) {
        System.out.println("----------------------------convertLatLongToAddress():"+latTxt+","+longTxt);
        // Strings are compared exactly, so "12.5" and "12.50" count as different points and
        // trigger a new lookup.
        if (prevLatStr == null || (!prevLatStr.equals(latTxt) || !prevLngStr.equals(longTxt)))
            setGeoData(contxt, latTxt, longTxt);
        System.out.println("---------------"+prevAddressStr);
        return prevAddressStr;
    }
    public static String convertLatLongToCity(Context contxt, String latTxt, String longTxt) {
        System.out.println("----------------------------convertLatLongToCity():"+latTxt+","+longTxt);
        if (prevLatStr == null || (!prevLatStr.equals(latTxt) || !prevLngStr.equals(longTxt)))
            setGeoData(contxt, latTxt, longTxt);
        System.out.println("---------------"+prevCityStr);
        return prevCityStr;
    }
    /**
     * A one-entry cache shared by every convertLatLongTo* method. setGeoData writes all six fields
     * together, so prevLngStr is non-null whenever prevLatStr is.
     */
    static String prevLatStr = null;
    static String prevLngStr = null;
    static String prevCityStr = null;
    static String prevStateStr = null;
    static String prevCountryStr = null;
    static String prevAddressStr = null;

    /**
     * The cache fields are written by a full successful lookup. On any failure, such as
     * unparseable text, no result or a geocoder error, they are cleared to null, and the
     * next call tries again.
     */
    public static void setGeoData(Context contxt, String latTxt, String longTxt) {
        try {
            // Unparseable or null coordinate text throws here, and the failure path clears the
            // cache.
            Double latitude = Double.parseDouble(latTxt);
            Double longitude = Double.parseDouble(longTxt);


            Geocoder geocoder = new Geocoder(contxt, Locale.getDefault());
            // Asks for at most one result, with place names in the default locale. The call blocks
            // until the lookup returns.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // An empty result list makes get(0) throw, which reaches the failure path.
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String country = addresses.get(0).getCountryName();
            String state = addresses.get(0).getAdminArea();
            prevLatStr = latTxt;
            prevLngStr = longTxt;
            prevCityStr = city;
            prevStateStr = state;
            prevCountryStr = country;
            prevAddressStr = address;
        } catch (Exception e) {
            e.printStackTrace();
            prevLatStr = null;
            prevLngStr = null;
            prevCityStr = null;
            prevStateStr = null;
            prevCountryStr = null;
            prevAddressStr = null;
        }
    }

    /**
     * Returns the cached country name, with the same cache check as convertLatLongToAddress.
     */
    public static String convertLatLongToCountry(Context contxt, String latTxt, String longTxt) {
        System.out.println("----------------------------convertLatLongToCountry():"+latTxt+","+longTxt);
        if (prevLatStr == null || (!prevLatStr.equals(latTxt) || !prevLngStr.equals(longTxt)))
            setGeoData(contxt, latTxt, longTxt);
        System.out.println("---------------"+prevCountryStr);
        return prevCountryStr;
    }
    /**
     * Joins the cached city and state. After a failed lookup both fields are null, and string
     * concatenation gives "null, null".
     */
    public static String convertLatLongToCityState(Context contxt, String latTxt, String longTxt) {
        System.out.println("----------------------------convertLatLongToCityState():"+latTxt+","+longTxt);
        if (prevLatStr == null || (!prevLatStr.equals(latTxt) || !prevLngStr.equals(longTxt)))
            setGeoData(contxt, latTxt, longTxt);
        String result =  prevCityStr + ", " + prevStateStr;
        System.out.println("---------------"+result);
        return result;
    }
    /**
     * Joins city, state and country from the cache. Null fields appear as "null" in the text.
     */
    public static String convertLatLongToCityStateCountry(Context contxt, String latTxt, String longTxt) {
        System.out.println("----------------------------convertLatLongToCityStateCountry():"+latTxt+","+longTxt);
        if (prevLatStr == null || (!prevLatStr.equals(latTxt) || !prevLngStr.equals(longTxt)))
            setGeoData(contxt, latTxt, longTxt);
        String result =  prevCityStr + ", " + prevStateStr + ", " + prevCountryStr;
        System.out.println("---------------"+result);
        return result;
    }


    /**
     * The caller supplies the SimpleDateFormat pattern. Formatting uses the default locale and
     * time zone.
     */
    public static String getFormatedDate(long dateInMilliseconds,String dateFormat) {
        return new SimpleDateFormat(dateFormat).format(new Date(dateInMilliseconds));
    }

    /**
     * One spring system drives every spring made by startSpringAnimation.
     */
    private static BaseSpringSystem mSpringSystem = SpringSystem.create();
    /**
     * Shared tension and friction values for all scale springs.
     */
    private static SpringConfig springConfig = new SpringConfig(1000.2, 22);
    /**
     * Scales the bitmap down to 1x1 with filtering, which blends it into a single colour. It then
     * tests that colour against one fixed ARGB value.
     */
    public static boolean isDefaultImage(Bitmap userImgBitmap) {
        Bitmap newerBitmap = Bitmap.createScaledBitmap(userImgBitmap, 1, 1, true);
        int pixel = newerBitmap.getPixel(0, 0);
        // Only the temporary 1x1 copy is recycled. The caller's bitmap is left in use.
        newerBitmap.recycle();
        if(pixel == -13882573)return true;
        return false;
    }
    /**
     * Returns a new ARGB_8888 bitmap of the same size. Its corners are rounded with the given
     * radius in pixels, and the input is not changed.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the rounded shape stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);

        // Draws an opaque rounded rectangle that serves as the mask. Only its alpha matters for
        // the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source bitmap only where the mask is opaque. This must follow the mask
        // drawing, or nothing would be clipped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    /**
     * Installs a touch listener that sets the spring's target from touch events, and a spring
     * listener that turns the spring value into view scale. The spring is returned so the caller
     * can hold or reuse it. This replaces any touch listener already on the view.
     */
    public static Spring startSpringAnimation(final View  view,final Context mycontext) {
        final Spring mScaleSpring = mSpringSystem.createSpring();
        // Clamping stops the spring at its end value instead of letting it swing past.
        mScaleSpring.setOvershootClampingEnabled(true);
        mScaleSpring.setSpringConfig(springConfig);
        final GestureDetector gestureDetector = new GestureDetector(mycontext, new SingleTapConfirm());

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the gesture detector reports the event as handled, the flag is set, the
                // spring is still updated, and false is returned. That leaves the event unconsumed
                // for the view's own handling. Every other event is consumed.
                if (gestureDetector.onTouchEvent(event)) {
                    isReadyToStartActivity = true;
                    onTouchEvent(event,mScaleSpring);
                    return false;
                } else {
                    onTouchEvent(event,mScaleSpring);
                }
                return true;
            }
            private void onTouchEvent(MotionEvent event, Spring mScaleSpring) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mScaleSpring.setEndValue(1f);
                        break;
                    }
                    // ACTION_UP and ACTION_BUTTON_PRESS set the flag and then fall through into
                    // the cancel case, so every release also sends the spring back to 0, which
                    // means full scale.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        isReadyToStartActivity = true;
                    case MotionEvent.ACTION_CANCEL:{
                        mScaleSpring.setEndValue(0f);
                        break;
                    }
                }
            }
        });
        mScaleSpring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                // maps the spring value 0..1 to a scale of 1..0.5
                float mappedValue = 1f - (float) spring.getCurrentValue() * 0.5f;
                view.setScaleX(mappedValue);
                view.setScaleY(mappedValue);
            }
        });
        return mScaleSpring;
    }
    /**
     * Rounds to two decimal places, half up. For example, 3.14159 becomes 314.159, rounds to 314,
     * and returns 3.14. A null argument fails on unboxing.
     */
    public static Double roundOff(Double val) {
        return Math.round(val * 100) / 100D;
    }
    /**
     * Requests the time from two time servers in turn, each only while MuTime still has no time. A
     * failure on either is printed, and the next step runs.
     */
    public static long getServerTime(final Context context) {
        try {
            if (!MuTime.hasTheTime())
                MuTime.requestTimeFromServer("time.google.com");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!MuTime.hasTheTime())
                MuTime.requestTimeFromServer("time.apple.com");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A return value of 0 means no time could be obtained.
        try {
            //the (more or less) current Instant in time
            return MuTime.now();
        } catch (MissingTimeDataException e) {
            Log.e("MuTime", "failed to get the actual time:" + e.getMessage());
            return 0;
        }
    }

    /**
     * Returns the ordinal suffix in superscript letters. Only exactly 1, 2 and 3 get their own
     * form, and every other value gets the "th" form.
     */
    public static String getSuperscriptText(int n) {
        String s = "";
        switch (n) {
            default: s="ᵗʰ";break;
            case 1: s="ˢᵗ";break;
            case 2: s="ⁿᵈ";break;
            case 3: s="ʳᵈ";break;
        }

        return s;
    }
    /**
     * The value is cast to int before the switch, so a long beyond int range wraps first. For
     * example, 4294967297 becomes 1 and gets the "st" form.
     */
    public static String getSuperscriptText(long n) {
        String s = "";
        switch ((int)n) {
            default: s="ᵗʰ";break;
            case 1: s="ˢᵗ";break;
            case 2: s="ⁿᵈ";break;
            case 3: s="ʳᵈ";break;
        }
        return s;
    }
}
