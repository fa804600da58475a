// Stand-in for Tencent's live SDK pusher (camera, encoder and RTMP client; not served): logs each
// call and, for a push, only opens the TCP connection to the RTMP server, reporting 1001 and 1002
// when it connects and 3002 when it cannot, on the main looper.
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TXLivePusher {

    private static final String TAG = "TXLivePusher";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private volatile Socket socket;
    private boolean frontCamera = true;

    public TXLivePusher(Context context) {
    }

    /**
     * This stub only logs. The SDK opens the camera and draws its preview into the view, which the
     * stub ignores.
     */
    public void startCameraPreview(TXCloudVideoView view) {
        Log.i(TAG, "startCameraPreview");
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        Log.i(TAG, "stopCameraPreview " + clearLastFrame);
    }

    public void setConfig(TXLivePushConfig config) {
        Log.i(TAG, "setConfig " + config);
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    /**
     * This stub only makes a TCP connect, with no RTMP handshake or media, unlike the SDK, which
     * streams over RTMP.
     */
    public int startPusher(final String url) {
        Log.i(TAG, "startPusher " + url);
        final Uri uri = Uri.parse(url);
        final int port = uri.getPort() == -1 ? 1935 : uri.getPort();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket connection = new Socket();
                try {
                    connection.connect(new InetSocketAddress(uri.getHost(), port), 5000);
                    socket = connection;
                    report(1001);
                    report(1002);
                } catch (IOException e) {
                    report(3002);
                }
            }
        }).start();
        return 0;
    }

    public void stopPusher() {
        Log.i(TAG, "stopPusher");
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        Log.i(TAG, "switchCamera front=" + frontCamera);
    }

    public boolean turnOnFlashLight(boolean enable) {
        Log.i(TAG, "turnOnFlashLight " + enable);
        return !frontCamera;
    }

    public boolean setBeautyFilter(int beautyLevel, int whiteningLevel) {
        Log.i(TAG, "setBeautyFilter beauty=" + beautyLevel + " whitening=" + whiteningLevel);
        return true;
    }

    private void report(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPushEvent(event, new Bundle());
                }
            }
        });
    }
}
