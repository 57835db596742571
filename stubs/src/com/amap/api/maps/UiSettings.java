// Stand-in for AMap's SDK (com.amap.api.maps.UiSettings); not the real library.
package com.amap.api.maps;

/** The stand-in map has no zoom buttons, rotation or tilt, so these switches change nothing. */
public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
