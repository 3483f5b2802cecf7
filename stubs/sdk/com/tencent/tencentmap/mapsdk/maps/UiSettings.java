// Stand-in for the Tencent map SDK (a renderer, not served): switches for the map's on-screen controls.
package com.tencent.tencentmap.mapsdk.maps;

public final class UiSettings {
    private float logoScale = 1f;
    private boolean scaleViewEnabled;
    private boolean compassEnabled;

    UiSettings() {
    }

    public void setLogoScale(float scale) {
        logoScale = scale;
    }

    public boolean isScaleViewEnabled() {
        return scaleViewEnabled;
    }

    public void setScaleViewEnabled(boolean enabled) {
        scaleViewEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
