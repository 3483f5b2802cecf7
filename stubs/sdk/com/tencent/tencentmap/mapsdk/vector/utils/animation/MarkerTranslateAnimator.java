// Stand-in for the Tencent map SDK (a renderer, not served): moves a marker along a route over a given
// time, at an even speed, on the main looper, ending on the last point.
package com.tencent.tencentmap.mapsdk.vector.utils.animation;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MarkerTranslateAnimator {
    private final Marker marker;
    private final long duration;
    private final LatLng[] points;
    private final double[] along;

    /** rotate asks the marker to face its heading; the plain renderer draws markers as dots, which have none. */
    public MarkerTranslateAnimator(Marker marker, long duration, LatLng[] points, boolean rotate) {
        this.marker = marker;
        this.duration = duration;
        this.points = points;
        // along[i] is the route length up to point i (in degrees, matching the map's linear projection).
        this.along = new double[points.length];
        for (int i = 1; i < points.length; i++) {
            along[i] = along[i - 1] + Math.hypot(points[i].latitude - points[i - 1].latitude,
                    points[i].longitude - points[i - 1].longitude);
        }
    }

    public void startAnimation() {
        if (points.length == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> marker.setPosition(pointAt(a.getAnimatedFraction())));
        animator.start();
    }

    private LatLng pointAt(float fraction) {
        double total = along[along.length - 1];
        if (fraction >= 1f || total == 0) {
            return points[points.length - 1];
        }
        double distance = fraction * total;
        int i = 1;
        while (along[i] < distance) {
            i++;
        }
        double t = (distance - along[i - 1]) / (along[i] - along[i - 1]);
        LatLng from = points[i - 1];
        LatLng to = points[i];
        return new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                from.longitude + (to.longitude - from.longitude) * t);
    }
}
