/*
 * Stand-in for the EasyLocationUtility library (com.dmgdesignuk.locationutils, not served here):
 * the callback of EasyLocationUtility.getCurrentLocationUpdates. Called on the main thread.
 */
package com.dmgdesignuk.locationutils.easylocationutility;

import android.location.Location;

public interface LocationRequestCallback {

    void onLocationResult(Location location);

    void onFailedRequest(String result);
}
