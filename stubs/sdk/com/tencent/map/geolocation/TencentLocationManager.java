// Stand-in for the Tencent location SDK (a device service, not served): takes its fixes from Android's
// LocationManager (GPS provider) and their address from Android's Geocoder, and hands each one to the
// app's listeners on their looper.
package com.tencent.map.geolocation;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TencentLocationManager {
    /** Error reported when the platform refuses to locate (no location permission). */
    private static final int ERROR_NO_PERMISSION = 1;

    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager platform;
    private final Map<TencentLocationListener, LocationListener> updates = new ConcurrentHashMap<>();
    private final Map<TencentLocationListener, LocationListener> singles = new ConcurrentHashMap<>();
    private Integer foregroundId;

    private TencentLocationManager(Context context) {
        this.context = context;
        this.platform = context.getSystemService(LocationManager.class);
    }

    /** One manager per application, holding the application context. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    /** Delivers every fix to the listener on the main looper; registering it again replaces the old request. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        removeFrom(updates, listener);
        return request(updates, listener, request, Looper.getMainLooper());
    }

    /** Delivers the next fix once on the given looper (the main one when null), then stops for this listener. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeFrom(singles, listener);
        return request(singles, listener, request, looper == null ? Looper.getMainLooper() : looper);
    }

    public void removeUpdates(TencentLocationListener listener) {
        removeFrom(updates, listener);
        removeFrom(singles, listener);
    }

    /** Shows the notification that tells the user the app is locating in the background. */
    public void enableForegroundLocation(int id, Notification notification) {
        context.getSystemService(NotificationManager.class).notify(id, notification);
        foregroundId = id;
    }

    public void disableForegroundLocation(boolean removeNotification) {
        if (removeNotification && foregroundId != null) {
            context.getSystemService(NotificationManager.class).cancel(foregroundId);
        }
        foregroundId = null;
    }

    private int request(Map<TencentLocationListener, LocationListener> registry, TencentLocationListener listener,
                        TencentLocationRequest request, Looper looper) {
        boolean once = registry == singles;
        String provider = request == null || request.allowGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        long interval = once || request == null ? 0L : request.interval;
        LocationListener relay = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                // A relay that was replaced or removed may still have a fix queued: drop it.
                if (registry.get(listener) != this) {
                    return;
                }
                if (once) {
                    removeFrom(registry, listener);
                }
                listener.onLocationChanged(toTencentLocation(fix), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onProviderEnabled(String name) {
                listener.onStatusUpdate(name, 1, name + " enabled");
            }

            @Override
            public void onProviderDisabled(String name) {
                listener.onStatusUpdate(name, 0, name + " disabled");
            }
        };
        registry.put(listener, relay);
        try {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("location permission ACCESS_FINE_LOCATION is not granted");
            }
            platform.requestLocationUpdates(provider, interval, 0f, relay, looper);
            return 0;
        } catch (SecurityException e) {
            registry.remove(listener);
            String reason = e.getMessage();
            new Handler(looper).post(() -> listener.onLocationChanged(null, ERROR_NO_PERMISSION, reason));
            return ERROR_NO_PERMISSION;
        }
    }

    private void removeFrom(Map<TencentLocationListener, LocationListener> registry, TencentLocationListener listener) {
        LocationListener relay = registry.remove(listener);
        if (relay != null) {
            platform.removeUpdates(relay);
        }
    }

    /** The fix with the address the Geocoder finds for it; fields it cannot fill are empty strings. */
    private TencentLocation toTencentLocation(Location fix) {
        Address found = null;
        try {
            List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                found = list.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // No address for this fix: the address fields stay empty.
        }
        String province = "";
        String city = "";
        String street = "";
        String address = "";
        if (found != null) {
            province = text(found.getAdminArea());
            city = text(found.getLocality() != null ? found.getLocality() : found.getSubAdminArea());
            street = text(found.getThoroughfare());
            address = found.getMaxAddressLineIndex() >= 0 ? text(found.getAddressLine(0)) : "";
        }
        return new TencentLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getProvider(),
                province, city, street, address, fix.getTime());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
