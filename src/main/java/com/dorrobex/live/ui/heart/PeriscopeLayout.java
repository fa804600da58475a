/*
 * addHeart creates an ImageView with one of three heart images and adds it at the bottom centre.
 * It then drives the view's x and y from a ValueAnimator that evaluates a Bézier curve between a
 * start and an end point, with alpha falling as the animator's fraction grows. When the animator
 * ends, the heart removes itself, so children exist only while they are flying.
 */
package com.dorrobex.live.ui.heart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.Random;

/**
 * 点赞飘心: each heart starts at the bottom middle and floats to the top along a Bézier curve,
 * fading as it goes, and is removed when it arrives.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PeriscopeLayout extends RelativeLayout {

    private static final int DURATION = 3000;

    private final Random random = new Random();
    private final int[] hearts;

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawable ids are looked up by name through UZResourcesIDFinder, once, when the layout is
        // constructed.
        hearts = new int[]{UZResourcesIDFinder.getResDrawableID("heart0"),
                UZResourcesIDFinder.getResDrawableID("heart1"), UZResourcesIDFinder.getResDrawableID("heart2")};
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        // Each heart gets one of the three images, chosen uniformly at random.
        heart.setImageResource(hearts[random.nextInt(hearts.length)]);
        Drawable drawable = heart.getDrawable();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These rules only set the heart's first position. The update listener's setX and setY
        // move it from the first frame on.
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, lp);

        // The size is read at the moment of the call. If the layout has not been measured yet
        // these are 0, and the Math.max guards below keep every bound given to nextInt at 1 or
        // more, because nextInt throws for 0.
        int width = getWidth();
        int height = getHeight();
        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();
        // 起点在底部中间，终点在顶部随机位置，两个控制点分别在下半部和上半部
        PointF start = new PointF((width - dWidth) / 2f, height - dHeight);
        // The bound is width minus drawable width, so the heart ends fully inside the layout
        // horizontally.
        PointF end = new PointF(random.nextInt(Math.max(width - dWidth, 1)), 0);
        PointF pointF1 = new PointF(random.nextInt(Math.max(width, 1)), height / 2f + random.nextInt(Math.max(height / 2, 1)));
        PointF pointF2 = new PointF(random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height / 2, 1)));

        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(pointF1, pointF2), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                heart.setX(pointF.x);
                heart.setY(pointF.y);
                // getAnimatedFraction already includes the interpolator, so the fade follows the
                // same easing as the movement and reaches 0 when the heart arrives.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view on arrival keeps the child count equal to the number of hearts
                // still in flight.
                removeView(heart);
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }
}
