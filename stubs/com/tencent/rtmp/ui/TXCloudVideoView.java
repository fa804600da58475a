// Stand-in for Tencent's live SDK video view (a renderer; not served): a plain FrameLayout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; the SDK frees its renderer here.
     */
    public void onDestroy() {
        Log.i("TXCloudVideoView", "onDestroy");
    }
}
