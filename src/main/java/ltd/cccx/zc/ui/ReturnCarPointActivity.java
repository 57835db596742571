/*
 * Shows the return-car map screen for a rental order. It draws nearby return areas as polygons
 * with site markers around the map centre, lets the user pick a site, and queries the order price
 * for the current location. When no move fee applies, it shows a fee panel that submits the return
 * over the network or, after a Bluetooth connection, through the device. Map callbacks drive the
 * area queries: map load starts location, the first fix moves the camera, and a camera stop more
 * than 1000 m from the last query centre reloads the areas and auto-selects the first site.
 * mAreaDatas and mMarkers share indexes, and mSeMap, mSeSid, mSeCid and mSeMoney carry the chosen
 * site, price data and coupon between the panel, the coupon and membership screens and the commit
 * calls. Bluetooth mode runs on bus events, an adapter state receiver and a 15-second scan timeout
 * on mHandler, and each of these rewrites the commit button.
 */
package ltd.cccx.zc.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.common.BleScan;
import ltd.cccx.zc.common.BleService;
import ltd.cccx.zc.dialog.NoPointCarDialog;
import ltd.cccx.zc.dialog.NoTipDialog;
import ltd.cccx.zc.dialog.ReturnCarProgressDialog;
import ltd.cccx.zc.event.UserEvent;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.ConfigUtil;
import ltd.cccx.zc.util.DateUtil;
import ltd.cccx.zc.util.DensityUtils;
import ltd.cccx.zc.util.GpsUtil;
import ltd.cccx.zc.util.LogUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.RxBus;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.SoundPlayUtil;
import ltd.cccx.zc.util.T;
import ltd.cccx.zc.util.TelUtil;
import ltd.cccx.zc.util.UserUtil;

import overlay.WalkRouteOverlay;

import rx.functions.Action1;

/**
 * Registers itself in onCreate as every map listener it implements, so all the map callbacks below
 * run on this instance. The lifecycle overrides forward to mMapView, which the map needs in order
 * to keep rendering.
 */
public class ReturnCarPointActivity extends BaseActivity implements AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    /**
     * Request codes for startActivityForResult on the coupon picker and the membership purchase
     * screen. onActivityResult tells the two results apart by these values, so they must stay
     * distinct.
     */
    private static final int COUPON_CODE = 2;
    private static final int VIP_CODE = 3;
    @BindView(R.id.iv_site)
    ImageView mIvSite;
    @BindView(R.id.tv_return_now)
    TextView mTvReturnNow;
    @BindView(R.id.tv_move_bike_money)
    TextView mTvMoveBike;
    @BindView(R.id.tv_site_name)
    TextView mTvSiteName;
    @BindView(R.id.tv_site_distance)
    TextView mTvSiteDistance;
    @BindView(R.id.rl_car_point_not)
    RelativeLayout mRlCarPointNot;
    @BindView(R.id.tv_red_car)
    TextView mTvRedCar;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.layout_return_car)
    RelativeLayout mLayoutReturnCar;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.tv_to_return_car)
    TextView mTvToReturnCar;
    @BindView(R.id.layout_main_site)
    RelativeLayout mLayoutMainSite;

    /**
     * Assigned once in onCreate. Every other method assumes it is non-null.
     */
    private AMap mAMap;
    private BitmapDescriptor mParkBitmapDescriptor, mRedParkBitmapDescriptor;
    /**
     * Centre point of the last area query, first set to the camera target in
     * addMarkerInScreenCenter. onCameraChangeFinish measures each new camera target against it and
     * moves it only when the 1000 m threshold triggers a reload.
     */
    private LatLng screenLatLng;
    /**
     * Pin held at the screen centre by pixel position, created in onMapLoaded. Until then it is
     * null and startJumpAnimation only logs.
     */
    private Marker screenMarker;
    /**
     * Site marker last chosen in onMarkerClick. clickNavigation reads its position as the end of
     * the walking route, so it must be set before that call.
     */
    private Marker mCurrentMarker;
    /**
     * Set by initLocate and cleared on the first location fix. The camera therefore centres on the
     * user once, and later fixes leave the user's panning alone.
     */
    private boolean isLocate;
    private ReturnCarProgressDialog mReturnCarProgressDialog;
    private int mIndex;
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    /**
     * In the code shown, only the scanBle timeout is posted on this handler, so each
     * removeCallbacksAndMessages(null) on it cancels a pending Bluetooth timeout.
     */
    private Handler mHandler;
    private BleScan bleScan;
    /**
     * Device id from the launching intent, passed on only to the fault report screen.
     */
    private String mDeviceId;
    /**
     * isBleReturnCar selects the Bluetooth form of the fee panel. isClickReturnCar marks a confirm
     * tap that is waiting for a device status report. isReturnCar is true while the fee panel is
     * open and makes onMarkerClick ignore taps. isFirstNoDialog limits the out-of-area tip dialog
     * to once per screen. isFrist lets only the first site selection query the price at once.
     * isJump skips the first camera event.
     */
    private boolean isBleReturnCar = false, isJump, isClickReturnCar = false, isReturnCar = false, isFirstNoDialog = true, isFrist;
    private Location mLocation;
    private WalkRouteOverlay mWalkRouteOverlay;
    /**
     * Id and name of the selected site. The id goes with every price query and with the return
     * request, and it stays null until a marker has been selected.
     */
    private String mSeSid;
    private String mSeSname;
    /**
     * mMarkers and mAreaDatas are filled in the same loop, so marker i belongs to area i.
     * onMarkerClick relies on this to find the data for a tapped marker, and mPolygons is rebuilt
     * alongside them.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    private List<Polygon> mPolygons = new ArrayList<>();
    private List<Map<String, Object>> mAreaDatas = new ArrayList<>();
    /**
     * Coupon id and amount on the current panel. setDialogView sets both on each run, and the
     * Bluetooth, network fallback and membership paths pass them back in, so a chosen coupon
     * survives a panel rebuild.
     */
    private String mSeCid;
    private String mSeMoney;
    /**
     * Latest price map. setDialogView stores it and every later rebuild reads it, and the
     * membership path writes a new vip rate into it.
     */
    private Map<String, Object> mSeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_car_point);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // getStringExtra gives null when the extra is missing, which leaves mDeviceId null.
        if (getIntent() != null) {
            mDeviceId = getIntent().getStringExtra("deviceId");
        }

        bleScan = new BleScan(this);
        // Starts the screen with Bluetooth closed and tells bus listeners that the device is
        // disconnected.
        BleScan.mbleManager.artifClose();
        RxBus.getDefault().post(new UserEvent(UserEvent.DISCONNECTED, ""));
        mHandler = new Handler();
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        isFrist = true;
        // On a fresh activity the field is still null, so the listeners and camera settings below
        // are always applied here.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            // 缩放按钮
            UiSettings mUiSettings = mAMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mAMap.setOnMyLocationChangeListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnMapClickListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnMapLoadedListener(this);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
            // Starting scale, kept until the first location fix recentres the camera.
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        }
        // 停车点图标
        mParkBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_park_marker));
        mRedParkBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_park_marker_red));
        // passerUserEvent moves the handling onto the UI thread before it touches views, whatever
        // thread posts the event.
        regist(UserEvent.class, new Action1<UserEvent>() {
            @Override
            public void call(UserEvent userEvent) {
                passerUserEvent(userEvent);
            }
        });

        // 注册监听蓝牙开关
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Paired with unregisterReceiver in onDestroy. The two calls must stay balanced, because
        // unregistering a receiver that is not registered throws.
        registerReceiver(mReceiver, filter);
        // One progress dialog instance is reused for every network return. Its retry button
        // resubmits, and its Bluetooth button switches the fee panel to Bluetooth mode.
        mReturnCarProgressDialog = ReturnCarProgressDialog.newInstance().setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resubmits a network return without calling show again, because the dialog is
                // already on screen when its retry button is tapped.
                commitReturnCar("0", false);
            }
        }).setBleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the panel from the stored price map and coupon, so the earlier coupon
                // is kept while only the button and hints change.
                isBleReturnCar = true;
                setDialogView(mSeMap, mSeCid, mSeMoney);
            }
        });
    }

    /**
     * 处理eventBus过来的消息
     *
     * @param userEvent
     */
    private void passerUserEvent(final UserEvent userEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Event types other than these three are ignored.
                switch (userEvent.msg) {
                    case UserEvent.CONNECTED:
                        // Any connection cancels the pending 15-second scan timeout, even outside
                        // Bluetooth mode.
                        mHandler.removeCallbacksAndMessages(null);
                        if (isBleReturnCar) {
                            // In Bluetooth mode the button now only records the tap and calls
                            // BleService.alert. The return itself is committed by setUibyState
                            // when a status report arrives.
                            btnCommit.setBackgroundColor(Color.parseColor("#FF218E02"));
                            btnCommit.setText("连接成功 确定还车");
                            btnCommit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isClickReturnCar = true;
                                    BleService.alert();
                                }
                            });
                        }
                        break;
                    // A disconnect in Bluetooth mode cancels the timeout and offers the network
                    // fallback. The fallback clears Bluetooth mode and rebuilds the panel with the
                    // same coupon.
                    case UserEvent.DISCONNECTED:
                        if (isBleReturnCar) {
                            mHandler.removeCallbacksAndMessages(null);
                            btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                            btnCommit.setText("连接失败 通过网络还车");
                            btnCommit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isBleReturnCar = false;
                                    setDialogView(mSeMap, mSeCid, mSeMoney);
                                }
                            });
                        }
                        break;
                    case UserEvent.B1:
                        if (isBleReturnCar) {
                            // The status string is read by position. Char 0 is passed as the
                            // connection flag and char 3 as the lock flag, and each is true only
                            // when it is '1'. The string needs at least four characters, or charAt
                            // throws.
                            final String value = userEvent.value;
                            boolean isConnect, isLock;
                            isConnect = value.charAt(0) == '1';
                            isLock = value.charAt(3) == '1';
                            setUibyState(isConnect, isLock);
                        }
                        break;
                }
            }
        });
    }


    private void setUibyState(boolean isConnect, boolean isLock) {
        // Commits over Bluetooth only after the user has tapped confirm and the reported lock flag
        // is not '1'. Status updates that arrive before the tap do nothing, and each tap sends one
        // return.
        if (isClickReturnCar && !isLock) {
            isClickReturnCar = false;
            commitReturnCar("1");
        }
    }

    /**
     * 移动地图马克点
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    private void updateMarker(double longitude, double latitude) {
        // Hides the site panel, bounces the centre pin and clears any walking route before
        // requesting areas around the point. The areas from the earlier request stay on the map
        // until the new response arrives.
        mLayoutMainSite.setVisibility(View.GONE);
        startJumpAnimation();
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        ApiService.arroundArea(String.valueOf(longitude), String.valueOf(latitude), new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object obj) {
                // Every old marker and polygon is removed and all three lists are cleared before
                // refilling, which keeps mMarkers and mAreaDatas index-aligned. An empty response
                // leaves no areas and no selection.
                for (Marker marker : mMarkers) {
                    marker.remove();
                }
                mMarkers.clear();
                for (Polygon polygon : mPolygons) {
                    polygon.remove();
                }
                mPolygons.clear();
                mAreaDatas.clear();
                // The response must be a list of area maps, each holding an area point list, lat,
                // lng and red. Any other shape fails the casts at runtime.
                mAreaDatas.addAll((List<Map<String, Object>>) obj);
                for (Map<String, Object> map : mAreaDatas) {
                    List<LatLng> points = new ArrayList<>();
                    List<List<BigDecimal>> area = (List<List<BigDecimal>>) map.get("area");
                    for (List<BigDecimal> point : area) {
                        // Each area point is a two-element list with longitude at index 0 and
                        // latitude at index 1. LatLng takes latitude first, so index 1 must go
                        // into the first argument.
                        BigDecimal latitude = point.get(1);
                        BigDecimal longitude = point.get(0);
                        points.add(new LatLng(latitude.doubleValue(), longitude.doubleValue()));
                    }
                    // Each area becomes an outlined polygon with a translucent fill. An alpha of
                    // 51 out of 255 is about 20 percent opacity.
                    Polygon polygon = mAMap.addPolygon(new PolygonOptions()
                            .addAll(points)
                            .strokeWidth(5)
                            .strokeColor(Color.parseColor("#FFFF9317"))
                            .fillColor(Color.argb(51, 56, 177, 72)));
                    mPolygons.add(polygon);
                    MarkerOptions markerOption = new MarkerOptions();
                    // The marker takes the area's own lat and lng keys, which are separate from
                    // the polygon points.
                    markerOption.position(new LatLng(MapUtil.getDouble(map.get("lat")), MapUtil.getDouble(map.get("lng"))));
                    markerOption.draggable(false);// 设置Marker不可拖动
                    // A red value of "1" gets the red pin, and any other value gets the normal
                    // pin.
                    if ("1".equals(MapUtil.getString(map.get("red")))) {
                        markerOption.icon(mRedParkBitmapDescriptor);
                    } else {
                        markerOption.icon(mParkBitmapDescriptor);
                    }
                    markerOption.setFlat(false);// 设置marker不平贴地图
                    Marker marker = mAMap.addMarker(markerOption);
                    mMarkers.add(marker);
                }
                // Auto-selects the first area returned. If no site was selected before, this also
                // fires the one-time price query in onMarkerClick.
                if (!mMarkers.isEmpty()) {
                    onMarkerClick(mMarkers.get(0));
                }
            }
        });
    }


    /**
     * Queries the order price for the current location and the selected site, then passes the
     * response map to showReturnCar.
     */
    private void returnCar(String mSeLat, String mSeLng) {
        // If no fix exists yet, the automatic first-selection call from onMarkerClick is used up
        // without a request, and the user must tap the button.
        if (mLocation == null) {
            return;
        }
        final String finalLat = MapUtil.getString(mLocation.getLatitude());
        final String finalLng = MapUtil.getString(mLocation.getLongitude());
        ApiService.orderPrice(mSeSid, finalLat, finalLng, new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object obj) {
                Map<String, Object> seMap = (Map<String, Object>) obj;
                showReturnCar(finalLat, finalLng, seMap);
            }

            // Only one exact message has an effect here, opening MainActivity. Any other error
            // leaves the screen unchanged.
            @Override
            public void onError(String msg) {
                if (TextUtils.equals("车辆不在站点, 请到指定站点还车", msg)) {

                } else if (TextUtils.equals("订单异常", msg)) {
                    startActivity(new Intent(ReturnCarPointActivity.this, MainActivity.class));
                }
            }
        });

    }


    /**
     * 提交还车
     */
    private void commitReturnCar(final String type) {
        // The one-argument form always asks for the progress dialog, but only type "0" ever shows
        // it.
        commitReturnCar(type, true);
    }

    /**
     * Type "0" is the network return and type "1" is the Bluetooth return sent from setUibyState.
     * The price is queried again first, so the move fee is checked against the location at commit
     * time.
     */
    private void commitReturnCar(final String type, boolean isShowProgress) {
        if ("0".equals(type) && isShowProgress) {
            mReturnCarProgressDialog.show(getFragmentManager(), "returnCarProgress");
        }
        // Reached from the fee panel, which opens only after returnCar has found a location fix.
        final String finalLat = MapUtil.getString(mLocation.getLatitude());
        final String finalLng = MapUtil.getString(mLocation.getLongitude());
        ApiService.orderPrice(mSeSid, finalLat, finalLng, new ApiService.GetHttpCallback(false) {
            @Override
            public void onSuccess(Object obj) {
                Map<String, Object> seMap = (Map<String, Object>) obj;
                String moveBike = MapUtil.getString(seMap.get("movebike"));
                // A non-"0" movebike means the car is outside a return area and that amount is
                // charged. The flow stops here with the fee panel shown, the progress dialog closed
                // and returnBike never called.
                if (!"0".equals(moveBike)) {
                    isReturnCar = false;
                    SoundPlayUtil.play(3);
                    mTvMoveBike.setText("(" + moveBike + "元)");
                    mTvReturnNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NoPointCarDialog.newInstance().setLatLng(finalLat, finalLng).setSid(mSeSid).show(getFragmentManager(), "noPointCar");
                        }
                    });
                    mRlCarPointNot.setVisibility(View.VISIBLE);
                    mTvToReturnCar.setText("已在区域内,再次还车");
                    mLayoutReturnCar.setVisibility(View.GONE);
                    mLayoutMainSite.setVisibility(View.VISIBLE);
                    if (mReturnCarProgressDialog.isAdded()) {
                        mReturnCarProgressDialog.dismissAllowingStateLoss();
                    }
                    return;
                }
                // The coupon id from the panel goes with the return. The boolean passed to the
                // callback is true only for the Bluetooth type.
                ApiService.returnBike(type, finalLat, finalLng, mSeSid, mSeCid, "", new ApiService.PostHttpCallback("1".equals(type)) {

                    @Override
                    public void onSuccess(Object data) {
                        // On success the stored lock, update and share flags are set, the stored
                        // Bluetooth id is cleared, Bluetooth is closed and MainActivity is opened.
                        // This screen is not finished here.
                        SoundPlayUtil.play(2);
                        SharePreUtil.getPreferences("config").putBoolean("isLock", true);
                        SharePreUtil.getPreferences("config").putBoolean("isUpdate", true);
                        SharePreUtil.getPreferences("config").putBoolean("isShare", true);
                        SharePreUtil.getPreferences("config").putString("bleId", "");
                        BleScan.mbleManager.artifClose();
                        Intent intent = new Intent(ReturnCarPointActivity.this, MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(String error) {
                        // Both failure paths switch the progress dialog to its failure state,
                        // where its retry and Bluetooth buttons take over.
                        super.onError(error);
                        mReturnCarProgressDialog.setReturnFailure();
                    }

                    @Override
                    public void onFailure(int i, String response) {
                        super.onFailure(i, response);
                        mReturnCarProgressDialog.setReturnFailure();
                    }
                });
            }

            @Override
            public void onFailure(int i, String response) {
                super.onFailure(i, response);
                mReturnCarProgressDialog.setReturnFailure();
            }

            @Override
            public void onError(String msg) {
                // Any message switches the progress dialog to its failure state, and one exact
                // message also opens MainActivity.
                mReturnCarProgressDialog.setReturnFailure();
                if (TextUtils.equals("车辆不在站点, 请到指定站点还车", msg)) {

                } else if (TextUtils.equals("订单异常", msg)) {
                    startActivity(new Intent(ReturnCarPointActivity.this, MainActivity.class));
                }
            }
        });
    }


    /**
     * Sets up the screen from a price response. A non-zero move fee shows the out-of-area bar and
     * keeps marker selection open. Otherwise the fee panel is filled and shown, and isReturnCar
     * locks the site selection.
     */
    private void showReturnCar(final String finalLat, final String finalLng, Map<String, Object> seMap) {
        mRlCarPointNot.setVisibility(View.GONE);
        mTvRedCar.setVisibility(View.GONE);
        String moveBike = MapUtil.getString(seMap.get("movebike"));
        // movebike is compared as a string, so for example "0.00" counts as a fee. Only exactly
        // "0" lets the return go ahead.
        if (!"0".equals(moveBike)) {
            isReturnCar = false;
            SoundPlayUtil.play(3);
            mTvMoveBike.setText("(" + moveBike + "元)");
            mTvReturnNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoPointCarDialog.newInstance().setLatLng(finalLat, finalLng).setSid(mSeSid).show(getFragmentManager(), "noPointCar");
                }
            });
            mRlCarPointNot.setVisibility(View.VISIBLE);
            mTvToReturnCar.setText("已在区域内,再次还车");
            // The tip dialog appears only on the first out-of-area result for this screen. Later
            // results just refresh the bar.
            if (isFirstNoDialog) {
                isFirstNoDialog = false;
                NoTipDialog.newInstance().show(getFragmentManager(), "NoReturnCar");
            }
            return;
        }
        isReturnCar = true;
        mLayoutMainSite.setVisibility(View.GONE);
        // Membership state and texts come from this response and are kept in UserUtil, which
        // setDialogView reads. outtime needs at least ten characters, because its first ten are
        // shown as the expiry.
        UserUtil.setVip("true".equals(MapUtil.getString(seMap.get("vipstate"))));
        if (UserUtil.isVip()) {
            UserUtil.setVipInfo(MapUtil.getString(seMap.get("des")) + "VIP会员，有效期至" + MapUtil.getString(seMap.get("outtime")).substring(0, 10));
            UserUtil.setVipDisc("您已经是" + MapUtil.getString(seMap.get("des")) + "VIP会员  享受 " + MapUtil.getString(seMap.get("vip")) + " 折优惠");
        } else {
            UserUtil.setVipInfo("");
            UserUtil.setVipDisc("");
        }
        // Closing the panel clears isReturnCar, so tapping site markers selects sites again.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReturnCar = false;
                mLayoutReturnCar.setVisibility(View.GONE);
                mTvRedCar.setVisibility(View.GONE);
            }
        });
        ((TextView) findViewById(R.id.tv_site)).setText(mSeSname);
        // Both links open AwardActivity with a URL from the shared config map, read at tap time
        // rather than when the panel is built.
        findViewById(R.id.tv_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReturnCarPointActivity.this, AwardActivity.class);
                intent.putExtra("webUrl", MapUtil.getString(ConfigUtil.getConfigMap().get("chargeUrl")));
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_safe_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReturnCarPointActivity.this, AwardActivity.class);
                intent.putExtra("webUrl", MapUtil.getString(ConfigUtil.getConfigMap().get("insuranceUrl")));
                startActivity(intent);
            }
        });
        // Empty coupon arguments make setDialogView take the default coupon from the price
        // response.
        setDialogView(seMap, "", "");
        mLayoutReturnCar.setVisibility(View.VISIBLE);


    }

    /**
     * Fills the fee panel from seMap and picks the commit button for the current mode. It reruns
     * whenever the coupon, membership or Bluetooth mode changes, so every view it touches is reset
     * on each call.
     */
    private void setDialogView(Map<String, Object> seMap, String cid, String money) {
        mSeMap = seMap;
        String redSite = MapUtil.getString(seMap.get("redSite"));
        String redBike = MapUtil.getString(seMap.get("redBike"));
        // The red-car notice shows when either reds or red is "1".
        if ("1".equals(MapUtil.getString(seMap.get("reds")))) {
            mTvRedCar.setVisibility(View.VISIBLE);
        } else if ("1".equals(MapUtil.getString(seMap.get("red")))) {
            mTvRedCar.setVisibility(View.VISIBLE);
        } else {
            mTvRedCar.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_date)).setText(DateUtil.timeFormat(MapUtil.getString(seMap.get("keep"))));
        final TextView btnBuyMember = (TextView) findViewById(R.id.tv_buy_member);
        TextView tvNotMember = (TextView) findViewById(R.id.tv_not_member);
        TextView tvIsMember = (TextView) findViewById(R.id.tv_member);
        if (UserUtil.isVip()) {
            tvIsMember.setVisibility(View.VISIBLE);
            tvNotMember.setVisibility(View.GONE);
            btnBuyMember.setVisibility(View.GONE);
            tvIsMember.setText(UserUtil.getVipDisc());
        } else {
            tvIsMember.setVisibility(View.GONE);
            tvNotMember.setVisibility(View.VISIBLE);
            btnBuyMember.setVisibility(View.VISIBLE);
        }
        btnBuyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReturnCarPointActivity.this, BuyMemberActivity.class);
                startActivityForResult(intent, VIP_CODE);
            }
        });
        TextView moneySub = (TextView) findViewById(R.id.tv_money_sub);
        TextView moneyReal = (TextView) findViewById(R.id.tv_money);
        // The list price is struck through and shown only to members. Everyone sees vipMoneyPrice
        // as the price.
        moneySub.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        moneySub.setText("¥ " + MapUtil.getStringDouble(seMap.get("price")));
        String vipMoneyPrice = MapUtil.getVipMoney(seMap.get("price"), seMap.get("vip"));
        moneyReal.setText("¥ " + vipMoneyPrice);
        if (UserUtil.isVip()) {
            moneySub.setVisibility(View.VISIBLE);
        } else {
            moneySub.setVisibility(View.GONE);
        }
        TextView moneyInsurance = (TextView) findViewById(R.id.tv_safe_money);
        String insurance = MapUtil.getStringDouble(seMap.get("insurance"));
        moneyInsurance.setText("￥" + insurance);
        // The price chain runs as follows. The list price is struck through. vipMoneyPrice is the
        // price after the VIP rate. Insurance is added only when vipMoneyPrice is not zero,
        // otherwise the base stays "0". The weekly cut is applied to that sum, and the coupon
        // money is subtracted for the total.
        String insuranceMoneyPrice = "0";
        // Example: vipMoneyPrice "0.00" gives signum 0, so even with insurance "2.00" the base
        // stays "0". A string that is not a decimal makes the BigDecimal constructor throw.
        if (new BigDecimal(vipMoneyPrice).signum() != 0) {
            insuranceMoneyPrice = MapUtil.add(vipMoneyPrice, insurance);
        }
        RelativeLayout rlWeekCut = (RelativeLayout) findViewById(R.id.layout_weekcut);
        TextView tvWeekCut = (TextView) findViewById(R.id.tv_weekcut);
        String weekcut = MapUtil.getString(seMap.get("weekcut"));
        // An empty or "1" weekcut means no weekly discount. Otherwise the row shows the gap
        // between the sum and the discounted sum.
        if (!TextUtils.isEmpty(weekcut) && !"1".equals(weekcut)) {
            rlWeekCut.setVisibility(View.VISIBLE);
            String sum = insuranceMoneyPrice;
            // The discounted sum replaces the base, so the coupon below comes off the discounted
            // amount, and the coupon screen receives that amount too.
            insuranceMoneyPrice = MapUtil.getVipMoney(insuranceMoneyPrice, weekcut);
            tvWeekCut.setText("-¥" + MapUtil.less(sum, insuranceMoneyPrice));
        } else {
            rlWeekCut.setVisibility(View.GONE);
        }
        RelativeLayout rlCoupon = (RelativeLayout) findViewById(R.id.layout_coupon);
        TextView couponEmpty = (TextView) findViewById(R.id.tv_no_coupon);
        TextView couponReal = (TextView) findViewById(R.id.tv_coupon);
        // An empty cid means no coupon has been picked, so the default coupon id and amount are
        // read from the price response.
        if (TextUtils.isEmpty(cid)) {
            cid = MapUtil.getString(seMap.get("cid"));
            money = MapUtil.getString(seMap.get("money"), "0.00");
        }
        mSeCid = cid;
        mSeMoney = money;
        // A cid of "0" makes the coupon row unclickable and shows the empty text. The total below
        // subtracts money in either case.
        if ("0".equals(cid)) {
            rlCoupon.setOnClickListener(null);
            couponEmpty.setVisibility(View.VISIBLE);
            couponReal.setVisibility(View.GONE);
        } else {
            // Copied into finals for the listener. The coupon screen gets the amount after the VIP
            // and weekly discounts plus the current cid, and its result comes back through
            // onActivityResult with COUPON_CODE.
            final String finalInsuranceMoneyPrice = insuranceMoneyPrice;
            final String finalCid = cid;
            rlCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReturnCarPointActivity.this, CouponActivity.class);
                    intent.putExtra("vipMoney", finalInsuranceMoneyPrice);
                    intent.putExtra("cid", finalCid);
                    startActivityForResult(intent, COUPON_CODE);
                }
            });
            couponEmpty.setVisibility(View.GONE);
            couponReal.setVisibility(View.VISIBLE);
            couponReal.setText("-¥" + money);
        }
        TextView moneyTotal = (TextView) findViewById(R.id.tv_money_real);
        // The total is the discounted base less the coupon money.
        moneyTotal.setText("¥ " + MapUtil.less(insuranceMoneyPrice, money));

        // Bluetooth mode swaps the hint text and gives the button one of two states, depending on
        // whether bleScan reports state 3. Network mode gives a plain confirm button that submits
        // type "0".
        if (isBleReturnCar) {
            TextView tvHint = (TextView) findViewById(R.id.tv_hint);
            TextView tvHintTwo = (TextView) findViewById(R.id.tv_hint_two);
            tvHint.setText("网络不好？通过手机");
            tvHintTwo.setVisibility(View.VISIBLE);
            if (bleScan.getBleState() == 3) {
                btnCommit.setBackgroundColor(Color.parseColor("#FF218E02"));
                btnCommit.setText("连接成功 确定还车");
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isClickReturnCar = true;
                        BleService.alert();
                    }
                });
            } else {
                btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                btnCommit.setText("点击连接");
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap reinitialises Bluetooth, drops any current link, and starts a scan
                        // plus the 15-second timeout. The listener is then detached, so repeated
                        // taps cannot start more scans until an event or the timeout sets a new
                        // one.
                        bleScan.initBle();
                        BleScan.mbleManager.disconnect();
                        bleScan.scanLeDevice(true);
                        scanBle();
                        btnCommit.setText("连接中");
                        btnCommit.setOnClickListener(null);
                    }
                });

            }
        } else {
            TextView tvHint = (TextView) findViewById(R.id.tv_hint);
            TextView tvHintTwo = (TextView) findViewById(R.id.tv_hint_two);
            tvHint.setText("确定还车吗？");
            tvHintTwo.setVisibility(View.GONE);
            btnCommit.setBackgroundColor(Color.parseColor("#FF218E02"));
            btnCommit.setText("确定");
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitReturnCar("0");
                }
            });
        }
    }


    /**
     * Drops the marker from 50 px above its position back onto it with a bounce over 1500 ms,
     * recomputing the position about every 16 ms.
     */
    public void jumpPoint(final Marker marker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mAMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        // Screen y grows downward, so a negative offset puts the start point 50 pixels above the
        // marker.
        markerPoint.offset(0, -50);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final long duration = 1500;
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // Linear blend: t of 0 puts the marker at the raised start and t of 1 at its real
                // position. The bounce values in between move it back and forth along that line.
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Reposts only while the interpolated value is below 1.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });

    }

    /**
     * Lifts the centre pin toward a point 85 dp above it and lets it fall back within 600 ms,
     * while the areas are being reloaded.
     */
    public void startJumpAnimation() {

        if (screenMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point = mAMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtils.dp2px(this, 85);
            LatLng target = mAMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // Worked values: input 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5 and 1 gives 0. The
            // pin therefore rises at most halfway to the target, about 42 dp, and lands where it
            // started.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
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
     * 初始化定位信息
     */
    private void initLocate() {
        // Turns on the location layer with updates every 2000 ms. Type 5 and the colours are
        // passed straight to the map.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location));
        myLocationStyle.radiusFillColor(0x80E3E9F1);
        myLocationStyle.strokeColor(0x80E3E9F1);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);
        isLocate = true;
    }

    /**
     * 添加一个位于屏幕中心的marker
     */
    private void addMarkerInScreenCenter() {
        //获取地图屏幕中心点
        screenLatLng = mAMap.getCameraPosition().target;
        // The pin is created at the current camera target and then fixed to those screen pixels,
        // so it stays at the centre while the map pans beneath it.
        Point screenPosition = mAMap.getProjection().toScreenLocation(screenLatLng);
        //将Marker设置在屏幕中心点
        screenMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin)));
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        screenMarker.setDraggable(false);
    }


    @OnClick(R.id.iv_location)
    public void clickLocation() {
        // Does nothing before the first fix. The camera move that follows also ends in
        // onCameraChangeFinish, which may reload the areas.
        if (mLocation == null) {
            return;
        }
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())));
    }

    @OnClick(R.id.iv_tel)
    public void clickTel() {
        TelUtil.telDialog400(this);
    }

    /**
     * Opens the fault report screen in any case, but adds the device id, feedback flag and
     * coordinates only when a location fix exists.
     */
    @OnClick(R.id.layout_call)
    public void clickFeedback() {
        Intent intent = new Intent(this, FaultRepairActivity.class);
        if (mLocation != null) {
            intent.putExtra("deviceId", mDeviceId);
            intent.putExtra("feedback", true);
            intent.putExtra("finalLat", MapUtil.getString(mLocation.getLatitude()));
            intent.putExtra("finalLng", MapUtil.getString(mLocation.getLongitude()));
        }
        startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        onBackPressed();
    }

    public void clickNavigation() {
        // No route is drawn until the first location fix arrives.
        if (mLocation == null) {
            return;
        }
        // A new RouteSearch is made for each selection, and only its walking callback does any
        // work.
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int i) {
                // Result code 1000 is treated as success. Any other code, a null result or an
                // empty path list shows the same not-found toast. On success the previous route is
                // removed and the first path is drawn.
                if (i == 1000) {
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                    }
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            final WalkPath walkPath = result.getPaths().get(0);
                            mWalkRouteOverlay = new WalkRouteOverlay(
                                    ReturnCarPointActivity.this, mAMap, walkPath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            mWalkRouteOverlay.removeFromMap();
                            mWalkRouteOverlay.addToMap();
                        } else {
                            T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                        }
                    } else {
                        T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                    }
                } else {
                    T.showToastShort(ReturnCarPointActivity.this, "对不起，没有搜索到相关数据！");
                }

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        // Runs from the current fix to mCurrentMarker, which onMarkerClick sets just before
        // calling this method.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()), new LatLonPoint(mCurrentMarker.getPosition().latitude, mCurrentMarker.getPosition().longitude));
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        mRouteSearch.calculateWalkRouteAsyn(query);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed right after the superclass call.
        mMapView.onDestroy();
        // Drops a pending scan timeout, which would otherwise close Bluetooth after this screen.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After forwarding resume to the map, restores the tap-to-connect button in Bluetooth mode
        // if the adapter was turned off while the screen was away.
        mMapView.onResume();
        if (isBleReturnCar) {
            if (!BleScan.mbleManager.bluetoothAdapter.isEnabled()) {
                btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                btnCommit.setText("点击连接");
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bleScan.initBle();
                        BleScan.mbleManager.disconnect();
                        bleScan.scanLeDevice(true);
                        scanBle();
                        btnCommit.setText("连接中");
                        btnCommit.setOnClickListener(null);
                    }
                });
            }
        }
        // Returning to the screen in Bluetooth mode with the adapter on but without a connection
        // starts a fresh scan and timeout.
        if (isBleReturnCar && bleScan.getBleState() != 3 && BleScan.mbleManager.bluetoothAdapter.isEnabled()) {
            // Each call posts another timeout. The first one to fire clears the rest with
            // removeCallbacksAndMessages.
            BleScan.mbleManager.disconnect();
            bleScan.scanLeDevice(true);
            scanBle();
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
    public void onMyLocationChange(Location location) {
        // Every fix replaces mLocation, which the price, return, distance and route code all read.
        mLocation = location;
        if (isLocate) {
            isLocate = false;
            clickLocation();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // While the fee panel is open, taps are consumed and the current selection is kept.
        if (isReturnCar) {
            return true;
        }
        // The centre pin and the route markers are not in mMarkers, so tapping them is consumed
        // without effect.
        final int indexOf = mMarkers.indexOf(marker);
        if (indexOf == -1) {
            return true;
        }
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
        mCurrentMarker = marker;
        clickNavigation();
        final Map<String, Object> data = mAreaDatas.get(indexOf);
        // The site id and name come from the area with the same index as the marker, and the price
        // query and the panel read them.
        mSeSid = MapUtil.getString(data.get("id"));
        mSeSname = MapUtil.getString(data.get("name"));
        mTvSiteName.setText(MapUtil.getString(data.get("name")));
        Glide.with(this).load("http://api.rental.example" + MapUtil.getString(data.get("img1"))).into(mIvSite);
        float mDistance = 0f;
        // Without a location fix, or with a site coordinate that does not parse, the exception is
        // caught and the distance stays 0.
        try {
            mDistance = AMapUtils.calculateLineDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(Double.parseDouble(MapUtil.getString(data.get("lat"))), Double.parseDouble(MapUtil.getString(data.get("lng")))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Metres rounded half up to a whole number, so for example 123.5 shows as 124.
        mTvSiteDistance.setText(new BigDecimal(mDistance).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "");
        mTvToReturnCar.setText("去还车");
        // Each selection replaces the button listener, so the button always queries the price for
        // the latest site.
        mTvToReturnCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCar(MapUtil.getString(data.get("lat")), MapUtil.getString(data.get("lng")));
            }
        });
        mLayoutMainSite.setVisibility(View.VISIBLE);
        // Only the first selected site (the auto-selected nearest one) triggers a price query
        // right away, once a location fix exists. Later selections wait for the button.
        if (isFrist) {
            isFrist = false;
            returnCar("", "");
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map hides the site panel and the out-of-area bar, but leaves the fee
        // panel open.
        mRlCarPointNot.setVisibility(View.GONE);
        mLayoutMainSite.setVisibility(View.GONE);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The first camera event before onMapLoaded only arms the flag, and onMapLoaded sets it as
        // well. After that, areas reload only when the camera stops more than 1000 metres from the
        // last query centre, which then becomes the new centre.
        if (isJump) {
            if (AMapUtils.calculateLineDistance(screenLatLng, cameraPosition.target) > 1000) {
                screenLatLng = cameraPosition.target;
                updateMarker(cameraPosition.target.longitude, cameraPosition.target.latitude);
            }

        } else {
            isJump = true;
        }

    }


    // 蓝牙开关状态监听
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default of 0 matches none of the cases, so an intent without the extra
                    // is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            // In Bluetooth mode, Bluetooth turned off cancels the pending timeout
                            // and offers the network fallback at once.
                            if (isBleReturnCar) {
                                mHandler.removeCallbacksAndMessages(null);
                                btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                                btnCommit.setText("连接失败 通过网络还车");
                                btnCommit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isBleReturnCar = false;
                                        setDialogView(mSeMap, mSeCid, mSeMoney);
                                    }
                                });
                            }
                            LogUtil.e("TAG", "STATE_OFF");

                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtil.e("TAG", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // 连接蓝牙
                            if (isBleReturnCar && bleScan.getBleState() != 3) {
                                // Turning Bluetooth on in Bluetooth mode, when bleScan is not in
                                // state 3, starts a scan and a new timeout without a tap.
                                BleScan.mbleManager.disconnect();
                                bleScan.scanLeDevice(true);
                                scanBle();
                            }
                            LogUtil.e("TAG", "STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtil.e("TAG", "TURNING_ON");

                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onMapLoaded() {
        // The centre pin needs the loaded map's projection. Location is enabled afterwards, so the
        // camera move from the first fix is measured against the pin's starting point.
        isJump = true;
        addMarkerInScreenCenter();
        initLocate();
        GpsUtil.initGPS(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results are handled only with RESULT_OK. A cancelled coupon or membership screen
        // leaves the panel as it was.
        if (resultCode == RESULT_OK && requestCode == COUPON_CODE) {
            // The chosen coupon id and amount replace the current coupon, and the totals are
            // redone.
            String cid = data.getStringExtra("cid");
            String money = data.getStringExtra("money");
            setDialogView(mSeMap, cid, money);
        } else if (resultCode == RESULT_OK && requestCode == VIP_CODE) {
            // After a membership purchase the user info is fetched again, and UserUtil's
            // membership texts and points are refreshed. The new vip rate goes into mSeMap, so the
            // rebuilt panel prices with it.
            ApiService.userinfo(new ApiService.PostHttpCallback(false) {
                @Override
                public void onSuccess(Object o) {
                    Map<String, Object> val = (Map<String, Object>) o;
                    UserUtil.setVip("true".equals(MapUtil.getString(val.get("vipstate"))));
                    if (UserUtil.isVip()) {
                        UserUtil.setVipInfo(MapUtil.getString(val.get("des")) + "VIP会员，有效期至" + MapUtil.getString(val.get("outtime")).substring(0, 10));
                        UserUtil.setVipDisc("您已经是" + MapUtil.getString(val.get("des")) + "VIP会员  享受 " + MapUtil.getString(val.get("vip")) + " 折优惠");
                    } else {
                        UserUtil.setVipInfo("");
                        UserUtil.setVipDisc("");
                    }
                    UserUtil.setPoint(MapUtil.getString(val.get("point")));
                    mSeMap.put("vip", val.get("vip"));
                }

                @Override
                public void onFinish() {
                    // The panel is rebuilt here with the coupon it already had.
                    super.onFinish();
                    setDialogView(mSeMap, mSeCid, mSeMoney);
                }
            });


        }
    }

    /**
     * Arms a 15-second timeout. If no connection event cancels it first, it closes Bluetooth,
     * clears every other pending callback on mHandler and turns the button into the network
     * fallback.
     */
    private void scanBle() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScan.mbleManager.artifClose();
                mHandler.removeCallbacksAndMessages(null);
                btnCommit.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
                btnCommit.setText("连接失败 通过网络还车");
                btnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isBleReturnCar = false;
                        setDialogView(mSeMap, mSeCid, mSeMoney);
                    }
                });
            }
        }, 15000);

    }

}
