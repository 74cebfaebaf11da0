/*
 * Checks how DreamQuery.query sorts replies into its three callbacks, using a JDK HttpServer on
 * loopback that answers according to the request path. query() clears got and records which
 * callback fired, and with what, as a string. answer() waits through Host.await until that string
 * is set. A new server on a free port is started before each test and stopped after it.
 */
package com.cn.welvalor.ledshow.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cn.welvalor.ledshow.Host;
import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DreamQueryTest {
    private HttpServer server;
    private String got;

    private static final Map<String, String> BODIES = new HashMap<>();

    static {
        // Code 0 with a result array should pass only the array to onSuccess. Code 0 without a
        // result should pass the whole body. Code 7 should go to onResult with its b message and
        // result.
        BODIES.put("array", "{\"a\":0,\"result\":[{\"title\":\"t\"}]}");
        BODIES.put("plain", "{\"a\":0,\"b\":\"ok\"}");
        BODIES.put("code", "{\"a\":7,\"b\":\"bad\",\"result\":\"x\"}");
        BODIES.put("invalid", "not json");
    }

    /** Answers BODIES' body named by the path, /500 with status 500, /slow after a second. */
    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the one-second "slow" reply run without holding up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The leading slash is dropped, so "/array" looks up "array". Paths with no entry,
            // such as "500" and "slow", get an empty body.
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.equals("slow")) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] body = BODIES.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            // For the JDK server, a length of 0 means a chunked body, which is ended when the
            // stream closes.
            exchange.sendResponseHeaders(path.equals("500") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void query(String url, String tag) {
        got = null;
        // The tag passed here is what cancelRequests matches later.
        DreamQuery.query(url, Collections.singletonMap("q", "x"), tag, new DreamQuery.HttpCallback() {
            public void onSuccess(String u, String result) {
                got = "success " + result;
            }

            public void onResult(String u, int code, String msg, String result) {
                got = code + " " + msg + " " + result;
            }

            public void onError(String u, int code) {
                got = "error " + code;
            }
        });
    }

    private String answer(String path) throws Exception {
        query("http://127.0.0.1:" + server.getAddress().getPort() + "/" + path, "t");
        // If the wait ends with no callback, got is still null and the assertion reports that.
        Host.await(() -> got != null);
        return got;
    }

    @Test
    public void answersByCode() throws Exception {
        assertEquals("success [{\"title\":\"t\"}]", answer("array"));
        assertEquals("success {\"a\":0,\"b\":\"ok\"}", answer("plain"));
        assertEquals("7 bad x", answer("code"));
    }

    @Test
    public void failuresReportErrorCodes() throws Exception {
        String service = MyApp.getInstance().getString(R.string.error_service);
        // A 500 status and an unparsable body both map to 1000 with the service error toast; the
        // reset in between lets the second toast check pass only on a new toast.
        assertEquals("error 1000", answer("500"));
        assertEquals(service, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertEquals("error 1000", answer("invalid"));
        assertEquals(service, ShadowToast.getTextOfLatestToast());
        // Expects nothing to be listening on port 1, so the connection fails and should give 1001
        // with the network error toast.
        query("http://127.0.0.1:1/", "t");
        Host.await(() -> got != null);
        assertEquals("error 1001", got);
        assertEquals(MyApp.getInstance().getString(R.string.error_net_work), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledCallStaysSilent() throws Exception {
        query("http://127.0.0.1:" + server.getAddress().getPort() + "/slow", "page");
        MyApp.getInstance().cancelRequests("page");
        // Waits past the one-second reply, then idles the main looper so that any callback posted
        // there would run and set got.
        Thread.sleep(1500);
        Host.idle(1);
        assertNull(got);
    }
}
