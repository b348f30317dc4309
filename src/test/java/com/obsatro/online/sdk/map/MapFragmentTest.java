package com.obsatro.online.sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.obsatro.online.sdk.common.location.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Test
    public void mapFragmentGivesAMapThatTakesMarkersMovesAndReportsClicks() {
        // The map view renders on every frame; frames run only when the test moves the clock.
        ShadowChoreographer.setPaused(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = MapFragment.newInstance();
        // commitNow() attaches the fragment synchronously, so its map view exists before
        // getAsyncMap is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Collecting into a list lets the test see both whether the callback ran and how many
        // times.
        List<TomtomMap> ready = new ArrayList<>();
        fragment.getAsyncMap(ready::add);
        // Laying the map view out gives it its surface, which creates the map; ready a frame later.
        for (int frame = 0; frame < 10 && ready.isEmpty(); frame++) {
            // Each idleFor advances the clock by one frame delay, which lets the paused
            // choreographer run exactly one frame; the loop stops after 10 frames or as soon as
            // the map arrives.
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        // Exactly one entry means the callback fired once for the single getAsyncMap request.
        assertEquals(1, ready.size());
        TomtomMap map = ready.get(0);

        LatLng dam = new LatLng(52.3731, 4.8926);
        Marker marker = map.addMarker(new MarkerBuilder(dam).markerBalloon(new SimpleMarkerBalloon("Dam")));
        assertTrue(map.getMarkers().contains(marker));

        map.centerOn(CameraPosition.builder(dam).zoom(15d).build());
        // The centre is compared within 1e-5 degrees, since projecting the camera position back to
        // coordinates may not round-trip exactly.
        assertEquals(dam.getLatitude(), map.getCenterOfMap().getLatitude(), 1e-5);
        assertEquals(dam.getLongitude(), map.getCenterOfMap().getLongitude(), 1e-5);

        // The selected marker's balloon is placed inside the balloon layer, which itself stays put.
        marker.select();
        // Casting to MarkerManager exposes onDidFinishRenderingFrame and balloonView, so the
        // frame-end handling is invoked directly rather than by rendering a frame.
        MarkerManager markers = (MarkerManager) map.getMarkerSettings();
        markers.onDidFinishRenderingFrame();
        // idle() runs any main-looper tasks that call posted before the balloon's parent and
        // position are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup balloons = fragment.mapView.getMarkerBalloonsLayerView();
        assertSame(balloons, markers.balloonView.getParent());
        // A Y of 0 means the balloon layer itself was not moved while the balloon was placed.
        assertEquals(0f, balloons.getY(), 0f);

        List<LatLng> clicks = new ArrayList<>();
        map.getGestureDetector().addOnMapClickListener(clicks::add);
        PointF point = new PointF(40, 60);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are well under Android's long-press
        // timeout, so the gesture counts as a single tap.
        fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
        assertEquals(1, clicks.size());
        LatLng tapped = map.latLngForPixel(point);
        assertNotNull(tapped);
        // The click listener and latLngForPixel convert the same pixel, so their results must
        // agree to within 1e-9.
        assertEquals(tapped.getLatitude(), clicks.get(0).getLatitude(), 1e-9);
        assertEquals(tapped.getLongitude(), clicks.get(0).getLongitude(), 1e-9);
    }
}
