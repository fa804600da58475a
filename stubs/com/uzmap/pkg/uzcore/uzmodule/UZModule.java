// Stand-in for the APICloud engine's module base class (the engine is not served): a module draws
// over the page window of the web view it was made for.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    protected Activity mContext;
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = (Activity) webView.getContext();
        UZResourcesIDFinder.init(mContext);
    }

    public void runOnUiThread(Runnable action) {
        mContext.runOnUiThread(action);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        mWebView.addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        mWebView.removeView(view);
    }
}
