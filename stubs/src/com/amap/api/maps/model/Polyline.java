// Stand-in for AMap's SDK (com.amap.api.maps.model.Polyline); not the real library.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;

import java.util.List;

public final class Polyline {
    private final AMap map;
    private final PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }

    public void draw(Canvas canvas, Projection projection) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(options.width);
        paint.setColor(options.color);
        canvas.drawPath(path(projection, options.points, false), paint);
    }

    static Path path(Projection projection, List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }
}
