/*
 * Receives location callbacks for LocationHelper. Each reported fix is stored, then message 1005
 * asks LocationHandler to stop listening. Status and provider changes are ignored.
 */
package cn.jiguang.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// Keeps each fix the provider reports, then lets the handler stop the updates
class LocationCallback implements LocationListener {
    final LocationHelper helper;

    LocationCallback(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.helper.updateLocation(location);
        // Without a handler the fix is still stored, but no stop message goes out.
        if (this.helper.handler != null) {
            this.helper.handler.sendEmptyMessage(1005);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
