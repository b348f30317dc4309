package com.obsatro.online.sdk.map.ui.currentlocation;

import android.content.Context;

/**
 * Default action of the button. Holding only a Context, it has no map to center on the user's
 * location, so it never applies; the click callback set by the map does that.
 */
class CurrentLocationCenterAction implements CurrentLocationViewAction {

    CurrentLocationCenterAction(Context context) {
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void perform() {
    }
}
