/*
 * Shows a fixed set of category images in a three-column grid and returns the tapped image's URL
 * to the activity that launched it. onCreate sets up the toolbar, the grid layout and its spacing,
 * copies imageUrls into a list and hands that list to AdapterGridBasic. The adapter's click
 * callback puts the URL at the clicked position into the launching Intent under "url", sets
 * RESULT_OK and finishes. Callers that start this activity for a result read that extra. The
 * toolbar's up button leaves without setting a result.
 */
package asd.makemyplan.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asd.makemyplan.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterGridBasic mAdapter;

    /**
     * Each entry adds an object path and query string to Utils.STORAGE_BASE_URL. Array order sets
     * each image's grid position, and the click handler looks up this array by that position.
     */
    String[] imageUrls = new String[]{
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_attraction.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_beach.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_bar.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_camp.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_dam.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_caravan_site.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_castle.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_cinema.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_cafe.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_casino.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_golf_course.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_hotel.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_mall.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_museum.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_monument.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_night_club.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_picnic.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_park.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_pub.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_peak.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_ruin.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_restaurant.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_stadium.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_swimming_pool.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_sports_pitch.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_theme_park.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_theatre.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_view_point.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_water_park.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
            Utils.STORAGE_BASE_URL + "v0/b/YOUR_PROJECT_ID.appspot.com/o/search%20page%20category%20images%2Fcategory_zoo.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because setToolbarTitle and the findViewById calls below
        // look up views inside it.
        setContentView(R.layout.common_utils_image_picker_activity);
        setToolbarTitle("Select the image");
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns; the spacing decoration on the next line is given the same count of 3.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // Spacing is 2 dp, converted to pixels by Utils.dpToPx for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, Utils.dpToPx(getApplicationContext(), 2), true));
        // Fixed size lets RecyclerView skip measuring itself again when adapter contents change.
        // The list built here is not changed after creation.
        recyclerView.setHasFixedSize(true);

        List<String> items = new ArrayList<>();

        // Copied in array order, so adapter positions match imageUrls indices.
        for (int i = 0; i < imageUrls.length; i++) {
            items.add(imageUrls[i]);
        }

        // The adapter keeps this list and context and handles tinting the selected tile itself.
        // This activity only reacts to the click callback.
        mAdapter = new AdapterGridBasic(getApplicationContext(), items);
        recyclerView.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterGridBasic.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String obj, int position) {
                // Reuses the starting Intent, so any extras the caller sent come back along with
                // "url". Indexing imageUrls by adapter position works because items was copied
                // from it in the same order.
                Intent resultIntent = getIntent().putExtra("url", imageUrls[position]);
                // setResult must come before finish, or the caller gets RESULT_CANCELED instead of
                // the URL.
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });

    }

    /**
     * Installs the layout's Toolbar as the action bar, shows the up arrow and sets the title. It
     * must run after setContentView, because findViewById only finds views in the current layout.
     */
    public void setToolbarTitle(final String title) {
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Sets actionbar back
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in setToolbarTitle acts like Back. No result is set, so the
            // caller receives RESULT_CANCELED.
            case android.R.id.home:
                //go back
                super.onBackPressed();
                return true;
            default:
                // Other menu items get the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
