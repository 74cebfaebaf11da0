package com.jpeng.jptabbar;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.lang.reflect.Field;

/**
 * Stand-in for the JPTabBar library: a bottom tab bar whose tabs (icon over title) are built from
 * the host activity's fields annotated with {@link Titles}, {@link SeleIcons} and
 * {@link NorIcons}. Linked to a ViewPager, a tapped tab shows its page and the shown page selects
 * its tab.
 */
public class JPTabBar extends LinearLayout {

    /**
     * These colours are fixed, and the attrs given to the constructor only reach LinearLayout,
     * whereas JPTabBar reads its tab colours and other options from its own XML attributes.
     */
    private static final int NORMAL_COLOR = 0xFF999999;
    private static final int SELECTED_COLOR = 0xFFFF5A5F;

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private ImageView[] normalIcons;
    private ImageView[] selectedIcons;
    private TextView[] titleViews;
    private ViewPager pager;
    /** Whether the tab colours follow the pager's swipe (a). */
    private boolean gradient;
    /** Whether a tapped tab scrolls the pager smoothly to its page (b). */
    private boolean pageAnimate;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Activity host = findActivity(context);
        String[] titles = null;
        int[] seleIcons = null;
        int[] norIcons = null;
        try {
            for (Field field : host.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Titles.class)) {
                    titles = (String[]) field.get(host);
                } else if (field.isAnnotationPresent(SeleIcons.class)) {
                    seleIcons = (int[]) field.get(host);
                } else if (field.isAnnotationPresent(NorIcons.class)) {
                    norIcons = (int[]) field.get(host);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        normalIcons = new ImageView[titles.length];
        selectedIcons = new ImageView[titles.length];
        titleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            addTab(context, i, titles[i], seleIcons[i], norIcons[i]);
        }
        select(0);
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** One tab: the selected icon drawn over the normal one, the title below. */
    private void addTab(Context context, final int index, String title, int seleIcon, int norIcon) {
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        FrameLayout icons = new FrameLayout(context);
        normalIcons[index] = new ImageView(context);
        normalIcons[index].setImageResource(norIcon);
        icons.addView(normalIcons[index], iconSize, iconSize);
        selectedIcons[index] = new ImageView(context);
        selectedIcons[index].setImageResource(seleIcon);
        icons.addView(selectedIcons[index], iconSize, iconSize);
        tab.addView(icons);
        titleViews[index] = new TextView(context);
        titleViews[index].setText(title);
        titleViews[index].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.addView(titleViews[index]);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(index, pageAnimate);
                } else {
                    select(index);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** Links the tabs to the pager's pages, index for index. */
    public void setContainer(ViewPager viewPager) {
        this.pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (gradient) {
                    for (int i = 0; i < titleViews.length; i++) {
                        setLevel(i, i == position ? 1 - positionOffset
                                : i == position + 1 ? positionOffset : 0);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    /** Enables the gradient: while the pager is swiped, the two tabs around it cross-fade. */
    public void setGradientEnable(boolean enable) {
        this.gradient = enable;
    }

    /** Enables the page animation: a tapped tab scrolls the pager smoothly instead of jumping. */
    public void setPageAnimateEnable(boolean enable) {
        this.pageAnimate = enable;
    }

    private void select(int index) {
        for (int i = 0; i < titleViews.length; i++) {
            setLevel(i, i == index ? 1 : 0);
        }
    }

    /** How selected the tab looks, from 0 (normal) to 1 (selected). */
    private void setLevel(int index, float level) {
        selectedIcons[index].setAlpha(level);
        normalIcons[index].setAlpha(1 - level);
        titleViews[index].setTextColor((Integer) evaluator.evaluate(level, NORMAL_COLOR, SELECTED_COLOR));
    }
}
