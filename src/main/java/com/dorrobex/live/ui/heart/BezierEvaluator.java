/*
 * Evaluates a cubic Bézier curve for point animations: the start and end values come from the
 * animator, and the two control points are fixed at construction.
 */
package com.dorrobex.live.ui.heart;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.graphics.PointF;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
/**
 * 贝塞尔估值器， 贝塞尔曲线，（范围用0%，100%之间的百分比表示）
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    // 中间两个任意点坐标
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {

        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {

        // The weights (1-t) cubed, 3(1-t)²t, 3(1-t)t² and t cubed sum to 1. At t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125, and t = 0 or 1 gives exactly the start or end point. Each
        // call returns a new PointF.
        final float t2 = 1 - t;
        PointF point = new PointF();
        point.x = t2 * t2 * t2 * startValue.x + 3 * t2 * t2 * t * pointF1.x + 3 * t2 * t * t * pointF2.x + t * t * t * endValue.x;
        point.y = t2 * t2 * t2 * startValue.y + 3 * t2 * t2 * t * pointF1.y + 3 * t2 * t * t * pointF2.y + t * t * t * endValue.y;

        return point;
    }

}
