package ltd.cccx.zc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.cccx.zc.AppTest;
import ltd.cccx.zc.ui.AboutActivity;
import ltd.cccx.zc.ui.MainActivity;
import ltd.cccx.zc.util.SharePreUtil;
import ltd.cccx.zc.util.UserUtil;

/** The replies every screen rests on, as PostHttpCallback sorts them. */
public class ApiServiceTest extends AppTest {

    private final List<Object> got = new ArrayList<>();

    private ApiService.PostHttpCallback recorder() {
        return new ApiService.PostHttpCallback(false) {
            @Override
            public void onSuccess(Object response) {
                got.add(response);
            }

            @Override
            public void onError(String msg) {
                got.add("error:" + msg);
            }

            @Override
            public void onFailure(int code, String message) {
                got.add("failure");
            }
        };
    }

    @Test
    public void successRefusalStaleTokenAndNetworkFailureAreSortedApart() throws Exception {
        Activity screen = launch(AboutActivity.class, null);
        login("13800000001");

        // The session's token rides in the cookie: the user endpoint answers this user.
        ApiService.userinfo(recorder());
        waitFor(() -> got.size() == 1);
        assertEquals("13800000001", ((Map<?, ?>) got.get(0)).get("tel"));

        // 001: the server's message is toasted and handed to onError.
        ApiService.loginBytel("13800000001", "0000", null, recorder());
        waitFor(() -> got.size() == 2);
        assertTrue(((String) got.get(1)).startsWith("error:"));
        assertEquals(((String) got.get(1)).substring(6), toast());

        // 503: a stale token logs the user out and opens the home screen; no callback runs.
        SharePreUtil.getPreferences("config").putString("token", "stale");
        ApiService.userinfo(recorder());
        waitFor(() -> !UserUtil.isLogin());
        assertEquals(MainActivity.class, next(screen));
        assertEquals(2, got.size());

        // The in-area check reaches the server method it names and gets the area it stands in.
        ApiService.useArea("120.1520", "30.2720", recorder());
        waitFor(() -> got.size() == 3);
        assertEquals("西湖文化广场停车点", ((Map<?, ?>) got.get(2)).get("name"));

        // No server: the network toast and onFailure.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("zc.api", "http://127.0.0.1:" + closedPort);
        ApiService.news(recorder());
        waitFor(() -> got.size() == 4);
        assertEquals("failure", got.get(3));
        assertEquals("暂无网络，请检查网络连接...", toast());
        assertFalse(UserUtil.isLogin());
    }
}
