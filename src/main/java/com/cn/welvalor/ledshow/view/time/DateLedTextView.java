/*
 * A LedTextView that shows the current date, with the weekday spelled out, instead of free text.
 */
package com.cn.welvalor.ledshow.view.time;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.welvalor.ledshow.view.LedTextFormatter;
import com.cn.welvalor.ledshow.view.LedTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateLedTextView extends LedTextView {

    public DateLedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DateLedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateLedTextView(Context context) {
        super(context);
    }

    @Override
    public String buildDateText() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(" yyyy年MM月dd日 EEEE ");
        text = format.format(date);
        // The date string goes through applyMode only when the inherited mode field equals 1.
        if(mode == 1){
            text = this.applyMode(text);
        }
        return text;
    }

    @Override
    public void refreshText() {
        String dateText = buildDateText();// 构建日期文字内容
        // Rebuilds the date string on each call and passes it through LedTextFormatter before it
        // is shown.
        setLedContent(LedTextFormatter.format(dateText, getContext()));
    }
}
