/*
 * Turns an AMap walking-route result into map objects. The constructor copies the start, every
 * point of the path's polyline and the end into one list. addToMap draws that list as a green line
 * with a dot marker at each end, and zoomToSpan uses it to frame the camera. removeFromMap undoes
 * addToMap, and addToMap calls it first, so repeated calls never stack duplicates on the map.
 */
package overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route on the map: a green start dot, a red end dot and the path between them.
 */
public class WalkRouteOverlay {
    private final AMap mAMap;
    private final float mDensity;
    /**
     * Always holds at least two points, start first and end last, even when the path's polyline is
     * empty.
     */
    private final List<LatLng> mPoints = new ArrayList<>();
    private Marker mStartMarker;
    private Marker mEndMarker;
    /**
     * Non-null exactly while the overlay is drawn; it also stands for the two markers, which
     * addToMap sets together with it.
     */
    private Polyline mPolyline;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mAMap = aMap;
        mDensity = context.getResources().getDisplayMetrics().density;
        mPoints.add(toLatLng(start));
        for (LatLonPoint point : path.getPolyline()) {
            mPoints.add(toLatLng(point));
        }
        mPoints.add(toLatLng(end));
    }

    public void addToMap() {
        removeFromMap();
        // Line width is 6 dp converted with the screen density, for example 18 px at density 3.
        PolylineOptions options = new PolylineOptions().width(6 * mDensity).color(Color.parseColor("#FF38B148"));
        for (LatLng point : mPoints) {
            options.add(point);
        }
        mPolyline = mAMap.addPolyline(options);
        // Anchor 0.5, 0.5 centres each dot on its point instead of using the default bottom-centre
        // pin anchor.
        mStartMarker = mAMap.addMarker(new MarkerOptions().position(mPoints.get(0)).anchor(0.5f, 0.5f).icon(dot(Color.parseColor("#FF38B148"))));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(mPoints.get(mPoints.size() - 1)).anchor(0.5f, 0.5f).icon(dot(Color.RED)));
    }

    public void removeFromMap() {
        // Checks only the polyline, since addToMap sets it and both markers in one go.
        if (mPolyline != null) {
            mPolyline.remove();
            mStartMarker.remove();
            mEndMarker.remove();
            mPolyline = null;
        }
    }

    /** Moves the camera so the whole route is in view. */
    public void zoomToSpan() {
        // The bounds start at inverted extremes so the first point sets all four; with at least
        // two points in the list, the box always comes from real coordinates.
        double south = 90, west = 180, north = -90, east = -180;
        for (LatLng p : mPoints) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), Math.round(50 * mDensity)));
    }

    private BitmapDescriptor dot(int color) {
        // Diameter 14 dp. At density 2 that is 28 px: a white disc of radius 14 with a coloured
        // disc of radius 10 on top, leaving a white ring 2 dp wide.
        int size = Math.round(14 * mDensity);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2 * mDensity, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
