/*
 * Drives the main map screen of a vehicle-sharing app: it shows cars or parking areas around a
 * load center, a detail card for a tapped marker, a walking route to it and a reservation
 * countdown. Loading starts in onMapLoaded, which asks for permissions, pins a marker at the
 * screen center and records that center in screenLatLng. updateMarker then clears the old overlays
 * and fetches cars (mSelectType 0) or areas (1), dropping stale replies by mLoadId. Markers are
 * added in the same order as mDatas or mAreaDatas, so onMarkerClick finds a record by the marker's
 * index. isJump lets onCameraChangeFinish reload only after camera moves of over 1000 m, and
 * isReserve with mHandler's one-second message runs the reservation timer.
 */
package ltd.cccx.zc.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.bugly.beta.Beta;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ltd.cccx.zc.AppManager;
import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.dialog.AlertDialog;
import ltd.cccx.zc.dialog.GetCouponDialog;
import ltd.cccx.zc.dialog.ShareRedDialog;
import ltd.cccx.zc.dialog.TipDialog;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.AppUtil;
import ltd.cccx.zc.util.ConfigUtil;
import ltd.cccx.zc.util.DateUtil;
import ltd.cccx.zc.util.DensityUtils;
import ltd.cccx.zc.util.GpsUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.NotificationsUtils;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.SoundPlayUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.TelUtil;
import ltd.cccx.zc.util.UserUtil;

import overlay.WalkRouteOverlay;

import rx.functions.Action1;

public class MainActivity extends BaseActivity implements
        AMap.OnMyLocationChangeListener,
        AMap.OnMarkerClickListener,
        AMap.OnMapClickListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener {

    /**
     * Static record read by onActivityResult for request code 1; its latitude and longitude keys
     * place a single marker, which is then opened as if tapped.
     */
    public static Map<String, Object> mSMap;

    /**
     * Car records from the last car load, in the same order as the markers in mMarkers, so a
     * marker's index in mMarkers is its index here.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * Parking-area records from the last area load, index-aligned with mMarkers while mSelectType
     * is 1; each holds an area list of [longitude, latitude] pairs plus a center under lat and
     * lng.
     */
    private List<Map<String, Object>> mAreaDatas = new ArrayList<>();
    private List<Map<String, Object>> mPointDatas = new ArrayList<>();

    /**
     * Static, so the double-back-to-exit window is shared across instances; set on the first back
     * press and cleared by a timer 2 s later.
     */
    private static Boolean isExit = false;

    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.layout_tab)
    RelativeLayout mLayoutTab;
    @BindView(R.id.tv_site_count)
    TextView mTvSiteCount;

    @BindView(R.id.tv_tab_car)
    TextView mTvTabCar;
    @BindView(R.id.tv_tab_park)
    TextView mTvTabPark;

    @BindView(R.id.iv_site)
    ImageView mIvSite;
    @BindView(R.id.tv_site_name)
    TextView mTvSiteName;
    @BindView(R.id.tv_site_distance)
    TextView mTvSiteDistance;

    @BindView(R.id.view_tab_car)
    View mViewTabCar;
    @BindView(R.id.view_tab_park)
    View mViewTabPark;
    @BindView(R.id.iv_red_dot)
    ImageView mIvRedDot;
    @BindView(R.id.tv_car_tip)
    TextView mTvCarTip;
    @BindView(R.id.iv_post)
    ImageView mIvPost;
    @BindView(R.id.btn_into_point)
    LinearLayout mBtnIntoPoint;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.iv_tel)
    ImageView mIvTel;
    @BindView(R.id.iv_fault)
    ImageView mIvFault;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;

    @BindView(R.id.layout_car_info)
    RelativeLayout mLayoutCarInfo;
    @BindView(R.id.layout_main_site)
    RelativeLayout mLayoutMainSite;
    @BindView(R.id.tv_red_car)
    TextView mTvRedCar;
    @BindView(R.id.tv_red_site)
    TextView mTvRedSite;
    @BindView(R.id.tv_car_id)
    TextView mTvCarId;
    @BindView(R.id.tv_car_distance)
    TextView mTvCarDistance;
    @BindView(R.id.tv_car_mileage)
    TextView mTvCarMileage;
    @BindView(R.id.btn_borrow_car)
    TextView mBtnBorrowCar;
    @BindView(R.id.btn_reserve_car)
    TextView mBtnReserveCar;
    @BindView(R.id.tv_car_reserve)
    TextView mTvCarReserve;
    @BindView(R.id.tv_car_reserve_hint)
    TextView mTvCarReserveHint;

    /**
     * True while a reservation countdown runs; it keeps the car card visible when the other cards
     * close and makes onMarkerClick ignore taps.
     */
    private boolean isReserve = false;

    /**
     * Marker icons are decoded once in onCreate and reused by every marker load, instead of
     * decoding the bitmaps for each marker.
     */
    private BitmapDescriptor mBitmapDescriptor;
    private BitmapDescriptor mNotBitmapDescriptor;
    private BitmapDescriptor mParkBitmapDescriptor;
    private BitmapDescriptor mRedBitmapDescriptor;
    private BitmapDescriptor mRedParkBitmapDescriptor;
    /**
     * Set by initLocate so that only the first location fix afterwards centers the camera and
     * loads the user's reservation.
     */
    private boolean isLocate;
    /**
     * When false, the next onCameraChangeFinish only sets it back to true and skips the reload
     * check; the route code clears it before moving the camera itself.
     */
    private boolean isJump;
    private Location mLocation;
    private AMap mAMap;
    private Marker mCurrentMarker;
    /**
     * Request code for ScanActivity; its result carries the scanned car record under the extra
     * named car.
     */
    private static final int SCAN_RETURN_CODE = 6;
    private String mSid;
    private String mSearchPlace;

    /**
     * 0 shows cars and 1 shows parking areas; it chooses both the API used in updateMarker and the
     * list that onMarkerClick reads.
     */
    private int mSelectType = 0;
    /**
     * Markers of the current load only; they are removed from the map and the list is cleared at
     * the start of each updateMarker.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    private List<Polygon> mPolygons = new ArrayList<>();
    /**
     * Counts marker loads; a reply to any but the latest load is dropped.
     */
    private int mLoadId;
    /**
     * Seconds left in the reservation, counted down by mHandler and formatted by timeFormat.
     */
    private long mTimeSecond;
    private PopupWindow mPopupWindow;
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * Pin placed at the screen center after the map loads; startJumpAnimation bounces it on each
     * reload.
     */
    private Marker screenMarker;
    private LatLng pointLatLng;
    /**
     * Center of the last marker load; onCameraChangeFinish measures camera moves from it, and the
     * refresh and tab clicks reload around it.
     */
    private LatLng screenLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        SoundPlayUtil.init(this);
        // The chargerule config value becomes the tip banner text; when it is empty the banner is
        // hidden.
        String fastTip = ConfigUtil.getConfigMap().get("chargerule").toString();

        if (TextUtils.isEmpty(fastTip)) {
            mTvCarTip.setVisibility(View.GONE);
        }
        mTvCarTip.setText(fastTip);

        TipDialog.newInstance().show(getFragmentManager(), "main tip");
        // The MapView needs this lifecycle call before getMap; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest of the lifecycle below.
        mMapView.onCreate(savedInstanceState);
        mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker));
        mNotBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker_not));
        mRedBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker_red));
        mParkBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_park_marker));
        mRedParkBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_park_marker_red));

        // Listeners are wired once here; nothing is fetched, because loading waits for the
        // onMapLoaded callback.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.setOnMyLocationChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
        }
        Beta.checkUpgrade(false, false);
    }

    /**
     * Runs from onMapLoaded for logged-in users only: it saves the fresh user state and, when
     * hasorder is "0", opens UseCarActivity at once. Logged-out users get no request.
     */
    private void getUserstate() {
        if (!UserUtil.isLogin()) {
            return;
        }
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object result) {
                Map<String, Object> map = (Map<String, Object>) result;
                UserUtil.save(map);
                if ("0".equals(MapUtil.getString(map.get("hasorder")))) {
                    Intent intent = new Intent(MainActivity.this, UseCarActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks for location, storage and camera together; RxPermissions emits one combined result, so
     * location starts only when all three are granted, and any refusal only shows a toast.
     */
    private void checkPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            T.showToastShort(MainActivity.this, "Insufficient permissions");
                        } else {
                            initLocate();
                            GpsUtil.initGPS(MainActivity.this);
                            // Once location has started, a dialog offers the app's system settings
                            // page if notifications are off; cancelling leaves the screen as it
                            // is.
                            boolean isNotificationEnabled = NotificationsUtils.isNotificationEnabled(MainActivity.this);
                            if (!isNotificationEnabled) {
                                AlertDialog.newInstance().setMessage("通知未打开,是否打开设置界面").setNegativeButton("取消", null).setPositiveButton("设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent localIntent = new Intent();
                                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        localIntent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                                        startActivity(localIntent);
                                    }
                                }).show(MainActivity.this.getFragmentManager(), "noti");
                            }
                        }
                    }
                });
    }

    /**
     * Toggles between the map controls and the info cards. True hides the buttons. False closes
     * the site card and red badges and brings the buttons back, while the car card stays during a
     * reservation so its countdown stays visible.
     */
    private void showDialog(boolean isShow) {
        if (isShow) {
            mBtnIntoPoint.setVisibility(View.GONE);
            mIvLocation.setVisibility(View.GONE);
            mIvTel.setVisibility(View.GONE);
            mIvFault.setVisibility(View.GONE);
            mIvRefresh.setVisibility(View.GONE);
        } else {
            if (!isReserve)
                mLayoutCarInfo.setVisibility(View.GONE);
            mLayoutMainSite.setVisibility(View.GONE);
            mTvRedCar.setVisibility(View.GONE);
            mTvRedSite.setVisibility(View.GONE);
            mBtnIntoPoint.setVisibility(View.VISIBLE);
            mIvLocation.setVisibility(View.VISIBLE);
            mIvTel.setVisibility(View.VISIBLE);
            mIvFault.setVisibility(View.VISIBLE);
            mIvRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the previous load fully (cards, route, markers, polygons) before fetching, so markers
     * never mix between loads and mMarkers stays aligned with the list the reply fills.
     */
    private void updateMarker(double longitude, double latitude) {
        showDialog(false);
        startJumpAnimation();
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        for (Marker marker :
                mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        for (Polygon polygon :
                mPolygons) {
            polygon.remove();
        }
        mPolygons.clear();
        // For example, if a car load numbered 3 replies after a tab switch has started load 4, its
        // reply is discarded, so a slow earlier request cannot draw over a newer one.
        final int load = ++mLoadId;
        if (mSelectType == 0) {
            ApiService.arroundBike(String.valueOf(longitude), String.valueOf(latitude), new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (load != mLoadId) {
                        return;
                    }
                    mDatas.clear();
                    mDatas.addAll((List<Map<String, Object>>) result);
                    for (Map<String, Object> map :
                            mDatas) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(MapUtil.getDouble(map.get("lat")), MapUtil.getDouble(map.get("lon"))));
                        markerOptions.draggable(false);// 设置Marker不可拖动

                        if ("1".equals(MapUtil.getString(map.get("red")))) {
                            markerOptions.icon(mRedBitmapDescriptor);// 设置Marker图标
                        } else {
                            markerOptions.icon(mBitmapDescriptor);// 设置Marker图标
                        }

                        // Offline cars, and cars whose last_percent is below 0.2, get this icon
                        // even when they are red; for example 0.15 switches the icon, while 0.2
                        // keeps the one chosen above.
                        if ("false".equals(MapUtil.getString(map.get("isonline"))) || MapUtil.getDouble(map.get("last_percent")) < 0.2) {
                            markerOptions.icon(mNotBitmapDescriptor);// 设置Marker图标
                        }

                        markerOptions.setFlat(false);// 关闭marker平贴地图效果
                        mMarkers.add(mAMap.addMarker(markerOptions));  // 添加Marker
                    }
                }
            });
        } else {
            ApiService.arroundArea(String.valueOf(longitude), String.valueOf(latitude), new ApiService.GetHttpCallback(false) {
                @Override
                public void onSuccess(Object result) {
                    if (load != mLoadId) {
                        return;
                    }
                    mAreaDatas.clear();
                    mAreaDatas.addAll((List<Map<String, Object>>) result);
                    for (Map<String, Object> map :
                            mAreaDatas) {
                        List<LatLng> latLngs = new ArrayList<>();
                        // Each area point is ordered as [longitude, latitude], so index 1 goes
                        // into LatLng's latitude and index 0 into its longitude.
                        for (List<BigDecimal> point :
                                (List<List<BigDecimal>>) map.get("area")) {
                            latLngs.add(new LatLng(point.get(1).doubleValue(), point.get(0).doubleValue()));
                        }
                        // The polygon is tracked in mPolygons so the next load can remove it; its
                        // fill alpha of 51 out of 255 makes it about 20% opaque.
                        mPolygons.add(mAMap.addPolygon(new PolygonOptions()
                                .addAll(latLngs)
                                .strokeWidth(5)
                                .strokeColor(Color.parseColor("#FFFF9317"))
                                .fillColor(Color.argb(51, 56, 177, 72))));// 多边形填充色

                        MarkerOptions markerOptions = new MarkerOptions();
                        // Area centers use the key lng, not lon as car records do.
                        markerOptions.position(new LatLng(MapUtil.getDouble(map.get("lat")), MapUtil.getDouble(map.get("lng"))));
                        markerOptions.draggable(false);// 设置Marker不可拖动

                        if ("1".equals(MapUtil.getString(map.get("red")))) {
                            markerOptions.icon(mRedParkBitmapDescriptor);// 设置Marker图标
                        } else {
                            markerOptions.icon(mParkBitmapDescriptor);// 设置Marker图标
                        }

                        markerOptions.setFlat(false);// 关闭marker平贴地图效果
                        mMarkers.add(mAMap.addMarker(markerOptions));  // 添加Marker
                    }
                }
            });
        }
    }

    /**
     * Drops the marker from 50 pixels above its position back onto it with a bounce, by re-posting
     * itself on the main thread every 16 ms over 1500 ms and blending two fixed LatLngs by the
     * interpolated fraction t.
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mAMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point startPoint = proj.toScreenLocation(markerLatlng);
        startPoint.offset(0, -50);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // t = 0 places the marker at the raised point and t = 1 on its real spot; both end
                // points were read before any move, so each frame blends from the same pair, and
                // the loop re-posts only while t is below 1.
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Bounces the center pin. The target is 85 dp above it, but the interpolator rises from 0 to
     * 0.5 at the halfway point and falls back to 0 at the end, so the pin lifts about half that
     * distance and lands where it began.
     */
    public void startJumpAnimation() {
        if (screenMarker != null) {
            LatLng latLng = screenMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtils.dp2px(this, 85);
            LatLng target = mAMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(input -> {
                // 模拟重加速度的interpolator
                if (input <= 0.5) {
                    return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                } else {
                    return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * 初始化定位
     *
     */
    private void initLocate() {
//设置定位蓝点的Style
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        // A location fix is requested every 2000 ms, and each one reaches onMyLocationChange.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        myLocationStyle.strokeColor(0x80E3E9F1);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        // Zooms in to level 18 one second later, whether or not a fix has arrived by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAMap.animateCamera(CameraUpdateFactory.zoomTo(18));
            }
        }, 1000);
        // Armed last, so the next fix in onMyLocationChange does the one-time centering and
        // reservation load.
        isLocate = true;
    }

    private void addMarkerInScreenCenter() {
        // The initial camera target becomes both the load center and the last camera target; the
        // pin is then fixed by screen pixels, so it stays at the screen center as the map pans.
        screenLatLng = mAMap.getCameraPosition().target;
        pointLatLng = mAMap.getCameraPosition().target;
        Point screenPosition = mAMap.getProjection().toScreenLocation(screenLatLng);
        //设置 在此处放置一个marker
        screenMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin)));
        //设置marker在屏幕的初始化坐标
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        screenMarker.setDraggable(false);
    }

    /**
     * Collapses the tip banner into the small icon; clickPost reverses this.
     */
    @OnClick(R.id.tv_car_tip)
    public void carTip() {
        mTvCarTip.setVisibility(View.GONE);
        mIvPost.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.iv_post)
    public void clickPost() {
        mTvCarTip.setVisibility(View.VISIBLE);
        mIvPost.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_location)
    public void location() {
        // Closes the first-run location tip, if it is open, before moving the camera to the user.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        clickLocation();
    }

    /**
     * Moves the camera without animation, and does nothing before the first fix. The resulting
     * camera stop reloads markers in onCameraChangeFinish when it lands more than 1000 m from the
     * last load center.
     */
    private void clickLocation() {
        if (mLocation == null) {
            return;
        }
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
    }

    @OnClick(R.id.iv_refresh)
    public void clickRefresh() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0f, 3 * 360.0F);
        animator.setDuration(3000);
        animator.start();
        // Reloads around the last load center, not the current camera center. The icon spins three
        // turns, 1080 degrees, over 3 s. Before the map has loaded there is no center to reload.
        if (screenLatLng != null) {
            updateMarker(screenLatLng.longitude, screenLatLng.latitude);
        }
    }

    @OnClick(R.id.iv_tel)
    public void clickTel() {
        TelUtil.telDialog400(this);
    }

    @OnClick(R.id.iv_fault)
    public void clickFault() {
        // Logged-out users go to phone registration instead.
        if (UserUtil.isLogin()) {
            startActivity(new Intent(this, FaultRepairActivity.class));
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }

    @OnClick({R.id.tv_tip_guide, R.id.iv_guide})
    public void clickGuide() {
        // Opens the user manual page, whose address comes from the userManual config value.
        Intent intent = new Intent(this, AwardActivity.class);
        intent.putExtra("webUrl", MapUtil.getString(ConfigUtil.getConfigMap().get("userManual")));
        startActivity(intent);
    }

    @OnClick(R.id.btn_into_point)
    public void clickIntoPoint() {
        if (UserUtil.isLogin()) {
            // Fetches the user state again so UserUtil.checkJump decides on fresh data before the
            // scanner opens; the scan result returns to onActivityResult under SCAN_RETURN_CODE.
            ApiService.userstate(new ApiService.GetHttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (UserUtil.checkJump((Map<String, Object>) result, false)) {
                        startActivityForResult(new Intent(MainActivity.this, ScanActivity.class), SCAN_RETURN_CODE);
                    }
                }
            });
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }

    @OnClick(R.id.iv_head)
    public void clickUserInfo() {
        if (UserUtil.isLogin()) {
            startActivity(new Intent(this, UserInfoActivity.class));
        } else {
            startActivityForResult(new Intent(this, PhoneRegisterActivity.class), 2);
        }
    }

    @OnClick(R.id.fl_select_car)
    public void clickSelectCar(View view) {
        // Switches to car mode and reloads around the last load center, not the current camera
        // center; it also shows the map buttons again and closes the site card.
        mSelectType = 0;
        mTvTabCar.setTextColor(getResources().getColor(R.color.colorMain));
        mTvTabPark.setTextColor(Color.parseColor("#ff333333"));
        mViewTabCar.setVisibility(View.VISIBLE);
        mViewTabPark.setVisibility(View.GONE);
        if (screenLatLng != null) {
            updateMarker(screenLatLng.longitude, screenLatLng.latitude);
        }
        mIvLocation.setVisibility(View.VISIBLE);
        mIvTel.setVisibility(View.VISIBLE);
        mIvFault.setVisibility(View.VISIBLE);
        mIvRefresh.setVisibility(View.VISIBLE);
        mBtnIntoPoint.setVisibility(View.VISIBLE);
        mLayoutMainSite.setVisibility(View.GONE);
    }

    @OnClick(R.id.fl_select_park)
    public void clickSelectPark(View view) {
        // Switches to parking-area mode; here the buttons are restored by the showDialog(false)
        // call inside updateMarker.
        mSelectType = 1;
        mTvTabCar.setTextColor(Color.parseColor("#ff333333"));
        mTvTabPark.setTextColor(getResources().getColor(R.color.colorMain));
        mViewTabCar.setVisibility(View.GONE);
        mViewTabPark.setVisibility(View.VISIBLE);
        if (screenLatLng != null) {
            updateMarker(screenLatLng.longitude, screenLatLng.latitude);
        }
    }

    /**
     * Like getUserstate, but it routes in both cases: UseCarActivity when hasorder is "0",
     * otherwise UserInfoActivity.
     */
    private void initData() {
        ApiService.userstate(new ApiService.GetHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Map<String, Object> map = (Map<String, Object>) result;
                UserUtil.save(map);
                if ("0".equals(MapUtil.getString(map.get("hasorder")))) {
                    Intent intent = new Intent(MainActivity.this, UseCarActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, UserInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.iv_message)
    public void clickMessage() {
        startActivity(new Intent(this, VipActivity.class));
    }

    @OnClick(R.id.iv_news)
    public void clickNews() {
        startActivity(new Intent(this, NewsActivity.class));
    }

    public void close() {
        showDialog(false);
    }

    /**
     * Flow for a scanned car: fresh user state must pass UserUtil.checkJump, then the user
     * confirms, then createOrder is sent with the car's id and deviceid. On success a sound plays,
     * the config store gets isLock false and the car's bleid, and UseCarActivity opens.
     */
    private void useCar(final Map<String, Object> map) {
        ApiService.userstate(new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object result) {
                if (!UserUtil.checkJump((Map<String, Object>) result, false)) {
                    return;
                }
                AlertDialog.newInstance().setTitle("出行提示").setMessage("确定开始用车吗?").setNegativeButton("取消", null).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiService.createOrder(mSid, MapUtil.getString(map.get("id")), MapUtil.getString(map.get("deviceid")), new ApiService.PostHttpCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                SoundPlayUtil.play(1);
                                SharePreUtil.getPreferences("config").putBoolean("isLock", false);
                                SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));
                                Intent intent = new Intent(MainActivity.this, UseCarActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }).show(MainActivity.this.getFragmentManager(), "car");
            }
        });
    }

    /**
     * Searches a walking route from the user's last fix to mCurrentMarker and draws the first
     * path; without a fix nothing happens.
     */
    public void clickNavigation() {
        if (mLocation == null) {
            return;
        }
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                // Only error code 1000 with at least one path draws a route; every other outcome
                // shows a toast and centers the camera on the tapped marker instead.
                if (errorCode == 1000) {
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            // Cleared before zoomToSpan moves the camera, so onCameraChangeFinish
                            // skips that move and does not reload markers, which would remove the
                            // route just drawn.
                            isJump = false;
                            final WalkPath walkPath = result.getPaths().get(0);
                            mWalkRouteOverlay = new WalkRouteOverlay(
                                    MainActivity.this, mAMap, walkPath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                            mWalkRouteOverlay.zoomToSpan();
                        } else {
                            T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                            isJump = false;
                            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                        }
                    } else {
                        T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                        isJump = false;
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                    }
                } else {
                    T.showToastShort(MainActivity.this, "对不起，没有搜索到相关数据！");
                    isJump = false;
                    mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mCurrentMarker.getPosition()));
                }
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {
            }
        });
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()), new LatLonPoint(mCurrentMarker.getPosition().latitude, mCurrentMarker.getPosition().longitude));
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        mRouteSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Drops any pending countdown tick so the handler does not update views after the screen
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isUpdate, isShare and isShareSuccess are cleared below as they are handled, so each acts
        // once; isToCard is not cleared here, so StartCarActivity opens on each resume while it is
        // true.
        SharePreUtil.getPreferences("config").putBoolean("isWxMoneySuccess", false);
        mMapView.onResume();
        if (SharePreUtil.getPreferences("config").getBoolean("isToCard")) {
            startActivity(new Intent(this, StartCarActivity.class));
        }
        if (SharePreUtil.getPreferences("config").getBoolean("isUpdate")) {
            SharePreUtil.getPreferences("config").putBoolean("isUpdate", false);
            showDialog(false);
        }
        if (SharePreUtil.getPreferences("config").getBoolean("isShare")) {
            SharePreUtil.getPreferences("config").putBoolean("isShare", false);
            ShareRedDialog.newInstance().show(getFragmentManager(), "shareRed");
        }
        if (SharePreUtil.getPreferences("config").getBoolean("isShareSuccess")) {
            SharePreUtil.getPreferences("config").putBoolean("isShareSuccess", false);
            GetCouponDialog.newInstance().setShare(true).show(getFragmentManager(), "getCoupon");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 replaces every marker with one built from mSMap and makes mSMap the only car
        // record, so index 0 matches in onMarkerClick, which then opens its card.
        if (resultCode == RESULT_OK && requestCode == 1) {
            for (Marker marker :
                    mMarkers) {
                marker.remove();
            }
            mMarkers.clear();
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(MapUtil.getDouble(mSMap.get("latitude")), MapUtil.getDouble(mSMap.get("longitude"))));
            markerOption.draggable(false);// 设置Marker不可拖动
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_marker)));
            markerOption.setFlat(false);// 关闭marker平贴地图效果
            mMarkers.add(mAMap.addMarker(markerOption));  // 添加Marker
            mDatas.clear();
            mDatas.add(mSMap);
            onMarkerClick(mMarkers.get(0));
        }
        if (resultCode == RESULT_OK && requestCode == SCAN_RETURN_CODE) {
            // The scanner returns the car record as a serializable map under the extra named car.
            useCar((Map<String, Object>) data.getSerializableExtra("car"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the launch intent.
        setIntent(intent);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        mLocation = location;
        String data = location.toString();
        // Takes the city from the location's string form: the text after "#city=" (6 characters,
        // hence the +6) up to "#district".
        mSearchPlace = data.substring(data.indexOf("#city=") + 6, data.indexOf("#district"));

        if (isLocate) {
            isLocate = false;
            // One-time work after initLocate: center the camera on the fix, then load any
            // reservation, which needs the mLocation value set above.
            clickLocation();
            initReserve();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every path returns true and consumes the tap, so the SDK's default marker handling never
        // runs; during a reservation, taps are ignored entirely.
        if (isReserve) {
            return true;
        }
        int index = mMarkers.indexOf(marker);
        // Markers outside the current load, such as the center pin or route markers, have no
        // record and are ignored.
        if (index == -1) {
            return true;
        }
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        // mCurrentMarker must be set before clickNavigation, which routes to it.
        mCurrentMarker = marker;
        clickNavigation();

        // 选择的停车点
        if (mSelectType == 1) {
            Map<String, Object> checkSite = mAreaDatas.get(index);
            mTvSiteName.setText(MapUtil.getString(checkSite.get("name")));
            Glide.with(this)
                    .load("http://api.bikeshare.example" + MapUtil.getString(checkSite.get("img1")))
                    .into(mIvSite);
            String distanceStr = MapUtil.getString(checkSite.get("distance"));

            // The site distance is rounded half up to a whole number; for example "123.5" shows
            // 124 and "123.4" shows 123.
            mTvSiteDistance.setText(new BigDecimal(distanceStr).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "");

            mTvSiteCount.setText(MapUtil.getString(checkSite.get("count")));

            if ("1".equals(MapUtil.getString(checkSite.get("red")))) {
                mTvRedSite.setVisibility(View.VISIBLE);
            } else {
                mTvRedSite.setVisibility(View.GONE);
            }

            mIvLocation.setVisibility(View.GONE);
            mIvTel.setVisibility(View.GONE);
            mIvFault.setVisibility(View.GONE);
            mIvRefresh.setVisibility(View.GONE);
            mBtnIntoPoint.setVisibility(View.GONE);
            mLayoutMainSite.setVisibility(View.VISIBLE);
            return true;
        }
        final Map<String, Object> map = mDatas.get(index);
        String carId = MapUtil.getString(map.get("did"));
        String id = MapUtil.getString(map.get("id"));
        // Stays 0 when the record's coordinates fail to parse or no fix exists yet, because the
        // exception is caught and the card shows 0.
        float distance = 0;
        try {
            distance = AMapUtils.calculateLineDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(Double.parseDouble(MapUtil.getString(map.get("lat"))), Double.parseDouble(MapUtil.getString(map.get("lon")))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing last_mileage becomes "0.00"; values round half up to 2 places, so "12.345"
        // shows 12.35.
        double distanceDouble = new BigDecimal(MapUtil.getString(map.get("last_mileage"), "0.00"))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

        mTvCarId.setText("ID:" + carId);
        mTvCarDistance.setText(new BigDecimal(distance).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "");
        mTvCarMileage.setText(distanceDouble + "");

        // The buttons carry the ids that their click handlers read: borrow gets the did value and
        // reserve gets the id value.
        mBtnBorrowCar.setTag(carId);
        mBtnReserveCar.setTag(id);

        mLayoutCarInfo.setVisibility(View.VISIBLE);

        if ("1".equals(MapUtil.getString(map.get("red")))) {
            mTvRedCar.setVisibility(View.VISIBLE);
        } else {
            mTvRedCar.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Starts a countdown from a server value in minutes; for example "15" gives 900 seconds, shows
     * 15:00, and then ticks once a second through message 1.
     */
    private void reserveMinute(String time) {
        isReserve = true;
        mTimeSecond = Integer.parseInt(time) * 60;
        mTvCarReserve.setText(timeFormat());
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
        mBtnReserveCar.setText("取消预约");
        mTvCarReserve.setVisibility(View.VISIBLE);
        mTvCarReserveHint.setVisibility(View.VISIBLE);
    }

    private void reserveLong(String time) {
        isReserve = true;
        // Counts down to a deadline: the parsed outtime in milliseconds minus now, in whole
        // seconds, so a deadline 10 minutes ahead gives 600. A deadline already past gives zero or
        // less, and the first tick then resets.
        mTimeSecond = (DateUtil.stringToLong(time) - System.currentTimeMillis()) / 1000;
        mTvCarReserve.setText(timeFormat());
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
        mBtnReserveCar.setText("取消预约");
        mTvCarReserve.setVisibility(View.VISIBLE);
        mTvCarReserveHint.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes both start paths: it clears isReserve, drops the pending tick and restores the
     * reserve button label.
     */
    private void resetReserve() {
        isReserve = false;
        mHandler.removeMessages(1);
        mBtnReserveCar.setText("预约（VIP专享）");
        mTvCarReserve.setVisibility(View.GONE);
        mTvCarReserveHint.setVisibility(View.GONE);
    }

    /**
     * mTimeSecond holds seconds. For example, 125 gives "02:05", and minutes
     * above 99 print with three digits.
     */
    private String timeFormat() {
        int minute = (int) (mTimeSecond / 60);
        int second = (int) (mTimeSecond % 60);
        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    /**
     * Countdown tick loop: each message 1 takes off a second, redraws, and posts the next tick
     * only while time remains. Starting from 2, the display goes to 00:01, then 00:00, and the
     * reservation resets.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mTimeSecond--;
                mTvCarReserve.setText(timeFormat());
                if (mTimeSecond > 0) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
                } else {
                    resetReserve();
                }
            }
        }
    };

    /**
     * Loads the user's current reservation near the last fix; on success it fills the car card and
     * starts the countdown from outtime. Without a login or a fix, no request is made.
     */
    private void initReserve() {
        if (!UserUtil.isLogin()) {
            return;
        }
        if (mLocation == null) {
            return;
        }

        ApiService.myAppointment(String.valueOf(mLocation.getLatitude()), String.valueOf(mLocation.getLongitude()), new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object result) {
                Map<String, Object> map = (Map<String, Object>) result;

                String carId = MapUtil.getString(map.get("did"));
                String id = MapUtil.getString(map.get("bid"));
                double distanceDouble = new BigDecimal(MapUtil.getString(map.get("last_mileage"), "0.00"))
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();

                mTvCarId.setText("ID:" + carId);
                // The distance here is the server's earth_distance, rounded half up to a whole
                // number, instead of a distance computed on the device.
                mTvCarDistance.setText(new BigDecimal(MapUtil.getString(map.get("earth_distance"), "0.00")).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "");
                mTvCarMileage.setText(distanceDouble + "");

                mBtnBorrowCar.setTag(carId);
                // bid goes on the reserve button, so pressing it during the countdown cancels this
                // reservation.
                mBtnReserveCar.setTag(id);

                mLayoutCarInfo.setVisibility(View.VISIBLE);
                reserveLong(MapUtil.getString(map.get("outtime")));
            }
        });
    }

    @OnClick(R.id.btn_borrow_car)
    public void clickBorrowCar(View view) {
        // Reads the car id stored on the button by the last filled card; an empty tag means no
        // card was filled, and the press is ignored.
        String id = MapUtil.getString(mBtnBorrowCar.getTag());
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (UserUtil.isLogin()) {
            ApiService.findbikeByid(id, new ApiService.PostHttpCallback() {
                @Override
                public void onSuccess(Object result) {
                }
            });
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }

    @OnClick(R.id.btn_reserve_car)
    public void clickReserveCar(View view) {
        // One button with three outcomes: during a reservation it cancels; for a VIP it books and
        // starts the countdown from the returned minutes; otherwise it offers the membership
        // purchase page.
        String bid = MapUtil.getString(mBtnReserveCar.getTag());

        if (TextUtils.isEmpty(bid)) {
            return;
        }
        if (UserUtil.isLogin()) {
            if (isReserve) {
                ApiService.cancelAppointment(bid, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        resetReserve();
                    }
                });
            } else if (UserUtil.isVip()) {
                ApiService.addAppointment(bid, new ApiService.PostHttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A missing result falls back to "0", which starts a countdown that resets
                        // on its first tick.
                        reserveMinute(MapUtil.getString(result, "0"));
                    }
                });
            } else {
                AlertDialog.newInstance()
                        .setMessage("您暂时还不是VIP，如需预约请前去购买")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去购买", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(MainActivity.this, BuyMemberActivity.class));
                            }
                        }).show(MainActivity.this.getFragmentManager(), "vip");
            }
        } else {
            startActivity(new Intent(this, PhoneRegisterActivity.class));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the empty map closes the cards and restores the buttons.
        close();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        pointLatLng = cameraPosition.target;
        // Reloads only when a camera move ends more than 1000 m from the last load center. A 600 m
        // pan keeps the markers; a 1200 m pan reloads and makes the new target the center.
        if (isJump) {
            float distance = AMapUtils.calculateLineDistance(screenLatLng, cameraPosition.target);
            if (distance > 1000) {
                screenLatLng = cameraPosition.target;
                updateMarker(cameraPosition.target.longitude, cameraPosition.target.latitude);
            }
        } else {
            isJump = true;
        }
    }

    @Override
    public void onMapLoaded() {
        // Starts the screen once the map is ready. isJump is armed so the first camera stop can
        // reload, permissions lead to location, the center pin sets screenLatLng for
        // onCameraChangeFinish to compare against, and then user state and the tip follow.
        isJump = true;
        checkPermissions();
        addMarkerInScreenCenter();
        getUserstate();
        showTip();
    }

    private void showTip() {
        // Shown once per app version name: the stored name is compared with the current one and
        // then overwritten with it.
        if (SharePreUtil.getPreferences("config").getString("isShowLocationTip")
                .equals(AppUtil.getVersionName(this))) {
            return;
        }
        SharePreUtil.getPreferences("config").putString("isShowLocationTip", AppUtil.getVersionName(this));
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_location_tip, null);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setContentView(contentView);
        // Places the popup above the location icon, using a drop-down anchor with a negative y
        // offset of the icon's height plus 54 dp.
        mPopupWindow.showAsDropDown(mIvLocation, 0, -mIvLocation.getHeight() - DensityUtils.dp2px(this, 54));

    }

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    /**
     * The first back press arms isExit and shows a toast, and a Timer thread clears the flag after
     * 2000 ms; a second press inside that window exits through AppManager.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            T.showToastShort(this, "再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }
}
