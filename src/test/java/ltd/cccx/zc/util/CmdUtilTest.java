package ltd.cccx.zc.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ltd.cccx.zc.event.UserEvent;
import rx.Subscription;

/** The lock's byte stream becomes UserEvents on RxBus ([length][command][data...] frames). */
public class CmdUtilTest {
    private final List<String> events = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void listen() {
        subscription = RxBus.getDefault().toObservable(UserEvent.class).subscribe(e -> events.add(e.msg + ":" + e.value));
    }

    @After
    public void stop() {
        subscription.unsubscribe();
    }

    private List<String> feed(IoBuffer buffer, int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            b[i] = (byte) bytes[i];
        }
        buffer.writeBytes(b);
        CmdUtil.read(buffer);
        List<String> got = new ArrayList<>(events);
        events.clear();
        return got;
    }

    @Test
    public void splitFramesWaitForTheirRestAndJoinedFramesAreReadOnePerCall() {
        IoBuffer buffer = IoBuffer.allocate(4);
        assertEquals(List.of(), feed(buffer, 2, 0x93));
        assertEquals(List.of("1:蓝牙已连接"), feed(buffer, 0x01));

        // a login answer, a state frame and the head of the next one arrive together (and outgrow the buffer)
        assertEquals(List.of("1:蓝牙已连接"), feed(buffer, 2, 0x93, 0x01, 2, 0xB1, 0x09, 2));
        assertEquals(List.of("177:1001"), feed(buffer));
        assertEquals(List.of(), feed(buffer, 0x91));
        assertEquals(List.of("4:"), feed(buffer, 0x01));

        // a frame of 128 bytes (length byte 0x80) waits for its rest like any other
        assertEquals(List.of(), feed(buffer, 0x80, 0xAC));
        assertEquals(List.of(), feed(buffer, new int[127]));
        assertEquals(List.of("1:蓝牙已连接"), feed(buffer, 2, 0x93, 0x01));
    }

    @Test
    public void lockAnswersBecomeTheEventsTheRideScreenActsOn() {
        IoBuffer buffer = IoBuffer.allocate(64);
        assertEquals(List.of("3:"), feed(buffer, 2, 0x91, 0x02)); // not registered: register
        assertEquals(List.of("4:"), feed(buffer, 2, 0x92, 0x01)); // register done: log in
        assertEquals(List.of("4:"), feed(buffer, 2, 0x93, 0x02)); // login refused: log in again
        assertEquals(List.of("177:1000"), feed(buffer, 2, 0xB1, 0x08)); // on, locked
        assertEquals(List.of("189:12.3,-2"), feed(buffer, 5, 0xBD, 0xFE, 0xFF, 123, 0));
        assertEquals(List.of(), feed(buffer, 2, 0xAA, 0x01));
    }
}
