/*
 * Builds every dialog from one layout whose parts stay hidden until a setter fills them: each
 * setter writes its view and makes it visible, so a dialog shows only the parts it was given. The
 * two-argument constructor picks the layout. With false it inflates only the loading layout on a
 * transparent window and returns before any lookup, so every view field stays null and the other
 * setters suit only dialogs built with true. Listeners get the dialog itself and a which value, as
 * other DialogInterface listeners do.
 */
package com.cn.welvalor.ledshow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.welvalor.ledshow.R;

/**
 * The app's dialog: title, message, a content view, a list of items and two buttons. The positive
 * button does not dismiss the dialog, its listener decides; the negative button and a list item
 * do. new BasePopup(ctx, false) is the loading spinner.
 */
public class BasePopup extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private FrameLayout contentLayout;
    private ListView listView;
    private Button positiveButton;
    private Button negativeButton;

    public BasePopup(Context context) {
        this(context, true);
    }

    public BasePopup(Context context, boolean isDialog) {
        super(context);
        // Must run before any content is set, since a window feature can only be requested before
        // the window has content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!isDialog) {
            super.setContentView(R.layout.base_popup_loading);
            // The transparent window background leaves only the loading layout's own drawing
            // visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return;
        }
        // The lookups below need this layout inflated first.
        super.setContentView(R.layout.base_popup);
        titleView = (TextView) findViewById(R.id.basePopupTitle);
        messageView = (TextView) findViewById(R.id.basePopupMessage);
        contentLayout = (FrameLayout) findViewById(R.id.basePopupContent);
        listView = (ListView) findViewById(R.id.basePopupList);
        positiveButton = (Button) findViewById(R.id.basePopupPositive);
        negativeButton = (Button) findViewById(R.id.basePopupNegative);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the view between the message and the buttons, in place of any earlier one.
     */
    @Override
    public void setContentView(View view) {
        // This override takes over Dialog.setContentView(View), so passing a view never replaces
        // the dialog's own layout, only the frame's child.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * A tapped item dismisses the dialog and reports its index as which.
     */
    public void setItems(String[] items, final DialogInterface.OnClickListener listener) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                listener.onClick(BasePopup.this, position);
            }
        });
        listView.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        // The text is set first; the one-argument overload installs the listener and shows the
        // button without touching the text.
        setPositiveButton(listener);
    }

    /**
     * Calling this again replaces the earlier listener, since a view holds one click listener.
     */
    public void setPositiveButton(final DialogInterface.OnClickListener listener) {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(BasePopup.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        // Same as a list item: dismiss first, then report BUTTON_NEGATIVE to the listener.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(BasePopup.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        negativeButton.setVisibility(View.VISIBLE);
    }
}
