// Stand-in for APICloud's wx module helper (not served): the WeChat app id the app is configured
// with, read from the manifest's meta-data.
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Util {

    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("wx_appid");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
