/*
 * Stand-in for the bike's Bluetooth lock (a device), for Robolectric tests only. It is not the
 * lock's firmware: it is written from the app's side of the protocol (common.BleService,
 * util.CmdUtil) on Robolectric's Bluetooth shadows.
 *
 * The lock advertises (a ScanResult on the adapter's ShadowBluetoothLeScanner) with the bike's
 * bleId as its name, and as its address when bleId is a MAC address. When the app calls
 * connectGatt, it offers the lock service (write + notify characteristics) on the
 * ShadowBluetoothGatt and reports the connection. Robolectric's gatt has no remote side, so the
 * lock wraps the app's BluetoothGattCallback: it sees each write through onCharacteristicWrite,
 * and answers by setting its notify characteristic and calling the app's onCharacteristicChanged,
 * as the framework does for a notification. Every answer is posted to the main looper, so a test
 * idles the main looper to let the exchange run.
 */
package lockstub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;

import ltd.cccx.zc.common.BleService;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class LockStub {

    private final BluetoothDevice mDevice;
    private final BluetoothGattService mService;
    private final BluetoothGattCharacteristic mNotify;
    private final BluetoothGattCharacteristic mWrite;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;
    private byte[] mRegisteredKey;
    private boolean mNotifying;
    private boolean mLoggedIn;
    private boolean mLocked = true;

    /**
     * Switches the phone's Bluetooth on and puts a locked lock named bleId in range.
     */
    public static LockStub install(String bleId) {
        return new LockStub(bleId);
    }

    private LockStub(String bleId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);

        String address = BluetoothAdapter.checkBluetoothAddress(bleId) ? bleId : addressOf(bleId);
        mDevice = ShadowBluetoothDevice.newInstance(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(mDevice);
        shadowDevice.setName(bleId);
        shadowDevice.setGattConnectionInterceptor(this::accept);

        mService = new BluetoothGattService(BleService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mNotify = new BluetoothGattCharacteristic(BleService.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        mNotify.addDescriptor(new BluetoothGattDescriptor(BleService.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        mWrite = new BluetoothGattCharacteristic(BleService.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        mService.addCharacteristic(mNotify);
        mService.addCharacteristic(mWrite);

        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(mDevice, null, -60, SystemClock.elapsedRealtimeNanos()));
    }

    public boolean isLocked() {
        return mLocked;
    }

    /**
     * The lock goes out of range: the app sees the link drop.
     */
    public void dropLink() {
        if (mGatt != null) {
            ((ShadowBluetoothGatt) Shadow.extract(mGatt)).notifyDisconnection(mDevice.getAddress());
        }
    }

    /** A MAC address made from a bleId that is not one, e.g. a lock number. */
    private static String addressOf(String bleId) {
        int h = bleId.hashCode();
        return String.format("C0:00:%02X:%02X:%02X:%02X", (h >> 24) & 0xFF, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        mGatt = gatt;
        mAppCallback = shadowGatt.getGattCallback();
        mNotifying = false;
        mLoggedIn = false;
        shadowGatt.setGattCallback(new Link(mAppCallback));
        shadowGatt.addDiscoverableService(mService);
        shadowGatt.allowCharacteristicNotification(mNotify);
        mHandler.post(() -> shadowGatt.notifyConnection(mDevice.getAddress()));
    }

    private void receive(byte[] frame) {
        byte[] data = Arrays.copyOfRange(frame, 2, 1 + frame[0]);
        switch (frame[1]) {
            case BleService.CMD_REGISTER:
                mRegisteredKey = data;
                send(BleService.CMD_REGISTER, BleService.ACK_OK);
                break;
            case BleService.CMD_LOGIN:
                mLoggedIn = Arrays.equals(data, mRegisteredKey);
                if (mLoggedIn) {
                    send(BleService.CMD_LOGIN, BleService.ACK_OK);
                } else {
                    send(BleService.CMD_HELLO, BleService.ACK_NO);
                }
                break;
            case BleService.CMD_START:
                if (mLoggedIn) {
                    mLocked = false;
                    sendState();
                }
                break;
            case BleService.CMD_ALERT:
                if (mLoggedIn) {
                    mLocked = true;
                    sendState();
                }
                break;
            case BleService.CMD_STATE:
                if (mLoggedIn) {
                    sendState();
                }
                break;
            default:
                break;
        }
    }

    private void sendState() {
        send(BleService.CMD_STATE, (byte) (BleService.STATE_ON | (mLocked ? 0 : BleService.STATE_STARTED)));
    }

    /** Notifies the frame [2][cmd][value] once the looper runs, if the link is still up. */
    private void send(byte cmd, byte value) {
        final BluetoothGatt gatt = mGatt;
        final byte[] frame = {2, cmd, value};
        mHandler.post(() -> {
            if (gatt == mGatt && mNotifying && ((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected()) {
                mNotify.setValue(frame);
                mAppCallback.onCharacteristicChanged(gatt, mNotify, frame);
            }
        });
    }

    /** The app's callback, seen through the lock's side of the link. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mNotifying = false;
                mLoggedIn = false;
            }
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
            if (descriptor.getCharacteristic() == mNotify
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                mNotifying = true;
                send(BleService.CMD_HELLO, mRegisteredKey != null ? BleService.ACK_OK : BleService.ACK_NO);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (characteristic == mWrite) {
                receive(frame);
            }
        }
    }
}
