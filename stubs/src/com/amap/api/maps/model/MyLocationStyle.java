// Stand-in for AMap's SDK (com.amap.api.maps.model.MyLocationStyle); not the real library.
package com.amap.api.maps.model;

/** Only the interval and icon take effect; the other settings belong to the native renderer. */
public class MyLocationStyle {
    private long interval = 1000;
    private BitmapDescriptor icon;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }
}
