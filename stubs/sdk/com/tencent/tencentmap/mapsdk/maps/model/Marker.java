// Stand-in for the Tencent map SDK (a renderer, not served): a marker on the map, drawn as a dot.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public final class Marker {
    private final BitmapDescriptor icon;
    private final List<Marker> owner;
    private final Runnable redraw;
    private LatLng position;

    /** owner is the map's live marker list (which already holds or will hold this marker); redraw repaints the map. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable redraw) {
        this.icon = options.getIcon();
        this.position = options.getPosition();
        this.owner = owner;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Takes the marker off its map. */
    public void remove() {
        if (owner.remove(this)) {
            redraw.run();
        }
    }
}
