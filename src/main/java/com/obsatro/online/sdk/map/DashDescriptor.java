package com.obsatro.online.sdk.map;

/**
 * A drawn segment of dashLength followed by an empty dashGap, repeated. Example: 5 and 3 repeat
 * every 8. No values are checked.
 */
public class DashDescriptor {
    private double dashLength;
    private double dashGap;

    /**
     * Creates a description of how a line will be dashed.
     *
     * @param dashLength is length of a line portion.
     * @param dashGap    is length of a gap portion.
     */
    public DashDescriptor(double dashLength, double dashGap) {
        this.dashLength = dashLength;
        this.dashGap = dashGap;
    }

    public double getDashGap() {
        return dashGap;
    }

    public double getDashLength() {
        return dashLength;
    }
}
