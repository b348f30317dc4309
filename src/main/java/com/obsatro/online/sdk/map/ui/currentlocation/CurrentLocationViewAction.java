package com.obsatro.online.sdk.map.ui.currentlocation;

/**
 * One thing a click on the current location button may do; the first valid action runs.
 */
interface CurrentLocationViewAction {
    boolean isValid();

    void perform();
}
