/*
 * Names traffic flow styles by their string codes. Each concrete style passes its STYLE constant
 * to BaseTrafficFlowStyle, which returns it from both getTrafficStyle and toString. The vector and
 * raster factories map a name to a new style object; the raster one also accepts
 * "reduced-sensitivity", and both throw UnsupportedOperationException for any other name,
 * including null.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

public interface TrafficFlowType {

    String getTrafficStyle();

    class BaseTrafficFlowStyle implements TrafficFlowType {

        /**
         * The no-argument constructor keeps "relative", the same code as
         * RelativeTrafficFlowStyle.STYLE.
         */
        private String trafficStyle = "relative";

        public BaseTrafficFlowStyle() {
        }

        /**
         * The string is stored as given, without checking it against the known styles.
         */
        public BaseTrafficFlowStyle(String trafficStyle) {
            this.trafficStyle = trafficStyle;
        }

        @Override
        public String getTrafficStyle() {
            return this.trafficStyle;
        }

        @Override
        @NonNull
        public String toString() {
            return this.trafficStyle;
        }
    }

    interface VectorTrafficFlowType extends TrafficFlowType {

        class Factory {
            /**
             * STYLE.equals(name) lets a null name reach the final throw; "reduced-sensitivity" is
             * rejected here because that style implements only the raster type.
             */
            public static VectorTrafficFlowType create(String trafficFlowTypeName) {
                if (AbsoluteTrafficFlowStyle.STYLE.equals(trafficFlowTypeName)) {
                    return new AbsoluteTrafficFlowStyle();
                } else if (RelativeTrafficFlowStyle.STYLE.equals(trafficFlowTypeName)) {
                    return new RelativeTrafficFlowStyle();
                } else if (RelativeDelayTrafficFlowStyle.STYLE.equals(trafficFlowTypeName)) {
                    return new RelativeDelayTrafficFlowStyle();
                } else
                    throw new UnsupportedOperationException("Wrong style is set");
            }
        }
    }

    interface RasterTrafficFlowType extends TrafficFlowType {

        class Factory {
            /**
             * Same matching as the vector factory, plus the reduced-sensitivity style.
             */
            public static RasterTrafficFlowType create(String trafficFlowTypeName) {
                if (AbsoluteTrafficFlowStyle.STYLE.equals(trafficFlowTypeName)) {
                    return new AbsoluteTrafficFlowStyle();
                } else if (RelativeTrafficFlowStyle.STYLE.equals(trafficFlowTypeName)) {
                    return new RelativeTrafficFlowStyle();
                } else if (RelativeDelayTrafficFlowStyle.STYLE.equals(trafficFlowTypeName)) {
                    return new RelativeDelayTrafficFlowStyle();
                } else if (ReducedSensitivityTrafficFlowStyle.STYLE.equals(trafficFlowTypeName)) {
                    return new ReducedSensitivityTrafficFlowStyle();
                } else
                    throw new UnsupportedOperationException("Wrong style is set");
            }
        }
    }

    /**
     * Implements both the raster and the vector type, so either factory can return it.
     */
    class AbsoluteTrafficFlowStyle extends BaseTrafficFlowStyle implements RasterTrafficFlowType, VectorTrafficFlowType {
        public static final String STYLE = "absolute";

        public AbsoluteTrafficFlowStyle() {
            super(STYLE);
        }
    }

    class RelativeTrafficFlowStyle extends BaseTrafficFlowStyle implements RasterTrafficFlowType, VectorTrafficFlowType {
        public static final String STYLE = "relative";

        public RelativeTrafficFlowStyle() {
            super(STYLE);
        }
    }

    class RelativeDelayTrafficFlowStyle extends BaseTrafficFlowStyle implements RasterTrafficFlowType, VectorTrafficFlowType {
        public static final String STYLE = "relative-delay";

        public RelativeDelayTrafficFlowStyle() {
            super(STYLE);
        }
    }

    /**
     * Raster only, so the vector factory cannot return it.
     */
    class ReducedSensitivityTrafficFlowStyle extends BaseTrafficFlowStyle implements RasterTrafficFlowType {
        public static final String STYLE = "reduced-sensitivity";

        public ReducedSensitivityTrafficFlowStyle() {
            super(STYLE);
        }
    }
}
