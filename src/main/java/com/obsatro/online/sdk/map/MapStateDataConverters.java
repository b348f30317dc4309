package com.obsatro.online.sdk.map;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.core.maps.gestures.GesturesDetectionSettings;
import com.obsatro.online.sdk.common.gson.GsonFactory;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * MapStateDataConverters class is used to convert the collection objects to JSON format and vice versa.
 */
@Keep
class MapStateDataConverters {

    /**
     * BaseDataConverter class is an abstract base class used to convert
     * the object and other collections to and from their String representation
     *
     * @param <F> object type to be converted to String
     * @param <T> object type to be converted from String
     */
    @Keep
    static abstract class BaseDataConverter<F, T extends F> implements Serializable {

        private static final long serialVersionUID = 8956391196902187622L;

        /**
         * A new Gson is created on every call. Subclasses override this to handle polymorphic
         * elements.
         */
        Gson createGson() {
            return new Gson();
        }

        @Nullable
        public ArrayList<F> toObject(String value) {
            // Null in gives null out, matching a NULL column.
            if (value == null) {
                return null;
            }
            // Parses a JSON array into T[]; for example "[{..},{..}]" gives two elements.
            T[] markerImpls = createGson().fromJson(value, getToType());
            // Copied into a new ArrayList because the list from Arrays.asList has a fixed size.
            return new ArrayList<>(Arrays.<F>asList(markerImpls));
        }

        @Nullable
        public String toString(ArrayList<F> objectList) {
            if (objectList == null) {
                return null;
            }
            // Written with getFromType, so it must stay readable by getToType of the same
            // converter.
            return createGson().toJson(objectList, getFromType());
        }

         abstract Type getFromType();

         abstract Type getToType();
    }

    /**
     * MarkersDataConverter class is used to convert the ArrayList of markers to and from their String representation
     */
    @Keep
    static class MarkersDataConverter extends BaseDataConverter<Marker, MarkerImpl> {

        private static final long serialVersionUID = -495754839086587886L;

        /**
         * Type used for writing. It must pair with getToType, which reads the same JSON back as an
         * array.
         */
        Type getFromType() {
            return new TypeToken<ArrayList<Marker>>() {
            }.getType();
        }

        Type getToType() {
            return new TypeToken<MarkerImpl[]>() {
            }.getType();
        }

        @TypeConverter
        @NonNull
        public ArrayList<Marker> toMarkers(String marker) {
            // Copies the list returned by toObject into a new ArrayList<Marker>.
            return new ArrayList<Marker>(toObject(marker));
        }

        @Nullable
        @TypeConverter
        public String fromMarkers(ArrayList<Marker> marker) {
            return toString(marker);
        }
    }


    /**
     * OverlaysDataConverter class is used to convert the ArrayList of overlays to and from their String representation
     */
    @Keep
    static class OverlaysDataConverter extends BaseDataConverter<Overlay, OverlayImpl> {

        private static final long serialVersionUID = 589807983616975798L;

        @Override
        Gson createGson() {
            // This Gson handles OverlayImpl together with only the three listed subclasses. The
            // same Gson is used for reading and writing.
            return new GsonFactory().createGsonSupportInheritingClasses(OverlayImpl.class,
                    new Class[]{CircleOverlay.class, PolygonOverlay.class, PolylineOverlay.class});
        }

        Type getFromType() {
            // Unlike the other converters, this one writes with the concrete OverlayImpl element
            // type.
            return new TypeToken<ArrayList<OverlayImpl>>() {
            }.getType();
        }

        Type getToType() {
            return new TypeToken<OverlayImpl[]>() {
            }.getType();
        }

        @TypeConverter
        @Nullable
        public ArrayList<Overlay> toOverlays(String overlay) {
            // A NULL column reads back as an empty list, not null.
            if (overlay == null) return new ArrayList<>();
            return toObject(overlay);
        }

        @Nullable
        @TypeConverter
        public String fromOverlays(ArrayList<Overlay> overlay) {
            if (overlay == null) return null;
            return toString(overlay);
        }

    }


    /**
     * RoutesDataConverter class is used to convert the ArrayList of routes to and from their String representation
     */
    @Keep
    static class RoutesDataConverter extends BaseDataConverter<Route, RouteImpl> {

        private static final long serialVersionUID = -5773224878919051L;

        Type getFromType() {
            return new TypeToken<ArrayList<Route>>() {
            }.getType();
        }

        Type getToType() {
            return new TypeToken<RouteImpl[]>() {
            }.getType();
        }

        @TypeConverter
        @NonNull
        public ArrayList<Route> toRoutes(String route) {
            // Copies the list returned by toObject into a new ArrayList<Route>.
            return new ArrayList<Route>(toObject(route));
        }

        @Nullable
        @TypeConverter
        public String fromRoutes(ArrayList<Route> route) {
            return toString(route);
        }

    }

    /**
     * ChevronDataConverter class is used to convert the ArrayList of chevrons to and from their String representation
     */
    @Keep
    static class ChevronDataConverter extends BaseDataConverter<Chevron, ChevronImpl> {
        private static final long serialVersionUID = -5773224878919051L;

        Type getFromType() {
            return new TypeToken<ArrayList<Chevron>>() {
            }.getType();
        }

        Type getToType() {
            return new TypeToken<ChevronImpl[]>() {
            }.getType();
        }

        @TypeConverter
        @NonNull
        public ArrayList<Chevron> toChevrons(String chevron) {
            // Copies the list returned by toObject into a new ArrayList<Chevron>.
            return new ArrayList<Chevron>(toObject(chevron));
        }

        @Nullable
        @TypeConverter
        public String fromChevrons(ArrayList<Chevron> chevron) {
            return toString(chevron);
        }

    }


    /**
     * GestureDetectionSettingsDataConverter class is used to convert the GesturesDetectionSettings object to and from their String representation
     */
    @Keep
    static class GestureDetectionSettingsDataConverter implements Serializable {

        private static final long serialVersionUID = 1715729447515127624L;

        @TypeConverter
        @Nullable
        public GesturesDetectionSettings toGestureSettings(String gestureSettings) {
            if (gestureSettings == null) return null;
            // Plain Gson is used both ways, and null maps to null in both directions.
            return new Gson().fromJson(gestureSettings, new TypeToken<GesturesDetectionSettings>() {
            }.getType());
        }

        @Nullable
        @TypeConverter
        public String fromGestureSettings(GesturesDetectionSettings gestureSettings) {
            if (gestureSettings == null) return null;
            return new Gson().toJson(gestureSettings, new TypeToken<GesturesDetectionSettings>() {
            }.getType());
        }
    }


    /**
     * TrafficSelectedStateModelDataConverter class is used to convert the TrafficSelectedState object to and from their String representation
     */
    @Keep
    static class TrafficSelectedStateModelDataConverter implements Serializable {
        private static final long serialVersionUID = -3998464136665298786L;

        Gson createGson() {
            // The same Optional-aware Gson is used for reading and writing, so the two stay
            // symmetric.
            return new GsonFactory().createGsonSupportOptional();
        }


        @TypeConverter
        @Nullable
        public TrafficSelectedState toObj(String controllerSettings) {
            if (controllerSettings == null) return null;
            return createGson().fromJson(controllerSettings, new TypeToken<TrafficSelectedState>() {
            }.getType());
        }

        @Nullable
        @TypeConverter
        public String fromObj(TrafficSelectedState controllerSettings) {
            if (controllerSettings == null) return null;
            return createGson().toJson(controllerSettings, new TypeToken<TrafficSelectedState>() {
            }.getType());
        }
    }

    /**
     * LatLngDataConverter class is used to convert the LatLng object to and from their String representation
     */
    @Keep
    static class LatLngDataConverter implements Serializable {

        private static final long serialVersionUID = 1708360452052329569L;

        @TypeConverter
        @Nullable
        public LatLng toObj(String controllerSettings) {
            if (controllerSettings == null) return null;
            // Plain Gson is used, and null maps to null in both directions.
            return new Gson().fromJson(controllerSettings, new TypeToken<LatLng>() {
            }.getType());
        }

        @Nullable
        @TypeConverter
        public String fromObj(LatLng controllerSettings) {
            if (controllerSettings == null) return null;
            return new Gson().toJson(controllerSettings, new TypeToken<LatLng>() {
            }.getType());
        }
    }

}
