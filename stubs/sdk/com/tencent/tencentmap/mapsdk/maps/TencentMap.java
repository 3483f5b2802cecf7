// Stand-in for the Tencent map SDK (a renderer, not served): the map behind a TextureMapView. It keeps
// the camera, markers and lines, tells callbacks when the map has loaded and turns taps into points,
// using a plain linear projection (256 * 2^zoom pixels per 360 degrees, centred on the camera target).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class TencentMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private static final float MIN_ZOOM = 3f;

    private final TextureMapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 15f, 0f, 0f);
    private float maxZoom = 20f;
    private boolean loaded;
    private boolean poisEnabled = true;
    private OnMapClickListener clickListener;

    TencentMap(TextureMapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, view.getWidth(), view.getHeight());
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoom, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        view.postInvalidate();
    }

    /** The plain renderer does not animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The callback fires once, on the main looper, after the map view is attached to a window. */
    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (!loadedCallbacks.contains(callback)) {
            loadedCallbacks.add(callback);
        }
        if (loaded) {
            main.post(this::fireLoaded);
        }
    }

    public void removeOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallbacks.remove(callback);
    }

    public void setMaxZoomLevel(int level) {
        maxZoom = level;
        if (camera.zoom > maxZoom) {
            moveCamera(CameraUpdateFactory.newCameraPosition(camera));
        }
    }

    public void clearAllOverlays() {
        markers.clear();
        polylines.clear();
        view.postInvalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view::postInvalidate);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public boolean isPoisEnabled() {
        return poisEnabled;
    }

    public void setPoisEnabled(boolean enabled) {
        // Only the flag is stored here, because this renderer draws no points of interest at all,
        // whereas the Tencent map shows or hides its POI labels with this switch.
        poisEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** The markers on the map now (live: a removed marker leaves it). */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** The lines on the map now. */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    void onAttached() {
        loaded = true;
        main.post(this::fireLoaded);
    }

    void onTap(float x, float y) {
        if (clickListener != null) {
            clickListener.onMapClick(fromScreen(x, y));
        }
    }

    void destroy() {
        loadedCallbacks.clear();
        clickListener = null;
        markers.clear();
        polylines.clear();
    }

    PointF toScreen(LatLng point) {
        double scale = pixelsPerDegree(camera.zoom);
        return new PointF((float) (view.getWidth() / 2.0 + (point.longitude - camera.target.longitude) * scale),
                (float) (view.getHeight() / 2.0 - (point.latitude - camera.target.latitude) * scale));
    }

    LatLng fromScreen(float x, float y) {
        double scale = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.latitude - (y - view.getHeight() / 2.0) / scale,
                camera.target.longitude + (x - view.getWidth() / 2.0) / scale);
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static float zoomFor(double pixelsPerDegree) {
        return (float) (Math.log(pixelsPerDegree * 360 / 256) / Math.log(2));
    }

    private void fireLoaded() {
        List<OnMapLoadedCallback> due = new ArrayList<>(loadedCallbacks);
        loadedCallbacks.clear();
        for (OnMapLoadedCallback callback : due) {
            callback.onMapLoaded();
        }
    }
}
