/*
 * Scans for one Bluetooth LE lock whose name or address matches the saved bleId, connects over
 * GATT, turns on notifications and passes each received chunk to CmdUtil. Outgoing frames go
 * through write. The order is startScan, onScanResult, connectGatt, onConnectionStateChange,
 * discoverServices, onServicesDiscovered and the descriptor write, after which
 * onCharacteristicChanged runs for each notification. All state lives in the one static
 * BleManager, which every BleScan reuses and rebinds to its activity's application context and
 * adapter. close resets that state; only disconnect also posts DISCONNECTED.
 */
package ltd.cccx.zc.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

import ltd.cccx.zc.event.UserEvent;
import ltd.cccx.zc.util.CmdUtil;
import ltd.cccx.zc.util.IoBuffer;
import ltd.cccx.zc.util.SharePreUtil;

/**
 * 蓝牙锁的扫描与连接：按 config 里的 bleId（设备名或地址）找锁，连上后打开通知，
 * 收到的字节交 CmdUtil 解析并在 RxBus 上发 UserEvent。各页面共用一个 mbleManager。
 */
public class BleScan {

    /**
     * The first BleScan creates it and later ones reuse it. BleService writes through it and sends
     * nothing while it is null.
     */
    public static BleManager mbleManager;

    private final Activity mActivity;

    public BleScan(Activity activity) {
        mActivity = activity;
        if (mbleManager == null) {
            mbleManager = new BleManager();
        }
        initBle();
    }

    public void initBle() {
        // With the application context, the shared manager holds no reference to this activity.
        mbleManager.context = mActivity.getApplicationContext();
        mbleManager.bluetoothAdapter = ((BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * 0 未连接，100 连接中，3 已登录（页面收到事件1后设置）
     */
    public int getBleState() {
        return mbleManager.connectstate.get();
    }

    public void scanLeDevice(boolean enable) {
        if (enable) {
            mbleManager.startScan();
        } else {
            mbleManager.stopScan();
        }
    }

    public static class BleManager {
        static final int STATE_NONE = 0;
        static final int STATE_CONNECTING = 100;

        /**
         * Pages read it while scan and GATT callbacks write it. This class only sets STATE_NONE
         * and STATE_CONNECTING.
         */
        public final AtomicInteger connectstate = new AtomicInteger(STATE_NONE);
        public BluetoothAdapter bluetoothAdapter;
        private Context context;

        /**
         * Read again from config on each startScan, so a changed bleId takes effect on the next
         * scan.
         */
        private String mBleId;
        /**
         * Guards both onScanResult and stopScan: results that arrive after stopping are ignored,
         * and stopping twice does nothing.
         */
        private boolean mScanning;
        private BluetoothGatt mGatt;
        private BluetoothGattCharacteristic mWriteCharacteristic;
        private IoBuffer mIoBuffer;

        private final ScanCallback mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                // A device matches by exact name, or by address with letter case ignored.
                if (mScanning && (mBleId.equals(device.getName()) || mBleId.equalsIgnoreCase(device.getAddress()))) {
                    // The scan stops before connecting, so only the first matching result is used.
                    stopScan();
                    connectstate.set(STATE_CONNECTING);
                    // A new buffer for each connection keeps bytes left from an earlier link out
                    // of parsing.
                    mIoBuffer = IoBuffer.allocate(64);
                    // autoConnect false connects directly now instead of waiting for the device to
                    // show up later.
                    mGatt = device.connectGatt(context, false, mGattCallback);
                }
            }
        };

        private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Callbacks from a GATT that close has already dropped or replaced are ignored.
                if (gatt != mGatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Services must be discovered before the characteristics can be found;
                    // onServicesDiscovered continues the setup.
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // 连接断开（锁走远、关机等）
                    disconnect();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (gatt != mGatt) {
                    return;
                }
                BluetoothGattService service = gatt.getService(BleService.SERVICE_UUID);
                // A lock without the expected service is dropped, which also posts DISCONNECTED.
                if (service == null) {
                    disconnect();
                    return;
                }
                BluetoothGattCharacteristic notify = service.getCharacteristic(BleService.NOTIFY_UUID);
                mWriteCharacteristic = service.getCharacteristic(BleService.WRITE_UUID);
                // Notifications need both this local flag and the descriptor write below; without
                // the descriptor the lock sends nothing, including its CMD_HELLO.
                gatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(BleService.CCCD_UUID);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (gatt != mGatt) {
                    return;
                }
                // Each notification is appended to the connection's buffer before CmdUtil.read
                // parses from it.
                mIoBuffer.writeBytes(characteristic.getValue());
                CmdUtil.read(mIoBuffer);
            }
        };

        void startScan() {
            // Stopping first means the callback is never registered with a scan twice.
            stopScan();
            mBleId = SharePreUtil.getPreferences("config").getString("bleId");
            // No scan starts when there is no adapter, Bluetooth is off or no bleId is saved;
            // mScanning then stays false.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || TextUtils.isEmpty(mBleId)) {
                return;
            }
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                mScanning = true;
                scanner.startScan(mScanCallback);
            }
        }

        void stopScan() {
            if (!mScanning) {
                return;
            }
            mScanning = false;
            BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }

        void write(byte[] frame) {
            // Writes before service discovery or after close are dropped without error.
            if (mGatt != null && mWriteCharacteristic != null) {
                mWriteCharacteristic.setValue(frame);
                mGatt.writeCharacteristic(mWriteCharacteristic);
            }
        }

        /**
         * 断开并通知页面（事件2，未连接）
         */
        public void disconnect() {
            // Posts only if a connection existed, so a repeated disconnect, or a drop after
            // artifClose, sends no second event.
            if (close()) {
                CmdUtil.postUserEvent(new UserEvent(UserEvent.DISCONNECTED, ""));
            }
        }

        /**
         * 主动关闭，不发事件
         */
        public void artifClose() {
            close();
        }

        /**
         * 停止扫描并关闭连接，返回之前是否有连接
         */
        private boolean close() {
            stopScan();
            connectstate.set(STATE_NONE);
            // mGatt is cleared before disconnecting, so this GATT's later callbacks fail the gatt
            // != mGatt check and cannot run close again.
            BluetoothGatt gatt = mGatt;
            mGatt = null;
            mWriteCharacteristic = null;
            if (gatt == null) {
                return false;
            }
            gatt.disconnect();
            gatt.close();
            return true;
        }
    }
}
