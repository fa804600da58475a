// Stand-in for Tencent's live SDK player (an RTMP/FLV decoder and renderer; not served): logs each
// call, reports play begin (2004) and then, while playing and not paused, one progress event (2005)
// a second on the main looper.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private static final String TAG = "TXLivePlayer";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private int secondsPlayed;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            secondsPlayed++;
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_PLAY_PROGRESS", secondsPlayed);
            bundle.putInt("EVT_PLAY_DURATION", 0);
            report(2005, bundle);
            handler.postDelayed(this, 1000);
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /**
     * This stub only logs. The SDK's player renders the stream into this view, which the stub
     * leaves empty.
     */
    public void setPlayerView(TXCloudVideoView view) {
        Log.i(TAG, "setPlayerView");
    }

    public void setConfig(TXLivePlayConfig config) {
        Log.i(TAG, "setConfig " + config);
    }

    public int startPlay(String url, int type) {
        Log.i(TAG, "startPlay " + url + " type=" + type);
        secondsPlayed = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(2004, new Bundle());
                handler.postDelayed(progress, 1000);
            }
        });
        return 0;
    }

    public void pause() {
        Log.i(TAG, "pause");
        handler.removeCallbacks(progress);
    }

    public void resume() {
        Log.i(TAG, "resume");
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, 1000);
    }

    public int stopPlay(boolean clearLastFrame) {
        Log.i(TAG, "stopPlay " + clearLastFrame);
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    private void report(int event, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(event, bundle);
        }
    }
}
