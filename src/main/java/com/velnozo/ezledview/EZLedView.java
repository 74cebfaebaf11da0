/*
 * Renders the text twice. It first draws the text with a normal Paint into ledBitmap, at
 * ledTextSize divided by the dot pitch; onDraw then reads that bitmap's pixels and draws one dot
 * for each pixel that is opaque enough, each in its own cell of ledRadius * 2 + ledSpace px. The
 * bitmap is a cache: setters that change its size or content drop it and request layout, onMeasure
 * builds it and sizes the view from its columns and rows, and onDraw rebuilds it only if it is
 * still missing. Colour and dot shape leave the bitmap alone.
 */
package com.velnozo.ezledview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text drawn as a grid of LED dots. The text is rendered into a small bitmap with one pixel per
 * LED, and every lit pixel is drawn as a dot (circle, square or drawable). The view measures to
 * the width of its text, so a scroll view can move it past the screen.
 */
public class EZLedView extends View {
    private String text;
    private int ledColor = Color.RED;
    private int ledTextSize;
    private int ledSpace = 2;
    private int ledRadius;
    private String ledType = "1";
    private Drawable ledLightDrawable;
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap ledBitmap;

    public EZLedView(Context context) {
        this(context, null);
    }

    public EZLedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EZLedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The dot radius is 3 dp but at least 1 px, so a low-density screen still draws dots; e.g.
        // density 2 gives 6 px.
        ledRadius = Math.max(1, (int) (3 * density));
        // The default text height is 200 dp of screen, before it is divided by the pitch into LED
        // rows.
        ledTextSize = (int) (200 * density);
    }

    public void setText(String text) {
        this.text = text;
        relayout();
    }

    public String getLedText() {
        return text;
    }

    public void setLedColor(int color) {
        this.ledColor = color;
        // Only a redraw is needed, because the colour changes neither the bitmap nor the size.
        invalidate();
    }

    /**
     * Sets the text size in px and lays the view out again at once.
     */
    public void setLedTextSize(int size) {
        this.ledTextSize = size;
        relayout();
    }

    /**
     * Stores the text size in px only; it shows at the next layout.
     */
    public void setLedTextSizeOnly(int size) {
        // ledBitmap is left as it is; onMeasure rebuilds it, and a draw before that still uses the
        // old bitmap.
        this.ledTextSize = size;
    }

    /**
     * Gap between two dots in px. The grid changes, so the view is laid out again.
     */
    public void setLedSpace(int space) {
        this.ledSpace = space;
        relayout();
    }

    /**
     * "1" circle dots, "2" square dots, "3" the drawable of setLedLightDrawable.
     */
    public void setLedType(String type) {
        // Neither this nor setLedLightDrawable invalidates, so the change shows at the next draw.
        this.ledType = type;
    }

    public void setLedLightDrawable(Drawable drawable) {
        this.ledLightDrawable = drawable;
    }

    private void relayout() {
        // Dropping the cache keeps onMeasure and onDraw from reusing a bitmap built from old
        // values.
        ledBitmap = null;
        requestLayout();
        invalidate();
    }

    private int cellSize() {
        // The dot pitch; e.g. radius 6 px and space 2 px give 14 px per LED.
        return ledRadius * 2 + ledSpace;
    }

    /**
     * The text at one pixel per LED: the text size divided by the dot pitch.
     */
    private Bitmap buildLedBitmap() {
        if (text == null || text.length() == 0) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // The font size is given in LED rows; e.g. 400 px of text at a 14 px pitch gives about
        // 28.6, so the bitmap is at least 29 rows high.
        paint.setTextSize((float) ledTextSize / cellSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The width is rounded up to whole pixels so the last glyph is not cut off.
        int cols = (int) Math.ceil(paint.measureText(text));
        // At least as many rows as the text size, also where a font reports no height.
        int rows = (int) Math.ceil(Math.max(fm.descent - fm.ascent, paint.getTextSize()));
        // createBitmap rejects a zero size, so a text that measures nothing gets no bitmap and the
        // view measures 0.
        if (cols <= 0 || rows <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cols, rows, Bitmap.Config.ARGB_8888);
        // Putting the baseline at -ascent places the tallest glyph's top at row 0.
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Built here so the size follows the current text. The measure specs are never read, so
        // the view always takes its text's full size, whatever the parent offers.
        ledBitmap = buildLedBitmap();
        int cell = cellSize();
        // E.g. a 120 × 33 bitmap at a 14 px pitch measures 1680 × 462 px.
        int width = ledBitmap == null ? 0 : ledBitmap.getWidth() * cell;
        int height = ledBitmap == null ? 0 : ledBitmap.getHeight() * cell;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ledBitmap == null) {
            ledBitmap = buildLedBitmap();
            if (ledBitmap == null) {
                return;
            }
        }
        int cols = ledBitmap.getWidth();
        int rows = ledBitmap.getHeight();
        // One read per draw; the array is indexed row by row as y * cols + x.
        int[] pixels = new int[cols * rows];
        ledBitmap.getPixels(pixels, 0, cols, 0, 0, cols, rows);
        int cell = cellSize();
        dotPaint.setColor(ledColor);
        if ("3".equals(ledType) && ledLightDrawable != null) {
            // SRC_IN tints the drawable's shape with the LED colour and keeps its alpha; it is set
            // once for all dots.
            ledLightDrawable.setColorFilter(ledColor, PorterDuff.Mode.SRC_IN);
        }
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                // A pixel at least half covered by the text lights its LED.
                if (Color.alpha(pixels[y * cols + x]) < 128) {
                    continue;
                }
                // Half the gap on each side centres the dot in its cell; e.g. with a 14 px cell
                // and a 2 px space, column 3 starts at 43.
                int left = x * cell + ledSpace / 2;
                int top = y * cell + ledSpace / 2;
                if ("2".equals(ledType)) {
                    canvas.drawRect(left, top, left + ledRadius * 2, top + ledRadius * 2, dotPaint);
                } else if ("3".equals(ledType) && ledLightDrawable != null) {
                    ledLightDrawable.setBounds(left, top, left + ledRadius * 2, top + ledRadius * 2);
                    ledLightDrawable.draw(canvas);
                } else {
                    canvas.drawCircle(left + ledRadius, top + ledRadius, ledRadius, dotPaint);
                }
            }
        }
    }
}
