// Stand-in for the Tencent location SDK (a device service, not served): the options of a location request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    boolean allowGps = true;
    long interval = 10_000L;
    int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }

    /** Shortest time between two fixes, in milliseconds. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** How much address detail is wanted; the stand-in always fills the address fields. */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
