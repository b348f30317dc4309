/*
 * Fills a traffic flow balloon from the first traffic flow the balloon holds. The Default subclass
 * picks the fixed traffic flow layout. Its onBindView takes the first list entry, if any, and
 * writes road type, coverage, travel mode and toll road into four text views, while traffic level
 * is only logged. Road type, coverage, travel mode and toll road each fall back to a localized
 * not-available string when missing.
 */
package com.obsatro.online.sdk.map;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.obsatro.online.sdk.common.func.FuncUtils;
import com.obsatro.online.sdk.common.util.StringUtils;
import com.obsatro.online.sdk.map.traffic.TrafficFlow;

import timber.log.Timber;

/**
 * Traffic flow {@link MarkerBalloon} view adapter able to display {@link TrafficFlow} information.
 */
public abstract class TrafficFlowBalloonViewAdapter extends MapBalloonViewAdapter<TrafficFlowMapBalloon> {

    public static class Default extends TrafficFlowBalloonViewAdapter {
        /**
         * Turns underscores into spaces before putting the value into the coverage template and
         * parsing the result as HTML, so "one_side" is shown as "one side".
         */
        private static Spanned formatRoadCoverage(Context context, String str) {
            return StringUtils.fromHtml(context.getString(R.string.traffic_coverage_road, str.replace("_", " ")));
        }

        /**
         * Appends the localized yes string for true and the no string for false.
         */
        private static void appendYesNo(Context context, StringBuilder builder, Boolean bool) {
            String yesString = context.getString(R.string.btn_yes);
            String noString = context.getString(R.string.btn_no);

            String yn = bool ? yesString : noString;

            builder.append(yn);
        }

        /**
         * Double concatenation gives decimal form, so a level of 2 is written as "traffic level
         * 2.0".
         */
        private static void appendTrafficLevel(StringBuilder builder, Double trafficLevel) {
            builder.append("traffic level ").append(trafficLevel);
        }

        private static void appendText(StringBuilder builder, String s) {
            builder.append(s);
        }

        /**
         * Each bind step writes a different view, so their order does not matter; the traffic
         * level goes only to the log.
         */
        private void bindTrafficFlow(View view, TrafficFlow flow) {
            bindRoadType(view, flow);
            bindTrafficCoverage(view, flow);
            bindSpecialRoad(view, flow);
            bindTollRoad(view, flow);
            logTrafficLevel(flow);
        }

        void bindTollRoad(@NonNull View view, @NonNull TrafficFlow flow) {
            Context context = view.getContext();
            TextView tollRoadValueTextView = view.findViewById(R.id.toll_road_val);
            String tollRoadType = getTollRoadType(context, flow);
            tollRoadValueTextView.setText(tollRoadType);
        }

        void logTrafficLevel(@NonNull TrafficFlow flow) {
            String trafficLevel = getTrafficLevel(flow);
            Timber.i(trafficLevel);
        }

        /**
         * Shows the flow's travel mode, or the travel-mode-unavailable string.
         */
        void bindSpecialRoad(@NonNull View view, @NonNull TrafficFlow trafficFlow) {
            Context context = view.getContext();
            String specialRadInfo = getSpecialRoadInfo(context, trafficFlow);
            TextView specialRoadValTextView = view.findViewById(R.id.special_road_type_val);
            specialRoadValTextView.setText(specialRadInfo);
        }

        /**
         * setText receives a Spanned, so the HTML styling from the coverage template is kept.
         */
        void bindTrafficCoverage(@NonNull View view, @NonNull TrafficFlow flow) {
            Context context = view.getContext();
            CharSequence trafficCoverage = getTrafficCoverageInfo(context, flow);
            TextView trafficForValTextView = view.findViewById(R.id.traffic_info_for_val);
            trafficForValTextView.setText(trafficCoverage);
        }

        @NonNull
        void bindRoadType(@NonNull View view, @NonNull TrafficFlow flow) {
            Context context = view.getContext();
            String sublocality = getRoadType(context, flow);
            TextView sublocalityTextView = view.findViewById(R.id.type_of_road_val);
            sublocalityTextView.setText(sublocality);
        }

        /**
         * The first flow is taken as the best; an empty list gives absent, and a null first entry
         * also gives absent through fromNullable.
         */
        public Optional<TrafficFlow> findBestTrafficFlow(@NonNull TrafficFlowMapBalloon markerBalloon) {
            if (markerBalloon.getList().isEmpty())
                return Optional.absent();

            return Optional.fromNullable(markerBalloon.getList().get(0));
        }

        @Override
        public int getLayout(@NonNull MapPoint mapPoint, @NonNull TrafficFlowMapBalloon markerBalloon) {
            return R.layout.traffic_flow_balloon_layout;
        }

        /**
         * Uses the flow's road type when present, otherwise the data-not-available string.
         */
        public String getRoadType(@NonNull Context context, @NonNull TrafficFlow flow) {
            String defaultRoadType = context.getString(R.string.data_not_available);
            return flow.getRoadType().or(defaultRoadType);
        }

        public String getSpecialRoadInfo(@NonNull Context context, @NonNull TrafficFlow flow) {
            String defaultTravelMode = context.getString(R.string.data_travel_mode_not_available);
            return flow.getTravelMode().or(defaultTravelMode);
        }

        /**
         * Builds the yes/no label from the toll road flag; the second block passed to
         * FuncUtils.apply writes the data-not-available text instead.
         */
        @NonNull
        public String getTollRoadType(@NonNull Context context, @NonNull TrafficFlow flow) {
            StringBuilder builder = new StringBuilder();

            String defaultTollRoad = context.getString(R.string.data_not_available);
            FuncUtils.apply(flow.getIsTollRoad(),
                    tollRoad -> appendYesNo(context, builder, tollRoad),
                    () -> appendText(builder, defaultTollRoad)
            );

            return builder.toString();
        }

        /**
         * Formatting runs only when coverage is present; the fallback is wrapped in a
         * SpannedString so both branches share the Spanned type.
         */
        @NonNull
        public Spanned getTrafficCoverageInfo(@NonNull Context context, @NonNull TrafficFlow flow) {
            String defaultTrafficCoverage = context.getString(R.string.data_not_available);
            Optional<String> trafficRoadCoverage = flow.getTrafficRoadCoverage();
            Optional<Spanned> trafficRoadCoverageSpanned = trafficRoadCoverage.transform(str -> formatRoadCoverage(context, str));
            return trafficRoadCoverageSpanned.or(SpannedString.valueOf(defaultTrafficCoverage));
        }

        /**
         * Only one block is passed here, with no fallback, unlike getTollRoadType.
         */
        @NonNull
        public String getTrafficLevel(@NonNull TrafficFlow flow) {
            StringBuilder builder = new StringBuilder();
            FuncUtils.apply(flow.getTrafficLevel(), trafficLevel -> appendTrafficLevel(builder, trafficLevel));
            return builder.toString();
        }

        /**
         * Lets the base adapter bind first, then hands the first flow, if found, to
         * bindTrafficFlow.
         */
        @Override
        public void onBindView(@NonNull View view, @NonNull MapPoint mapPoint, @NonNull TrafficFlowMapBalloon markerBalloon) {
            super.onBindView(view, mapPoint, markerBalloon);

            FuncUtils.apply(findBestTrafficFlow(markerBalloon), flow -> bindTrafficFlow(view, flow));
        }

    }

    /**
     * Adds nothing to the inherited view creation.
     */
    @Override
    public View onCreateView(@NonNull ViewGroup parentView, @NonNull MapPoint mapPoint, @NonNull TrafficFlowMapBalloon markerBalloon) {
        return super.onCreateView(parentView, mapPoint, markerBalloon);
    }
}
