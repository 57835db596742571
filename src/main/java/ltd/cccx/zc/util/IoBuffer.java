package ltd.cccx.zc.util;

import java.nio.ByteBuffer;

/**
 * Growable byte buffer over a ByteBuffer. Between CmdUtil.read calls it stays in write mode:
 * writeBytes appends, read flips it to parse one frame, then compact (frame done) or
 * resetWriteIndex (frame incomplete) returns it to write mode.
 */
public class IoBuffer {
    public ByteBuffer buf;
    private int writeMark;

    private IoBuffer(ByteBuffer buf) {
        this.buf = buf;
    }

    /**
     * An empty buffer in write mode.
     */
    public static IoBuffer allocate(int capacity) {
        return new IoBuffer(ByteBuffer.allocate(capacity));
    }

    /**
     * A buffer for reading the given bytes from the start.
     */
    public static IoBuffer wrap(byte[] bytes) {
        return new IoBuffer(ByteBuffer.wrap(bytes));
    }

    /**
     * Appends the bytes at the write position, growing the buffer when needed.
     */
    public void writeBytes(byte[] bytes) {
        if (buf.remaining() < bytes.length) {
            int capacity = Math.max(buf.capacity() * 2, buf.position() + bytes.length);
            ByteBuffer bigger = ByteBuffer.allocate(capacity).order(buf.order());
            buf.flip();
            bigger.put(buf);
            buf = bigger;
        }
        buf.put(bytes);
    }

    public void markWriteIndex() {
        writeMark = buf.position();
    }

    /**
     * Back to write mode at the position saved by markWriteIndex, keeping every byte written so far.
     */
    public void resetWriteIndex() {
        buf.limit(buf.capacity());
        buf.position(writeMark);
    }

    public void flip() {
        buf.flip();
    }

    public void compact() {
        buf.compact();
    }

    public int remaining() {
        return buf.remaining();
    }

    public byte readByte() {
        return buf.get();
    }

    public short readShort() {
        return buf.getShort();
    }

    public void readBytes(byte[] dst, int offset, int length) {
        buf.get(dst, offset, length);
    }
}
