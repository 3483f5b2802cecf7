// Stand-in for the Tencent location SDK (a device service, not served): the callback that receives fixes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** error is TencentLocation.ERROR_OK with a location, otherwise location is null and reason says why. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** name is the provider, status 1 when it is enabled and 0 when it is disabled. */
    void onStatusUpdate(String name, int status, String desc);
}
