package ltd.cccx.zc.util;

/**
 * 字节与二进制字符串转换
 */
public class ByteUtil {

    /**
     * The 8 bits of b, most significant first, e.g. 0x05 -> "00000101".
     */
    public static String byteToBit(byte b) {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            sb.append((b >> i) & 1);
        }
        return sb.toString();
    }

    /**
     * The byte written as a bit string (up to 8 bits, most significant first), e.g. "00001000" -> 0x08.
     */
    public static byte BitToByte(String bits) {
        return (byte) Integer.parseInt(bits, 2);
    }
}
