/*
 * Static helpers that build property animators for a gift display and play them. The builder
 * methods each return an unstarted ObjectAnimator: a horizontal fly-in, an upward fade-out, and a
 * pulse of the count text. startAnimation then chains any number of them so each runs when the
 * previous one ends. startAnimationDrawable is separate: it reveals an ImageView and runs the
 * frame animation it already holds.
 */
package com.dorrobex.live.ui.AnimationUtil;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 礼物动画
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GiftAnimationUtil {

    /**
     * 从左到右飞入: moves the target along x from start to end.
     */
    public static ObjectAnimator createFlyFromLtoR(final View target, float start, float end, int duration,
                                                   TimeInterpolator interpolator) {
        // translationX is an offset from where layout placed the view, so start and end are
        // relative to that spot and are not screen coordinates.
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "translationX", start, end);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * 向上淡出: moves the target along y from start to end while its alpha goes from 1 to 0.
     */
    public static ObjectAnimator createFadeAnimator(final View target, float start, float end, int duration,
                                                    int startDelay) {
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", start, end);
        // Both holders share one animator, duration and delay, so the view reaches its end
        // position just as alpha reaches 0. Nothing resets them afterwards, so the view stays
        // moved and invisible.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, translationY, alpha);
        // Inside a sequential set, this delay is added after the previous animator ends, so it
        // becomes a pause between steps.
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 数字放大: pulses the count text once, then once more for each of num repeats.
     */
    public static ObjectAnimator scaleGiftNum(final TextView target, int num) {
        // The three keyframes are spread evenly over 480 ms. Scale goes from 1.7 to 0.8 at 240 ms,
        // then to 1 at 480 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.7f, 0.8f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.7f, 0.8f, 1f);
        // Alpha reaches 0 at the midpoint, 240 ms, at the same moment the scale is smallest.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY, alpha).setDuration(480);
        // A repeat count of num gives num + 1 plays. For example, num = 2 gives three pulses over
        // 1440 ms, and num = 0 gives a single pulse.
        animator.setRepeatCount(num);
        return animator;
    }

    /**
     * Shows the image view and starts the frame animation it holds, which must be an animation-list.
     */
    public static void startAnimationDrawable(ImageView target) {
        target.setVisibility(View.VISIBLE);
        // The cast requires the view's drawable to be an AnimationDrawable. Any other drawable
        // throws ClassCastException, and a missing drawable throws NullPointerException at start.
        AnimationDrawable animationDrawable = (AnimationDrawable) target.getDrawable();
        animationDrawable.start();
    }

    /**
     * Plays the animators one after another and returns the started set.
     */
    public static AnimatorSet startAnimation(ObjectAnimator... animators) {
        AnimatorSet animSet = new AnimatorSet();
        // Each animator starts only when the one before it ends. The total time is the sum of
        // every duration, start delay and repeat.
        animSet.playSequentially(animators);
        animSet.start();
        // The set is returned already started, so the caller can still attach listeners or cancel
        // it.
        return animSet;
    }
}
