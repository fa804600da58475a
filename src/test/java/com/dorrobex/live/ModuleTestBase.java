/*
 * Each test gets a new Activity whose content is a UZWebView, with a LiveModuleHelper built on it.
 * The module's static queue and playing flag are reset first, because static state outlives a
 * test. The helpers then move the paused main looper clock in 16 ms frames, wait in real time for
 * work posted by other threads, and serve drawable resources over local HTTP.
 */
package com.dorrobex.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the engine's part: an Activity whose content is the page window, and the module made on
 * it. Script callbacks are kept as text, since the module reuses some result objects.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {

    protected Activity activity;
    protected UZWebView webView;
    protected LiveModuleHelper module;
    /**
     * Each result is turned into text when it arrives, so later changes to a reused result object
     * do not affect what was recorded.
     */
    protected final List<String> results = new ArrayList<>();

    @Before
    public void setUpModule() {
        // Static fields keep values from the previous test, so they are cleared before the module
        // is built.
        LiveModuleHelper.queue.clear();
        LiveModuleHelper.mAIsPlaying = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new UZWebView(activity);
        activity.setContentView(webView);
        module = new LiveModuleHelper(webView);
        // Frames run as the clock reaches them, so animations can be seen part way.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopPoller() {
        // The module's timer is cancelled after each test so its thread stops posting into the
        // next test.
        module.timer.cancel();
    }

    protected UZModuleContext call(String json) throws JSONException {
        // The JSON text becomes the call's parameters, and every callback the module makes adds
        // one line to results.
        return new UZModuleContext(new JSONObject(json), result -> results.add(result.toString()));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(View root, String idName) {
        // The id is resolved by name, so a name with no matching view in root gives null.
        return (T) root.findViewById(UZResourcesIDFinder.getResIdID(idName));
    }

    /** What a stand-in logged, in order. */
    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Moves the main looper's clock on a frame at a time. */
    protected static void advance(long millis) {
        // The clock moves in 16 ms frames, so the total is rounded up to a whole frame. For
        // example, advance(100) runs 7 frames, which is 112 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Waits in real time for the poller's Timer to tick, then runs what it posted. */
    protected static void tick() throws InterruptedException {
        // The Timer runs on real time, not on the looper clock, so the test sleeps for real. idle
        // then runs whatever it posted without moving the clock.
        Thread.sleep(1100);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs what other threads post to the main looper until the condition holds. The clock moves
     * 1 ms a turn, so that a pending frame can lift the barrier that a layout pass sets.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This tries up to 250 times, 20 ms of real time each, for about 5 s in all. The looper
        // clock moves at most 250 ms, and the assertion fails if the condition never holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Serves each resource under /NAME from 127.0.0.1, and 404 for anything else. */
    protected HttpServer serveResources(int... drawableIds) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back from the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // substring(1) drops the leading slash from the path.
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = null;
            for (int id : drawableIds) {
                // Everything from the first dot is removed, so the extension is ignored: "yhy.png"
                // and "yhy.gif" both match the yhy resource.
                if (activity.getResources().getResourceEntryName(id).equals(name.replaceAll("\\..*", ""))) {
                    try (InputStream in = activity.getResources().openRawResource(id)) {
                        body = in.readAllBytes();
                    }
                }
            }
            // A length of -1 sends no body, which is used for the 404. Otherwise the exact byte
            // count is announced before writing.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    protected static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }
}
