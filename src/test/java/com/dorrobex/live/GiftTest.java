/*
 * Drives sendGift through the shared test base and checks what appears in the page window. tick
 * releases one queued gift to the window, and advance moves animations forward. The tests check
 * each frame's texts, images, position and count sequence, its removal when done, and the module's
 * static queue and playing flag between gifts. The last test queues car and aircraft frames by
 * hand and checks their frame animations, flight ends and cleanup.
 */
package com.dorrobex.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.live.ui.Util.ScreenUtil;
import com.dorrobex.live.ui.gift.AricraftFrameLayout;
import com.dorrobex.live.ui.gift.CarFrameLayout;
import com.ixlaria.mengge.R;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import pl.droidsonroids.gif.GifDrawable;

public class GiftTest extends ModuleTestBase {

    private static int pixel(Drawable drawable) {
        // Reads the colour at (32, 32) from the drawable's bitmap. Each served test image is
        // expected to give a known value there.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(32, 32);
    }

    /** Runs the gift frame's animation to its end, keeping each count text it shows. */
    private List<String> playCount(View frame) {
        // The loop steps the main looper 16 ms at a time until the frame is detached, or until
        // 10000 ms have passed if it never leaves. It records the count text only when it is
        // non-empty and differs from the last entry. For example, the texts "", "x 1", "x 1", "x
        // 2" give ["x 1", "x 2"].
        TextView num = find(frame, "animation_num");
        List<String> shown = new ArrayList<>();
        for (int t = 0; t < 10000 && frame.getParent() != null; t += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            String text = num.getText().toString();
            if (!text.isEmpty() && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text))) {
                shown.add(text);
            }
        }
        return shown;
    }

    @Test
    public void giftFramesPlayOneAtATimeCountingUpToTheCount() throws Exception {
        // The server matches files by resource entry name, so "yanhua.gif" serves the yanhua
        // drawable and "missing.png" gets a 404.
        HttpServer server = serveResources(R.drawable.yhy, R.drawable.yanhua, R.drawable.pause_publish);
        try {
            module.jsmethod_sendGift(call("{giftType:3, info:{name:'Ann', giftdescribe:'rocket', count:3, userimg:'"
                    + url(server, "yhy.png") + "', giftimg:'" + url(server, "yanhua.gif") + "'}}"));
            // The second gift is queued behind the first while the first is still waiting. Its
            // avatar URL fails, and its gift image is a png, not a gif.
            module.jsmethod_sendGift(call("{giftType:3, info:{name:'Bob', giftdescribe:'flower', count:1, userimg:'"
                    + url(server, "missing.png") + "', giftimg:'" + url(server, "pause_publish.png") + "'}}"));

            // One poller tick is enough to put the first gift's frame into the window.
            tick();
            View frame = webView.getChildAt(0);
            assertEquals("Ann", this.<TextView>find(frame, "gift_usernickname_tv").getText().toString());
            assertEquals("rocket", this.<TextView>find(frame, "gift_usersign_tv").getText().toString());
            ImageView avatar = find(frame, "gift_userheader_iv");
            ImageView gift = find(frame, "animation_gift");
            // The images arrive from a background thread, so the test waits for them instead of
            // only advancing the clock.
            waitFor(() -> avatar.getDrawable() != null && gift.getBackground() != null);
            assertEquals(0xFFAD1457, pixel(avatar.getDrawable()));
            assertTrue(gift.getBackground() instanceof GifDrawable);
            assertEquals(0xFFFF6F00, pixel(gift.getBackground()));
            // After 320 ms the fly-in must have brought the person row fully inside its parent's
            // width.
            advance(320);
            View row = find(frame, "animation_person_rl");
            assertTrue(row.getLeft() + row.getTranslationX() + row.getWidth() <= ((View) row.getParent()).getWidth());

            // A count of 3 must show x 1, x 2 and x 3 in order before the frame leaves, with Bob's
            // gift still queued.
            assertEquals(Arrays.asList("x 1", "x 2", "x 3"), playCount(frame));
            assertNull(frame.getParent());
            assertEquals(1, LiveModuleHelper.queue.size());

            tick();
            // The next tick reattaches the same frame view, now filled with the second gift's
            // data.
            assertSame(webView, frame.getParent());
            assertEquals("Bob", this.<TextView>find(frame, "gift_usernickname_tv").getText().toString());
            waitFor(() -> gift.getDrawable() != null);
            // The png gift image is expected in the image drawable, whereas the gif went into the
            // background.
            assertEquals(0xFF424242, pixel(gift.getDrawable()));
            assertEquals(Arrays.asList("x 1"), playCount(frame));
            assertTrue(LiveModuleHelper.queue.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void giftWithoutTypeOrDescriptionStillPlaysAndUnknownTypesAreNotQueued() throws Exception {
        // Type 9 must be dropped without being queued. The gift with no type and no description
        // must still play its count of 2.
        module.jsmethod_sendGift(call("{giftType:9, info:{}}"));
        module.jsmethod_sendGift(call("{info:{name:'Ann', count:2}}"));

        tick();
        View frame = webView.getChildAt(0);
        assertEquals(Arrays.asList("x 1", "x 2"), playCount(frame));
        assertNull(frame.getParent());
        assertTrue(LiveModuleHelper.queue.isEmpty());
        // Once the queue is empty the playing flag must be cleared, so the next gift can start at
        // once.
        assertFalse(LiveModuleHelper.mAIsPlaying);
    }

    @Test
    public void fireworksThenCherryBlossomsShowForSixSecondsEach() throws Exception {
        module.jsmethod_sendGift(call("{giftType:7}"));
        module.jsmethod_sendGift(call("{giftType:8, info:{}}"));

        tick();
        View gifLayout = webView.getChildAt(0);
        ImageView gifView = find(gifLayout, "gif_view");
        assertEquals(0xFFFF6F00, pixel(gifView.getDrawable()));
        // Each full-screen effect stays for six seconds: still attached at 5900 ms and gone by
        // 6100 ms.
        advance(5900);
        assertSame(webView, gifLayout.getParent());
        advance(200);
        assertNull(gifLayout.getParent());

        // The cherry-blossom gift reuses the same layout and fills both its gif view and its png
        // view.
        tick();
        assertSame(webView, gifLayout.getParent());
        assertEquals(0xFFF06292, pixel(gifView.getDrawable()));
        assertEquals(0xFFAD1457, pixel(this.<ImageView>find(gifLayout, "png_view").getDrawable()));
        advance(6000);
        assertNull(gifLayout.getParent());
        assertTrue(LiveModuleHelper.queue.isEmpty());
    }

    /** Where the view's flight puts it, in pixels, at its start (0) or its end (1). */
    private static PointF flightAt(View view, int end) {
        // The first child of the view's AnimationSet is taken to be the translation. initialize
        // with all sizes 0 makes any relative values resolve to 0, so only absolute pixel values
        // remain. The start time is set to 0, and the transformation is read at time 0 when end is
        // 0 or at the full duration when end is 1. The x and y translation are then taken from the
        // matrix.
        AnimationSet flight = (AnimationSet) view.getAnimation();
        flight.initialize(0, 0, 0, 0);
        Animation translate = flight.getAnimations().get(0);
        translate.setStartTime(0);
        Transformation transformation = new Transformation();
        translate.getTransformation(end * translate.getDuration(), transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void carAndAircraftRunTheirFramesAndLeaveWhenTheFadeEnds() throws Exception {
        CarFrameLayout car = (CarFrameLayout) module.initView("car_animation");
        car.intView(module);
        AricraftFrameLayout aircraft = (AricraftFrameLayout) module.initView("aircraft_animation");
        aircraft.intView(module);
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // The flag and queue entries are set up the way the module sets them when it starts a
        // gift, so the frames' end handlers find and remove them.
        LiveModuleHelper.mAIsPlaying = true;
        for (View view : new View[]{car, aircraft}) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("value", view);
            LiveModuleHelper.queue.add(entry);
            module.insertViewToCurWindow(view, params);
        }

        car.startAnimation();
        aircraft.startAnimation();
        advance(100);
        for (String id : new String[]{"wheel1", "wheel2"}) {
            assertTrue(((AnimationDrawable) this.<ImageView>find(car, id).getDrawable()).isRunning());
        }
        for (String id : new String[]{"aricraft_left1", "aricraft_left2", "aricraft_right1", "aricraft_right2"}) {
            assertTrue(((AnimationDrawable) this.<ImageView>find(aircraft, id).getDrawable()).isRunning());
        }
        // The aircraft starts at the right screen edge, halfway down.
        assertEquals(new PointF(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity) / 2),
                flightAt(aircraft, 0));
        // The car must end its flight 500 px below the bottom of the screen.
        assertEquals(ScreenUtil.getScreenHeight(activity) + 500, flightAt(car, 1).y, 0);

        // By about 3600 ms the fades must have ended, both views must be gone, the queue must be
        // empty and the flag must be cleared.
        advance(3500);
        assertEquals(0, webView.getChildCount());
        assertTrue(LiveModuleHelper.queue.isEmpty());
        assertFalse(LiveModuleHelper.mAIsPlaying);
    }
}
