/*
 * Turns a plain string into a spanned one, one character at a time: digits, colons and spaces stay
 * unstyled, and every other character gets its own colour span and size span.
 */
package com.cn.welvalor.ledshow.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.cn.welvalor.ledshow.R;

/**
 * Shapes a LED text: digits and separators keep the view's size and colour, labels such as
 * 年, 月, 日 or the weekday are drawn smaller in the dimmer label colour.
 */
public class LedTextFormatter {

    public static CharSequence format(String text, Context ctx) {
        SpannableString spannable = new SpannableString(text);
        int labelColor = ctx.getResources().getColor(R.color.led_label_color);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only these are left alone, so letters, '-', '/' and any other symbol are restyled;
            // e.g. in "12:30 PM" both P and M shrink.
            if (Character.isDigit(c) || c == ':' || c == ' ') {
                continue;
            }
            spannable.setSpan(new ForegroundColorSpan(labelColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The label draws at 0.6 of the view's text size, e.g. 30 px when the view uses 50 px.
            spannable.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
