/*
 * Holds a text, passes it through LedTextFormatter and sets the result as the TextView's text.
 * setLedText stores the text, refreshText gets the string from buildDateText and formats it, and
 * setLedContent displays it. A Runnable posted in init reposts itself every 1000 ms on the UI
 * thread until release sets the flag and removes the pending run. Subclasses change what shows by
 * overriding buildDateText or setLedContent.
 */
package com.cn.welvalor.ledshow.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView drawn as LED text: bold monospace glyphs glowing in their own colour. Once a second
 * it renders its text again through refreshText, until release(); a subclass that builds its text
 * from the clock (DateLedTextView) thus stays current from a layout alone.
 */
public class LedTextView extends TextView {
    /** The text given through setLedText; subclasses build it themselves. */
    protected String text;
    /** 1 shows the text in upper case; nothing sets it, so it stays 0. */
    protected int mode;
    /**
     * Checked by the refresher so a run already taken off the queue does not post itself again
     * after release.
     */
    private boolean released;

    private Runnable refresher = new Runnable() {
        @Override
        public void run() {
            if (!released) {
                refreshText();
                // Reposting from inside run keeps exactly one pending run for this view.
                postDelayed(this, 1000);
            }
        }
    };

    public LedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LedTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        // The glow is a shadow with no offset in the text colour, blurred by a quarter of the text
        // size (e.g. 12 px at 48 px text). Both values are read once here, so a later size or
        // colour change does not update the glow.
        setShadowLayer(getTextSize() / 4, 0, 0, getCurrentTextColor());
        // Posted rather than run now, so the first refresh happens only after the constructor has
        // returned.
        post(refresher);
    }

    public void setLedText(String ledText) {
        text = ledText;
        refreshText();
    }

    /**
     * Stops the self refresh.
     */
    public void release() {
        released = true;
        removeCallbacks(refresher);
    }

    /**
     * Shows the built text; before setLedText gives one, the view keeps what it has.
     */
    public void refreshText() {
        if (text != null) {
            // The string formatted comes from buildDateText, not from the field, so a subclass
            // override supplies it; the null check still tests the field.
            setLedContent(LedTextFormatter.format(buildDateText(), getContext()));
        }
    }

    /**
     * The text to show.
     */
    public String buildDateText() {
        return text;
    }

    public String applyMode(String s) {
        // The case mapping uses the device's default locale.
        return s.toUpperCase(Locale.getDefault());
    }

    public void setLedContent(CharSequence content) {
        setText(content);
    }
}
