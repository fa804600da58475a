// Stand-in for Tencent's live SDK pusher listener (the SDK drives a device and renderer; not served).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle bundle);

    void onNetStatus(Bundle bundle);
}
