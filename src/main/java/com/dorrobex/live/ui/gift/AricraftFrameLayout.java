/*
 * Plays a gift animation on a layout that holds four image views. The whole layout slides and
 * scales up while frame animations run on the four images, and a separate fade animator afterwards
 * removes the view held by the head entry of LiveModuleHelper.queue. intView must be called after
 * the layout's children exist and before startAnimation, since the listeners read the image fields
 * and the stored helper. On completion the code clears LiveModuleHelper.mAIsPlaying and drops the
 * queue's head entry.
 */
package com.dorrobex.live.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrobex.live.LiveModuleHelper;
import com.dorrobex.live.ui.AnimationUtil.GiftAnimationUtil;
import com.dorrobex.live.ui.Util.ScreenUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class AricraftFrameLayout extends RelativeLayout {

    private Context mContext;

    private ImageView left1;
    private ImageView left2;
    private ImageView right1;
    private ImageView right2;
    private LiveModuleHelper  xbLiveDemo;
    public AricraftFrameLayout(Context context) {
        this(context, null);
    }

    public AricraftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    /**
     * Looks up the four image views by resource name, so it only works once the layout's children
     * exist.
     */
    public void intView( LiveModuleHelper xbLiveDemo){
        left1 = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("aricraft_left1"));
        left2 = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("aricraft_left2"));
        right1 = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("aricraft_right1"));
        right2 = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("aricraft_right2"));
        this.xbLiveDemo= xbLiveDemo;
    }
    /**
     * Overloads View.startAnimation(Animation) with no arguments; the call further down passes the
     * set to the inherited method. Always returns null.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Object startAnimation() {
        // Moves from x = screen width and y = half the screen height to -1000 on both axes, in
        // pixels, the offsets TranslateAnimation takes from the view's position.
        TranslateAnimation aircratranslateAnimation = new TranslateAnimation(ScreenUtil.getScreenWidth(mContext), -1000, ScreenUtil.getScreenHeight(mContext)/2, -1000);
        // Scales from 1.0 to 1.5 on both axes around the view's top-left corner, the default
        // pivot.
        ScaleAnimation aircrascaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
        // Starting the four frame animations here ties them to the moment the scale begins; each
        // drawable must be an animation-list, or the cast to AnimationDrawable throws
        // ClassCastException.
        aircrascaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                left1.setImageResource(UZResourcesIDFinder.getResDrawableID("aircraft_animation_left"));
                AnimationDrawable animationDrawableLeft1 = (AnimationDrawable) left1.getDrawable();
                animationDrawableLeft1.start();
                left2.setImageResource(UZResourcesIDFinder.getResDrawableID("aircraft_animation_left"));
                AnimationDrawable animationDrawableLeft2 = (AnimationDrawable) left2.getDrawable();
                animationDrawableLeft2.start();
                right1.setImageResource(UZResourcesIDFinder.getResDrawableID("aircarft_animation_right"));
                AnimationDrawable animationDrawableRight1 = (AnimationDrawable) right1.getDrawable();
                animationDrawableRight1.start();
                right2.setImageResource(UZResourcesIDFinder.getResDrawableID("aircarft_animation_right"));
                AnimationDrawable animationDrawableRight2 = (AnimationDrawable) right2.getDrawable();
                animationDrawableRight2.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationSet aircraanimationSet = new AnimationSet(mContext, null);
        aircraanimationSet.addAnimation(aircratranslateAnimation);
        aircraanimationSet.addAnimation(aircrascaleAnimation);
        // The set's 5000 ms duration is pushed down to both child animations.
        aircraanimationSet.setDuration(5000);
        this.startAnimation(aircraanimationSet);

        ObjectAnimator fadeAnimator1 = GiftAnimationUtil.createFadeAnimator(this, 0,
                -100, 3000, 3000);
        fadeAnimator1.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // The head is read before removeFirst, so the view under "value" comes from the
                // same entry that is then dropped.
                LiveModuleHelper.mAIsPlaying = false;
                xbLiveDemo.removeViewFromCurWindow((View) LiveModuleHelper.queue.getFirst().get("value"));
                LiveModuleHelper.queue.removeFirst();
            }
        });
        AnimatorSet set1 = new AnimatorSet();
        // AnimatorSet.setDuration gives every child animator 500 ms, replacing any duration
        // createFadeAnimator set.
        set1.setDuration(500);
        set1.play(fadeAnimator1);
        set1.start();
        return null;
    }
}
