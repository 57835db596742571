/*
 * Shows a map centred on the car, with a marker at the coordinates parsed from the extras, and
 * turns on the location layer with updates every 2000 ms. The first location fix starts an
 * asynchronous walking-route search from the user to the car. The first path found is drawn and
 * the camera is fitted to it; if none is found, a toast is shown. The MapView gets each lifecycle
 * call forwarded from the matching activity method.
 */
package ltd.cccx.zc.ui;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import ltd.cccx.zc.R;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.T;

import overlay.WalkRouteOverlay;

/**
 * Shows the rented car at the "lat"/"lon" string extras and, from the first location fix, the
 * walking route to it.
 */
public class FindCarActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {

    private MapView mMapView;
    private AMap mAMap;
    /**
     * Parsed once in onCreate from the string extras; it is both the marker position and the route
     * target.
     */
    private LatLng mCarLatLng;
    /**
     * Becomes true at the first fix, so each instance of this screen searches for a route only
     * once.
     */
    private boolean isRouted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
        // Both extras are strings, so they are converted with MapUtil.getDouble before the LatLng
        // is built.
        mCarLatLng = new LatLng(MapUtil.getDouble(getIntent().getStringExtra("lat")), MapUtil.getDouble(getIntent().getStringExtra("lon")));

        mMapView = findViewById(R.id.map);
        // The MapView needs the saved state in its own onCreate before getMap is used.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setOnMyLocationChangeListener(this);
        // The zoom is set first and the camera is then moved to the car, so the screen opens close
        // in on the marker.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCarLatLng));

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(mCarLatLng);
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker)));
        markerOption.setFlat(false);
        mAMap.addMarker(markerOption);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // A new position is requested every 2000 ms, and each one calls onMyLocationChange.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        // The accuracy circle's fill and outline use the same half-transparent ARGB colour.
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        myLocationStyle.strokeColor(0x80E3E9F1);
        mAMap.setMyLocationStyle(myLocationStyle);
        // Location fixes start reaching onMyLocationChange from this point on.
        mAMap.setMyLocationEnabled(true);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only the first fix searches; later fixes just move the blue dot.
        if (isRouted) {
            return;
        }
        // The flag is set before the asynchronous search starts, so fixes that arrive while it
        // runs do not start more searches.
        isRouted = true;
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                // AMap reports success as error code 1000. A result also needs at least one path
                // before anything is drawn.
                if (errorCode == 1000 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                    // Only the first path is drawn, from the search's own start and target
                    // positions.
                    WalkRouteOverlay overlay = new WalkRouteOverlay(FindCarActivity.this, mAMap, result.getPaths().get(0),
                            result.getStartPos(), result.getTargetPos());
                    overlay.removeFromMap();
                    overlay.addToMap();
                    // Fits the camera to the whole route, replacing the close-up of the car.
                    overlay.zoomToSpan();
                } else {
                    // The car marker stays on the map even when no route is found.
                    T.showToastShort(FindCarActivity.this, "对不起，没有搜索到相关数据！");
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {
            }
        });
        // The route runs from the current fix to the car's coordinates.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(location.getLatitude(), location.getLongitude()),
                new LatLonPoint(mCarLatLng.latitude, mCarLatLng.longitude));
        // The call returns at once; the result arrives in onWalkRouteSearched.
        routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that onCreate later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; BaseActivity does not unbind views, so mMapView is still set
        // here.
        mMapView.onDestroy();
    }
}
