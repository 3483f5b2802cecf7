// Stand-in for the Tencent map SDK (a renderer, not served): builds marker icons.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, 0, null);
    }

    /** The default marker in the given ARGB colour (such as Color.BLUE). */
    public static BitmapDescriptor defaultMarker(int color) {
        return new BitmapDescriptor(0, color, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, 0, bitmap);
    }
}
