/*
 * startAnimation builds a fresh set of flowers and runs a 0-to-1 ValueAnimator. Each update stores
 * that value in one shared fraction and asks for a redraw. onDraw places every flower at that same
 * fraction along its own curve, scaled to the view's current size. When the animator ends, the
 * list is emptied, so later draws paint nothing while the view itself stays in place.
 */
package com.dorrobex.live.ui.Fllower;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;

import com.dorrobex.live.ui.heart.BezierEvaluator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 撒花: a handful of flowers fall from the top edge to the bottom along Bézier curves. Points are
 * kept as fractions of the view's size, so the view need not be laid out when the rain starts.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FllowerAnimation extends View {

    /**
     * These are the number of flowers per start, the fall time in milliseconds, and the circle
     * radius in raw pixels, which is not scaled by density.
     */
    private static final int FLLOWER_COUNT = 8;
    private static final int DURATION = 4000;
    private static final float RADIUS = 12;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Fllower> fllowers = new ArrayList<>();
    /**
     * The latest animator value is shared by all flowers. It is written on each update and read
     * only in onDraw.
     */
    private float fraction;

    public FllowerAnimation(Context context) {
        super(context);
        paint.setColor(Color.rgb(255, 105, 180));
    }

    public void startAnimation() {
        // Flowers from an earlier start are dropped and replaced by a new random set.
        fllowers.clear();
        for (int i = 0; i < FLLOWER_COUNT; i++) {
            fllowers.add(new Fllower());
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ValueAnimator.ofFloat supplies its animated value boxed as a Float, which is why
                // the cast is needed.
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the list is empty, onDraw's loop has nothing to draw. A redraw is requested
                // so the last frame's circles disappear.
                fllowers.clear();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Fllower fllower : fllowers) {
            PointF point = fllower.evaluator.evaluate(fraction, fllower.start, fllower.end);
            // Points are fractions of the view, so they are multiplied by its size at draw time.
            // For example, (0.25, 0.5) on a 400×800 view is drawn at (100, 400).
            canvas.drawCircle(point.x * getWidth(), point.y * getHeight(), RADIUS, paint);
        }
    }

    /**
     * One flower's path: y runs 0, upper control, lower control, 1, so it only falls.
     */
    private class Fllower {
        /**
         * The start and end x values are each random across the full width, so a flower can drift
         * sideways while it falls. The first control point's y lies in [0, 0.5) and the second's
         * in [0.5, 1).
         */
        final PointF start = new PointF(random.nextFloat(), 0);
        final PointF end = new PointF(random.nextFloat(), 1);
        final BezierEvaluator evaluator = new BezierEvaluator(
                new PointF(random.nextFloat(), random.nextFloat() / 2),
                new PointF(random.nextFloat(), 0.5f + random.nextFloat() / 2));
    }
}
