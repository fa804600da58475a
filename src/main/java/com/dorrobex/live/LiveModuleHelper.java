/*
 * Connects a hybrid web view's script calls to a live-streaming SDK: it plays a stream in an
 * inserted view, pushes camera video, and shows gift and like animations over the current window.
 * Each jsmethod_* method reads its arguments from the module context and reports back through
 * success callbacks. Playing needs openPlayView before setplayState, setplayClarityMode,
 * closePlayView and showTheLove. Pushing needs intoLive before startLive, camera, light, beauty
 * and stopLive, because those use the pusher that intoLive creates. Gifts go into a static queue
 * that a one-second timer, started in the constructor, drains one entry at a time on the UI
 * thread.
 */
package com.dorrobex.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorrobex.live.ui.AnimationType;
import com.dorrobex.live.ui.Fllower.FllowerAnimation;
import com.dorrobex.live.ui.Util.HttpUtils;
import com.dorrobex.live.ui.gift.GiftFrameLayout;
import com.dorrobex.live.ui.gift.GiftSendModel;
import com.dorrobex.live.ui.heart.PeriscopeLayout;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements AnimationType for the gift type constants GIFT_YANHUA and GIFT_YINGHUAYU, which split
 * queue entries into frame gifts, fireworks and the png-plus-gif gift.
 */
public class LiveModuleHelper extends UZModule implements AnimationType {

    private TXLivePlayer mLivePlayer;
    /**
     * Pause/resume toggle state for the player; set true once startPlay runs and flipped by each
     * setplayState call.
     */
    private boolean mIsPlaying = false;
    private TXLivePlayConfig mPlayConfig;
    private final static float CACHE_TIME_FAST = 1;
    private final static float CACHE_TIME_SMOOTH = 5;
    /**
     * Last cache mode applied; starting at 0 means a first request for mode 0 changes nothing,
     * while modes 1 to 3 apply on first use.
     */
    private int mCacheStrategy = 0;
    private TXCloudVideoView mPlayerView;
    private TXLivePusher mLivePusher;
    public String pushUrl;
    private TXLivePushConfig mLivePushConfig;
    /**
     * The pusher's camera side as tracked here; it starts true and is flipped on every
     * switchCamera call, so it stays right only if nothing else switches the camera.
     */
    public boolean mIsFront = true;
    private RelativeLayout mPushLayout;
    private RelativeLayout mPlayLayout;
    private PeriscopeLayout mHeartLayout;
    /**
     * Drives the gift polling loop; once cancelled by closePlayView or stopLive, queued gifts stop
     * showing, because a cancelled Timer cannot be scheduled again.
     */
    public Timer timer;

    /**
     * Static flag shared by all instances: true while the head queue entry is on screen, so the
     * poller starts nothing new until an animation-end path clears it.
     */
    public static boolean mAIsPlaying;
    /**
     * Static FIFO of pending gifts, each a map with "type", "value" (the view to show) and, for
     * frame gifts, "jsInfo"; the head stays in the queue while it plays and is removed when it
     * ends.
     */
    public static LinkedList<Map> queue = new LinkedList<Map>();
    /**
     * Entry being built by sendGift; it is replaced on each call so queued entries never share one
     * map.
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * Inflated once by sendGift and reused for every frame gift, so all type-below-7 entries point
     * at this same view and only one can be shown at a time.
     */
    private GiftFrameLayout giftFrameLayout = null;
    private RelativeLayout gifRelativeLayout = null;

    /**
     * Player layout bounds: full screen unless openPlayView gets a complete "rect".
     */
    private RelativeLayout.LayoutParams mParms;

    /**
     * Polling starts as soon as the module is built, before any script method runs.
     */
    public LiveModuleHelper(UZWebView webView) {
        super(webView);
        rollPoling();
    }

    /**
     * 礼物数据轮询显示
     */
    private void rollPoling() {
        // Runs every second on the timer thread but does all its work through runOnUiThread, so
        // the queue and the flag are read and changed only on the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty queue or a gift still on screen makes the tick a no-op; the
                        // head is read but not removed here.
                        if (LiveModuleHelper.queue.size() > 0) {

                            if (!mAIsPlaying) {

                                Map map = queue.getFirst();
                                // Set before any branch runs, so a gift that fails part-way still
                                // blocks the next tick from starting a second one.
                                mAIsPlaying = true;
                                // "type" is stored as an Integer and read back through toString.
                                // Branches exist for below 7 (gift frame), 7 (fireworks gif) and 8
                                // (png plus gif overlay), as sendGift builds them.
                                int type = Integer.valueOf(map.get("type").toString());

                                // Every type below 7, negatives included, is shown as a frame gift
                                // built from jsInfo.
                                if (type < GIFT_YANHUA) {
                                    final JSONObject jsInfo = (JSONObject) map.get("jsInfo");
                                    final GiftFrameLayout animationLayout = (GiftFrameLayout) map.get("value");

                                    if (animationLayout != null) {

                                        // Fixed 300-pixel width, placed 50 pixels past the left
                                        // edge and 30 pixels down.
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                                                (300, LinearLayout.LayoutParams
                                                        .WRAP_CONTENT);
                                        try {
                                            params.leftMargin = -50;
                                            params.topMargin = 30;
                                            animationLayout.setLayoutParams(params);
                                            final ImageView dest = animationLayout.getUserImg();
                                            final String userimg = jsInfo.optString("userimg");

                                            // The avatar is fetched off the UI thread and applied
                                            // back on it, because network access is not allowed on
                                            // the main thread; the frame can appear before the
                                            // image arrives.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    final Bitmap bitmap = HttpUtils.getImageBitmap(userimg);

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dest.setImageBitmap(bitmap);
                                                        }
                                                    });
                                                }
                                            }).start();
                                            // A missing "giftdescribe" shows as empty, so the name and
                                            // gift image are still this gift's own.
                                            animationLayout.initViewInfo(jsInfo.optString("name"), jsInfo.optString
                                                    ("giftdescribe"));
                                            final ImageView gifdest = animationLayout.getgiftImg();
                                            final String giftimg = jsInfo.optString("giftimg");

                                            // The URL suffix picks the decoder: a name ending in
                                            // "gif" is loaded as raw bytes for an animated
                                            // drawable, anything else as a still bitmap.
                                            if (giftimg.endsWith("gif")) {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final byte[] byteForURL = HttpUtils.getByteForURL(giftimg);

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                GifDrawable drawable = null;
                                                                try {
                                                                    // If decoding fails the drawable stays null, so the
                                                                    // background is cleared rather than left from the
                                                                    // previous gift.
                                                                    drawable = new GifDrawable(byteForURL);
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                gifdest.setBackgroundDrawable(drawable);
                                                            }
                                                        });
                                                    }
                                                }).start();

                                            } else {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        final Bitmap bitmap = HttpUtils.getImageBitmap(giftimg);

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                gifdest.setImageBitmap(bitmap);
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        /**
                                         * 开始动画
                                         */
                                        sendGiftAnimation(animationLayout, new GiftSendModel(jsInfo.optInt("count") - 1));
                                        /**
                                         * 向当前window上插入布局
                                         */
                                        insertViewToCurWindow(animationLayout, params);

                                    }
                                } else if (type == GIFT_YANHUA) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout
                                            .LayoutParams
                                            .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    final RelativeLayout yanhuaRelativeLayout = (RelativeLayout) map.get("value");
                                    if (yanhuaRelativeLayout != null) {
                                        // Fades from 0.3 to 1.1 alpha over 3000 ms; values above 1
                                        // act as fully opaque.
                                        AlphaAnimation yanhuaAnimation = new AlphaAnimation(0.3f, 1.1f);
                                        yanhuaAnimation.setDuration(3000);
                                        yanhuaRelativeLayout.startAnimation(yanhuaAnimation);
                                        // The layout is shared with type 8, whose still image goes.
                                        ((ImageView) yanhuaRelativeLayout.findViewById(UZResourcesIDFinder
                                                .getResIdID("png_view"))).setImageDrawable(null);

                                        try {
                                            GifImageView gifImageView = (GifImageView) yanhuaRelativeLayout
                                                    .findViewById(UZResourcesIDFinder.getResIdID("gif_view"));
                                            GifDrawable gifDrawable = new GifDrawable(mContext.getResources(),
                                                    UZResourcesIDFinder.getResDrawableID("yanhua"));
                                            gifImageView.setImageDrawable(gifDrawable);
                                            gifDrawable.start();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        /**
                                         * 向当前window上插入布局
                                         */
                                        insertViewToCurWindow(yanhuaRelativeLayout, params);
                                        // A Handler made here binds to the UI thread's looper;
                                        // after 6000 ms, twice the fade time, the view is removed
                                        // and the head entry released.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeViewFromCurWindow(yanhuaRelativeLayout);
                                                // Removing the head only here, not when the gift
                                                // starts, keeps the queue size above zero while a
                                                // gift plays.
                                                queue.removeFirst();
                                                mAIsPlaying = false;
                                            }
                                        }, 6000);
                                    }
                                } else if (type == GIFT_YINGHUAYU) {

                                    final RelativeLayout relativeLayout = (RelativeLayout) map.get("value");
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    // gifRelativeLayout is shared with type 7, so both drawables
                                    // are set afresh on every play, and type 7 clears the still.
                                    ImageView imageView = (ImageView) relativeLayout.findViewById(UZResourcesIDFinder
                                            .getResIdID
                                                    ("png_view"));
                                    // Sets both the still and the animated layer on the shared gif
                                    // layout each time it plays.
                                    imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                                            UZResourcesIDFinder.getResDrawableID("yhy")));
                                    try {
                                        GifImageView gifImageView = (GifImageView) relativeLayout.findViewById
                                                (UZResourcesIDFinder.getResIdID
                                                        ("gif_view"));
                                        GifDrawable gifDrawable = new GifDrawable(mContext.getResources(),
                                                UZResourcesIDFinder.getResDrawableID
                                                        ("yinghuayu"));
                                        gifImageView.setImageDrawable(gifDrawable);
                                        gifDrawable.start();

                                        /**
                                         * 向当前window上插入布局
                                         */
                                        insertViewToCurWindow(relativeLayout, params);
                                        // Same 6000 ms lifetime as the fireworks gift; the entry
                                        // is released only if the gif loaded, since the timer is
                                        // set inside the try.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeViewFromCurWindow(relativeLayout);
                                                queue.removeFirst();
                                                mAIsPlaying = false;
                                            }
                                        }, 6000);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });

            }
        };
        // First tick after 1000 ms, then every 1000 ms, so a queued gift waits up to about a
        // second before it shows.
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 开始播放视频
     */
    public void jsmethod_openPlayView(final UZModuleContext moduleContext) {
        // Stream URL comes from "msg"; PlayType is passed as is to startPlay, and a missing value
        // reads as 0.
        final String url = moduleContext.optString("msg");
        final int playType = moduleContext.optInt("PlayType");

        // Default is full screen; the rect block below replaces it only if all four keys parse.
        mParms = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Example: {"x":10,"y":20,"w":300,"h":200} gives a 300x200 box at left 10, top 20; if "h"
        // is missing, getInt throws before the new params are built and the full-screen default
        // stays.
        JSONObject jsonObject = moduleContext.optJSONObject("rect");
        if (jsonObject != null) {
            try {
                int x = jsonObject.getInt("x");
                int y = jsonObject.getInt("y");
                int w = jsonObject.getInt("w");
                int h = jsonObject.getInt("h");
                mParms = new RelativeLayout.LayoutParams(w, h);
                mParms.leftMargin = x;
                mParms.topMargin = y;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each call inflates a fresh layout and inserts it, so two calls without closePlayView
        // stack two player views.
        mPlayLayout = (RelativeLayout) initView("play_view");
        /**
         * 向当前window上插入布局
         */
        insertViewToCurWindow(mPlayLayout, mParms);

        // The player is created 1 s after the layout is inserted, on the UI thread. Until then
        // mLivePlayer is null, which the null checks in setplayState and setplayClarityMode cover.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The video view is looked up in the layout inserted above, so the player renders
                // into that window area.
                mPlayerView = (TXCloudVideoView) mPlayLayout.findViewById(UZResourcesIDFinder.getResIdID
                        ("video_view"));
                mLivePlayer = new TXLivePlayer(mContext);
                mLivePlayer.setPlayListener(new ITXLivePlayListener() {
                    @Override
                    public void onPlayEvent(int event, Bundle bundle) {
                        try {
                            JSONObject callBackJs = new JSONObject();
                            // Only this event is reported to script; its bundle's progress and
                            // duration go back with the event id, and other events are dropped.
                            if (event == 2005) {
                                int progress = bundle.getInt("EVT_PLAY_PROGRESS");
                                int duration = bundle.getInt("EVT_PLAY_DURATION");
                                callBackJs.put("progress", progress);
                                callBackJs.put("duration", duration);
                                callBackJs.put("EvtID", event);
                                moduleContext.success(callBackJs, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetStatus(Bundle bundle) {

                    }
                });
                // The view must be attached before startPlay so the first frames have a surface to
                // draw on.
                mLivePlayer.setPlayerView(mPlayerView);

                mLivePlayer.startPlay(url, playType);
                mIsPlaying = true;
                // The like-heart overlay is added only after playback starts, so showTheLove
                // before then finds mHeartLayout null.
                intPeriscope();
            }
        }, 1000);
    }

    /**
     * 播放状态
     */
    public void jsmethod_setplayState(final UZModuleContext moduleContext) {
        // Calls before the delayed player setup do nothing; otherwise each call flips between
        // pause and resume, starting with pause.
        if (mLivePlayer != null) {
            if (mIsPlaying) {
                mLivePlayer.pause();
            } else {
                mLivePlayer.resume();
            }
            mIsPlaying = !mIsPlaying;
        }
    }

    /**
     * 关闭视频
     */
    public void jsmethod_closePlayView(UZModuleContext moduleContext) {
        // Stops playback and clears the last frame, then drops the layout from the window.
        stopPlay();
        removeViewFromCurWindow(mPlayLayout);
        // Also stops gift polling for this instance; gifts sent after this stay queued and are not
        // shown.
        timer.cancel();
    }

    /***********************************推流*************************************/

    /**
     * 进入直播界面
     */
    public void jsmethod_intoLive(final UZModuleContext moduleContext) {

        // Inflates and inserts the push layout now; the pusher and camera preview start one second
        // later.
        mPushLayout = (RelativeLayout) initView("publish_view");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        /**
         * 向当前window上插入布局
         */
        insertViewToCurWindow(mPushLayout, params);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The pusher exists only after this delayed block, so startLive, camera, light,
                // beauty and stopLive rely on intoLive having run at least a second earlier.
                mLivePusher = new TXLivePusher(mContext);
                TXCloudVideoView  captureView = (TXCloudVideoView)mPushLayout.findViewById(UZResourcesIDFinder.getResIdID("video_view"));
                mLivePusher.startCameraPreview(captureView);

            }
        }, 1000);
    }

    /**
     * 开始推流
     */
    public void jsmethod_startLive(final UZModuleContext moduleContext) {

        // Push URL from "msg", kept in a public field read by the delayed block below.
        pushUrl = moduleContext.optString("msg");

        // Another one-second delay, so the push starts at least that long after startLive and
        // after the pusher from intoLive exists.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // One JSON object is reused for every push event, so each callback overwrites
                // EvtID and Msg instead of building a new object.
                final JSONObject callBackJS = new JSONObject();

                mLivePushConfig = new TXLivePushConfig();
                // Frame rate fixed at 20; the pause image is the bundled drawable the SDK shows
                // while pushing is paused.
                mLivePushConfig.setVideoFPS(20);
                mLivePushConfig.setPauseImg(BitmapFactory.decodeResource(mContext.getResources(),
                        UZResourcesIDFinder.getResDrawableID("pause_publish")));
                mLivePusher.setConfig(mLivePushConfig);

                mLivePusher.setPushListener(new ITXLivePushListener() {
                    /**
                     * 推流事件回调
                     */
                    @Override
                    public void onPushEvent(int event, Bundle bundle) {
                        try {
                            callBackJS.put("EvtID", event);
                            // Codes not listed below are still reported, with an empty Msg.
                            String msg = "";
                            if (event == -1302) {
                                msg = "打开麦克风失败";
                            } else if (event == -1301) {
                                msg = "打开摄像头失败";
                            } else if (event == -1307) {
                                msg = "网络断连，且经三次抢救无效,可以放弃治疗,更多重试请自行重启推流";
                            } else if (event == -1306) {
                                msg = "不支持的音频采样率";
                            } else if (event == -1305) {
                                msg = "不支持的视频分辨率";
                            } else if (event == -1304) {
                                msg = "音频解码失败";
                            } else if (event == -1303) {
                                msg = "视频编码失败";
                            } else if (event == 1001) {
                                msg = "已经成功连接到推流服务器";
                            } else if (event == 1002) {
                                msg = "与服务器握手完毕,一切正常，准备开始推流";
                            } else if (event == 1003) {
                                msg = "摄像头已打开";
                            } else if (event == 1101) {
                                msg = "网络状况不佳：上行带宽太小，上传数据受阻";
                            } else if (event == 1102) {
                                msg = "网络断连, 已启动自动重连 (自动重连连续失败超过三次会放弃)";
                            } else if (event == 1103) {
                                msg = "硬编码启动失败，采用软编码";
                            } else if (event == 3001) {
                                msg = "RTMP -DNS解析失败（会触发重试流程)";
                            } else if (event == 3002) {
                                msg = "RTMP服务器连接失败（会触发重试流程）";
                            } else if (event == 3003) {
                                msg = "RTMP服务器握手失败（会触发重试流程）";
                            } else if (event == 3004) {
                                msg = "RTMP服务器主动断开连接（会触发重试流程）";
                            }
                            callBackJS.put("Msg", msg);
                            moduleContext.success(callBackJS, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     * 网路状态通知回调
                     */
                    @Override
                    public void onNetStatus(Bundle bundle) {

                    }
                });
                // Config and listener are set before startPusher so the first connection events
                // reach script.
                mLivePusher.startPusher(pushUrl);
            }
        }, 1000);
    }

    /**
     * 切换前后置摄像头
     */
    public void jsmethod_camera(UZModuleContext moduleContext) {
        try {
            // The reply carries the side after switching, e.g. the first call from the default
            // reports frontCamera false.
            mLivePusher.switchCamera();
            mIsFront = !mIsFront;
            JSONObject callBackJS = new JSONObject();
            callBackJS.put("frontCamera", mIsFront);
            moduleContext.success(callBackJS, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否打开闪光灯
     */
    public void jsmethod_light(UZModuleContext moduleContext) {

        try {
            // A missing bEnable reads as false, which asks to turn the light off; result is the
            // pusher's own return value.
            boolean bEnable = moduleContext.optBoolean("bEnable");
            boolean result = mLivePusher.turnOnFlashLight(bEnable);
            JSONObject callBackJS = new JSONObject();
            callBackJS.put("result", result);
            moduleContext.success(callBackJS, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置美颜、美白程度
     */
    public void jsmethod_beauty(UZModuleContext moduleContext) {
        // Missing values read as 0 and are passed straight to the pusher.
        int beautyDepth = moduleContext.optInt("beautyDepth");
        int whiteningDepth = moduleContext.optInt("whiteningDepth");
        mLivePusher.setBeautyFilter(beautyDepth, whiteningDepth);
    }

    /**
     * 停止推流
     */
    public void jsmethod_stopLive(UZModuleContext moduleContext) {
        // Stops the preview and the push, detaches the listener so no more events reach script,
        // removes the layout and cancels gift polling.
        mLivePusher.stopCameraPreview(true);
        mLivePusher.stopPusher();
        mLivePusher.setPushListener(null);
        removeViewFromCurWindow(mPushLayout);
        timer.cancel();
    }

    /**
     * 设置播放缓存策略
     */
    public void jsmethod_setplayClarityMode(UZModuleContext uzModuleContext) {
        // Ignored until the player exists; otherwise passed on to setCacheStrategy.
        int mode = uzModuleContext.optInt("clarityMode");
        if (mLivePlayer != null) {
            setCacheStrategy(mode);
        }
    }


    /**********************************礼物*************************************/


    public void jsmethod_sendGift(UZModuleContext moduleContext) {

        // A missing giftType reads as 0 and is queued as a frame gift.
        int giftType = moduleContext.optInt("giftType");
        // Both gift layouts are inflated once and reused, so a new entry points at the same view
        // as any entry already queued.
        if (gifRelativeLayout == null) {
            gifRelativeLayout = (RelativeLayout) initView("gif_layout");
        }
        if (giftFrameLayout == null) {
            giftFrameLayout = (GiftFrameLayout) initView("animation_layout");
        }

        // 每次入队都使用新的条目
        map = new HashMap<>();
        JSONObject jsInfo = moduleContext.optJSONObject("info");
        // Frame gifts and the type-8 gift keep "info" for display; the fireworks entry has no
        // jsInfo, since its branch in the poller never reads it.
        if (giftType < GIFT_YANHUA) {
            map.put("type", giftType);
            map.put("value", giftFrameLayout);
            map.put("jsInfo", jsInfo);
        } else if (giftType == GIFT_YINGHUAYU) {
            map.put("type", giftType);
            map.put("value", gifRelativeLayout);
            map.put("jsInfo", jsInfo);
        } else if (giftType == GIFT_YANHUA) {
            map.put("type", GIFT_YANHUA);
            map.put("value", gifRelativeLayout);
        }

        // Types above 8 build no entry and are not queued.
        if (!map.isEmpty()) {
            queue.add(map);
        }
    }


    /**********************************点赞*************************************/


    /**
     * 客户端爱心点击处理
     */
    public void jsmethod_showTheLove(UZModuleContext moduleContext) {
        mHeartLayout.addHeart();
    }


    /***************************************TX配置方法*******************************/


    public View initView(String layoutName) {
        // Inflates with no parent, so the root's XML layout params are not applied; every caller
        // sets its own params when inserting.
        return mContext.getLayoutInflater().inflate(UZResourcesIDFinder.getResLayoutID
                (layoutName), null);
    }

    public void setCacheStrategy(int nCacheStrategy) {
        // A new config object is built on every call, even when the mode is unchanged and nothing
        // is applied.
        mPlayConfig = new TXLivePlayConfig();
        // Repeating the current mode does nothing; modes other than 1, 2 or 3 are stored but set
        // no config, so switching back to a listed mode still applies it.
        if (mCacheStrategy != nCacheStrategy) {
            mCacheStrategy = nCacheStrategy;
            switch (nCacheStrategy) {
                // Mode 1 lets the cache range between CACHE_TIME_FAST and CACHE_TIME_SMOOTH, i.e.
                // 1 to 5.
                case 1:
                    // 自动调整Buffer大小
                    mPlayConfig.setAutoAdjustCacheTime(true);
                    mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_SMOOTH);
                    mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
                // Mode 2 pins both bounds to CACHE_TIME_FAST, so the auto range is 1 to 1.
                case 2:
                    mPlayConfig.setAutoAdjustCacheTime(true);
                    mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
                // Mode 3 turns auto adjustment off and holds a fixed cache of CACHE_TIME_SMOOTH,
                // 5.
                case 3:
                    mPlayConfig.setAutoAdjustCacheTime(false);
                    mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                    mLivePlayer.setConfig(mPlayConfig);
                    break;
            }
        }

    }

    public void stopPlay() {
        // Stops the player first, then releases the video view it was drawing into.
        mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
        mPlayerView.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void sendGiftAnimation(GiftFrameLayout view, GiftSendModel model) {
        // The model's count, sendGift's "count" minus one, is handed to the layout's animation; a
        // missing count gives -1.
        view.setModel(model);
        AnimatorSet animatorSet = view.startAnimation(model.getGiftCount());

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end, the head entry is the gift that just played, since only one plays at a
                // time; its view is removed, the flag cleared and the head dropped, so the next
                // tick can start the next gift.
                if (queue.size() > 0) {
                    removeViewFromCurWindow((View) queue.getFirst().get("value"));
                    mAIsPlaying = false;
                    queue.removeFirst();
                }
            }
        });
    }

    public void intPeriscope() {
        // The heart layer is sized to its content and added over the current window on top of the
        // player.
        RelativeLayout bubbleLayout = (RelativeLayout) initView("like_animation");
        RelativeLayout.LayoutParams Bubbleparams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bubbleLayout.setLayoutParams(Bubbleparams);
        insertViewToCurWindow(bubbleLayout, Bubbleparams);

        // Kept for showTheLove, which adds a heart to this layout on each call.
        mHeartLayout = (PeriscopeLayout) bubbleLayout.findViewById(
                UZResourcesIDFinder.getResIdID("heart_layout"));
    }

    public void insertFllower(RelativeLayout animationView) {
        // The container is taken out of animationView before insertion because a view can have
        // only one parent, and adding it elsewhere while attached throws.
        RelativeLayout rlt_animation_layout = (RelativeLayout) animationView.findViewById(UZResourcesIDFinder
                .getResIdID("rlt_animation_layout"));
        rlt_animation_layout.setVisibility(View.VISIBLE);
        FllowerAnimation fllowerAnimation = new FllowerAnimation(mContext);
        RelativeLayout.LayoutParams fllowerparams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        fllowerAnimation.setLayoutParams(fllowerparams);
        rlt_animation_layout.addView(fllowerAnimation);
        // From here on, animationView no longer holds the container; the window does.
        animationView.removeView(rlt_animation_layout);
        insertViewToCurWindow(rlt_animation_layout, fllowerparams);
        // Animation starts after the view is in the window, so it runs inside the full-size
        // container.
        fllowerAnimation.startAnimation();
    }


}
