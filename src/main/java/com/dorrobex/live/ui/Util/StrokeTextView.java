/*
 * Outlines each glyph by drawing the text layout once with the view's own paint switched to a wide
 * black stroke. It then restores the fill style and lets the normal TextView drawing paint the
 * text over it.
 */
package com.dorrobex.live.ui.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字: draws the text's outline first, then the text itself over it.
 */
public class StrokeTextView extends TextView {

    private static final int OUTER_COLOR = Color.BLACK;
    private static final float STROKE_WIDTH = 6;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there is no Layout, so only the plain text is drawn, with
        // no outline.
        if (layout != null) {
            // The layout draws with this view's paint, so the outline is drawn with it set to a
            // wide stroke; super.onDraw then fills the text in the text colour.
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setColor(OUTER_COLOR);
            canvas.save();
            // This is the same offset TextView uses when it draws its layout, so the outline sits
            // exactly under the filled glyphs.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // Only the style is restored. The stroke width stays at 6, which FILL drawing ignores.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
