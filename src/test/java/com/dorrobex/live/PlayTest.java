/*
 * Drives the module's play methods as script calls and checks the play view's layout, the player's
 * log lines and the JSON results. The player is created only after a delay of up to a second, and
 * its events fire on the main looper. So each test moves time on with advance before it calls or
 * asserts anything that needs the player.
 */
package com.dorrobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

public class PlayTest extends ModuleTestBase {

    /**
     * Child 0 is the play view only while openPlayView is the only call that has added a view to
     * the webView.
     */
    private View playView() {
        return webView.getChildAt(0);
    }

    @Test
    public void openPlayViewPlaysAtTheRectAndForwardsOnlyProgress() throws Exception {
        module.jsmethod_openPlayView(call("{msg:'rtmp://live.test/app/s1', PlayType:1, rect:{x:10, y:20, w:300, h:200}}"));

        // x and y become the left and top margins and w and h the size, so {x:10,y:20,w:300,h:200}
        // gives 300, 200, 10, 20.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playView().getLayoutParams();
        assertEquals(Arrays.asList(300, 200, 10, 20),
                Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
        assertTrue(logs("TXLivePlayer").isEmpty());

        advance(1000);
        assertEquals("startPlay rtmp://live.test/app/s1 type=1", logs("TXLivePlayer").get(1));
        // The stub sends 2004 once and then 2005 every second, so 2100 ms more give progress 1 and
        // 2, and only these two reach results.
        advance(2100);
        assertEquals(Arrays.asList("{\"progress\":1,\"duration\":0,\"EvtID\":2005}",
                "{\"progress\":2,\"duration\":0,\"EvtID\":2005}"), results);
    }

    @Test
    public void rectMissingAKeyLeavesThePlayerFullScreen() throws Exception {
        // With h missing the whole rect is ignored, which leaves MATCH_PARENT on both axes and no
        // margin.
        module.jsmethod_openPlayView(call("{msg:'rtmp://live.test/app/s1', rect:{x:10, y:20, w:300}}"));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playView().getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.height);
        assertEquals(0, params.leftMargin);
    }

    @Test
    public void setplayStatePausesAndResumes() throws Exception {
        module.jsmethod_openPlayView(call("{msg:'rtmp://live.test/app/s1'}"));
        advance(2100);
        assertEquals(1, results.size());

        // Pausing drops the stub's pending progress event, so 3000 ms pass with no new result.
        module.jsmethod_setplayState(call("{}"));
        advance(3000);
        assertEquals(1, results.size());

        // The second call resumes, and the stub posts the next progress one second out, so 1100 ms
        // add exactly one result.
        module.jsmethod_setplayState(call("{}"));
        advance(1100);
        assertEquals(2, results.size());
    }

    @Test
    public void setplayClarityModeAppliesEachModeOnce() throws Exception {
        module.jsmethod_openPlayView(call("{msg:'rtmp://live.test/app/s1'}"));
        advance(1100);

        // A repeated mode is skipped, so 1,1,2,3,3 gives one setConfig per change. Mode 3 prints
        // min and max as 0.0, so each mode builds a fresh config.
        for (int mode : new int[]{1, 1, 2, 3, 3}) {
            module.jsmethod_setplayClarityMode(call("{clarityMode:" + mode + "}"));
        }

        assertEquals(Arrays.asList(
                "setConfig auto=true min=1.0 max=5.0 cache=0.0",
                "setConfig auto=true min=1.0 max=1.0 cache=0.0",
                "setConfig auto=false min=0.0 max=0.0 cache=5.0"),
                logs("TXLivePlayer").stream().filter(m -> m.startsWith("setConfig")).collect(Collectors.toList()));
    }

    @Test
    public void setplayClarityModeBeforeThePlayerExistsIsLeftForALaterCall() throws Exception {
        module.jsmethod_openPlayView(call("{msg:'rtmp://live.test/app/s1'}"));
        // There is no player yet, so this call applies nothing. It must not record mode 3 either,
        // or the identical call after the advance would be skipped.
        module.jsmethod_setplayClarityMode(call("{clarityMode:3}"));
        advance(1100);
        module.jsmethod_setplayClarityMode(call("{clarityMode:3}"));

        assertEquals(Arrays.asList("setConfig auto=false min=0.0 max=0.0 cache=5.0"),
                logs("TXLivePlayer").stream().filter(m -> m.startsWith("setConfig")).collect(Collectors.toList()));
    }

    @Test
    public void closePlayViewStopsThePlayerAndTakesTheViewOff() throws Exception {
        module.jsmethod_openPlayView(call("{msg:'rtmp://live.test/app/s1'}"));
        advance(2100);
        View playView = playView();

        module.jsmethod_closePlayView(call("{}"));
        advance(3000);

        assertNull(playView.getParent());
        // No progress arrives in the 3000 ms after closing, which shows that stopPlay cleared the
        // stub's pending events.
        assertEquals(1, results.size());
        assertTrue(logs("TXLivePlayer").contains("stopPlay true"));
    }
}
