/*
 * Looks up places through a Nominatim search, fetching a JSON array through BonusPackHelper and
 * turning each result into a Place. Each Place gets a name, address, coordinates, type, state, the
 * stored user city and a distance in kilometres. The two public queries share one search method
 * and differ only in query text and extra URL parameters. Any exception is logged and ends the
 * loop, so places parsed before it are still returned.
 */
package asd.makemyplan.search.main.util;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import asd.makemyplan.R;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Place;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.bonuspack.utils.BonusPackHelper;
import org.osmdroid.util.GeoPoint;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Finds places through a Nominatim search service (R.string.nominatim_service_url). The requests
 * block, so callers run it off the UI thread. A failed request gives an empty list.
 */
public class NominatimPOIProvider {

    private final String userAgent;
    private final Context context;

    public NominatimPOIProvider(String userAgent, Context context) {
        this.userAgent = userAgent;
        this.context = context;
    }

    /**
     * Places of the facility inside a box of maxDistance degrees around the position.
     */
    public ArrayList<Place> getPOICloseTo(GeoPoint position, String facility, int maxResults, double maxDistance) {
        // Nominatim takes the viewbox as left, top, right, bottom. For latitude 10.0, longitude
        // 20.0 and maxDistance 0.5 this gives "19.5,10.5,20.5,9.5", and bounded=1 keeps results
        // inside that box.
        String viewBox = (position.getLongitude() - maxDistance) + "," + (position.getLatitude() + maxDistance) + ","
                + (position.getLongitude() + maxDistance) + "," + (position.getLatitude() - maxDistance);
        return search(facility, "&viewbox=" + viewBox + "&bounded=1", maxResults, facility, null, position);
    }

    /**
     * Places of the facility in the named region, such as a state.
     */
    public ArrayList<Place> getFaciltyInRegion(String facility, String region, int maxResults) {
        // The query reads "hotel in Bavaria" for facility "hotel" and region "Bavaria". Each
        // result gets the region as its state, and with no origin the distance comes from the
        // stored coordinates or is 0.
        return search(facility + " in " + region, "", maxResults, facility, region, null);
    }

    private ArrayList<Place> search(String query, String extraParams, int maxResults, String type, String state, GeoPoint origin) {
        ArrayList<Place> places = new ArrayList<>();
        try {
            // limit caps the number of results. addressdetails=1 asks for the address object that
            // the state is read from. The service URL is joined directly to "search?".
            String url = context.getString(R.string.nominatim_service_url) + "search?format=json&addressdetails=1&limit="
                    + maxResults + "&q=" + URLEncoder.encode(query, "UTF-8") + extraParams;
            String response = BonusPackHelper.requestStringFromUrl(url, userAgent);
            // A null response, as on a failed request, yields the empty list.
            if (response == null)
                return places;
            // Distances are from the user's stored location, or from the search point without one.
            String userCoordinates = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, null);
            if (userCoordinates != null)
                origin = new GeoPoint(Double.parseDouble(userCoordinates.split(",")[0]), Double.parseDouble(userCoordinates.split(",")[1]));
            String userLocation = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(Constants.PREF_KEY_CURRENT_USER_LOCATION, null);
            JSONArray results = new JSONArray(response);
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                String displayName = result.optString("display_name");
                String name = result.optString("name");
                // A result without lat or lon throws here, which jumps to the catch and drops that
                // result and every one after it.
                double latitude = result.getDouble("lat");
                double longitude = result.getDouble("lon");
                JSONObject address = result.optJSONObject("address");
                Place place = new Place();
                // The id joins type and number without a separator, so "node" and "123" become
                // "node123".
                place.setPlaceId(result.optString("osm_type") + result.optString("osm_id"));
                // An empty name falls back to the first comma-separated part of display_name.
                place.setPlaceName(name.isEmpty() ? displayName.split(",")[0] : name);
                place.setVicinity(displayName);
                place.setLatLng(latitude + "," + longitude);
                place.setType(type);
                // An explicit region always wins; otherwise the address's state is used, or null
                // when there is no address.
                place.setState(state != null ? state : address != null ? address.optString("state", null) : null);
                place.setUserLocation(userLocation);
                place.setCreationTime(System.currentTimeMillis());
                if (origin != null) {
                    float[] meters = new float[1];
                    Location.distanceBetween(origin.getLatitude(), origin.getLongitude(), latitude, longitude, meters);
                    // The distance is converted from metres to kilometres, so 1500 m is stored as
                    // 1.5.
                    place.setDistance(meters[0] / 1000d);
                } else {
                    place.setDistance(0.0);
                }
                places.add(place);
            }
        } catch (Exception e) {
            Log.d("NominatimPOIProvider", "search failed: " + e.getMessage());
        }
        return places;
    }
}
