/*
 * Checks the two overlay effects in a running window. showTheLove adds hearts that rise and are
 * removed. insertFllower puts the flower layer into the page window, where flowers fall and then
 * vanish.
 */
package com.dorrobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrobex.live.ui.Fllower.FllowerAnimation;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

public class LikeAndFlowerTest extends ModuleTestBase {

    @Test
    public void eachLoveFloatsAHeartUpUntilItIsRemoved() throws Exception {
        // Opening the play view with just a stream address is enough to build heart_layout. The
        // 1100 ms advance lets it appear.
        module.jsmethod_openPlayView(call("{msg:'rtmp://live.test/app/s1'}"));
        advance(1100);
        RelativeLayout hearts = find(webView, "heart_layout");

        module.jsmethod_showTheLove(call("{}"));
        module.jsmethod_showTheLove(call("{}"));
        // Each showTheLove call adds a child at once, before any clock movement.
        assertEquals(2, hearts.getChildCount());
        View heart = hearts.getChildAt(0);
        advance(100);
        float start = heart.getY();
        advance(1000);
        // y falling over time means the heart moved up.
        assertTrue(heart.getY() < start);
        assertEquals(2, hearts.getChildCount());

        advance(2000);
        // By 3100 ms the 3000 ms flight is over and each heart has removed itself.
        assertEquals(0, hearts.getChildCount());
    }

    /** The lowest flower's centre, as the view draws it now. */
    private static float lowestFlower(View view) {
        // The view is drawn onto a fresh bitmap canvas, which must have a non-zero width and
        // height. Robolectric's ShadowCanvas records each circle drawn, and the largest centre y
        // is kept. -1 means no circle was drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        float lowest = -1;
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            lowest = Math.max(lowest, drawn.getDrawnCircle(i).centerY);
        }
        return lowest;
    }

    @Test
    public void insertFllowerRainsFlowersOverThePage() throws Exception {
        RelativeLayout gifLayout = (RelativeLayout) module.initView("gif_layout");
        module.insertFllower(gifLayout);

        RelativeLayout flowerLayer = find(webView, "rlt_animation_layout");
        assertSame(webView, flowerLayer.getParent());
        // The flower layer must end up directly in the page window, not inside the layout passed
        // in.
        assertNull(find(gifLayout, "rlt_animation_layout"));
        assertEquals(View.VISIBLE, flowerLayer.getVisibility());
        View flowers = flowerLayer.getChildAt(0);
        assertTrue(flowers instanceof FllowerAnimation);

        // At 500 ms flowers are drawn. At 2000 ms the lowest one is further down. At 5000 ms, past
        // the 4000 ms fall, the list has been cleared and nothing is drawn.
        advance(500);
        float early = lowestFlower(flowers);
        assertTrue(early >= 0);
        advance(1500);
        assertTrue(lowestFlower(flowers) > early);
        advance(3000);
        assertEquals(-1, lowestFlower(flowers), 0);
    }
}
