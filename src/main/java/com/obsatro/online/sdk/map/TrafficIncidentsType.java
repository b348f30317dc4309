/*
 * Traffic incidents are styled by a single style string. Factory picks
 * DefaultTrafficIncidentsStyle when the string equals STYLE and wraps any other string in
 * CustomTrafficIncidentsStyle. Both concrete styles inherit from BaseTrafficIncidentsStyle, which
 * stores the string and returns it from both getIncidentsStyle and toString.
 */
package com.obsatro.online.sdk.map;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;

@Beta(year = 2019, month = 12)
public interface TrafficIncidentsType {

    String getIncidentsStyle();

    interface VectorTrafficIncidentsType extends TrafficIncidentsType {

        class Factory {
            public static VectorTrafficIncidentsType create(String styleString) {
                // equals is called on the constant, so a null styleString does not throw; it
                // yields a CustomTrafficIncidentsStyle holding null.
                if (DefaultTrafficIncidentsStyle.STYLE.equals(styleString)) {
                    return new DefaultTrafficIncidentsStyle();
                } else {
                    // Any string other than STYLE, including the empty string, takes this branch.
                    return new CustomTrafficIncidentsStyle(styleString);
                }
            }
        }
    }

    @Beta(year = 2019, month = 12)
    class DefaultTrafficIncidentsStyle extends BaseTrafficIncidentsStyle
            implements VectorTrafficIncidentsType {
        public static final String STYLE = "S1";

        public DefaultTrafficIncidentsStyle() {
            super(STYLE);
        }
    }

    @Beta(year = 2019, month = 12)
    class CustomTrafficIncidentsStyle extends BaseTrafficIncidentsStyle
            implements VectorTrafficIncidentsType {
        public CustomTrafficIncidentsStyle(String style) {
            super(style);
        }
    }

    class BaseTrafficIncidentsStyle implements TrafficIncidentsType {

        private String style;

        public BaseTrafficIncidentsStyle() {
            // The no-argument constructor falls back to the default style string, so a plain base
            // style reports the same value Factory treats as default.
            this(DefaultTrafficIncidentsStyle.STYLE);
        }

        public BaseTrafficIncidentsStyle(String style) {
            this.style = style;
        }

        @Override
        @NonNull
        public String toString() {
            return style;
        }

        @Override
        public String getIncidentsStyle() {
            return this.style;
        }
    }
}
