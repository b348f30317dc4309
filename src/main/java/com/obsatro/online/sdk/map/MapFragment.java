/*
 * Hosts a MapView inside a fragment and forwards the fragment lifecycle to it. The style URL and
 * dynamic keys come from XML attributes read at inflation or from the arguments set by
 * newInstance. Arguments are read later, in onCreateView, so they take precedence, and together
 * these values pick which MapView constructor runs. Map-ready callbacks registered before the view
 * exists are queued and handed to the view once onCreateView builds it. A custom background color
 * can come from XML, a setter or saved state and is applied to the map surface when the view is
 * created.
 */
package com.obsatro.online.sdk.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.common.base.Strings;
import com.obsatro.online.sdk.common.callbacks.CallbackContainer;
import com.obsatro.online.sdk.common.callbacks.ListCallbackContainer;

import java.io.Serializable;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class MapFragment extends Fragment {

    public static final String MAP_DYNAMIC_KEY = "MAP_DYNAMIC_KEY";

    public static final String STYLE_URL_KEY = "STYLE_URL_KEY";

    private static final String MAP_BACKGROUND_COLOR_KEY = "MAP_BACKGROUND_COLOR_KEY";

    /**
     * Stays null until set by XML or arguments; when it is null and there are no dynamic keys,
     * onCreateView inflates the default layout instead.
     */
    private String styleUrl;

    /**
     * A value of 0 means unset: applyBackgroundColor and parseBackgroundColor both skip it, so a
     * fully transparent color cannot be applied this way.
     */
    private int backgroundColor;

    private HashMap<String, String> dynamicKeys;

    MapView mapView;

    /**
     * Holds callbacks requested through getAsyncMap while mapView is still null.
     */
    CallbackContainer<OnMapReadyCallback> mapReadyCallbacks = new ListCallbackContainer<>();

    @NonNull
    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @NonNull
    public static MapFragment newInstance(String customStyleUrl) {
        MapFragment mapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(STYLE_URL_KEY, customStyleUrl);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    @NonNull
    public static MapFragment newInstance(HashMap<String, String> dynamicKeys) {
        MapFragment mapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putSerializable(MAP_DYNAMIC_KEY, dynamicKeys);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    @NonNull
    public static MapFragment newInstance(HashMap<String, String> dynamicKeys, String customStyleUrl) {
        MapFragment mapFragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(STYLE_URL_KEY, customStyleUrl);
        args.putSerializable(MAP_DYNAMIC_KEY, dynamicKeys);
        mapFragment.setArguments(args);
        return mapFragment;
    }

    private void applyBackgroundColor() {
        if (backgroundColor != 0) {
            mapView.findViewById(R.id.mapSurfaceBackground).setBackgroundColor(backgroundColor);
        }
    }

    protected void parseAttrs2(Context context, AttributeSet attrs) {
        Timber.v("parseAttrs(context = " + context + ", attrs = " + attrs + ")");
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MapFragment, 0, 0);
        // The finally block recycles the TypedArray even if parsing throws, as TypedArray
        // instances must be returned after use.
        try {
            parseStyleUrl(array);
            parseBackgroundColor(array);
        } finally {
            array.recycle();
        }
    }

    private void parseStyleUrl(TypedArray array) {
        String styleUrl = array.getString(R.styleable.MapFragment_customStyleUrl);
        if (!Strings.isNullOrEmpty(styleUrl)) {
            this.styleUrl = styleUrl;
            Timber.v("MapFragment style url has been set");
        }
    }

    private void parseBackgroundColor(TypedArray array) {
        // A missing attribute defaults to 0, which leaves the color already held unchanged.
        int color = array.getColor(R.styleable.MapFragment_customMapBackgroundColor, 0);
        if (color != 0) {
            this.backgroundColor = color;
            Timber.v("MapFragment map background color has been set");
        }
    }

    private void addMapReadyCallback(OnMapReadyCallback onMapReadyCallback) {
        mapView.addOnMapReadyCallback(onMapReadyCallback);
    }

    private void parseArguments() {
        Timber.v("parseRuntimeParam()");
        if (getArguments() == null) {
            Timber.v("There is no arguments to get");
            return;
        }
        // This runs on every onCreateView, so arguments overwrite a style URL taken from XML
        // attributes, while an absent key leaves the earlier value.
        String styleUrl = getArguments().getString(STYLE_URL_KEY);
        if (styleUrl != null) {
            this.styleUrl = styleUrl;
            Timber.v("Map fragment style has been set");
        }

        Serializable dynamicKeys = getArguments().getSerializable(MAP_DYNAMIC_KEY);
        if (dynamicKeys != null) {
            // The stored value is the HashMap put there by newInstance, so it is cast back.
            this.dynamicKeys = (HashMap<String, String>) dynamicKeys;
            Timber.v("Map fragment dynamic keys have been set");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            backgroundColor = savedInstanceState.getInt(MAP_BACKGROUND_COLOR_KEY);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state restores only the background color; the style URL and dynamic keys come back
        // through the arguments, which the fragment keeps across recreation.
        if (savedInstanceState != null) {
            backgroundColor = savedInstanceState.getInt(MAP_BACKGROUND_COLOR_KEY);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parseArguments();
        // The style URL and dynamic keys select among four ways to build the view. With neither,
        // the view is inflated from R.layout.map_view_layout without being attached to container,
        // since the fragment attaches the returned view itself.
        if (styleUrl != null) {
            if (dynamicKeys != null) {
                mapView = new MapView(getContext(), dynamicKeys, styleUrl);
            } else {
                mapView = new MapView(getContext(), styleUrl);
            }
        } else if (dynamicKeys != null) {
            mapView = new MapView(getContext(), dynamicKeys);
        } else {
            mapView = (MapView) inflater.inflate(R.layout.map_view_layout, container, false);
        }
        applyBackgroundColor();
        // Queued callbacks are passed to the new view and the queue is then cleared, so each
        // callback is registered once. This must follow the mapView assignment, since
        // addMapReadyCallback dereferences mapView.
        mapReadyCallbacks.doOnEachCallback(this::addMapReadyCallback);
        mapReadyCallbacks.removeAllCallbacks();
        Timber.v("onCreateView(inflater = " + inflater + ", container = " + container + ", savedInstanceState = " + savedInstanceState + ") : " + mapView);
        return mapView;
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        parseAttrs2(context, attrs);
    }

    @Override
    public void onPause() {
        mapView.onPause();
        mapReadyCallbacks.removeAllCallbacks();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MAP_BACKGROUND_COLOR_KEY, backgroundColor);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    public void getAsyncMap(@NonNull OnMapReadyCallback callback) {
        // Before onCreateView the callback is queued and handed over later; afterwards it goes
        // straight to the view.
        if (mapView == null) {
            Timber.d("getAsyncMap() map view is not initialized yet - we collecting your callback %s", callback);
            mapReadyCallbacks.addCallback(callback);
        } else {
            Timber.d("getAsyncMap() map view is initialized %s", callback);
            mapView.addOnMapReadyCallback(callback);
        }
    }

    /**
     * Only stores the value; it is applied to the map surface the next time onCreateView runs and
     * is saved by onSaveInstanceState.
     */
    public void setMapBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Set ZOrderMediaOverlay to map view.
     * This function calls setZOrderMediaOverlay(boolean) method on the map view, if it exists.
     *
     * @param onTop Placing mapView on top of all application views
     */
    public void setZOrderMediaOverlay(boolean onTop){
        // Before onCreateView the call has no effect and is not remembered.
        if(mapView != null){
            mapView.setZOrderMediaOverlay(onTop);
        }
    }
}
