/*
 * Lets the user pick a place on a map and hands it back to the calling activity. The map fragment
 * delivers the map asynchronously to onMapReady, which stores it in map, marks a fixed starting
 * point and wires map taps. Until then map is null and the pick button does nothing. Typed or
 * spoken text starts a fuzzy search on a background thread, whose results fill lastSearchResult
 * and the search view's suggestions. Closing the search edit moves the marker to the result whose
 * address equals the entered text, and each marker move reverse-geocodes the point into the text
 * views.
 */
package asd.makemyplan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import asd.makemyplan.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.common.location.LatLng;
import com.obsatro.online.sdk.map.CameraPosition;
import com.obsatro.online.sdk.map.MapFragment;
import com.obsatro.online.sdk.map.MarkerBuilder;
import com.obsatro.online.sdk.map.OnMapReadyCallback;
import com.obsatro.online.sdk.map.SimpleMarkerBalloon;
import com.obsatro.online.sdk.map.TomtomMap;
import com.obsatro.online.sdk.map.TomtomMapCallback;
import com.obsatro.online.sdk.map.model.MapTilesType;
import com.obsatro.online.sdk.search.OnlineSearchApi;
import com.obsatro.online.sdk.search.api.SearchError;
import com.obsatro.online.sdk.search.api.fuzzy.FuzzySearchResultListener;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQuery;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchQueryBuilder;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResponse;
import com.obsatro.online.sdk.search.data.fuzzy.FuzzySearchResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.cryse.widget.persistentsearch.DefaultVoiceRecognizerDelegate;
import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.cryse.widget.persistentsearch.SearchItem;
import org.cryse.widget.persistentsearch.SearchSuggestionsBuilder;
import org.cryse.widget.persistentsearch.VoiceRecognitionDelegate;

/* activity common_utils_location_picker_activity */
public class LocationPicker extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * These views are filled by setLocationInfo with the geocoded place, city, postal code and raw
     * coordinates of the marked point.
     */
    private TextView latitude;
    private TextView longitude;
    private TextView placeName;
    private TextView city;
    private TextView zipCode;
    private PersistentSearchView mSearchView;
    private FloatingActionButton pickLocationButton;
    /**
     * Null until onMapReady runs, and null again after the home or pick button clears it;
     * setCurrentLocation and the pick button both need it set.
     */
    private TomtomMap map;
    /**
     * Rebuilt from each search response. The same list instance is handed to
     * SampleSuggestionsBuilder, so clearing it here also changes that builder's items.
     */
    private List<SearchItem> mSuggestions = new ArrayList<>();
    /**
     * Latest fuzzy search results, replaced by each response and matched by address text when the
     * search edit closes; null until the first response arrives.
     */
    ImmutableList<FuzzySearchResult> lastSearchResult ;

    /**
     * Shared by the voice delegate and onActivityResult so that only speech results are handled
     * there.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1023;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_utils_location_picker_activity);

        // assign variables to ui widgets
        latitude = findViewById(R.id.latitude);
        longitude = findViewById(R.id.longitude);
        placeName = findViewById(R.id.place_name);
        city = findViewById(R.id.city);
        zipCode = findViewById(R.id.zipCode);
        mSearchView = findViewById(R.id.searchview);
        pickLocationButton= findViewById(R.id.btnAccept);

        //enable voice recognition search
        VoiceRecognitionDelegate delegate = new DefaultVoiceRecognizerDelegate(this, VOICE_RECOGNITION_REQUEST_CODE);
        // The microphone option is attached only when a recognizer is available.
        if(delegate.isVoiceRecognitionAvailable()) {
            mSearchView.setVoiceRecognitionDelegate(delegate);
        }
        mSearchView.setHomeButtonListener(new PersistentSearchView.HomeButtonListener() {
            @Override
            public void onHomeButtonClick() {
                // The map may still be null if it never became ready; finishing without setResult
                // leaves the caller with the default cancelled result.
                if (map != null) {
                    map.clear();
                }
                map = null;
                finish();
            }
        });

        // place search view properly and listen to its responses
        mSearchView.setSearchListener(new PersistentSearchView.SearchListener() {
            @Override
            public void onSearchEditOpened() {

            }

            @Override
            public void onSearchEditClosed() {
                // Any exception, including a null lastSearchResult before a response has arrived
                // or a null map, ends in the toast instead of closing the activity.
                try{
                    for (FuzzySearchResult temp : lastSearchResult){
                        // The first result whose free-form address equals the search text exactly
                        // moves the marker; if none matches, the map is left as it was.
                        if(temp.getAddress().getFreeformAddress().equals(mSearchView.getSearchText())){
                            setCurrentLocation(temp.getPosition().getLatitude(),temp.getPosition().getLongitude(),temp.getAddress().getFreeformAddress());
                            break;
                        }
                    }
                }catch (Exception e){
                    Toast.makeText(LocationPicker.this,"Something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onSearchEditBackPressed() {
                return false;
            }

            @Override
            public void onSearchExit() {

            }

            @Override
            public void onSearch(String string) {
            }

            @Override
            public void onSearchTermChanged(String term) {
                // Each change of the term starts a new search thread, so responses can arrive out
                // of order and the last one to arrive sets the suggestions.
                search(term);
            }

            @Override
            public void onSearchCleared() {
            }

        });

        pickLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until the map is ready, since the result is read from the map centre.
                if (map == null) {
                    return;
                }
                // pass center coordinate to bundle
                LatLng latLng = map.getCenterOfMap();
                // The launching intent is reused as the result, and the coordinates go as one
                // "lat,lon" string: 12.5 and 77.25 give "12.5,77.25".
                Intent coord = getIntent().putExtra(
                        "coordinates",
                        latLng.getLatitude()+","+latLng.getLongitude()
                );
                // pass place name to bundle
                coord.putExtra("place_name",convertLatLongToAddress(latLng.getLatitude(),latLng.getLongitude()));
                // place_name is geocoded from the map centre, not from the marker, so it falls
                // back to "Unknown location!" when geocoding fails.
                setResult(Activity.RESULT_OK,coord);
                map.clear();
                map = null;
                finish();
            }
        });

        // run map when fragment is created
        ((MapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getAsyncMap(this);

    }

    @Override
    public void onMapReady(@NonNull TomtomMap tomtomMap) {
        // The tap listener is registered before map is assigned. Each tap reaches
        // setCurrentLocation, which needs map set, and geocodes the point twice: once for the
        // balloon text and once inside setLocationInfo.
        tomtomMap.getGestureDetector().addOnMapClickListener(new TomtomMapCallback.OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull LatLng point) {

                setCurrentLocation(point.getLatitude(),point.getLongitude(),convertLatLongToAddress(point.getLatitude(),point.getLongitude()));

            }
        });
        map = tomtomMap;
        map.getUiSettings().setMapTilesType(MapTilesType.VECTOR);
        map.setMyLocationEnabled(true);
        // A fixed starting point is marked so the screen opens with a marker and filled text views
        // before any tap or search.
        Location dummyLocation = new Location("dummy_provider");
        dummyLocation.setLatitude(18.521015883973902);
        dummyLocation.setLongitude(73.85531098210112);
        LatLng pos = new LatLng(dummyLocation);
        setCurrentLocation(pos.getLatitude(),pos.getLongitude(),convertLatLongToAddress(pos.getLatitude(),pos.getLongitude()));
    }

    /**
     * Reverse-geocodes one point into a short label for the balloon and the returned place name.
     * Any failure, such as an empty address list or a geocoder error, keeps the "Unknown
     * location!" default.
     */
    public String convertLatLongToAddress(Double lat,Double lon){
        String final_addrs = "Unknown location!";
        try {
            String addr;
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            // At most one address is requested; an empty list makes get(0) throw, and the outer
            // handler catches it.
            addresses = geocoder.getFromLocation(lat, lon, 1);
            addr = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String zip = addresses.get(0).getPostalCode();
            String town = addresses.get(0).getFeatureName();
            Log.d("addr","addr: "+addresses.toString());
            try{
                // a numeric feature name is a postal code
                Long postalCode = Long.parseLong(town);
                // Reached only when the feature name parses as a number. The address line is set
                // first and is overwritten whenever a locality exists: locality "CityA" and admin
                // area "StateB" give "CityA, StateB".
                if(addr != null){
                    //addressLine
                    final_addrs = addr;
                }
                if(city != null && state != null){
                    //locality + adminArea
                    final_addrs = city+", "+state;
                }
                else if(city != null && country != null){
                    //locality + countryName
                    final_addrs = city+", "+country;
                }
                else if(city != null){
                    //locality
                    final_addrs = city;
                }
                else if(addresses != null){
                    //address
                    final_addrs = addr;
                }
            }catch (Exception er){
                // Reached when the feature name is null or not numeric, since parseLong throws on
                // both. Here the feature name comes first: feature "Park" and locality "CityA"
                // give "Park, CityA". Without a locality the address line is used.
                if(addr != null){
                    //addressLine
                    final_addrs = addr;
                }

                if(town != null && city != null){
                    //featureName + locality
                    final_addrs = town+", "+city;
                }
                else if(city != null && state != null){
                    //locality + adminArea
                    final_addrs = city+", "+state;

                }
                else if(city != null && country != null){
                    //locality + countryName
                    final_addrs = city+", "+country;
                }
                else if(addresses != null){
                    //address
                    final_addrs = addr;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return final_addrs;
    }

    /**
     * Fills the five text views for a point from one reverse-geocoded address. Place and city each
     * fall back through several address fields; if geocoding throws or returns nothing, the views
     * keep their previous text.
     */
    public void setLocationInfo(Double lat,Double lon){
        try {
            String final_place = null;
            String final_city = null;
            Geocoder geocoder;
            List<Address> addresses = null;
            geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            addresses = geocoder.getFromLocation(lat, lon, 1);

            addresses.get(0).getAddressLine(0);
            String cityName = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String zip = addresses.get(0).getPostalCode();
            String featureName= addresses.get(0).getFeatureName();

            // use the feature name unless it is missing or a postal code
            if(featureName != null && !TextUtils.isDigitsOnly(featureName)){
                final_place = featureName;
                // Parts are joined with a comma and no space, unlike in convertLatLongToAddress,
                // giving for example "Park,CityA".
                if(cityName != null){
                    // place feature name, city
                    final_place = featureName+","+cityName;
                }
            }
            else if(cityName != null && state != null){
                // place city, state
                final_place = cityName+","+state;
            }
            else if(country != null && state != null){
                // place state, country
                final_place = state+","+country;
            }
            else if(cityName != null){
                final_place = cityName;
            }
            else if(state != null){
                final_place = state;
            }
            else if(country != null){
                final_place = country;
            }
            // get city if possible
            if(cityName != null){
                final_city = cityName;
            }
            else if(state != null){
                final_city = state;
            }
            else if(country != null){
                final_city = country;
            }
            // Views are set only after every field is read, so a failed lookup updates none of
            // them. final_city takes the locality, else the admin area, else the country, and
            // stays null if all three are missing.
            placeName.setText(final_place);
            city.setText(final_city);
            zipCode.setText(zip);
            latitude.setText(lat.toString());
            longitude.setText(lon.toString());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only speech results with RESULT_OK are handled. All matches are offered in the edit
        // text, while only the first, trimmed, is searched.
        if(requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if(matches != null && matches.size() > 0) {
                mSearchView.populateEditText(matches);
                search(matches.get(0).trim());
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    private void search(String text) {
        performSearchWithoutBlockingUI(getSearchQuery(text));
    }

    protected void performSearchWithoutBlockingUI(final FuzzySearchQuery searchQuery) {
        // A new thread per query keeps the network search off the UI thread. onSearchError is
        // empty, so a failed search keeps the previous suggestions.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        OnlineSearchApi.create(LocationPicker.this.getApplicationContext()).search(searchQuery, new FuzzySearchResultListener() {
                            @Override
                            public void onSearchResult(final FuzzySearchResponse fuzzySearchResponse) {
                                // lastSearchResult and mSuggestions are shared with the search
                                // listeners and are replaced wholesale by each response.
                                LocationPicker.this.lastSearchResult = fuzzySearchResponse.getResults();
                                mSuggestions.clear();
                                for (final FuzzySearchResult temp : lastSearchResult){
                                    mSuggestions.add(new SearchItem(temp.getAddress().getFreeformAddress(),temp.getAddress().getFreeformAddress(),1));
                                    Log.d("map1",temp.getAddress().getFreeformAddress());
                                }
                                // A new builder is installed for each response, wrapping the
                                // shared mSuggestions list.
                                mSearchView.setSuggestionBuilder(new SampleSuggestionsBuilder(getApplicationContext(),mSuggestions));
                            }
                            @Override
                            public void onSearchError(final SearchError searchError) {
                            }
                        });
                    }
                }
        ).start();
    }

    /**
     * Builds a type-ahead query for at most five results, biased toward the user's location when
     * the map is ready and reports one.
     */
    FuzzySearchQuery getSearchQuery(String text){
        FuzzySearchQuery fuzzySearchQuery;
        // map is null before onMapReady, so early searches run without a position.
        Location lastKnownLocation = map != null ? map.getUserLocation() : null;
        Boolean typeAhead = true;
        Integer limit = 5;
        if (lastKnownLocation != null) {
            LatLng userLocation = new LatLng(lastKnownLocation);
            fuzzySearchQuery = FuzzySearchQueryBuilder.create(text).withPosition(userLocation).withLimit(limit).withTypeAhead(typeAhead).build();
        } else {
            fuzzySearchQuery = FuzzySearchQueryBuilder.create(text).withLimit(limit).withTypeAhead(typeAhead).build();
        }
        return fuzzySearchQuery;
    }

    /**
     * Moves the single marker to a point. It fills the text views, replaces any marker with one
     * whose balloon shows placeName, and centres the camera at zoom 15; map must be set.
     */
    private void setCurrentLocation(Double latitude,Double longitude,String placeName){

        setLocationInfo(latitude,longitude);
        Location dummyLocation = new Location("dummy_provider");
        dummyLocation.setLatitude(latitude);
        dummyLocation.setLongitude(longitude);
        LatLng pos = new LatLng(dummyLocation);
        SimpleMarkerBalloon balloon = new SimpleMarkerBalloon(placeName);
        // Removing markers first keeps at most one marker on the map.
        map.removeMarkers();
        map.addMarker(new MarkerBuilder(pos)
                .markerBalloon(balloon));
        map.centerOn(CameraPosition.builder(pos).zoom(15d).build());
    }

    /**
     * Supplies suggestion lists to the search view from the search results plus a history list,
     * which createHistorys leaves empty.
     */
    public class SampleSuggestionsBuilder implements SearchSuggestionsBuilder{
        private Context mContext;
        private List<SearchItem> mHistorySuggestions = new ArrayList<>();
        private List<SearchItem> mSuggestions = new ArrayList<>();

        public SampleSuggestionsBuilder(Context context,List<SearchItem> suggestions) {
            mContext = context;
            createHistorys();
            // Keeps the caller's list itself, so later clears and additions on the activity's list
            // show through.
            mSuggestions = suggestions;
        }

        @Override
        public Collection<SearchItem> buildEmptySearchSuggestion(int maxSuggestionsCount) {
            List<SearchItem> emptySuggestions = new ArrayList<>();
            emptySuggestions.addAll(mHistorySuggestions);
            return emptySuggestions;
        }

        @Override
        public Collection<SearchItem> buildSearchSuggestion(int maxSuggestionsCount, String query) {
            List<SearchItem> suggestions = new ArrayList<>();
            for(SearchItem item: mSuggestions) {
                suggestions.add(item);
            }
            for(SearchItem item: mHistorySuggestions) {
                if(item.getValue().startsWith(query)) {
                    suggestions.add(item);
                }
            }
            return suggestions;
        }

        private void createHistorys() {
        }
    }
}
