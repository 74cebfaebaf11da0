package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

/**
 * Stand-in for the HTextView library's RainbowTextView: text painted with a rainbow gradient that
 * keeps moving along it.
 */
public class RainbowTextView extends HTextView {

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};
    private static final int FRAME_MS = 30;

    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private float offset;

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the text; the gradient runs over it for as long as the view is drawn. */
    @Override
    public void animateText(CharSequence text) {
        setText(text);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.REPEAT);
        getPaint().setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient != null) {
            // One gradient width is one full cycle; the shift wraps there.
            offset = (offset + getWidth() / 60f) % Math.max(getWidth(), 1);
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(FRAME_MS);
        }
        super.onDraw(canvas);
    }
}
