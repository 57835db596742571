// Stand-in for AMap's SDK (com.amap.api.maps.CameraUpdate); not the real library.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A camera change: a new target and/or zoom (NaN keeps the zoom), or bounds to fit. */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition camera, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : camera.target, Float.isNaN(zoom) ? camera.zoom : zoom);
        }
        double x0 = Projection.worldX(bounds.southwest.longitude), x1 = Projection.worldX(bounds.northeast.longitude);
        double y0 = Projection.worldY(bounds.southwest.latitude), y1 = Projection.worldY(bounds.northeast.latitude);
        float z = camera.zoom;
        if (width > 2 * padding && height > 2 * padding) {
            z = (float) (Math.min(Math.log((width - 2 * padding) / Math.abs(x1 - x0)),
                    Math.log((height - 2 * padding) / Math.abs(y1 - y0))) / Math.log(2));
        }
        return new CameraPosition(Projection.fromWorld((x0 + x1) / 2, (y0 + y1) / 2), z);
    }
}
