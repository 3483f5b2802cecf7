// Stand-in for the Tencent map SDK (a renderer, not served): a marker icon, either a drawable resource
// or a plain colour, or a bitmap.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final int color;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, int color, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.color = color;
        this.bitmap = bitmap;
    }

    /** The bitmap icon, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource, or 0 for a coloured default marker. */
    public int getResourceId() {
        return resourceId;
    }

    /** The marker colour (ARGB), or 0 for a resource icon. */
    public int getColor() {
        return color;
    }
}
