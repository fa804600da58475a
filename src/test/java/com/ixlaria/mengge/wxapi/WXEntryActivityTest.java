/*
 * Checks the app's WeChat entry activities by sending each a message built with the OpenSDK
 * classes and reading what comes out. deliver lets MMessageActV2 start the activity and takes the
 * intent that Robolectric recorded instead of launching it. It then builds and resumes the
 * activity from that intent. Responses are read from the application's last broadcast, and the
 * mini-program request from the static UzWx.miniToApp listener, which the test replaces.
 */
package com.ixlaria.mengge.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sends what WeChat sends, in the OpenSDK's own message format, and reads what the app broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * This is Robolectric's application, whose shadow records started activities and sent
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity as WeChat does, with the message in the OpenSDK's format. */
    public static <T extends Activity> T deliver(Class<T> activityClass, Bundle message) {
        Application app = RuntimeEnvironment.getApplication();
        // The token goes into both the bundle and args, as in a message from WeChat.
        message.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = activityClass.getName();
        args.content = "weixin://sendresp?appid=test";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = message;
        // send must report success, or there would be no started intent to take.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup creates, starts and resumes the activity, so it has handled the message by the
        // time this returns.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the activity's. If nothing was sent, this throws
        // IndexOutOfBoundsException.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void loginResponseIsBroadcastWithItsCode() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        resp.code = "auth-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);

        Activity activity = deliver(WXEntryActivity.class, bundle);

        Intent sent = lastBroadcast();
        assertEquals("com.ixlaria.mengge.weixinshare", sent.getAction());
        assertEquals("com.ixlaria.mengge", sent.getPackage());
        // Each expected extra is non-zero, so the default of 0 makes a missing extra fail.
        assertEquals(-2, sent.getIntExtra("errCode", 0));
        // 1 is the command type of a SendAuth response.
        assertEquals(1, sent.getIntExtra("type", 0));
        assertEquals("cancelled", sent.getStringExtra("msg"));
        assertEquals("auth-code", sent.getStringExtra("code"));
        // The activity finishes itself once it has broadcast.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void miniProgramResponseCarriesItsExtMsg() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "from-mini";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);

        deliver(WXEntryActivity.class, bundle);

        Intent sent = lastBroadcast();
        // 19 is the command type of a mini-program launch response.
        assertEquals(19, sent.getIntExtra("type", 0));
        assertEquals("from-mini", sent.getStringExtra("extMsg"));
    }

    @Test
    public void appExtendMessageReachesTheMiniProgramListener() throws Exception {
        List<String> heard = new ArrayList<>();
        // miniToApp is static, so this replaces any earlier listener and stays set after the test.
        // Its callback collects each result as a string.
        UzWx.miniToApp = new UZModuleContext(new JSONObject(), result -> heard.add(result.toString()));
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject("page=1", (byte[]) null));
        Bundle bundle = new Bundle();
        req.toBundle(bundle);

        deliver(WXEntryActivity.class, bundle);

        // There is exactly one result, and its app_params is the extend object's extInfo.
        assertEquals("[{\"app_params\":\"page=1\"}]", heard.toString());
    }

    @Test
    public void payResponseIsBroadcastWithItsErrCode() {
        PayResp resp = new PayResp();
        resp.errCode = -1;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);

        // Pay responses go to WXPayEntryActivity, whose broadcast has its own action.
        Activity activity = deliver(WXPayEntryActivity.class, bundle);

        Intent sent = lastBroadcast();
        assertEquals("com.ixlaria.mengge.weixinpay", sent.getAction());
        assertEquals(-1, sent.getIntExtra("errCode", 0));
        assertTrue(activity.isFinishing());
    }
}
