// Stand-in for AMap's SDK (com.amap.api.maps.model.animation.Animation); not the real library.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    private long duration;
    private Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public long getDuration() {
        return duration;
    }

    /** The animated fraction at time fraction t (0..1); linear without an interpolator. */
    public float interpolate(float t) {
        return interpolator == null ? t : interpolator.getInterpolation(t);
    }
}
