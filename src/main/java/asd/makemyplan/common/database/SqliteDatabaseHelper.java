/*
 * Caches nearby places, per-state images and the current user's like, comment and join flags for
 * feed plans in a local SQLite database, reached through static methods that callers use without
 * holding an instance. Every method works through one static database handle, which the
 * constructor opens the first time and then keeps; most methods construct a throwaway helper first
 * just to make sure that handle exists. Writers fill near_by_places and states, and readers filter
 * those rows by type, state, keyword or distance band. Nearly every method catches its own
 * exceptions and returns an empty or default result instead.
 */
package asd.makemyplan.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import asd.makemyplan.R;
import asd.makemyplan.common.models.Place;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Schema version 1 with three tables created in onCreate; onUpgrade does nothing, so a version
 * bump keeps the old tables as they are.
 */
public class SqliteDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MakeMyPlan.db";
    public static final String NEAR_BY_PLACES_TABLE_NAME = "near_by_places";
    /**
     * place_id is the primary key, so a second row with the same id is rejected; distance is the
     * only numeric column and drives every range filter and ordering below.
     */
    public static final String NEAR_BY_PLACES_TABLE_QUERY = "CREATE TABLE near_by_places ( place_id TEXT PRIMARY KEY  ,place_name TEXT ,vicinity TEXT ,lat_lng TEXT ,type TEXT ,user_location TEXT ,low_quality_img_url TEXT ,state TEXT ,distance DOUBLE ,high_quality_img_url TEXT  )";
    public static final String NEAR_BY_PLACES_COL1 = "place_id";
    public static final String NEAR_BY_PLACES_COL2 = "place_name";
    public static final String NEAR_BY_PLACES_COL3 = "vicinity";
    public static final String NEAR_BY_PLACES_COL4 = "lat_lng";
    public static final String NEAR_BY_PLACES_COL5 = "type";
    public static final String NEAR_BY_PLACES_COL6 = "user_location";
    public static final String NEAR_BY_PLACES_COL7 = "low_quality_img_url";
    public static final String NEAR_BY_PLACES_COL8 = "state";
    public static final String NEAR_BY_PLACES_COL9 = "distance";
    public static final String NEAR_BY_PLACES_COL10 = "high_quality_img_url";
    public static final String FEED_PLAN_ACTIONS_TABLE_NAME = "current_user_plan_actions";
    /**
     * One row per plan; flags are text, and this class writes "TRUE", "FALSE" or a caller-supplied
     * value into them.
     */
    public static final String FEED_PLAN_ACTIONS_TABLE_QUERY = "CREATE TABLE current_user_plan_actions ( plan_id TEXT PRIMARY KEY  ,is_liked TEXT ,is_commented TEXT ,is_joined TEXT  )";
    public static final String FEED_PLAN_ACTIONS_COL1 = "plan_id";
    public static final String FEED_PLAN_ACTIONS_COL2 = "is_liked";
    public static final String FEED_PLAN_ACTIONS_COL3 = "is_commented";
    public static final String FEED_PLAN_ACTIONS_COL4 = "is_joined";
    public static final String STATE_TABLE_NAME = "states";
    /**
     * Keyed by state name; the two image columns follow the same low/high pairing as
     * near_by_places.
     */
    public static final String STATE_TABLE_QUERY = "CREATE TABLE states ( state_name TEXT PRIMARY KEY  ,low_quality_img_url TEXT ,high_quality_img_url TEXT  )";
    public static final String STATE_COL1 = "state_name";
    public static final String STATE_COL2 = "low_quality_img_url";
    public static final String STATE_COL3 = "high_quality_img_url";
    /**
     * Exclusive upper distance bound for category lists, top places and the farther-away band, in
     * whatever unit the stored distance column uses.
     */
    static final int FARTHER_AWAY_MAX_DISTANCE = 100;
    /**
     * Exclusive lower bound of the farther-away band, so that band is distance strictly between 20
     * and 100.
     */
    static final int FARTHER_AWAY_MIN_DISTANCE = 20;
    /**
     * Shared by every instance and static method and assigned only in the constructor, so static
     * methods that skip construction depend on an earlier one.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private static Context mContext;

    public SqliteDatabaseHelper(Context context) {
        // Passes a null cursor factory and version 1; the file itself is opened by
        // getWritableDatabase below.
        super(context, DATABASE_NAME, null, 1);
        try {
            // Only the first successful construction opens the handle; later ones reuse it.
            // Because mContext is set before getWritableDatabase, a failed open leaves the handle
            // null and the next construction tries again.
            if(mContext==null || sqLiteDatabase == null) {
                mContext = context;
                // getWritableDatabase creates the file and runs onCreate on first use, so the
                // tables exist once this returns.
                sqLiteDatabase = this.getWritableDatabase();
            }
        }catch(Exception e){
            // A failed open is only printed; the handle stays null and the static methods then
            // fail inside their own catches.
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // An error in any statement is only printed, so tables created before it remain and the
        // later ones are not made.
        try {
            db.execSQL(NEAR_BY_PLACES_TABLE_QUERY);
            db.execSQL(FEED_PLAN_ACTIONS_TABLE_QUERY);
            db.execSQL(STATE_TABLE_QUERY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes an image pair to an existing place row, images[0] as the high-quality URL and
     * images[1] as the low-quality one. It does not construct a helper, so the shared handle must
     * already be open; a place id with no row changes nothing.
     */
    public static void updatePlaceImages(Place place, String[] images) {

        try {
            ContentValues cv = new ContentValues();
            cv.put(NEAR_BY_PLACES_COL7, images[1]);
            cv.put(NEAR_BY_PLACES_COL10, images[0]);
            sqLiteDatabase.update(NEAR_BY_PLACES_TABLE_NAME, cv, NEAR_BY_PLACES_COL1 + " = ?", new String[]{String.valueOf(place.getPlaceId())});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a batch of places under one type and one state given by the caller; the high-quality
     * image column is left empty here, and updatePlaceImages is the method in this class that
     * writes it.
     */
    public static void insertNearByPlace(List<Place> places, Context context, String state, String type) {
        // Opens the shared handle before beginTransaction, which sits outside the try, so a
        // failure there reaches the caller instead of being printed.
        new SqliteDatabaseHelper(context);
        sqLiteDatabase.beginTransaction();
        try {
            new SqliteDatabaseHelper(context);
            for (Place place : places) {
                ContentValues cv = new ContentValues();
                cv.put(NEAR_BY_PLACES_COL1, place.getPlaceId());
                cv.put(NEAR_BY_PLACES_COL2, place.getPlaceName());
                cv.put(NEAR_BY_PLACES_COL3, place.getVicinity());
                cv.put(NEAR_BY_PLACES_COL4, place.getLatLng());
                cv.put(NEAR_BY_PLACES_COL5, type);
                cv.put(NEAR_BY_PLACES_COL6, place.getUserLocation());
                cv.put(NEAR_BY_PLACES_COL7, place.getLowQualityImgUrl());
                cv.put(NEAR_BY_PLACES_COL8, state);
                cv.put(NEAR_BY_PLACES_COL9, place.getDistance());
                // insert returns -1 instead of throwing on a duplicate place_id, so a place
                // already stored keeps its old row and the batch goes on.
                sqLiteDatabase.insert(NEAR_BY_PLACES_TABLE_NAME, null, cv);

            }
            // Reached only when every row was handled; if the loop throws, endTransaction rolls
            // the whole batch back, so the table never holds half of one call's places.
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Same batch insert as insertNearByPlace, except the state comes from each Place instead of a
     * shared argument.
     */
    public static void insertNearByPlaces(List<Place> places, Context context, String type) {
        new SqliteDatabaseHelper(context);
        sqLiteDatabase.beginTransaction();
        try {
            new SqliteDatabaseHelper(context);
            for (Place place : places) {
                ContentValues cv = new ContentValues();
                cv.put(NEAR_BY_PLACES_COL1, place.getPlaceId());
                cv.put(NEAR_BY_PLACES_COL2, place.getPlaceName());
                cv.put(NEAR_BY_PLACES_COL3, place.getVicinity());
                cv.put(NEAR_BY_PLACES_COL4, place.getLatLng());
                cv.put(NEAR_BY_PLACES_COL5, type);
                cv.put(NEAR_BY_PLACES_COL5, type);
                cv.put(NEAR_BY_PLACES_COL6, place.getUserLocation());
                cv.put(NEAR_BY_PLACES_COL7, place.getLowQualityImgUrl());
                cv.put(NEAR_BY_PLACES_COL8, place.getState());
                cv.put(NEAR_BY_PLACES_COL9, place.getDistance());
                sqLiteDatabase.insert(NEAR_BY_PLACES_TABLE_NAME, null, cv);

            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Inserts places with their own type and the given state, one statement at a time without a
     * transaction, so rows written before a failure stay.
     */
    public static void insertStateWise(Context context, List<Place> places, String state) {

        try {
            new SqliteDatabaseHelper(context);
            for (Place place : places) {
                ContentValues cv = new ContentValues();
                cv.put(NEAR_BY_PLACES_COL1, place.getPlaceId());
                cv.put(NEAR_BY_PLACES_COL2, place.getPlaceName());
                cv.put(NEAR_BY_PLACES_COL3, place.getVicinity());
                cv.put(NEAR_BY_PLACES_COL4, place.getLatLng());
                cv.put(NEAR_BY_PLACES_COL5, place.getType());
                cv.put(NEAR_BY_PLACES_COL6, place.getUserLocation());
                cv.put(NEAR_BY_PLACES_COL7, place.getLowQualityImgUrl());
                cv.put(NEAR_BY_PLACES_COL8, state);
                cv.put(NEAR_BY_PLACES_COL9, place.getDistance());
                sqLiteDatabase.insert(NEAR_BY_PLACES_TABLE_NAME, null, cv);

            }

        } catch (Exception ex) {

        }

    }

    /**
     * Adds one state row with imageUrls[0] as the high-quality URL and imageUrls[1] as the
     * low-quality one, the same order getStateImages hands back; an existing state name makes
     * insert return -1 and the old URLs stay.
     */
    public static void insertState(Context context, String placeState, String[] imageUrls) {

        try {
            new SqliteDatabaseHelper(context);
            ContentValues cv = new ContentValues();
            cv.put(STATE_COL1, placeState);
            cv.put(STATE_COL2, imageUrls[1]);
            cv.put(STATE_COL3, imageUrls[0]);
            sqLiteDatabase.insert(STATE_TABLE_NAME, null, cv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a feed action (like, comment or join, case ignored) for each plan id. A plan without
     * a row gets a new one with that action's flag TRUE and the other two FALSE; a plan with a row
     * has only that action's column set to val. An action matching none of the three inserts all
     * FALSE, or updates nothing on an existing row.
     */
    public static void insertOrUpdateFeedActionData(Context context, String action, String[] planId, String val) {

        try {
            // A missing val defaults to "TRUE", so "FALSE" must be passed explicitly to clear a
            // flag on an existing row.
            if (val == null) {
                val = "TRUE";
            }
            new SqliteDatabaseHelper(context);
            // One transaction for all ids, committed together at the end.
            sqLiteDatabase.beginTransaction();
            for (String s : planId) {
                // The per-id try means one failing id is printed and skipped while the others go
                // on.
                try {
                    ContentValues cv = new ContentValues();
                    cv.put(FEED_PLAN_ACTIONS_COL1, s);
                    if ("like".equalsIgnoreCase(action)) {
                        cv.put(FEED_PLAN_ACTIONS_COL2, "TRUE");
                    } else {
                        cv.put(FEED_PLAN_ACTIONS_COL2, "FALSE");
                    }
                    if ("comment".equalsIgnoreCase(action)) {
                        cv.put(FEED_PLAN_ACTIONS_COL3, "TRUE");
                    } else {
                        cv.put(FEED_PLAN_ACTIONS_COL3, "FALSE");

                    }
                    if ("join".equalsIgnoreCase(action)) {
                        cv.put(FEED_PLAN_ACTIONS_COL4, "TRUE");
                    } else {
                        cv.put(FEED_PLAN_ACTIONS_COL4, "FALSE");

                    }
                    // insertOrThrow, unlike insert, raises SQLiteConstraintException on a
                    // duplicate plan_id, which is what routes an existing plan to the update
                    // branch below.
                    sqLiteDatabase.insertOrThrow(FEED_PLAN_ACTIONS_TABLE_NAME, null, cv);
                } catch (SQLiteConstraintException ex) {
                    // The plan already has a row: only update the column of the given action
                    try {
                        ContentValues cv = new ContentValues();
                        cv.put(FEED_PLAN_ACTIONS_COL1, s);
                        if ("like".equalsIgnoreCase(action)) {
                            cv.put(FEED_PLAN_ACTIONS_COL2, val);
                        } else if ("comment".equalsIgnoreCase(action)) {
                            cv.put(FEED_PLAN_ACTIONS_COL3, val);

                        } else if ("join".equalsIgnoreCase(action)) {
                            cv.put(FEED_PLAN_ACTIONS_COL4, val);
                        }
                        // Example: action "join" with val "FALSE" on an existing row TRUE, FALSE,
                        // TRUE leaves it TRUE, FALSE, FALSE.
                        sqLiteDatabase.update(FEED_PLAN_ACTIONS_TABLE_NAME, cv, FEED_PLAN_ACTIONS_COL1 + " = ?", new String[]{String.valueOf(s)});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached even if some ids failed, since their errors were caught inside the loop.
            sqLiteDatabase.setTransactionSuccessful();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * count(1) yields a single row; true only when the table holds at least one place, and false
     * on any error.
     */
    public static boolean isNearByPlacesInserted(Context context) {
        boolean retVal = false;
        try {
            new SqliteDatabaseHelper(context);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT count(1) FROM " + NEAR_BY_PLACES_TABLE_NAME, null);
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    retVal = true;
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;

    }

    /**
     * Same check as isNearByPlacesInserted, on the feed actions table.
     */
    public static boolean isFeedActionDataLoaded(Context context) {

        boolean retVal = false;
        try {
            new SqliteDatabaseHelper(context);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT count(1) FROM " + FEED_PLAN_ACTIONS_TABLE_NAME, null);
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    retVal = true;
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Empties places and states but keeps the feed action flags; returns true only if both deletes
     * ran.
     */
    public static boolean clearPreviousDownloadedPlaceData(Context context) {
        boolean retVal = false;
        try {
            new SqliteDatabaseHelper(context);

            sqLiteDatabase.execSQL("DELETE FROM " + NEAR_BY_PLACES_TABLE_NAME);
            sqLiteDatabase.execSQL("DELETE FROM " + STATE_TABLE_NAME);
            retVal = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * The part before the first comma picks the source: "Top places" and "Farther away" use their
     * own counts and ignore the rest, while any other value is treated as a comma-separated list
     * of types. Example: "museum,park" splits to "museum" first, falls to default, and both types
     * are counted.
     */
    public static int getCollectionCount(Context context, String query) {
        String[] specialCharList = query.split(",");
        int count = 0;
        // A String switch compares with equals, so the match is case-sensitive; "top places" would
        // be counted as a type.
        switch (specialCharList[0]) {
            case "Top places":
                count = getTopPlacesCount(context);
                break;
            case "Farther away":
                count = getFartherAwayPlacesCount(context);
                break;
            default:
                count = getCountByCategories(context, query);

        }
        return count;
    }

    /**
     * Counts places whose type is in the comma-separated list, with no distance filter; 0 on
     * error.
     */
    public static int getCountByCategories(Context context, String category) {
        int count = 0;
        try {
            String[] diffCategories = category.split(",");
            // each category is bound as an argument of the IN list
            String condition = "'dummy'";
            // The leading literal lets each type append ",?" with no special case for the first;
            // example "museum,park" builds "'dummy',?,?" bound to museum and park.
            for (String s : diffCategories) {
                condition = condition + ",?";
            }
            new SqliteDatabaseHelper(context);
            String query = "SELECT COUNT(1) FROM " + NEAR_BY_PLACES_TABLE_NAME + " WHERE type IN( " + condition + " )";
            Cursor cursor = sqLiteDatabase.rawQuery(query, diffCategories);
            while (cursor.moveToNext()) {
                // A COUNT query returns one row, so this runs once.
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Lists each distinct stored type once, in whatever order SQLite returns, across all distances
     * and states.
     */
    public static List<String> getAvailableCategoriesList(Context context, int code) {
        List<String> category = new ArrayList<>();
        try {
            new SqliteDatabaseHelper(context);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT type FROM near_by_places  ", null);
            while (cursor.moveToNext()) {
                category.add(cursor.getString(0));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return category;
    }

    public static List<Place> getDataForSelectedCategory(Context context, String selectedCategory) {
        List<Place> placeList = new ArrayList<>();
        try {
            new SqliteDatabaseHelper(context);
            // Only places nearer than FARTHER_AWAY_MAX_DISTANCE, nearest first; the cursor indexes
            // below follow this SELECT list, not the table's column order.
            String query = "SELECT place_name,lat_lng,low_quality_img_url,place_id,vicinity,distance,type FROM " + NEAR_BY_PLACES_TABLE_NAME + " WHERE type = ? AND distance < " + FARTHER_AWAY_MAX_DISTANCE + " ORDER BY distance ASC ";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(selectedCategory)});
            while (cursor.moveToNext()) {
                Place place = new Place();
                place.setPlaceName(cursor.getString(0));
                place.setLatLng(cursor.getString(1));
                place.setLowQualityImgUrl(cursor.getString(2));
                place.setPlaceId(cursor.getString(3));
                place.setVicinity(cursor.getString(4));
                place.setDistance(cursor.getDouble(5));
                place.setType(cursor.getString(6));
                placeList.add(place);

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return placeList;
    }

    /**
     * Finds places of the listed types whose name contains the keyword, with no distance filter
     * and no ordering.
     */
    public static List<Place> searchKeywordInSelectedCategories(Context context, String keyword, String category) {
        List<Place> placeList = new ArrayList<>();
        try {
            String[] specialCharList = category.split(",");
            // categories and the keyword pattern are bound as arguments
            String condition = "'dummy'";
            // One slot per type plus one for the LIKE pattern, which goes last to match the final
            // placeholder. Example: types "museum,park" and keyword "art" give args museum, park,
            // %art%.
            String[] args = new String[specialCharList.length + 1];
            for (int i = 0; i < specialCharList.length; i++) {
                condition = condition + ",?";
                args[i] = specialCharList[i];
            }
            args[specialCharList.length] = "%" + keyword + "%";
            new SqliteDatabaseHelper(context);
            // SQLite's LIKE ignores ASCII case by default, and any % or _ inside the keyword acts
            // as a wildcard.
            String query = "SELECT place_name,lat_lng,low_quality_img_url,place_id,vicinity,distance,type FROM " + NEAR_BY_PLACES_TABLE_NAME + " WHERE type IN( " + condition + " ) AND place_name LIKE ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, args);
            while (cursor.moveToNext()) {
                Place place = new Place();
                place.setPlaceName(cursor.getString(0));
                place.setVicinity(cursor.getString(4));
                place.setLatLng(cursor.getString(1));
                place.setLowQualityImgUrl(cursor.getString(2));
                place.setPlaceId(cursor.getString(3));
                place.setDistance(cursor.getDouble(5));
                place.setType(cursor.getString(6));
                placeList.add(place);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return placeList;
    }

    /**
     * For each type in the top_places_category_list resource, takes up to the three nearest places
     * closer than FARTHER_AWAY_MAX_DISTANCE. Results go into a HashSet, so the returned list has
     * no distance order, and a failing type is printed and skipped while the others still
     * contribute.
     */
    public static List<Place> getTopPlaces(Context context) {
        new SqliteDatabaseHelper(context);
        List<Place> placeList;
        Set<Place> placeSet = new HashSet<>();
        String temp[] = context.getResources().getStringArray(R.array.top_places_category_list);
        for (String s : temp) {
            try {
                String query = "SELECT place_name,lat_lng,low_quality_img_url,place_id,vicinity,distance,type FROM " + NEAR_BY_PLACES_TABLE_NAME + " WHERE type = '" + s + "' AND distance < " + FARTHER_AWAY_MAX_DISTANCE + " ORDER BY distance ASC  LIMIT 3 ";
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    Place place = new Place();
                    place.setPlaceName(cursor.getString(0));
                    place.setVicinity(cursor.getString(4));
                    place.setLatLng(cursor.getString(1));
                    place.setLowQualityImgUrl(cursor.getString(2));
                    place.setPlaceId(cursor.getString(3));
                    place.setDistance(cursor.getDouble(5));
                    place.setType(cursor.getString(6));
                    placeSet.add(place);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        placeList = new ArrayList<>(placeSet);
        return placeList;
    }

    /**
     * Counts what getTopPlaces can return: for each top type, the number of places within the
     * distance bound, capped at three. Example: five museums and two parks in range give 3 + 2 =
     * 5.
     */
    public static int getTopPlacesCount(Context context) {
        int count = 0;
        new SqliteDatabaseHelper(context);
        try {
            String temp[] = context.getResources().getStringArray(R.array.top_places_category_list);

            for (String s : temp) {
                String query = "SELECT count(1) FROM " + NEAR_BY_PLACES_TABLE_NAME + " WHERE type = '" + s + "' AND distance < " + FARTHER_AWAY_MAX_DISTANCE + " LIMIT 3 ";
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                // count(1) gives one row per query, so this adds once per type.
                while (cursor.moveToNext()) {
                    int temp_count = cursor.getInt(0);
                    if (temp_count > 3) {
                        count += 3;
                    } else {
                        count += temp_count;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Returns places farther than FARTHER_AWAY_MIN_DISTANCE and nearer than
     * FARTHER_AWAY_MAX_DISTANCE, of any type, gathered in a HashSet so the list loses the query's
     * ascending distance order.
     */
    public static List<Place> getFartherAway(Context context) {
        new SqliteDatabaseHelper(context);
        List<Place> placeList;
        Set<Place> placeSet = new HashSet<>();
        String temp[] = context.getResources().getStringArray(R.array.top_places_category_list);
        for (String s : temp) {
            try {

                String query = "SELECT place_name,lat_lng,low_quality_img_url,place_id,vicinity,distance,type FROM " + NEAR_BY_PLACES_TABLE_NAME + " WHERE distance > " + FARTHER_AWAY_MIN_DISTANCE + " AND distance < " + FARTHER_AWAY_MAX_DISTANCE + " ORDER BY distance ASC ";
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    Place place = new Place();
                    place.setPlaceName(cursor.getString(0));
                    place.setVicinity(cursor.getString(4));
                    place.setLatLng(cursor.getString(1));
                    place.setLowQualityImgUrl(cursor.getString(2));
                    place.setPlaceId(cursor.getString(3));
                    place.setDistance(cursor.getDouble(5));
                    place.setType(cursor.getString(6));
                    placeSet.add(place);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        placeList = new ArrayList<>(placeSet);
        return placeList;
    }

    /**
     * Counts places in the same open distance band as getFartherAway, of any type.
     */
    public static int getFartherAwayPlacesCount(Context context) {
        int count = 0;
        new SqliteDatabaseHelper(context);
        String temp[] = context.getResources().getStringArray(R.array.top_places_category_list);

        for (String s : temp) {
            try {
                String query = "SELECT COUNT(1) FROM " + NEAR_BY_PLACES_TABLE_NAME + " WHERE distance > " + FARTHER_AWAY_MIN_DISTANCE + " AND distance < " + FARTHER_AWAY_MAX_DISTANCE;
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return count;
    }

    /**
     * Returns every place stored under the given state, nearest first with no distance cap; the
     * parameter holds a state name.
     */
    public static List<Place> getDataForSelectedState(Context context, String selectedCategory) {

        List<Place> placeList = new ArrayList<>();
        try {
            new SqliteDatabaseHelper(context);
            String query = "SELECT place_name,lat_lng,low_quality_img_url,place_id,vicinity,distance,type FROM " + NEAR_BY_PLACES_TABLE_NAME + " WHERE state = ?  ORDER BY distance ASC ";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(selectedCategory)});
            while (cursor.moveToNext()) {
                Place place = new Place();
                place.setPlaceName(cursor.getString(0));
                place.setLatLng(cursor.getString(1));
                place.setLowQualityImgUrl(cursor.getString(2));
                place.setPlaceId(cursor.getString(3));
                place.setVicinity(cursor.getString(4));
                place.setDistance(cursor.getDouble(5));
                place.setType(cursor.getString(6));
                placeList.add(place);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return placeList;
    }

    /**
     * State names ordered by SQLite's rowid; an empty list when there are none or on error.
     */
    public static List<String> getStates(Context context) {
        List<String> places = new ArrayList<>();
        try {
            new SqliteDatabaseHelper(context);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT " + STATE_COL1 + " FROM " + STATE_TABLE_NAME + " ORDER BY rowid ", null);
            while (cursor.moveToNext()) {
                String title = cursor.getString(0);
                places.add(title);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return places;

    }

    /**
     * Returns the flags as {liked, commented, joined}; a plan with no row reads as all "FALSE".
     * Since plan_id is the primary key the loop sees at most one row.
     */
    public static String[] getFeedActionDataByPlanId(Context context, String planId) {
        String[] feedValues = {"FALSE", "FALSE", "FALSE"};
        try {

            new SqliteDatabaseHelper(context);
            String query = "SELECT is_liked,is_commented,is_joined FROM " + FEED_PLAN_ACTIONS_TABLE_NAME + " WHERE plan_id = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(planId)});
            while (cursor.moveToNext()) {
                String isLiked = cursor.getString(0);
                String isCommented = cursor.getString(1);
                String isJoined = cursor.getString(2);
                feedValues[0] = isLiked;
                feedValues[1] = isCommented;
                feedValues[2] = isJoined;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return feedValues;
    }

    /**
     * True when a row exists for this state name; false when none does or on error.
     */
    public static boolean isStateInserted(Context context, String placeState) {

        boolean retVal = false;
        try {
            new SqliteDatabaseHelper(context);
            String query = "SELECT count(1) FROM " + STATE_TABLE_NAME + " WHERE " + STATE_COL1 + " = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(placeState)});
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    retVal = true;
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Returns {highQuality, lowQuality} for the state, matching the order insertState takes, or an
     * empty array when the state is missing or the query fails.
     */
    public static String[] getStateImages(Context context, String placeState) {
        try {
            new SqliteDatabaseHelper(context);
            String query = "SELECT * FROM " + STATE_TABLE_NAME + " WHERE " + STATE_COL1 + " = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(placeState)});
            while (cursor.moveToNext()) {
                // SELECT * follows the CREATE order state_name, low, high, so indexes 1 and 2 are
                // the low and high URLs.
                String lowQualityUrl = cursor.getString(1);
                String highQualityUrl = cursor.getString(2);
                // Closed here because the return leaves the loop before the close below.
                cursor.close();
                return new String[]{highQualityUrl, lowQualityUrl};
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{};

    }

    /**
     * Empties every table named in sqlite_master on a new thread and returns at once, so rows may
     * still be present right after the call; the schema is kept. It uses the shared handle
     * directly, so a helper must have been constructed before.
     */
    public static void deleteAllData() {
        new Thread(new Runnable() {
            public void run() {
                String tableName;
                Cursor c = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                while (c.moveToNext()) {
                    tableName = c.getString(0);
                    sqLiteDatabase.execSQL("DELETE FROM " + tableName);
                }
                c.close();

            }
        }).start();
    }

    /**
     * Logs the contents of every table on a background thread, to logcat under the tag "sqlite".
     */
    public static void printAllData() {
        new Thread(
                new Runnable() {
                    public void run() {
                        String tableName;
                        Cursor c = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                        while (c.moveToNext()) {
                            tableName = c.getString(0);
                            getTableAsString(tableName);
                        }
                        c.close();
                    }
                }
        ).start();
    }

    /**
     * Runs on the calling thread and writes to the debug log rather than returning a string: a
     * header, then one "column: value" line per column of every row. An empty table logs only the
     * header.
     */
    public static void getTableAsString(String tableName) {
        Log.d("sqlite", String.format("Table %s:\n", tableName));
        Cursor allRows = sqLiteDatabase.rawQuery("SELECT * FROM " + tableName, null);
        // moveToFirst is false for an empty result, which keeps the do-while from reading a row
        // that isn't there.
        if (allRows.moveToFirst()) {
            String[] columnNames = allRows.getColumnNames();
            do {
                for (String name : columnNames) {
                    Log.d("sqlite", String.format("%s: %s\n", name,
                            allRows.getString(allRows.getColumnIndex(name))));
                }

            } while (allRows.moveToNext());
        }
        allRows.close();
    }


}
