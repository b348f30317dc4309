/*
 * Formats traffic incident balloons as one line of text. The adapter routes its layout choice
 * through the abstract getLayoutForBalloon. Default uses the plain balloon layout and, on bind,
 * shows the first incident POI if the balloon holds any, otherwise the first flow. POIs are
 * rendered by TrafficIncidentPoiFormatter as description, delay prefix and delay. Flows are
 * rendered by TrafficFlowFormatter, which joins the coverage label, the lowercased road type and
 * the magnitude label, each from its own formatter, and adds a fixed suffix. Most absent parts
 * fall back to a localized resource string.
 */
package com.obsatro.online.sdk.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.func.Block;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.common.util.AndroidStringFormatter;
import com.obsatro.online.sdk.common.util.TimeLengthFormatter;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentFlow;
import com.obsatro.online.sdk.map.traffic.TrafficIncidentPoi;

/**
 * Traffic incidents {@link MarkerBalloon} view adapter able to display {@link TrafficIncidentFlow} or {@link TrafficIncidentPoi} information.
 */
public abstract class TrafficIncidentsBalloonViewAdapter extends MapBalloonViewAdapter<TrafficIncidentsMapBalloon> {

    /**
     * getLayout passes its balloon on to this.
     */
    protected abstract int getLayoutForBalloon(@NonNull MapPoint mapPoint, @NonNull TrafficIncidentsMapBalloon markerBalloon);

    /**
     * Subclasses choose the layout only through getLayoutForBalloon.
     */
    @Override
    protected int getLayout(@NonNull MapPoint mapPoint, @NonNull TrafficIncidentsMapBalloon markerBalloon) {
        return getLayoutForBalloon(mapPoint, markerBalloon);
    }

    /**
     * Adds nothing to the inherited view creation.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull ViewGroup parentView, @NonNull MapPoint mapPoint, @NonNull TrafficIncidentsMapBalloon markerBalloon) {
        return super.onCreateView(parentView, mapPoint, markerBalloon);
    }


    public static class TrafficIncidentPoiFormatter implements AndroidStringFormatter<TrafficIncidentPoi> {

        private final Context context;


        public TrafficIncidentPoiFormatter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public String format(@NonNull TrafficIncidentPoi trafficIncidentPoi) {
            // A present description gets the space resource appended; an absent one contributes
            // "".
            Optional<String> description = trafficIncidentPoi.getDescription().transform(this::formatDescription);
            String delayPrefix = context.getString(R.string.traffic_delay_prefix);
            Optional<String> delayLabel = trafficIncidentPoi.getDelay().transform(this::formatDelay);
            // For description "Roadworks" and a delay of 300 the result is "Roadworks", the space
            // resource, the delay prefix, then the TimeLengthFormatter output for 300; with no
            // delay the unknown-delay label ends the text.
            return description.or("") +
                    delayPrefix +
                    delayLabel.or(context.getString(R.string.unknown_delay_label));
        }

        private String formatDelay(Integer delay) {
            // A new formatter is built on each call, and the Integer is widened to Long for it.
            TimeLengthFormatter timeLengthFormatter = new TimeLengthFormatter(context);
            return timeLengthFormatter.format(Long.valueOf(delay));
        }

        private String formatDescription(String description) {
            String delayPostfix = context.getString(R.string.space);
            return description + delayPostfix;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    /**
     * {@link AndroidStringFormatter} implementation for {@link TrafficIncidentFlow} to String conversion.
     */
    public static class TrafficFlowFormatter implements AndroidStringFormatter<TrafficIncidentFlow> {

        private final Context context;

        public TrafficFlowFormatter(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Lowercases with the default locale and appends the space resource.
         */
        private String formatRoadType(String roadType) {
            return roadType.toLowerCase() + context.getString(R.string.space);
        }

        @NonNull
        @Override
        public String format(@NonNull TrafficIncidentFlow flow) {
            // A missing road type is replaced by the empty-route-type resource; the coverage and
            // magnitude formatters are created fresh on each call.
            Optional<String> formattedRoadType = flow.getRoadType().transform(this::formatRoadType);
            // Part order is coverage label, road type, magnitude label, then the suffix resource.
            return new TrafficRoadCoverageFormatter(context).format(flow.getTrafficRoadCoverage()) +
                    formattedRoadType.or(context.getString(R.string.empty_route_type)) +
                    new MagnitudeFormatter(context).format(flow.getMagnitude()) +
                    context.getString(R.string.traffic_flow_label_sufix);
        }

        @NonNull
        @Override
        public Context getContext() {
            return context;
        }
    }

    /**
     * {@link AndroidStringFormatter} implementation for possible trafficRoadCoverage values.
     */
    public static class TrafficRoadCoverageFormatter implements AndroidStringFormatter<Optional<String>> {

        private final Context context;

        /**
         * The raw coverage values recognised; any other value maps to the empty-string resource.
         */
        public static final String ONE_SIDE = "one_side";
        public static final String FULL = "full";

        TrafficRoadCoverageFormatter(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Every branch ends up with the same context, since getContext returns this.context.
         */
        private String getCoverageLabel(String trafficRoadCoverage) {
            Context context;
            int id;
            if (ONE_SIDE.equals(trafficRoadCoverage)) {
                context = getContext();
                id = R.string.one_way_road_label;
            } else if (FULL.equals(trafficRoadCoverage)) {
                context = getContext();
                id = R.string.full_road_label;
            } else {
                context = this.context;
                id = R.string.empty_string;
            }
            return context.getString(id);
        }

        @NonNull
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public String format(@NonNull Optional<String> trafficRoadCoverage) {
            // Absent coverage and unrecognised values both give the empty-string resource, while
            // "one_side" gives the one-way label and "full" the full-road label.
            Optional<String> transform = trafficRoadCoverage.transform(this::getCoverageLabel);
            return transform.or(context.getString(R.string.empty_string));
        }
    }

    /**
     * {@link AndroidStringFormatter} implementation for possible magnitudeOfDelay values.
     */
    public static class MagnitudeFormatter implements AndroidStringFormatter<Optional<Integer>> {

        private final Context context;

        public MagnitudeFormatter(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Maps 1 to minor, 2 to moderate, 3 to major and 4 to undefined; 0, negatives and values
         * above 4 get the unknown label.
         */
        private String getMagnitudeLabel(Integer magnitude) {
            Context context;
            int id;
            switch (magnitude) {
                case 1:
                    context = getContext();
                    id = R.string.magnitude_minor_label;
                    break;
                case 2:
                    context = getContext();
                    id = R.string.magnitude_moderate_label;
                    break;
                case 3:
                    context = getContext();
                    id = R.string.magnitude_major_label;
                    break;
                case 4:
                    context = getContext();
                    id = R.string.magnitude_undefined_label;
                    break;
                default:
                    context = getContext();
                    id = R.string.magnitude_unknown_label;
                    break;
            }
            return context.getString(id);
        }

        @NonNull
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public String format(@NonNull Optional<Integer> magnitude) {
            Optional<String> magnitudeLabel = magnitude.transform(this::getMagnitudeLabel);
            // An absent magnitude gets the same unknown label as any unlisted number.
            return magnitudeLabel.or(getContext().getString(R.string.magnitude_unknown_label));
        }
    }

    public static class Default extends TrafficIncidentsBalloonViewAdapter {

        /**
         * A new formatter is built on each bind.
         */
        private static void setFlowText(TextView view, Context context, TrafficIncidentFlow flow) {
            TrafficFlowFormatter formatter = new TrafficFlowFormatter(context);
            String formatted = formatter.format(flow);
            view.setText(formatted);
        }

        private static void setPoiText(TextView view, Context context, TrafficIncidentPoi poi) {
            TrafficIncidentPoiFormatter formatter = new TrafficIncidentPoiFormatter(context);
            String formatted = formatter.format(poi);
            view.setText(formatted);
        }

        /**
         * POI and flow balloons share the same single text layout.
         */
        @Override
        protected int getLayoutForBalloon(@NonNull MapPoint mapPoint, @NonNull TrafficIncidentsMapBalloon markerBalloon) {
            return R.layout.balloon_layout;
        }

        /**
         * Repeats the base class routing to getLayoutForBalloon.
         */
        @Override
        protected int getLayout(@NonNull MapPoint mapPoint, @NonNull TrafficIncidentsMapBalloon markerBalloon) {
            return getLayoutForBalloon(mapPoint, markerBalloon);
        }

        @Override
        public void onBindView(@NonNull View view, @NonNull MapPoint mapPoint, @NonNull TrafficIncidentsMapBalloon markerBalloon) {
            super.onBindView(view, mapPoint, markerBalloon);

            TextView textView = view.findViewById(R.id.text);
            Context context = textView.getContext();

            // The raw Optional and Block types let one apply call serve either element type; the
            // cast in each lambda matches the list chosen.
            Optional optional;
            Block block;
            // POIs win over flows; hasPois is false for a null or empty list, so flow balloons
            // take the else branch.
            if (markerBalloon.hasPois()) {
                optional = FuncUtils.first(markerBalloon.getPois());
                block = poi -> setPoiText(textView, context, (TrafficIncidentPoi) poi);
            } else {
                optional = FuncUtils.first(markerBalloon.getFlows());
                block = flow -> setFlowText(textView, context, (TrafficIncidentFlow) flow);
            }
            FuncUtils.apply(optional, block);
        }
    }
}
