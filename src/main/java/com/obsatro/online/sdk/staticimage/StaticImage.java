package com.obsatro.online.sdk.staticimage;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.obsatro.online.sdk.annotations.DeprecatedSince;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;

import static com.google.common.base.Optional.absent;
import static com.google.common.base.Optional.fromNullable;
import static com.google.common.base.Optional.of;
import static com.google.common.base.Preconditions.checkArgument;
import static com.obsatro.online.sdk.common.func.FuncUtils.apply;

/**
 * Immutable request for a static map image, built through RequiredStep and NotRequiredStep and
 * turned into a service URL by urlGenerator.
 */
public class StaticImage {

    public static final String EXT_JPG = "jpg";
    public static final String EXT_JPEG = "jpeg";
    public static final String EXT_PNG = "png";
    public static final String LAYER_BASIC = "basic";
    public static final String LAYER_HYBRID = "hybrid";
    public static final String LAYER_LABELS = "labels";
    public static final String PROTOCOL_HTTP = "http";
    public static final String PROTOCOL_HTTPS = "https";
    public static final String STYLE_MAIN = "main";
    public static final String STYLE_NIGHT = "night";

    /**
     * Bounds for map width and height; build() accepts only values strictly between them.
     */
    public static final int MIN_MAP_SIZE_PIXELS = 1;
    public static final int MAX_MAP_SIZE_PIXELS = 8192;

    /**
     * Absent values add no query parameter to the generated URL.
     */
    private final Optional<String> layer;
    private final Optional<String> style;
    private final Optional<String> ext;
    private final Optional<Integer> zoomLevel;
    private final Optional<Integer> width;
    private final Optional<Integer> height;
    private final Optional<String> view;
    private final String protocol;
    private final int version;
    private final String key;

    /* Optional */
    private LatLng center;
    /**
     * After build() at least one of center and boundingBox is non-null. Both may be set, and then
     * the URL carries both.
     */
    private BoundingBox boundingBox;

    /**
     * The only mutable state of the image; setUrlGenerator replaces it, and getURL uses whichever
     * generator is current.
     */
    StaticMapUrlGenerator urlGenerator = new StaticMapNetUrlGenerator();

    private StaticImage(Builder builder) {
        this.protocol = builder.protocol;
        this.key = builder.apiKey;
        this.version = builder.version;
        this.center = builder.center;
        this.boundingBox = builder.boundingBox;
        this.layer = builder.layer;
        this.style = builder.style;
        this.ext = builder.ext;
        this.zoomLevel = builder.zoomLevel;
        this.width = builder.width;
        this.height = builder.height;
        this.view = builder.view;
    }

    /**
     * Get builder, that prepare required Static Image properties.
     *
     * @param apiKey key for verify the request. This will be identify to which user
     *               this request belong to.
     *
     * @return insatnce of builder with starting point.
     */
    public static RequiredStep builder(String apiKey) {
        return new Builder(apiKey);
    }

    /**
     * version becomes a path segment of the URL, e.g. 1 gives ".../map/1/staticimage".
     */
    public static RequiredStep builder(String apiKey, int version) {
        return new Builder(apiKey, version);
    }

    /**
     * Fetch Static Image using URL generate by Static Image this request
     *
     * @param context applicable context like application, fragment or activity
     * @param downloadListener contain callback for request
     */
    public void download(Context context, DownloadListener downloadListener) {
        // A new downloader is created on every call.
        getDownloader(context).download(this, downloadListener);
    }

    /**
     * Fetch bitmap using URL generate by Static Image this request and
     * replace the view's drawable
     *
     * @param imageView applicable view that the fetched bitmap will be set on.
     * Will be captured also the view context for current request
     */
    public void downloadInto(ImageView imageView) {
        // The view's own context is used to create the downloader.
        getDownloader(imageView.getContext()).download(this, imageView);
    }

    /**
     * Get dedicated API key for given {@link StaticImage}.
     *
     * @return API key for static image services
     */
    String getApiKey() {
        return key;
    }

    /**
     * Get {@link BoundingBox} set for fetching static image data
     *
     * @return {@link BoundingBox}
     */
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    /**
     * Get {@link LatLng} as center point set for fetching static image data
     *
     * @return {@link LatLng}
     */
    public LatLng getCenter() {
        return center;
    }

    /**
     * Create downloader capable of fetch {@link android.graphics.drawable.Drawable} with give
     * Static Image
     *
     * @param context applicable context
     *
     * @return {@link GlideDrawableDownloader}
     */
    @NonNull
    public DrawableDownloader getDownloader(Context context) {
        return new GlideDrawableDownloader(context);
    }

    /**
     * Get dedicated image extension that can be {@link StaticImage#EXT_JPEG},
     * {@link StaticImage#EXT_JPG} or {@link StaticImage#EXT_PNG}
     *
     * @return option of {@link StaticImage#EXT_JPEG}, {@link StaticImage#EXT_JPG}
     * or {@link StaticImage#EXT_PNG}
     */
    public Optional<String> getExt() {
        return ext;
    }

    /**
     * Get geopolitical view for one of the disputed region on the union.
     *
     * @return option of geopolitical view
     */
    public Optional<String> getGeopoliticalView() {
        return view;
    }

    /**
     * Get requested pixel height of the map image.
     *
     * @return option of map height in pixels.
     */
    public Optional<Integer> getHeightPixels() {
        return height;
    }

    @NonNull
    public String getProtocol() {
        return protocol;
    }

    /**
     * Get dedicated layer type.
     *
     * @return option of predefined layer layers {@link StaticImage#LAYER_BASIC},
     * {@link StaticImage#LAYER_HYBRID}, {@link StaticImage#LAYER_LABELS}
     */
    public Optional<String> getLayer() {
        return layer;
    }

    /**
     * Get dedicated map style.
     *
     * @return option of predefined map styles {@link StaticImage#STYLE_MAIN} or
     * {@link StaticImage#STYLE_NIGHT}
     */
    public Optional<String> getStyle() {
        return style;
    }

    /**
     * Fetch the URL that can be used in order to get {@link android.graphics.Bitmap}
     *
     * @param context application context
     *
     * @return Map service URL
     */
    public String getURL(Context context) {
        // The result depends on the current urlGenerator, so it may differ after setUrlGenerator.
        return urlGenerator.generate(context, this);
    }

    /**
     * Get current set map version
     *
     * @return mao version as String
     */
    @NonNull
    public String getVersion() {
        // Returned as a string because it is used as a URL path segment.
        return String.valueOf(version);
    }

    /**
     * Get requested pixel width of the map image.
     *
     * @return option of map width in pixels.
     */
    public Optional<Integer> getWidthPixels() {
        return width;
    }


    /**
     * Get requested fixed zoom level of the map image.
     *
     * @return option of zoom level for map image.
     */
    public Optional<Integer> getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Set URL generator that will generate the service URL.
     *
     * @param urlGenerator {@link StaticMapUrlGenerator}
     */
    public void setUrlGenerator(StaticMapUrlGenerator urlGenerator) {
        this.urlGenerator = urlGenerator;
    }

    /**
     * Final step; after jpeg(), jpg() or png() only build() can follow.
     */
    public interface Build {
        @NonNull
        StaticImage build();
    }

    /**
     * Optional settings. Calling the same setter again overwrites the earlier value.
     */
    public interface NotRequiredStep extends Build {

        @Deprecated
        @NonNull
        @DeprecatedSince(month = 6, year = 2019)
        NotRequiredStep httpProtocol();

        @NonNull
        NotRequiredStep geopoliticalViewIndian();

        @NonNull
        NotRequiredStep geopoliticalViewUnified();

        @NonNull
        NotRequiredStep layer(String layer);

        @NonNull
        NotRequiredStep layerBasic();

        @NonNull
        NotRequiredStep layerHybrid();

        @NonNull
        NotRequiredStep layerLabels();

        @NonNull
        NotRequiredStep mapSize(int width, int height);

        @NonNull
        NotRequiredStep style(String style);

        @NonNull
        NotRequiredStep styleMain();

        @NonNull
        NotRequiredStep styleNight();

        @NonNull
        NotRequiredStep zoom(int zoom);

        @NonNull
        Build jpeg();

        @NonNull
        Build jpg();

        @NonNull
        Build png();
    }

    /**
     * First step; the chain cannot continue until a center or a bounding box is given.
     */
    public interface RequiredStep {
        @NonNull
        NotRequiredStep boundingBox(BoundingBox boundingBox);

        @NonNull
        NotRequiredStep center(LatLng center);
    }

    /**
     * Implements all step interfaces; the interfaces only control which calls the chain offers
     * next.
     */
    public static class Builder implements NotRequiredStep, RequiredStep, Build {

        private final String apiKey;
        /**
         * Used when builder(apiKey) is called without a version.
         */
        private int version = 1;
        private Optional<String> layer = absent();
        private Optional<String> style = absent();
        private Optional<String> ext = absent();
        private Optional<Integer> zoomLevel = absent();
        private Optional<Integer> width = absent();
        private Optional<Integer> height = absent();
        private Optional<String> view = absent();
        /**
         * Protocol is never changed by any builder method, so it stays https.
         */
        private String protocol = PROTOCOL_HTTPS;

        private LatLng center;
        private BoundingBox boundingBox;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder(String apiKey, int version) {
            this.apiKey = apiKey;
            this.version = version;
        }

        @Override
        @NonNull
        public NotRequiredStep boundingBox(BoundingBox boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        @Override
        @NonNull
        public StaticImage build() {
            // Fails with IllegalArgumentException for a null or empty key.
            checkArgument(!Strings.isNullOrEmpty(apiKey), "Key can not be null or empty");
            // A request needs a location: at least one of center and bounding box.
            checkArgument(center != null || boundingBox != null,
                    "Provide center point or bounding box");
            // The size checks run only when mapSize was called. Each side must be strictly inside
            // the bounds, so 2 to 8191 passes, while 1 and 8192 throw IllegalArgumentException.
            apply(width,
                    integer -> checkArgument(integer > MIN_MAP_SIZE_PIXELS, "Width to small"));
            apply(height,
                    integer -> checkArgument(integer > MIN_MAP_SIZE_PIXELS, "Height to small"));
            apply(width, integer -> checkArgument(integer < MAX_MAP_SIZE_PIXELS,
                    "Width to high"));
            apply(height, integer -> checkArgument(integer < MAX_MAP_SIZE_PIXELS,
                    "Height to high"));
            // The image copies the builder's current values, so later builder calls do not change
            // it.
            return new StaticImage(this);
        }

        @Override
        @NonNull
        public NotRequiredStep center(LatLng center) {
            this.center = center;
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep geopoliticalViewIndian() {
            // Sent as the view query parameter.
            view = of("IN");
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep geopoliticalViewUnified() {
            // Sent as the view query parameter.
            view = of("Unified");
            return this;
        }

        @Override
        @Deprecated
        @NonNull
        @DeprecatedSince(month = 6, year = 2019)
        public NotRequiredStep httpProtocol() {
            return this;
        }

        @NonNull
        @Override
        public Build jpeg() {
            // Returns Build, so a format ends the optional settings.
            ext = fromNullable(EXT_JPEG);
            return this;
        }

        @NonNull
        @Override
        public Build jpg() {
            ext = fromNullable(EXT_JPG);
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep layer(String layer) {
            // A null layer clears any earlier layer, so no layer parameter is sent.
            this.layer = fromNullable(layer);
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep layerBasic() {
            layer = fromNullable(LAYER_BASIC);
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep layerHybrid() {
            layer = fromNullable(LAYER_HYBRID);
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep layerLabels() {
            layer = fromNullable(LAYER_LABELS);
            return this;

        }

        @Override
        @NonNull
        public NotRequiredStep mapSize(
                @IntRange(from = MIN_MAP_SIZE_PIXELS, to = MAX_MAP_SIZE_PIXELS) int width,
                @IntRange(from = MIN_MAP_SIZE_PIXELS, to = MAX_MAP_SIZE_PIXELS) int height) {
            // Width and height are always set together. The int arguments are never null, so both
            // become present.
            this.width = fromNullable(width);
            this.height = fromNullable(height);
            return this;
        }

        @NonNull
        @Override
        public Build png() {
            ext = fromNullable(EXT_PNG);
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep style(String style) {
            // A null style clears any earlier style, so no style parameter is sent.
            this.style = fromNullable(style);
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep styleMain() {
            style = fromNullable(STYLE_MAIN);
            return this;
        }

        @Override
        @NonNull
        public NotRequiredStep styleNight() {
            style = fromNullable(STYLE_NIGHT);
            return this;
        }

        @Override
        public @NonNull
        NotRequiredStep zoom(int zoom) {
            // No range check is applied to the zoom level here.
            this.zoomLevel = fromNullable(zoom);
            return this;
        }
    }
}
