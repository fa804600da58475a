// Stand-in for the APICloud engine's page window (the engine hosts this module and is not served):
// a RelativeLayout made on an Activity, over which modules draw their views.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

public class UZWebView extends RelativeLayout {

    public UZWebView(Activity activity) {
        super(activity);
    }
}
