/*
 * Shows one gift notice: a sender strip with avatar, nickname and gift text, a gift image, a light
 * effect and an "x N" counter, all played as one animation run. The constructor inflates the
 * layout once and keeps the child views. setModel or initViewInfo then fill the texts.
 * startAnimation builds a five-part AnimatorSet whose listeners reveal the gift and counter, step
 * the counter on each repeat, hide the layout after the fade and finally reset the count.
 * isShowing and starNum are shared by these listeners from the first animator's start until the
 * set ends.
 */
package com.dorrobex.live.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.live.ui.AnimationUtil.GiftAnimationUtil;
import com.dorrobex.live.ui.CircleImageView;
import com.dorrobex.live.ui.Util.ScreenUtil;
import com.dorrobex.live.ui.Util.StrokeTextView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import pl.droidsonroids.gif.GifImageView;

@SuppressWarnings("deprecation")
public class GiftFrameLayout extends FrameLayout {

    private Context mContext;

    private LayoutInflater mInflater;

    //屏幕的宽
    private int ScreenWidth;
    //礼物总数: the count shown, starting at the "x 1" that every run shows first
    int starNum = 1;
    //礼物一次性所需要送的总数
    int repeatCount = 0;
    /**
     * Child views of the inflated layout, kept so the animators and setters can reach them without
     * another lookup.
     */
    RelativeLayout anim_rl;
    GifImageView anim_gift;
    ImageView anim_light;
    StrokeTextView anim_num;
    CircleImageView anim_header;
    TextView anim_nickname;
    TextView anim_sign;

    /**
     * true: is showing false: is not showing
     */
    private boolean isShowing = false;

    /**
     * Delegates to the two-argument constructor, which already inflates the views and sets the
     * context and screen width, so this path ends in the same state.
     */
    public GiftFrameLayout(Context context) {
        this(context, null);
        mContext = context;
        ScreenWidth = ScreenUtil.getScreenWidth(context);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        ScreenWidth = ScreenUtil.getScreenWidth(context);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and added below, so the layout root becomes this view's
        // child. The layout and all ids are looked up by resource name at run time.
        View view = mInflater.inflate(UZResourcesIDFinder.getResLayoutID("animation"), this, false);
        anim_rl = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("animation_person_rl"));
        anim_gift = (GifImageView) view.findViewById(UZResourcesIDFinder.getResIdID("animation_gift"));
        anim_light = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("animation_light"));
        anim_num = (StrokeTextView) view.findViewById(UZResourcesIDFinder.getResIdID("animation_num"));
        anim_header = (CircleImageView) view.findViewById(UZResourcesIDFinder.getResIdID("gift_userheader_iv"));
        anim_nickname = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("gift_usernickname_tv"));
        anim_sign = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("gift_usersign_tv"));

        addView(view);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initViewInfo(String userName, String giftName) {

        anim_nickname.setText(userName);
        anim_sign.setText(giftName);
    }

    public ImageView getUserImg() {

        return anim_header;
    }

    public GifImageView getgiftImg() {

        return anim_gift;
    }

    /**
     * Leaves the sender strip visible while the gift, light and counter wait. The second
     * animator's listeners bring the gift back at its start and the counter at its end.
     */
    public void hideView() {

        anim_gift.setVisibility(INVISIBLE);
        anim_light.setVisibility(INVISIBLE);
        anim_num.setVisibility(INVISIBLE);
    }

    /**
     * Only non-empty fields overwrite: a gift count of 0 keeps the earlier repeatCount, and an
     * empty nickname or sign keeps the text already shown, for example from initViewInfo.
     */
    public void setModel(GiftSendModel model) {

        if (model.getGiftCount() != 0) {
            repeatCount = model.getGiftCount();
        }
        if (!TextUtils.isEmpty(model.getNickname())) {
            anim_nickname.setText(model.getNickname());
        }
        if (!TextUtils.isEmpty(model.getSig())) {
            anim_sign.setText(model.getSig());
        }
    }

    public boolean isShowing() {

        return isShowing;
    }

    /**
     * Builds the run and returns the set made by GiftAnimationUtil.startAnimation. isShowing is
     * true from the first animator's start until the whole set ends.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AnimatorSet startAnimation(int repeatCount) {

        hideView();
        ObjectAnimator mObjAni1 = GiftAnimationUtil.createFlyFromLtoR(anim_rl, -50, 150, 300, new OvershootInterpolator());
        mObjAni1.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

                super.onAnimationStart(animation);
                // Restores visibility and full alpha because a previous run's fade ends with the
                // layout set INVISIBLE. The counter restarts at "x 1" on every run.
                setVisibility(View.VISIBLE);
                setAlpha(1.0f);
                isShowing = true;
                anim_num.setText("x 1");
                Log.i("TAG", "count:1");
            }
        });

        ObjectAnimator mObjAni2 = GiftAnimationUtil.createFlyFromLtoR(anim_gift, -50, 0, 300, new DecelerateInterpolator());
        mObjAni2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

                anim_gift.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The light effect and the counter start only after the gift's fly-in has ended.
                GiftAnimationUtil.startAnimationDrawable(anim_light);
                anim_num.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator mObjAni3 = GiftAnimationUtil.scaleGiftNum(anim_num, repeatCount);
        mObjAni3.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationRepeat(Animator animation) {

                // Pre-increments before formatting: with starNum at 1, three repeat callbacks show
                // "x 2", "x 3" and then "x 4".
                anim_num.setText("x " + ++starNum);
            }
        });

        ObjectAnimator mObjAni4 = GiftAnimationUtil.createFadeAnimator(this, 0.0f, -100, 3000, 3000);
        mObjAni4.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // Hides the whole layout at the end of the fade. The next run's first animator
                // makes it visible again.
                setVisibility(GiftFrameLayout.INVISIBLE);
            }
        });

        ObjectAnimator mObjAni5 = GiftAnimationUtil.createFadeAnimator(this, 100, 0, 50, 100);
        AnimatorSet animatorSet = GiftAnimationUtil.startAnimation(mObjAni1, mObjAni2, mObjAni3, mObjAni4, mObjAni5);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // Resets the shared counter and flag so the next run counts from 1 again and
                // isShowing reports that no run is playing.
                starNum = 1;
                isShowing = false;
            }
        });
        return animatorSet;
    }
}
