/*
 * Shows the details of one place received in the launching intent. Name, distance and a city/state
 * line are filled first. Then, when a network is available, a search string built from the place's
 * name, type and reverse-geocoded location drives four independent lookups: basic info, web links,
 * nearby points of interest and photos. Each lookup runs on its own worker thread and posts its
 * view changes back with runOnUiThread, so sections appear in whatever order the threads finish.
 * Optional sections start hidden and become visible only when their lookup returns content. The
 * action rows and the button act on the place's phone, coordinates, website and details.
 */
package asd.makemyplan.search.place.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;
import asd.makemyplan.common.app.GlideApp;
import asd.makemyplan.common.constants.Constants;
import asd.makemyplan.common.models.Place;
import asd.makemyplan.common.models.SearchResult;
import asd.makemyplan.common.utils.AdapterGridBasic;
import asd.makemyplan.common.utils.SpacingItemDecoration;
import asd.makemyplan.common.utils.Utils;
import asd.makemyplan.common.utils.WebCrawler;
import asd.makemyplan.home.plans.view.activities.CreatePlanActivity;
import asd.makemyplan.search.main.util.NominatimPOIProvider;
import asd.makemyplan.search.place.adapters.NearByPlaceListAdapter;
import asd.makemyplan.search.place.adapters.WebResultListAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.snackbar.Snackbar;
import com.obsatro.online.sdk.common.config.loader.SingleManifestValueLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;

public class PlaceDetailsActivity extends AppCompatActivity {
    /**
     * Assigned by the worker thread in setBasicPlaceInfo and null until that search returns. The
     * call and website listeners check for null before reading it.
     */
    WebCrawler.SearchPlaceResultItem searchPlaceResultItem;

    private RecyclerView photosRecyclerView,webResultsRecyclerView,nearByPlacesRecyclerView;
    private TextView reviewsText, placeInfoText, distanceText, openingText, locationText, placeInfoTitle,ratingText,placeName;
    private LinearLayout photosLayout,callActionLayout, directionActionLayout, websiteActionLayout,placeInfoLayout, distanceLayout, openingHoursLayout,
            locationLayout, ratingLayout, webResultsLayout, reviewsLayout, nearByLayout;

    /**
     * Read from the "place" extra in onCreate before any other step, because almost every method
     * reads it. Its getLatLng value is handled throughout as a "lat,lng" string split on the
     * comma.
     */
    private Place place;
    /**
     * Built on the photo worker thread and attached on the UI thread. Once photosRecyclerView has
     * an adapter, setBasicPlaceInfo can tell that the photo step has finished.
     */
    private AdapterGridBasic mAdapter;
    private WebResultListAdapter webResultListAdapter;
    /**
     * Backing list shared by the three web-search threads. It is changed only inside the UI-thread
     * block in addWebResults, so the adapter and the list are updated on the same thread.
     */
    private List<SearchResult> webResultList;
    private ImageView place_image;
    private Button createPlanButton;
    private ProgressBar progressBar;
    private RatingBar ratingBar;
    /**
     * Filled by the worker thread in setNearByPlaces and bound to that section's adapter.
     */
    private List<Place> nearByPlacesList;

    @NonNull
    private static String getMapApiKey(@NonNull Context context) {
        return new SingleManifestValueLoader(context, "OnlineMaps.Key")
                .getValue();
    }

    /**
     * The order of these calls matters. Views must be looked up before listeners and data are
     * bound to them. The place extra must be read before setListeners and initData, because both
     * read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_place_plans_details_activity);

        place = (Place) getIntent().getSerializableExtra("place");

        initViews();
        setActionBar();
        setListeners();
        initData();

    }

    /**
     * Looks up every view once and hides each section whose content comes from a network lookup.
     * Each lookup later makes only its own section visible when it has data. The distance and
     * location rows are handled in initExistingData instead.
     */
    private void initViews() {
        photosRecyclerView = findViewById(R.id.recycler_view_photos);
        photosLayout = findViewById(R.id.photos_layout);
        reviewsLayout = findViewById(R.id.reviews_layout);
        reviewsText = findViewById(R.id.reviews_text);
        callActionLayout = findViewById(R.id.call_action_layout);
        directionActionLayout = findViewById(R.id.direction_action_layout);
        websiteActionLayout = findViewById(R.id.website_action_layout);
        webResultsLayout = findViewById(R.id.web_results_layout);
        nearByLayout = findViewById(R.id.near_by_layout);
        nearByPlacesRecyclerView = findViewById(R.id.recycler_view_near_by);
        placeInfoLayout = findViewById(R.id.place_info_layout);
        distanceLayout = findViewById(R.id.distance_layout);
        ratingBar = findViewById(R.id.rating_bar);
        openingText = findViewById(R.id.opening_hours_text);
        openingHoursLayout = findViewById(R.id.opening_hours_layout);
        locationLayout = findViewById(R.id.location_layout);
        ratingLayout = findViewById(R.id.rating_layout);
        ratingText = findViewById(R.id.rating_text);
        placeInfoText = findViewById(R.id.place_info_text);
        placeInfoTitle = findViewById(R.id.place_info_title);
        placeName = findViewById(R.id.place_name);
        locationText = findViewById(R.id.location_text);
        distanceText = findViewById(R.id.distance_text);
        place_image = findViewById(R.id.plan_image);
        progressBar = findViewById(R.id.progress_bar);
        createPlanButton = findViewById(R.id.add_plan_button);
        webResultsRecyclerView = findViewById(R.id.recycler_view);

        placeInfoLayout.setVisibility(View.GONE);
        webResultsLayout.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);
        openingHoursLayout.setVisibility(View.GONE);
        nearByLayout.setVisibility(View.GONE);
        reviewsLayout.setVisibility(View.GONE);
        photosLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the layout's toolbar as the action bar, with an empty title and an up arrow.
     * onOptionsItemSelected turns the up arrow into back navigation.
     */
    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    /**
     * Wires the three action rows and the plan button. It also starts the header image load, since
     * that needs only the image URLs stored on place.
     */
    private void setListeners() {
        callActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number comes from the web search. A tap before setBasicPlaceInfo has
                // returned, or when the search found no phone, shows the error snackbar instead.
                if(searchPlaceResultItem != null && searchPlaceResultItem.getPhone() != null) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + searchPlaceResultItem.getPhone().toString()));
                    startActivity(callIntent);
                } else {
                    showSnackBar("Phone number not found!", R.color.colorError);
                }
            }
        });

        directionActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (place != null && place.getLatLng() != null) {
                    // The coordinates are a "lat,lng" string. For example, "12.5,77.25" parses to
                    // 12.5 and 77.25 and becomes "geo:12.500000,77.250000" for the map intent.
                    // Locale.ENGLISH keeps a dot as the decimal separator in %f, so the URI never
                    // gets a locale comma.
                    String coordinates = place.getLatLng();
                    Double placeLatitude = Double.parseDouble(coordinates.split(",")[0]);
                    Double placeLongitude = Double.parseDouble(coordinates.split(",")[1]);

                    String uri = String.format(Locale.ENGLISH, "geo:%f,%f", placeLatitude, placeLongitude);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                } else {
                    showSnackBar("Directions not found!", R.color.colorError);
                }
            }
        });

        websiteActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the call action, this depends on the web search having returned a website.
                if (searchPlaceResultItem != null && searchPlaceResultItem.getWebsite() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(searchPlaceResultItem.getWebsite().toString()));
                    startActivity(intent);
                } else {
                    showSnackBar("Website not found!", R.color.colorError);
                }
            }
        });

        // Glide shows the placeholder while loading and first delivers a scaled-down thumbnail
        // request. DiskCacheStrategy.ALL caches both the source and the resized result, so
        // reopening the same place reuses them.
        final String imgUrl = getImageUrl();
        GlideApp.with(PlaceDetailsActivity.this).load(imgUrl)
                .thumbnail(Constants.THUMBNAIL_IMAGE_QUALITY)
                .sizeMultiplier(Constants.IMAGE_SIZE_MULTIPLIER)
                .placeholder(R.drawable.place_holder_rectangle)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The drawable is set first because the tint step below reads it back from the
                // ImageView.
                place_image.setImageDrawable(resource);
                // Only a BitmapDrawable is tinted. Palette takes the vibrant colour from the bitmap,
                // falling back to gray, and overlays it as a tint.
                if (!(place_image.getDrawable() instanceof BitmapDrawable))
                    return;
                Bitmap bitmap = ((BitmapDrawable) place_image.getDrawable()).getBitmap();
                if(resource != null)
                    resource.setColorFilter(Palette.from(bitmap).generate().getVibrantColor(Color.GRAY), PorterDuff.Mode.OVERLAY);
            }
        });

        // Passes the place details to CreatePlanActivity. The description is whatever
        // placeInfoText holds at tap time, so it is empty if the web search has not filled it yet.
        // The image URL is chosen the same way as for the header.
        createPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreatePlanActivity.class);
                intent.putExtra("planName", placeName.getText());
                intent.putExtra("planDesc", placeInfoText.getText().toString());
                intent.putExtra("locationCoordinates", place.getLatLng());
                intent.putExtra("locationName", placeName.getText());
                intent.putExtra("planImgUrl", getImageUrl());
                intent.putExtra("callingFrom", "PlaceDetailsActivity");
                Log.d("parameters", placeInfoText.getText().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * Prefers the high-quality URL, then the low-quality one. It returns an empty string when
     * place has neither.
     */
    private String getImageUrl() {
        String imgUrl = "";
        if (place.getHighQualityImgUrl() != null) {
            imgUrl = place.getHighQualityImgUrl();
        } else if(place.getLowQualityImgUrl() != null) {
            imgUrl = place.getLowQualityImgUrl();
        }
        return imgUrl;
    }

    /**
     * Shows the locally known data first. Only when a network is available does it start the
     * progress bar and build the search string on a worker thread, because reverse geocoding must
     * stay off the UI thread. Offline, only the local data and an error snackbar appear.
     */
    private void initData() {
        initExistingData();
        boolean hasInternet = Utils.isNetAvailable(getApplicationContext());
        if (hasInternet) {
            startProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String locName = Utils.convertLatLongToCityStateCountry(getApplicationContext(), place.getLatLng().split(",")[0], place.getLatLng().split(",")[1]).replaceAll("null", "");
                    // Every "null" substring is removed, including one produced by a null name or
                    // type. For example, name "Fort", type null and location "Pune" give "Fort
                    // null, Pune", which becomes "Fort , Pune". A place name that contains the
                    // letters "null" loses them as well.
                    final String searchString = (place.getPlaceName() + " " + place.getType() +  ", " + locName).replaceAll("null", "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each of these four calls starts its own thread and returns at once,
                            // so the lookups run at the same time. Only the thread started by
                            // setPhotos hides the progress bar.
                            setBasicPlaceInfo(searchString);
                            setWebResults(searchString);
                            setNearByPlaces();
                            setPhotos(searchString);
                        }
                    });
                }
            }).start();
        } else {
            showSnackBar("No internet connection!", R.color.colorError);

        }
    }

    /**
     * Name and title come straight from place. The city/state line is looked up on a worker thread
     * and shown only if the result contains no "null" text, so a partial geocode result stays
     * hidden.
     */
    private void initExistingData() {
        placeInfoTitle.setText(place.getPlaceName() + ":");
        placeName.setText(place.getPlaceName());
        locationLayout.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String locationStr = Utils.convertLatLongToCityState(getApplicationContext(), place.getLatLng().split(",")[0], place.getLatLng().split(",")[1]);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!locationStr.contains("null")) {
                            locationText.setText(locationStr);
                            locationLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();

        // A distance of 0 means no stored distance. It is then computed from the user location
        // saved in preferences ("lat,lng"); without one the distance row is hidden.
        double distance = place.getDistance();

        if (distance != 0) {
            // Rounds to two decimals. For example, 3.14159 gives Math.round(314.159) = 314, then
            // 314 / 100d = 3.14, shown as "3.14 Km away".
            distanceText.setText(Math.round((distance * 100)) / 100d + " Km away");
            distanceLayout.setVisibility(View.VISIBLE);
        } else {
            String coords = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(Constants.PREF_KEY_CURRENT_USER_LOCATION_COORDINATES, "");
            if (coords.isEmpty()) {
                distanceLayout.setVisibility(View.GONE);
                return;
            }
            // The stored user location uses the same "lat,lng" format as the place coordinates.
            Double latitude = Double.parseDouble(coords.split(",")[0]);
            Double longitude = Double.parseDouble(coords.split(",")[1]);

            String placeCoords = place.getLatLng();
            Double placeLatitude = Double.parseDouble(placeCoords.split(",")[0]);
            Double placeLongitude = Double.parseDouble(placeCoords.split(",")[1]);

            // distance returns metres, so dividing by 1000 gives kilometres. For example, 2534.7 m
            // becomes 2.5347 and is shown as "2.53 Km away". A result of exactly 0, meaning both
            // points are the same, hides the row.
            double calculatedDistance = distance(placeLatitude, placeLongitude, latitude, longitude) / 1000d;
            if (calculatedDistance != 0) {
                distanceText.setText(Math.round((calculatedDistance * 100)) / 100d + " Km away");
                distanceLayout.setVisibility(View.VISIBLE);
            } else {
                distanceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the place search on a worker thread and stores the result in searchPlaceResultItem for
     * the action listeners. It then fills info, rating, opening hours and reviews on the UI
     * thread. Each section is shown only when its field has content.
     */
    private void setBasicPlaceInfo(String searchString) {
        final String searchStr = searchString;
        new Thread(new Runnable() {
            @Override
            public void run() {
                searchPlaceResultItem = WebCrawler.searchPlace(searchStr, 0);
                Log.d("webcrawler", "Searching for keyword : " + searchStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Missing or empty info text also clears the "Name:" title, so no heading
                        // is left over.
                        if (searchPlaceResultItem.getPlaceInfo() == null || (searchPlaceResultItem.getPlaceInfo() != null && searchPlaceResultItem.getPlaceInfo().length() == 0)) {
                            placeInfoTitle.setText("");
                            placeInfoLayout.setVisibility(View.GONE);
                        } else {
                            placeInfoLayout.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                placeInfoText.setText(Html.fromHtml(searchPlaceResultItem.getPlaceInfo().toString(), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                placeInfoText.setText(Html.fromHtml(searchPlaceResultItem.getPlaceInfo().toString()));
                            }
                        }

                        if (searchPlaceResultItem.getRating() != null && searchPlaceResultItem.getRating().trim().length() != 0) {
                            ratingLayout.setVisibility(View.VISIBLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The rating is rendered as HTML with every ")" replaced by "
                                // votes)". The part before the first "/" is parsed as the star
                                // value. For example, "4.5/5 (120)" shows "4.5/5 (120 votes)" and
                                // 4.5 stars.
                                ratingText.setText(Html.fromHtml(searchPlaceResultItem.getRating().replace(")", " votes)"), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                ratingText.setText(Html.fromHtml(searchPlaceResultItem.getRating().replace(")", " votes)")));
                            }
                            ratingBar.setRating(Float.parseFloat(searchPlaceResultItem.getRating().split("/")[0]));
                        } else {
                            ratingLayout.setVisibility(View.GONE);
                        }

                        // Opening hours are shown whenever the field is non-null, with no check
                        // for empty text.
                        if (searchPlaceResultItem.getOpeningHours() != null) {
                            openingHoursLayout.setVisibility(View.VISIBLE);
                            openingText.setText(searchPlaceResultItem.getOpeningHours());
                        } else {
                            openingHoursLayout.setVisibility(View.GONE);
                        }

                        // The reviews text is set here. The reviews section is made visible by
                        // whichever ends last: here when the photo search has already set its
                        // adapter, else in setPhotos.
                        if (searchPlaceResultItem.getReviews() != null && !TextUtils.isEmpty(searchPlaceResultItem.getReviews())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                reviewsText.setText(Html.fromHtml(searchPlaceResultItem.getReviews(), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                reviewsText.setText(Html.fromHtml(searchPlaceResultItem.getReviews()));
                            }
                            // A non-null adapter means the UI block in setPhotos has already run.
                            // That block sets the adapter even when no photos were found.
                            if (photosRecyclerView.getAdapter() != null) reviewsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Binds an empty horizontal list at once; three worker threads then fill it.
     */
    private void setWebResults(String searchString) {
        final String searchStr = searchString;

        // This one list is filled with the results of three worker threads and is bound to the
        // adapter. Each thread's results are added on the UI thread, followed by showWebResults, so
        // the section appears once any thread has found something.
        webResultList = new ArrayList<>();
        webResultListAdapter = new WebResultListAdapter(PlaceDetailsActivity.this, webResultList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        webResultsRecyclerView.setLayoutManager(layoutManager);
        webResultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        webResultsRecyclerView.setAdapter(webResultListAdapter);
        webResultsRecyclerView.setHasFixedSize(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WebCrawler.SearchUrlsResultItem> urls_youtube = WebCrawler.searchUrls(searchStr + " www.youtube.com", 0);
                final List<SearchResult> found = new ArrayList<>();
                for (WebCrawler.SearchUrlsResultItem youtubeItem : urls_youtube) {
                    if (youtubeItem.getUrl().contains("https://www.youtube.com/watch?")) {
                        found.add(new SearchResult("Youtube", youtubeItem.getTitle(), youtubeItem.getUrl()));
                    }
                }
                addWebResults(found, false, false);
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Appends " blog" to the query and keeps every result whose URL contains "blog".
                final List<WebCrawler.SearchUrlsResultItem> urls_blog = WebCrawler.searchUrls(searchStr + " blog", 0);
                final List<SearchResult> found = new ArrayList<>();
                for (WebCrawler.SearchUrlsResultItem blogItem : urls_blog) {
                    if (blogItem.getUrl().contains("blog")) {
                        found.add(new SearchResult("Blog", blogItem.getTitle(), blogItem.getUrl()));
                    }
                }
                // Shuffle is requested here, and it shuffles the whole list as it stands at that
                // moment. Entries added earlier, including a Wikipedia link already at the head,
                // may therefore move.
                addWebResults(found, false, true);
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<WebCrawler.SearchUrlsResultItem> urls_wiki = WebCrawler.searchUrls(searchStr + " .wikipedia.org", 0);
                final List<SearchResult> found = new ArrayList<>();
                for (WebCrawler.SearchUrlsResultItem wikiItem : urls_wiki) {
                    // Stops at the first Wikipedia article link, so at most one is added.
                    if (wikiItem.getUrl().contains(".wikipedia.org/wiki/")) {
                        found.add(new SearchResult("Wikipedia", wikiItem.getTitle(), wikiItem.getUrl()));
                        break;
                    }
                }
                // Inserted at index 0, so the Wikipedia link leads the list if it arrives after
                // the blog shuffle.
                addWebResults(found, true, false);
            }
        }).start();
    }

    /**
     * Runs on the UI thread so inserts, shuffles and notifications never overlap. atHead inserts
     * at index 0; otherwise the results are appended. The size check covers the whole list, so an
     * empty found still refreshes and shows the section when earlier threads added items.
     */
    private void addWebResults(final List<SearchResult> found, final boolean atHead, final boolean shuffle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webResultList.addAll(atHead ? 0 : webResultList.size(), found);
                if (webResultList.size() != 0) {
                    if (shuffle) Collections.shuffle(webResultList);
                    showWebResults();
                }
            }
        });
    }

    /**
     * When called from addWebResults this already runs on the UI thread, and runOnUiThread then
     * runs the block immediately rather than posting it.
     */
    private void showWebResults() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webResultsLayout.setVisibility(View.VISIBLE);
                webResultListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds an empty horizontal list, then collects points of interest near the place on a worker
     * thread, one category at a time from the category array resource. It skips any result whose
     * id or name matches this place.
     */
    private void setNearByPlaces() {
        nearByPlacesList = new ArrayList<>();
        NearByPlaceListAdapter nearByPlaceListAdapter = new NearByPlaceListAdapter(PlaceDetailsActivity.this, nearByPlacesList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        nearByPlacesRecyclerView.setLayoutManager(layoutManager);
        nearByPlacesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        nearByPlacesRecyclerView.setAdapter(nearByPlaceListAdapter);
        nearByPlacesRecyclerView.setHasFixedSize(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String coords = place.getLatLng();
                // The network is checked again on the worker thread. Without a connection the
                // section stays hidden.
                boolean hasInternet = Utils.isNetAvailable(getApplicationContext());
                if(hasInternet) {
                    NominatimPOIProvider poiProvider = new NominatimPOIProvider("MySecondOSMAppMakeMyPlan", getApplicationContext());
                    List<String> category_list = Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.initial_download_category_list));
                    for (String category : category_list) {
                        List<Place> nearByPlacesFound = poiProvider.getPOICloseTo(new GeoPoint(Double.valueOf(coords.split(",")[0]), Double.valueOf(coords.split(",")[1])), category, 50, 0.1);
                        for (Place place2 : nearByPlacesFound) {
                            if(!place2.getPlaceId().equals(place.getPlaceId()) && !place2.getPlaceName().equals(place.getPlaceName())) {
                                nearByPlacesList.add(place2);
                            }
                        }
                        // The count is checked only after a whole category has been added, so the
                        // list can go past 15. For example, 12 items plus a category of 10 gives
                        // 22.
                        if(nearByPlacesList.size() > 15) {
                            break;
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (nearByPlacesList.size() > 0) {
                                nearByLayout.setVisibility(View.VISIBLE);
                                nearByPlaceListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Takes the second element of each result array as an image URL and builds the grid adapter on
     * the worker thread. The adapter is then attached in a three-column grid with 2 dp spacing on
     * the UI thread.
     */
    private void setPhotos(String searchString) {
        final String searchStr = searchString;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String[]> results = WebCrawler.getHighQualityImageUrls(searchStr, 9);

                List<String> urlList = new ArrayList<String>();
                for (int i = 0; i < results.size(); i++) {
                    urlList.add(results.get(i)[1]);
                }
                mAdapter = new AdapterGridBasic(getApplicationContext(), urlList);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photosRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                        photosRecyclerView.addItemDecoration(new SpacingItemDecoration(3, Utils.dpToPx(getApplicationContext(), 2), true));
                        photosRecyclerView.setHasFixedSize(true);
                        // The adapter is attached even when there are no results.
                        // setBasicPlaceInfo uses this to know the photo step has finished.
                        photosRecyclerView.setAdapter(mAdapter);
                        if (results.size() == 0) {
                            photosLayout.setVisibility(View.GONE);
                        } else {
                            photosLayout.setVisibility(View.VISIBLE);
                        }
                        // Shows the reviews if setBasicPlaceInfo already filled their text;
                        // otherwise that method shows them itself.
                        if (reviewsText.getText() != null && reviewsText.getText().toString().trim().length() != 0) {
                            reviewsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Posted after the photo UI block, so it runs after that block on the UI queue.
                // The progress bar follows only the photo search, not the other three lookups.
                hideProgress();
            }
        }).start();
    }

    private void startProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_place_place_details, menu);
        return true;
    }

    /**
     * The up arrow maps to back navigation. True is returned for every item, marking any selection
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.save:
                String message = "Not implemented yet!";
                showSnackBar(message, R.color.colorPrimary);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * color is a color resource id resolved against this context. The snackbar is placed at the
     * bottom gravity. When the theme defines actionBarSize, its top margin is set to that height
     * in pixels plus 100.
     */
    private void showSnackBar(String message, int color) {
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);

        View view = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.BOTTOM;

        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            params.topMargin = actionBarHeight + 100;
        }
        view.setLayoutParams(params);
        view.setBackgroundColor(ContextCompat.getColor(this, color));
        snackbar.show();
    }

    /**
     * Returns the distance in metres between the two points using Location.distanceTo. Which point
     * is the start and which the end does not change the result.
     */
    private double distance(double lat1, double lng1, double lat2, double lng2) {
        Location startPoint = new Location("");
        Location endPoint = new Location("");

        endPoint.setLatitude(lat1);
        endPoint.setLongitude(lng1);
        startPoint.setLatitude(lat2);
        startPoint.setLongitude(lng2);

        return startPoint.distanceTo(endPoint);
    }
}
