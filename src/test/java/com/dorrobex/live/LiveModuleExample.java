/*
 * Runs the module's features once in page order, printing what happens at each step. Three gifts
 * are queued and played in turn, flowers are added, then playback is opened, tuned, paused,
 * resumed and closed. Next, live push runs against a local socket, with camera, light and beauty
 * calls. Finally, WeChat responses are handed to the entry activities and every broadcast they
 * send is listed.
 */
package com.dorrobex.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaria.mengge.R;
import com.ixlaria.mengge.wxapi.WXEntryActivity;
import com.ixlaria.mengge.wxapi.WXEntryActivityTest;
import com.ixlaria.mengge.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Plays the host's part, as no engine or WeChat runs here: a page script calls the module's
 * jsmethods with JSON parameters, and WeChat calls the app's entry activities. Each callback and
 * broadcast is printed. Run: mvn -B test -Dtest=LiveModuleExample
 */
public class LiveModuleExample extends ModuleTestBase {

    /**
     * Prints the callbacks collected since the last step, then clears them, so each printed line
     * holds one step's results.
     */
    private void show(String step) {
        System.out.println(step + " -> " + results);
        results.clear();
    }

    @Test
    public void run() throws Exception {
        HttpServer images = serveResources(R.drawable.yhy, R.drawable.yanhua);
        module.jsmethod_sendGift(call("{giftType:3, info:{name:'Ann', giftdescribe:'rocket', count:3, userimg:'"
                + url(images, "yhy.png") + "', giftimg:'" + url(images, "yanhua.gif") + "'}}"));
        module.jsmethod_sendGift(call("{giftType:7}"));
        module.jsmethod_sendGift(call("{giftType:8, info:{}}"));
        // The first tick puts the first queued gift, the type 3 frame, into the window.
        tick();
        System.out.println("sendGift 3 shows " + ((TextView) webView.findViewById(R.id.gift_usernickname_tv)).getText()
                + " / " + ((TextView) webView.findViewById(R.id.gift_usersign_tv)).getText());
        for (int gift = 0; gift < 3; gift++) {
            // 9000 ms is enough for a count frame or a six-second effect to finish. The tick after
            // it releases the next queued gift.
            advance(9000);
            System.out.println("gift " + (gift + 1) + " done, queue left " + LiveModuleHelper.queue.size());
            tick();
        }
        images.stop(0);
        // insertFllower moves its flower layer into the window. The last child printed is that
        // layer.
        module.insertFllower((RelativeLayout) module.initView("gif_layout"));
        System.out.println("insertFllower puts " + webView.getChildAt(webView.getChildCount() - 1) + " over the page");

        module.jsmethod_openPlayView(call("{msg:'rtmp://live.test/app/stream', PlayType:0, rect:{x:0, y:0, w:720, h:405}}"));
        // 3100 ms lets the player start and report its first callbacks before they are printed.
        advance(3100);
        show("openPlayView");
        module.jsmethod_setplayClarityMode(call("{clarityMode:1}"));
        module.jsmethod_showTheLove(call("{}"));
        module.jsmethod_showTheLove(call("{}"));
        System.out.println("showTheLove twice: " + ((RelativeLayout) webView.findViewById(R.id.heart_layout)).getChildCount() + " hearts");
        // The same call is made twice. The printed labels show that the first pauses and the
        // second resumes.
        module.jsmethod_setplayState(call("{}"));
        advance(2000);
        show("setplayState (paused 2 s)");
        module.jsmethod_setplayState(call("{}"));
        advance(2000);
        show("setplayState (resumed 2 s)");
        module.jsmethod_closePlayView(call("{}"));

        // The port is chosen by the system on the loopback address, with a backlog of 1. The
        // socket listens so the push connection can be made, but nothing is ever read from it.
        try (ServerSocket rtmp = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            module.jsmethod_intoLive(call("{}"));
            module.jsmethod_startLive(call("{msg:'rtmp://127.0.0.1:" + rtmp.getLocalPort() + "/live/stream'}"));
            advance(2000);
            // startLive reports from another thread, so the run waits in real time until two
            // callbacks have arrived.
            waitFor(() -> results.size() == 2);
            show("startLive");
            module.jsmethod_camera(call("{}"));
            module.jsmethod_light(call("{bEnable:true}"));
            module.jsmethod_beauty(call("{beautyDepth:5, whiteningDepth:3}"));
            show("camera, light, beauty");
            module.jsmethod_stopLive(call("{}"));
            System.out.println("stopLive leaves " + webView.getChildCount() + " view(s) over the page");
        }

        // Each WeChat SDK object is written into a Bundle in the form the entry activities read.
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "auth-code";
        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "from-mini-program";
        // The static context receives the mini-program reply and prints it.
        UzWx.miniToApp = new UZModuleContext(new JSONObject(), result -> System.out.println("UzWx.miniToApp <- " + result));
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        // The null is cast to byte[] so that the two-argument constructor taking ext info and file
        // data is chosen.
        show.message = new WXMediaMessage(new WXAppExtendObject("page=home", (byte[]) null));
        Bundle[] messages = {new Bundle(), new Bundle(), new Bundle(), new Bundle()};
        login.toBundle(messages[0]);
        mini.toBundle(messages[1]);
        show.toBundle(messages[2]);
        new PayResp().toBundle(messages[3]);
        WXEntryActivityTest.deliver(WXEntryActivity.class, messages[0]);
        WXEntryActivityTest.deliver(WXEntryActivity.class, messages[1]);
        WXEntryActivityTest.deliver(WXEntryActivity.class, messages[2]);
        WXEntryActivityTest.deliver(WXPayEntryActivity.class, messages[3]);
        // Robolectric's shadow application records each broadcast the entry activities sent. They
        // are printed in send order.
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            System.out.println("broadcast " + sent.getAction() + " " + sent.getExtras());
        }
    }
}
