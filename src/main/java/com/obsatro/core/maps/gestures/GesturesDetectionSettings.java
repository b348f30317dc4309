package com.obsatro.core.maps.gestures;

import androidx.annotation.Nullable;

import com.obsatro.online.sdk.annotations.DeprecatedSince;
import com.obsatro.online.sdk.common.location.BoundingBox;
import com.obsatro.online.sdk.common.location.LatLng;

import java.io.Serializable;

/**
 * Class describing the settings for gestures detection.
 *
 */
public final class GesturesDetectionSettings implements Serializable {

  /**
   * Must stay fixed, or previously serialized settings can no longer be read.
   */
  private static final long serialVersionUID = 4906827568976708238L;

  /**
   * Default value that indicates that no maxZoom or minZoom constraint has been set.
   */
  public static final double UNSPECIFIED_ZOOM_LEVEL = -1;

  /**
   * Default BoundingBox used when no explicit bounds have been set
   */
  @Deprecated
  @DeprecatedSince(month = 9, year = 2019)
  public static final BoundingBox DEFAULT_BOUNDING_BOX = new DefaultBoundingBox();

  /**
   * @return Return whether the rotation is enabled or not.
   */
  public boolean isRotationEnabled() {
    return rotationEnabled;
  }

  /**
   * Returns whether the user is able to zoom in/out the map.
   *
   * @return true if zoom is enabled, false otherwise. Initial value is set to TRUE.
   */
  public boolean isZoomEnabled() {
    return zoomEnabled;
  }

  /**
   * Returns whether the map is able to be moved by the user.
   *
   * @return true if panning is enabled, false otherwise. Initial value is set to TRUE.
   */
  public boolean isPanningEnabled() {
    return panningEnabled;
  }

  /**
   * Returns the minimum zoom level that map can be zoomed to.
   *
   * @return Minimum zoom level.
   */
  public double getMinZoom() {
    return minZoom;
  }

  /**
   * Returns the maximum zoom level that map can be zoomed to.
   *
   * @return Maximum zoom level.
   */
  public double getMaxZoom() {
    return maxZoom;
  }

  /**
   * Returns logical value indicating whether the minimum and maximum zoom levels are forced to the provided values.
   *
   * @return true if min/max zoom is forced to the provided values, false otherwise.
   */
  public boolean isForceMinMaxZoom() {
    return forceMinMaxZoom;
  }

  /**
   * @return Return whether the tilt is enabled or not.
   */
  public boolean isTiltEnabled() {
    return tiltEnabled;
  }

  /**
   * @return Returns the map view bounding box.
   */
  @Nullable
  public BoundingBox getMaxBounds() {
    return maxBounds;
  }

  /**
   * @return Returns whether map events of inner MapView should be intercepted.
   */
  public boolean isEventsInterceptingEnabled() {
    return enableEventsIntercepting;
  }

  /**
   * Only the constructor assigns these fields and there are no setters, so a settings object never
   * changes after it is built.
   */
  private boolean rotationEnabled;

  private boolean zoomEnabled;

  private boolean panningEnabled;

  private double minZoom;

  private double maxZoom;

  private boolean forceMinMaxZoom;

  private boolean tiltEnabled;

  /**
   * Null means no bounds were set; createDefault leaves this null rather than using
   * DEFAULT_BOUNDING_BOX.
   */
  private BoundingBox maxBounds;

  /**
   * Read through isEventsInterceptingEnabled(), whose name differs from this field.
   */
  private boolean enableEventsIntercepting;

  /**
   * Stores the arguments unchecked. A zoom of UNSPECIFIED_ZOOM_LEVEL (-1) marks that limit as
   * unset, nothing checks minZoom against maxZoom, and maxBounds may be null.
   */
  GesturesDetectionSettings(boolean rotationEnabled,
                            boolean zoomEnabled,
                            boolean panningEnabled,
                            double minZoom,
                            double maxZoom,
                            boolean forceMinMaxZoom,
                            boolean tiltEnabled,
                            BoundingBox maxBounds,
                            boolean enableEventsIntercepting) {
    this.rotationEnabled = rotationEnabled;
    this.zoomEnabled = zoomEnabled;
    this.panningEnabled = panningEnabled;
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
    this.forceMinMaxZoom = forceMinMaxZoom;
    this.tiltEnabled = tiltEnabled;
    this.maxBounds = maxBounds;
    this.enableEventsIntercepting = enableEventsIntercepting;
  }

  /**
   * Setting default {@link GesturesDetectionSettings} with following values: <br/>
   * <ul>
   * <li> Rotation:  enabled, </li>
   * <li> Zoom:  enabled, </li>
   * <li> Panning:  enabled, </li>
   * <li> Minimum zoom:  not set, </li>
   * <li> Maximum zoom:  not set, </li>
   * <li> Forcing min/max zoom: not set, </li>
   * <li> Tilt:  enabled, </li>
   * <li> Map events intercepting: disabled. </li>
   * </ul>
   */
  public static GesturesDetectionSettings createDefault() {
    // Arguments follow the constructor order: rotation, zoom, panning, min and max zoom (both -1),
    // no forcing, tilt, null bounds, no intercepting.
    return new GesturesDetectionSettings(true, true, true,
        UNSPECIFIED_ZOOM_LEVEL, UNSPECIFIED_ZOOM_LEVEL, false, true, null, false);
  }

  /**
   * Default BoundingBox spanning all longitudes between latitudes 85.3 and -85.3.
   */
  static class DefaultBoundingBox extends BoundingBox {
    DefaultBoundingBox() {
      // The first corner is north-west (85.3, -180) and the second south-east (-85.3, 180).
      // Together they span 360 degrees of longitude and 170.6 of latitude.
      super(new LatLng(85.3, -180), new LatLng(-85.3, 180));
    }
  }
}
