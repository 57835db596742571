/*
 * Builds command frames for the lock and hands them to the shared BleManager. register and login
 * carry a 4-byte key; the state, start and alert commands carry no data. Sending does not wait for
 * a reply: nothing goes out unless the manager exists and has a write characteristic, and replies
 * arrive only through the notify path in BleScan.
 */
package ltd.cccx.zc.common;

import java.nio.ByteBuffer;
import java.util.UUID;

import ltd.cccx.zc.util.SharePreUtil;

/**
 * 发给蓝牙锁的命令。帧格式与 CmdUtil.read 解析的相同：[长度][命令码][数据...]，长度 = 命令码 + 数据的字节数，无校验。
 * 锁回的帧用同一格式，命令码与请求相同（0x91 只由锁发出）。
 */
public class BleService {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /** 锁 -> 手机，notify */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** 手机 -> 锁，write */
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** 锁在通知打开后发出：ACK_OK 请登录（事件4），ACK_NO 请注册（事件3） */
    public static final byte CMD_HELLO = (byte) 0x91;
    /** 注册，数据为手机钥匙（4字节）；锁回 ACK_OK 后登录 */
    public static final byte CMD_REGISTER = (byte) 0x92;
    /** 登录，数据为手机钥匙；锁回 ACK_OK 即已连接（事件1） */
    public static final byte CMD_LOGIN = (byte) 0x93;
    /** 查状态；锁回一个状态字节（事件177），STATE_* 为其中的位 */
    public static final byte CMD_STATE = (byte) 0xB1;
    /** 开锁，锁回 CMD_STATE */
    public static final byte CMD_START = (byte) 0xB2;
    /** 上锁（设防），锁回 CMD_STATE */
    public static final byte CMD_ALERT = (byte) 0xB3;

    public static final byte ACK_OK = 0x01;
    public static final byte ACK_NO = 0x02;

    /** 已登录，状态串第0位 */
    public static final int STATE_ON = 0x08;
    /** 已开锁（用车中），状态串第3位 */
    public static final int STATE_STARTED = 0x01;

    public static void register() {
        send(CMD_REGISTER, phoneKey());
    }

    public static void login() {
        send(CMD_LOGIN, phoneKey());
    }

    public static void getState() {
        send(CMD_STATE);
    }

    public static void start() {
        send(CMD_START);
    }

    public static void alert() {
        send(CMD_ALERT);
    }

    /**
     * 手机钥匙：由登录 token 算出，换账号或重新登录后需重新注册。
     */
    private static byte[] phoneKey() {
        String token = SharePreUtil.getPreferences("config").getString("token");
        // The key is the token's String.hashCode packed big-endian into 4 bytes, so the same token
        // always gives the same key.
        return ByteBuffer.allocate(4).putInt(token.hashCode()).array();
    }

    private static void send(byte cmd, byte... data) {
        byte[] frame = new byte[data.length + 2];
        // The length byte counts the command plus its data. login with key k0..k3 gives the frame
        // {5, 0x93, k0, k1, k2, k3}, and getState gives {1, 0xB1}.
        frame[0] = (byte) (data.length + 1);
        frame[1] = cmd;
        System.arraycopy(data, 0, frame, 2, data.length);
        if (BleScan.mbleManager != null) {
            BleScan.mbleManager.write(frame);
        }
    }
}
