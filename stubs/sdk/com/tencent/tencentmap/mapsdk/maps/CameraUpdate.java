// Stand-in for the Tencent map SDK (a renderer, not served): a camera change, either to a position or
// to fit a box of points.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a map view of the given size in pixels. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) {
            return position;
        }
        // Centre on the box; zoom so that it fits inside the view less the padding, when the view has a size.
        LatLng center = bounds.getCenter();
        float zoom = current.zoom;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        int w = width - 2 * padding;
        int h = height - 2 * padding;
        if (w > 0 && h > 0 && (latSpan > 0 || lngSpan > 0)) {
            double degreesPerPixel = Math.max(lngSpan / w, latSpan / h);
            zoom = TencentMap.zoomFor(1 / degreesPerPixel);
        }
        return new CameraPosition(center, zoom, 0f, 0f);
    }
}
