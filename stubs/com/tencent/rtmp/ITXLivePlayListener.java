// Stand-in for Tencent's live SDK player listener (the SDK drives a device and renderer; not served).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle bundle);

    void onNetStatus(Bundle bundle);
}
