/*
 * Moves the layout diagonally down past the bottom of the screen while scaling it, using a
 * decelerating curve over 7000 ms, and runs frame animations on two wheel images during the move.
 * A separate fade animator later removes the head view of LiveModuleHelper.queue. intView must run
 * before startAnimation, because the listeners read the wheel fields and the stored helper.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrobex.live.LiveModuleHelper;
import com.dorrobex.live.ui.AnimationUtil.GiftAnimationUtil;
import com.dorrobex.live.ui.Util.ScreenUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class CarFrameLayout extends RelativeLayout {

    private Context mContext;
    private View view;
    private LayoutInflater mInflater;
    private ImageView wheel1;// 车轮1
    private ImageView wheel2; // 车轮2
    private LiveModuleHelper  xbLiveDemo;
    public CarFrameLayout(Context context) {
        this(context, null);
    }

    public CarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        view = this;
    }
    /**
     * Finds both wheels by resource name; call it only after the layout's children exist.
     */
    public void intView(LiveModuleHelper xbLiveDemo){
        wheel1 = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("wheel1"));
        wheel2 = (ImageView)findViewById(UZResourcesIDFinder.getResIdID("wheel2"));
        this.xbLiveDemo= xbLiveDemo;
    }
    /**
     * Overloads View.startAnimation(Animation); view.startAnimation below calls the inherited
     * method on this same layout, since the constructor set view to this.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public long startAnimation() {
        // Moves from (-200, 100) to (100, screen height + 500), all in pixels.
        TranslateAnimation translateAnimation = new TranslateAnimation(-200, 100,
                100, ScreenUtil.getScreenHeight(mContext)+500);
        // Scales from 1.0 to 1.3 around the top-left corner while the translation runs.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f);
        AnimationSet animatorSet = new AnimationSet(mContext,null);
        animatorSet.addAnimation(translateAnimation);
        animatorSet.addAnimation(scaleAnimation);
        // The wheel frames start with the translation; each resource must be an animation-list, or
        // the AnimationDrawable cast throws.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                wheel1.setImageResource(UZResourcesIDFinder.getResDrawableID("animation_list_before"));
                AnimationDrawable animationDrawable = (AnimationDrawable) wheel1.getDrawable();
                animationDrawable.start();
                wheel2.setImageResource(UZResourcesIDFinder.getResDrawableID("animation_list_provice"));
                AnimationDrawable animationDrawable1 = (AnimationDrawable) wheel2.getDrawable();
                animationDrawable1.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animatorSet.setDuration(7000);
        // Decelerating makes the layout cover most of the distance early and slow down near the
        // end of the 7000 ms.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(animatorSet);
        ObjectAnimator fadeAnimator = GiftAnimationUtil.createFadeAnimator(view, 0, -100, 3000, 3000);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // Clears the shared playing flag, then removes the head entry's "value" view from
                // the window before dropping the entry; swapping the last two steps would remove a
                // different view.
                LiveModuleHelper.mAIsPlaying=false;
                xbLiveDemo.removeViewFromCurWindow((View) LiveModuleHelper.queue.getFirst().get("value"));
                LiveModuleHelper.queue.removeFirst();
            }
        });
        AnimatorSet set = new AnimatorSet();
        // The 500 ms here overrides the fade animator's own duration.
        set.setDuration(500);
        set.play(fadeAnimator);
        set.start();
        // Reports the duration of the translation set in milliseconds.
        return 7000;
    }
}
