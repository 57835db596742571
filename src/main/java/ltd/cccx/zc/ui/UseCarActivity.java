/*
 * Shows an active car rental: order details fetched from the server, a running usage clock, the
 * lock or start state and the Bluetooth link status. Car commands go over Bluetooth when the
 * scanner reports state 3, the value set on the CONNECTED event, and over the HTTP API otherwise.
 * UserEvent posts and adapter broadcasts feed setUibyState, which also saves the lock flag as
 * "isLock" in the "config" preferences so updateUi can restore it on the next create. starTime
 * seeds the elapsed seconds in mTimeLong and mHandler then adds one each second.
 */
package ltd.cccx.zc.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ltd.cccx.zc.AppManager;
import ltd.cccx.zc.R;
import ltd.cccx.zc.common.ApiService;
import ltd.cccx.zc.common.BleScan;
import ltd.cccx.zc.common.BleService;
import ltd.cccx.zc.event.UserEvent;
import ltd.cccx.zc.support.BaseActivity;
import ltd.cccx.zc.util.DateUtil;
import ltd.cccx.zc.util.LogUtil;
import ltd.cccx.zc.util.MapUtil;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.T;

import rx.functions.Action1;

public class UseCarActivity extends BaseActivity {

    private BleScan bleScan;

    /**
     * True while the car is shown as started; only setUibyState writes it.
     */
    private boolean isStart = false;

    /**
     * Guards the tick chain so that repeated order fetches on each resume start it just once; a
     * second chain would add two seconds per second.
     */
    private boolean isTiming;

    @BindView(R.id.iv_car_start)
    ImageView mIvCarStart;

    private String mCarLat;

    private String mCarLon;

    private String mDeviceId;

    /**
     * Elapsed usage in whole seconds, seeded from the order's ctime and advanced by mHandler.
     */
    private long mTimeLong;

    @BindView(R.id.tv_ble_status)
    TextView mTvBleStatus;

    @BindView(R.id.tv_can_use_mileage)
    TextView mTvCanUseMileage;

    @BindView(R.id.tv_start_staus)
    TextView mTvStartStatus;

    @BindView(R.id.tv_use_car_id)
    TextView mTvUseCarId;

    @BindView(R.id.tv_car_name)
    TextView mTvUseCarName;

    @BindView(R.id.tv_use_car_time)
    TextView mTvUseCarTime;

    /**
     * Static, so it is shared by every instance; true for 2000 ms after a first back press.
     */
    private static Boolean isExit = false;

    /**
     * Flipped by each timeFormat call to choose the separator.
     */
    private boolean isShow;
    /**
     * Message 1 adds a second, redraws the clock and posts itself again one second later, so one
     * posted message keeps the clock running until onDestroy clears the queue.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                UseCarActivity.this.mTimeLong++;
                UseCarActivity.this.mTvUseCarTime.setText(UseCarActivity.this.timeFormat());
                UseCarActivity.this.mHandler.sendMessageDelayed(UseCarActivity.this.mHandler.obtainMessage(1), 1000);
            }
        }
    };

    /**
     * Starts true so the toast can show during create; onPause clears it and onResume sets it
     * again.
     */
    private boolean isResume = true;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any other action is ignored.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // When the adapter turns on, a fresh scan starts through clickBleStatus.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        UseCarActivity.this.updateUi();
                        LogUtil.e("TAG", "STATE_OFF");
                        return;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        LogUtil.e("TAG", "TURNING_ON");
                        return;
                    case BluetoothAdapter.STATE_ON:
                        UseCarActivity.this.clickBleStatus();
                        LogUtil.e("TAG", "STATE_ON");
                        return;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        LogUtil.e("TAG", "STATE_TURNING_OFF");
                        return;
                    default:
                        return;
                }
            }
        }
    };

    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_use_car);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        this.bleScan = new BleScan(this);
        // Drops any link left from an earlier screen so the scan in onResume starts from a
        // disconnected state.
        BleScan.mbleManager.disconnect();
        regist(UserEvent.class, new Action1<UserEvent>() {
            public void call(UserEvent userEvent) {
                UseCarActivity.this.passerUserEvent(userEvent);
            }
        });
        // Restores the saved lock state before any server reply or Bluetooth event arrives.
        updateUi();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(this.mReceiver, intentFilter);
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null) {
            return;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.mReceiver);
        // Removes the pending tick so the self-posting chain stops with the activity.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    private void passerUserEvent(UserEvent userEvent) {
        // Events may be delivered off the main thread, and every branch touches views.
        runOnUiThread(new Runnable() {
            public void run() {
                boolean isOn;
                int msg = userEvent.msg;
                // JXYSQD and REG_YS_SUC are consumed with no effect. NET_START marks the car as
                // started. B1 carries a status string.
                if (msg != UserEvent.JXYSQD) {
                    boolean started = false;
                    if (msg != UserEvent.REG_YS_SUC) {
                        if (msg == UserEvent.NET_START) {
                            UseCarActivity.this.setUibyState(false, true);
                        } else if (msg != UserEvent.B1) {
                            switch (msg) {
                                case UserEvent.CONNECTED:
                                    BleService.getState();
                                    // Records state 3, which clickStart, clickStop and onResume
                                    // check to choose the Bluetooth path.
                                    BleScan.mbleManager.connectstate.set(3);
                                    UseCarActivity.this.mTvBleStatus.setText("已连接");
                                    UseCarActivity.this.mTvBleStatus.setBackgroundResource(R.mipmap.icon_ble);
                                    return;
                                case UserEvent.DISCONNECTED:
                                    UseCarActivity.this.mTvBleStatus.setText("未连接");
                                    UseCarActivity.this.mTvBleStatus.setBackgroundResource(R.mipmap.icon_ble_not);
                                    return;
                                case UserEvent.NEED_REG:
                                    BleService.register();
                                    return;
                                case UserEvent.NEED_CONN:
                                    BleService.login();
                                    return;
                                default:
                                    return;
                            }
                        } else {
                            // status string: char 0 and char 3 are flags
                            String value = userEvent.value;
                            // The value must hold at least four characters; for example "1001"
                            // gives isOn true and started true, while "0000" shows the car locked.
                            if (value.charAt(0) == '1') {
                                isOn = true;
                            } else {
                                isOn = false;
                            }
                            if (value.charAt(3) == '1') {
                                started = true;
                            }
                            UseCarActivity.this.setUibyState(isOn, started);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only isStarted decides the outcome: started shows "正在用车" and stores isLock false; otherwise
     * it shows "已上锁", toasts only while resumed, and stores isLock true.
     */
    public void setUibyState(boolean isOn, boolean isStarted) {
        if (isStarted) {
            this.isStart = true;
            this.mTvStartStatus.setText("正在用车");
            SharePreUtil.getPreferences("config").putBoolean("isLock", false);
            return;
        }
        this.isStart = false;
        this.mTvStartStatus.setText("已上锁");
        if (this.isResume) {
            T.showToastShort(this, "临时停车期间持续计费");
        }
        SharePreUtil.getPreferences("config").putBoolean("isLock", true);
    }

    protected void onPause() {
        super.onPause();
        this.isResume = false;
    }

    protected void onResume() {
        super.onResume();
        this.isResume = true;
        // Skips rescanning when the state is 3 or 100; any other state drops the link and scans
        // again on every resume.
        if (!(this.bleScan.getBleState() == 3 || this.bleScan.getBleState() == 100)) {
            BleScan.mbleManager.disconnect();
            this.bleScan.scanLeDevice(true);
        }
        // The order is fetched again on each resume, and an empty deviceid closes the page.
        ApiService.orderInfo(new ApiService.GetHttpCallback() {
            public void onSuccess(Object obj) {
                Map map = (Map) obj;
                String deviceId = MapUtil.getString(map.get("deviceid"));
                if (TextUtils.isEmpty(deviceId)) {
                    UseCarActivity.this.finish();
                    return;
                }
                UseCarActivity.this.mTvUseCarName.setText(MapUtil.getString(map.get("name")));
                // The car's bleid is saved under "bleId" in the "config" preferences.
                SharePreUtil.getPreferences("config").putString("bleId", MapUtil.getString(map.get("bleid")));
                // Updates mTimeLong from the order time and starts the clock if it is not running
                // yet.
                UseCarActivity.this.starTime(MapUtil.getString(map.get("ctime")));
                UseCarActivity.this.mTvUseCarId.setText("ID:" + deviceId);
                UseCarActivity.this.mDeviceId = deviceId;
                UseCarActivity.this.mTvCanUseMileage.setText(MapUtil.getStringInt(map.get("last_mileage")));
                UseCarActivity.this.mCarLat = MapUtil.getString(map.get("lat"));
                UseCarActivity.this.mCarLon = MapUtil.getString(map.get("lon"));
            }
        });
    }

    private void updateUi() {
        this.mTvCanUseMileage.setTypeface(Typeface.createFromAsset(getAssets(), "font/DINCond-Regular.otf"));
        this.mTvUseCarTime.setTypeface(Typeface.createFromAsset(getAssets(), "font/DINCond-Regular.otf"));
        if (SharePreUtil.getPreferences("config").getBoolean("isLock")) {
            setUibyState(false, false);
        } else {
            setUibyState(false, true);
        }
    }

    private void starTime(String str) {
        if (!TextUtils.isEmpty(str)) {
            // The parsed time is treated as milliseconds; an order created 90 minutes ago gives
            // 5400 seconds.
            this.mTimeLong = (System.currentTimeMillis() - DateUtil.stringToLong(str)) / 1000;
            this.mTvUseCarTime.setText(timeFormat());
        }
        // Later calls only reset the value, because the running chain keeps ticking.
        if (!this.isTiming) {
            this.isTiming = true;
            this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(1), 1000);
        }
    }

    private String timeFormat() {
        // For 5400 seconds this gives hours 1 and minutes 30, shown as "01:30" or "01 30"; seconds
        // are not shown, and hours of 100 or more print all their digits.
        int hours = (int) (this.mTimeLong / 60 / 60);
        int minutes = (int) ((this.mTimeLong / 60) % 60);
        // alternate the separator on every call so the colon blinks
        this.isShow = !this.isShow;
        if (this.isShow) {
            return (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes;
        }
        return (hours < 10 ? "0" : "") + hours + " " + (minutes < 10 ? "0" : "") + minutes;
    }

    @OnClick({R.id.tv_use_car})
    public void clickStop() {
        // A Bluetooth link sends the alert command directly; otherwise HTTP operation "10" is sent
        // and the label turns locked only when the call succeeds.
        if (this.bleScan.getBleState() == 3) {
            BleService.alert();
        } else {
            ApiService.opratebike("10", new ApiService.PostHttpCallback() {
                public void onSuccess(Object obj) {
                    UseCarActivity.this.setUibyState(false, false);
                }
            });
        }
    }

    @OnClick({R.id.tv_use_car_start})
    public void clickStart() {
        // Same routing as clickStop, using the Bluetooth start command or HTTP operation "11"; the
        // label turns started only on success.
        if (this.bleScan.getBleState() == 3) {
            BleService.start();
        } else {
            ApiService.opratebike("11", new ApiService.PostHttpCallback() {
                public void onSuccess(Object obj) {
                    UseCarActivity.this.setUibyState(false, true);
                }
            });
        }
    }

    @OnClick({R.id.iv_user_info})
    public void clickUserinfo() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        // The extra is passed as the string "1", not as a boolean.
        intent.putExtra("isNoShowQuit", "1");
        startActivity(intent);
    }

    @OnClick({R.id.tv_ble_status})
    public void clickBleStatus() {
        // Also called by the receiver when the adapter turns on; it reinitialises the scanner,
        // drops the link and scans again.
        this.bleScan.initBle();
        BleScan.mbleManager.disconnect();
        this.bleScan.scanLeDevice(true);
    }

    @OnClick({R.id.btn_return_car})
    public void clickReturnCar() {
        // The return page gets mDeviceId, which stays null until an order fetch succeeds.
        BleScan.mbleManager.artifClose();
        Intent intent = new Intent(this, ReturnCarPointActivity.class);
        intent.putExtra("deviceId", this.mDeviceId);
        startActivity(intent);
    }

    @OnClick({R.id.tv_map_car})
    public void clickMapCar() {
        Intent intent = new Intent(this, FindCarActivity.class);
        // Coordinates are the strings from the last order fetch and are null before one succeeds.
        intent.putExtra("lon", this.mCarLon);
        intent.putExtra("lat", this.mCarLat);
        startActivity(intent);
    }

    @OnClick({R.id.tv_sound_car})
    public void clickSoundCar() {
        // The reply is ignored; only the request is sent.
        ApiService.findbike(new ApiService.PostHttpCallback() {
            public void onSuccess(Object obj) {
            }
        });
    }

    public void onBackPressed() {
        exitBy2Click();
    }

    /**
     * The first press toasts and arms isExit, and a Timer thread clears it after 2000 ms; a second
     * press inside that window exits the whole app through AppManager.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            T.showToastShort(this, "再按一次退出程序");
            new Timer().schedule(new TimerTask() {
                public void run() {
                    isExit = false;
                }
            }, 2000);
            return;
        }
        AppManager.getAppManager().AppExit(this);
    }
}
