/*
 * Drives the module's push methods against the pusher stub, which makes a real TCP connection for
 * a push. A loopback ServerSocket takes the RTMP server's place. Accepting from it proves the push
 * connected, and reading end-of-stream proves that stopLive closed the connection. Events come
 * from the stub's own thread, so the tests wait on the result count instead of asserting at once.
 */
package com.dorrobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

public class PushTest extends ModuleTestBase {

    @Test
    public void pushReportsEachEventAndStopLiveTakesItDown() throws Exception {
        // Port 0 takes a free port, and a backlog of 1 is enough for the one connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            module.jsmethod_intoLive(call("{}"));
            View publishView = webView.getChildAt(0);
            assertSame(webView, publishView.getParent());
            advance(1000);
            assertEquals("startCameraPreview", logs("TXLivePusher").get(0));

            module.jsmethod_startLive(call("{msg:'rtmp://127.0.0.1:" + server.getLocalPort() + "/live/s1'}"));
            advance(1000);
            // accept blocks until the stub's thread connects to the host and port given in the
            // URL.
            Socket pushed = server.accept();
            waitFor(() -> results.size() == 2);
            assertEquals(Arrays.asList(
                    "{\"EvtID\":1001,\"Msg\":\"已经成功连接到推流服务器\"}",
                    "{\"EvtID\":1002,\"Msg\":\"与服务器握手完毕,一切正常，准备开始推流\"}"), results);
            assertEquals("setConfig fps=20 pauseImg=true", logs("TXLivePusher").get(1));

            module.jsmethod_stopLive(call("{}"));
            assertNull(publishView.getParent());
            // A read of -1 is end of stream, meaning stopPusher closed the connection.
            assertEquals(-1, pushed.getInputStream().read());
            assertTrue(logs("TXLivePusher").contains("stopCameraPreview true"));
        }
    }

    @Test
    public void pushToAPortWhereNothingListensReports3002() throws Exception {
        int port;
        // The try closes this socket before the push, so nothing listens on the port and the
        // connect is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        module.jsmethod_intoLive(call("{}"));
        module.jsmethod_startLive(call("{msg:'rtmp://127.0.0.1:" + port + "/live/s1'}"));
        advance(1000);

        waitFor(() -> results.size() == 1);
        assertEquals("{\"EvtID\":3002,\"Msg\":\"RTMP服务器连接失败（会触发重试流程）\"}", results.get(0));
    }

    @Test
    public void cameraLightAndBeautyReachThePusher() throws Exception {
        module.jsmethod_intoLive(call("{}"));
        advance(1000);

        // The flash returns true only on the back camera, and the camera starts at the front, so
        // the calls give light false, switch to back, light true, switch to front.
        module.jsmethod_light(call("{bEnable:true}"));
        module.jsmethod_camera(call("{}"));
        module.jsmethod_light(call("{bEnable:true}"));
        module.jsmethod_camera(call("{}"));
        // Beauty adds no result, so only the log shows that the depths arrived.
        module.jsmethod_beauty(call("{beautyDepth:5, whiteningDepth:3}"));

        assertEquals(Arrays.asList("{\"result\":false}", "{\"frontCamera\":false}", "{\"result\":true}",
                "{\"frontCamera\":true}"), results);
        assertTrue(logs("TXLivePusher").contains("setBeautyFilter beauty=5 whitening=3"));
    }
}
