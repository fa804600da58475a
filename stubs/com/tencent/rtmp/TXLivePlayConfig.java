// Stand-in for Tencent's live SDK player config (not served): keeps the values set.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    private boolean autoAdjustCacheTime = true;
    private float maxAutoAdjustCacheTime;
    private float minAutoAdjustCacheTime;
    private float cacheTime;

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public void setMaxAutoAdjustCacheTime(float maxAutoAdjustCacheTime) {
        this.maxAutoAdjustCacheTime = maxAutoAdjustCacheTime;
    }

    public void setMinAutoAdjustCacheTime(float minAutoAdjustCacheTime) {
        this.minAutoAdjustCacheTime = minAutoAdjustCacheTime;
    }

    public void setCacheTime(float cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    public String toString() {
        return "auto=" + autoAdjustCacheTime + " min=" + minAutoAdjustCacheTime
                + " max=" + maxAutoAdjustCacheTime + " cache=" + cacheTime;
    }
}
