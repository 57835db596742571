// Stand-in for AMap's SDK (com.amap.api.maps.Projection); not the real library.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/** Web Mercator: the world is 256 * 2^zoom px wide, the camera target sits at the view centre. */
public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = Math.pow(2, camera.zoom);
        return new Point((int) Math.round((worldX(latLng.longitude) - worldX(camera.target.longitude)) * scale + width / 2.0),
                (int) Math.round((worldY(latLng.latitude) - worldY(camera.target.latitude)) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Math.pow(2, camera.zoom);
        return fromWorld(worldX(camera.target.longitude) + (point.x - width / 2.0) / scale,
                worldY(camera.target.latitude) + (point.y - height / 2.0) / scale);
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    static LatLng fromWorld(double x, double y) {
        double n = Math.PI * (1 - 2 * y / 256);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / 256 * 360 - 180);
    }
}
