// Stand-in for APICloud's wxPay module helper (not served): the same WeChat app id as the wx module.
package com.uzmap.pkg.uzmodules.uzWxPay;

import android.content.Context;

public class Util {

    public static String getAppId(Context context) {
        return com.uzmap.pkg.uzmodules.uzWx.utils.Util.getAppId(context);
    }
}
