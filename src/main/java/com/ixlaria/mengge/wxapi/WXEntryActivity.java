/*
 * Receives WeChat SDK callbacks for login, sharing and mini program returns, and passes their
 * results back into the app. Each intent that starts or reaches the activity goes to
 * IWXAPI.handleIntent, which calls onReq for requests from WeChat and onResp for responses to the
 * app's own calls. Requests carrying an extInfo string go to the UzWx.miniToApp callback.
 * Responses go out as a broadcast limited to this package, after which the activity finishes.
 */
package com.ixlaria.mengge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private final static String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = Util.getAppId(getApplicationContext());
        // The third argument turns on WeChat's signature check. The api object is kept so
        // onNewIntent can reuse it.
        api = WXAPIFactory.createWXAPI(this, appId, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one, then dispatches it the
        // same way onCreate does.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        if (baseReq != null) {
            try {
                // A request of another type, a null message, or a media object that is not an
                // app-extend object throws here or below and is dropped by the catch.
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                if (req != null) {
                    WXMediaMessage wxMsg = req.message;
                    WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
                    String extInfo = obj.extInfo;
                    JSONObject ret = new JSONObject();
                    ret.put("app_params", extInfo);
                    // Forwarding happens only while a miniToApp callback is registered; otherwise
                    // extInfo is discarded.
                    if (UzWx.miniToApp != null) {
                        UzWx.miniToApp.success(ret, false);
                    }
                }
            } catch (Exception e) {
                // cast fail
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response gets errCode, type and errStr as extras before any type-specific ones.
        Intent intent = new Intent();

        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);

        // A SendAuth response is read as a login carrying a code, and a mini program launch as a
        // mini program returning with extMsg. Other types send only the common extras.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            //微信登录code
            String code = ((SendAuth.Resp) resp).code;
            intent.putExtra("code", code);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // 小程序跳转回应用
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProgramResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
            intent.putExtra("extMsg", extraData);
        }

        // The action is this package name plus ".weixinshare", and setPackage keeps the broadcast
        // inside this app, so receivers must register for that exact action.
        intent.setAction(getPackageName() + ".weixinshare");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        // The switch only logs the outcome; the broadcast above already carries errCode for the
        // app to act on.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }

        // Finishes after every response, whatever its type or code.
        this.finish();
    }

}
