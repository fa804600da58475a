// Stand-in for Tencent's live SDK pusher config (not served): keeps the values set.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    private int videoFPS;
    private Bitmap pauseImg;

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public void setPauseImg(Bitmap pauseImg) {
        this.pauseImg = pauseImg;
    }

    @Override
    public String toString() {
        return "fps=" + videoFPS + " pauseImg=" + (pauseImg != null);
    }
}
