/*
 * Decodes frames received from a hardware device and republishes them as UserEvents on the default
 * RxBus. read takes one length-prefixed frame out of an IoBuffer and leaves an incomplete frame
 * for a later call. parseCmd dispatches the payload on its first byte to a parser that reads the
 * sub-code or data behind it.
 */
package ltd.cccx.zc.util;

import java.nio.ByteOrder;

import ltd.cccx.zc.event.UserEvent;

public class CmdUtil {

  private static byte lastByte = 0x30;

  /**
   * 处理硬件发送的命令
   */
  public static void read(IoBuffer ioBuffer) {
    // Marked so the write position can be restored if the buffered bytes do not yet hold a whole
    // frame.
    ioBuffer.markWriteIndex();//重复写的标志位
    ioBuffer.flip();

    // The length byte is read unsigned, so frames of 128 to 255 bytes are read too.
    int length = ioBuffer.readByte() & 0xFF;//首位表示数组长度
    // The length counts the payload without the length byte itself; with 05 buffered and only
    // three more bytes, the write index is reset and the frame waits for more data.
    if (ioBuffer.remaining() < length) {
      ioBuffer.resetWriteIndex();
    } else {
      byte[] b = new byte[length];
      try {
        ioBuffer.readBytes(b, 0, length);
        // Compacting keeps any bytes after this frame for the next call.
        ioBuffer.compact();
      } catch (Exception e) {
        ioBuffer.buf.clear();
        return;
      }

      // The frame 03 93 01 00 yields the payload 93 01 00, which parse93 turns into a CONNECTED
      // event.
      parseCmd(b);
    }
  }


  public static void parseCmd(byte[] b) {
    // Command values above 0x7F are cast because Java bytes are signed.
    switch (b[0]) {
      case (byte) 0xAC:
        parseAC(b);
        break;
      case (byte) 0x91:
        parse91(b);
        break;
      case (byte) 0x92:
        parse92(b);
        break;
      case (byte) 0x93:
        parse93(b);
        break;
      case (byte) 0x94:
        parse94(b);
        break;
      case (byte) 0x95:
        parse95(b);
        break;
      case (byte) 0x96:
        parse96(b);
        break;
      case (byte) 0x97:
        parse97(b);
        break;
      case (byte) 0xB1:
        parseB1(b);
        break;
      case (byte) 0xB2:
        parseB2(b);
        break;
      case (byte) 0xB3:
        parseB3(b);
        break;
      case (byte) 0xB4:
        parseB4(b);
        break;
      case (byte) 0xB5:
        parseB5(b);
        break;
      case (byte) 0xBB:
        parseBB(b);
        break;
      case (byte) 0xBD:
        parseBD(b);
        break;
      default:
        break;
    }
  }

  private static void parseAC(byte[] b) {
  }

  public static void parse91(byte[] b) {
    switch (b[1]) {
      case 0x01:
        postUserEvent(new UserEvent(UserEvent.NEED_CONN, ""));
        break;
      case 0x02:
        postUserEvent(new UserEvent(UserEvent.NEED_REG, ""));
        break;
      default:
        break;
    }

  }

  private static void parse92(byte[] b) {
    switch (b[1]) {
      case 0x01:
        postUserEvent(new UserEvent(UserEvent.NEED_CONN, ""));
        break;
      case 0x02:
        postUserEvent(new UserEvent(UserEvent.NEED_REG, ""));
        break;
      default:
        // Unlike 0x91, any other sub-code here still posts NEED_CONN.
        postUserEvent(new UserEvent(UserEvent.NEED_CONN, ""));
        break;
    }
  }


  /**
   * 蓝牙连接
   */
  private static void parse93(byte[] b) {
    switch (b[1]) {
      case 0x01:
        postUserEvent(new UserEvent(UserEvent.CONNECTED, "蓝牙已连接"));
        break;
      case 0x02:
        postUserEvent(new UserEvent(UserEvent.NEED_CONN, ""));
        break;
      default:
        break;
    }

  }


  private static void parse94(byte[] b) {
    switch (b[1]) {
      case 0x01:
        postUserEvent(new UserEvent(UserEvent.REG_YS_SUC, ""));
        break;
      case 0x02:
        postUserEvent(new UserEvent(UserEvent.REG_YS_FAL, ""));
        break;
      default:
        break;
    }

  }

  /**
   * Uses the same sub-codes and events as 0x94.
   */
  private static void parse95(byte[] b) {
    parse94(b);
  }

  private static void parse96(byte[] b) {
    switch (b[1]) {
      case 0x01:
        postUserEvent(new UserEvent(UserEvent.LOGOUT, ""));
        break;
      default:
        break;
    }

  }

  private static void parse97(byte[] b) {

  }


  public static void parseB1(byte[] b) {
    // Posts the text of ByteUtil.byteToBit's result from index 4 on as the B1 event's value.
    String s = ByteUtil.byteToBit(b[1]).substring(4);
    postUserEvent(new UserEvent(UserEvent.B1, s));
  }

  private static void parseB2(byte[] b) {

  }

  private static void parseB3(byte[] b) {

  }

  private static void parseB4(byte[] b) {

  }

  private static void parseB5(byte[] b) {
    postUserEvent(new UserEvent(UserEvent.B5, ""));

  }

  private static void parseBB(byte[] b) {
    byte state = b[1];
    ByteUtil.BitToByte("00001000");
  }

  /**
   * 电压和信号
   */
  private static void parseBD(byte[] b) {
    IoBuffer io = IoBuffer.wrap(b);

    // Both shorts are little-endian, signal first and then voltage in tenths; BD 1E 00 7B 00 posts
    // "12.3,30".
    io.buf.order(ByteOrder.LITTLE_ENDIAN);
    io.readByte();// 跳过命令字节
    short signal = io.readShort();
    short voltage = io.readShort();
    String value = 0.1 * voltage + "," + signal;
    postUserEvent(new UserEvent(UserEvent.BD, value));
  }

  /**
   * All parsers publish through here, so RxBus subscribers receive every event.
   */
  public static void postUserEvent(UserEvent userEvent) {
    RxBus.getDefault().post(userEvent);
  }


}
