// Stand-in for AMap's SDK (com.amap.api.maps.model.Marker); not the real library.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public final class Marker {
    private final AMap map;
    private final BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private LatLng position;
    /** Set by setPositionByPixels: the marker then stays at this screen point while the map moves. */
    private Point pixel;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return pixel != null ? map.getProjection().fromScreenLocation(pixel) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixel = null;
        map.redraw();
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        map.redraw();
    }

    /**
     * Ignored, so markers never drag; AMap's setDraggable lets the user long-press and drag the
     * marker.
     */
    public void setDraggable(boolean draggable) {
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the translate animation on the main looper, a step every 16 ms. */
    public void startAnimation() {
        // Only a TranslateAnimation runs; AMap's other marker animations, such as alpha, scale or
        // rotate, are silently dropped here.
        if (!(animation instanceof TranslateAnimation)) {
            return;
        }
        final TranslateAnimation a = (TranslateAnimation) animation;
        final LatLng from = getPosition();
        final Projection proj = map.getProjection();
        final Point fromPx = proj.toScreenLocation(from);
        final Point toPx = proj.toScreenLocation(a.getTarget());
        final boolean pinned = pixel != null;
        final long start = SystemClock.uptimeMillis();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) Math.max(1, a.getDuration()));
                float f = a.interpolate(t);
                if (pinned) {
                    pixel = new Point(Math.round(fromPx.x + f * (toPx.x - fromPx.x)), Math.round(fromPx.y + f * (toPx.y - fromPx.y)));
                } else {
                    position = new LatLng(from.latitude + f * (a.getTarget().latitude - from.latitude),
                            from.longitude + f * (a.getTarget().longitude - from.longitude));
                }
                map.redraw();
                if (t < 1f) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    public void remove() {
        map.removeOverlay(this);
    }

    public void draw(Canvas canvas, Projection projection) {
        RectF r = bounds(projection);
        if (r != null) {
            canvas.drawBitmap(icon.getBitmap(), null, r, null);
        }
    }

    public boolean contains(Projection projection, float x, float y) {
        RectF r = bounds(projection);
        return r != null && r.contains(x, y);
    }

    private RectF bounds(Projection projection) {
        Bitmap b = icon == null ? null : icon.getBitmap();
        LatLng p = getPosition();
        if (b == null || p == null) {
            return null;
        }
        Point pt = pixel != null ? pixel : projection.toScreenLocation(p);
        float left = pt.x - anchorU * b.getWidth();
        float top = pt.y - anchorV * b.getHeight();
        return new RectF(left, top, left + b.getWidth(), top + b.getHeight());
    }
}
