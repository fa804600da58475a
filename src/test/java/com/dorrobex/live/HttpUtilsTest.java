/*
 * Fetches one served image through HttpUtils both as a Bitmap and as raw bytes, and checks that a
 * 404 gives null from both.
 */
package com.dorrobex.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrobex.live.ui.Util.HttpUtils;
import com.ixlaria.mengge.R;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;

import org.junit.Test;

public class HttpUtilsTest extends ModuleTestBase {

    @Test
    public void okGivesTheImageAndBytesAndNotFoundGivesNull() throws Exception {
        HttpServer server = serveResources(R.drawable.yhy);
        // The server sends the raw resource bytes, so the bytes read here are exactly what
        // getByteForURL must return.
        try (InputStream in = activity.getResources().openRawResource(R.drawable.yhy)) {
            assertEquals(0xFFAD1457, HttpUtils.getImageBitmap(url(server, "yhy.png")).getPixel(32, 32));
            assertArrayEquals(in.readAllBytes(), HttpUtils.getByteForURL(url(server, "yhy.png")));
            assertNull(HttpUtils.getImageBitmap(url(server, "none.png")));
            assertNull(HttpUtils.getByteForURL(url(server, "none.png")));
        } finally {
            server.stop(0);
        }
    }
}
