/*
 * Shows a settings panel for the LED screen, as tall as the screen, with two tabs. The base tab
 * covers text size, speed, text colour, background colour and scroll direction, and the advanced
 * tab covers LED type and spacing. Each radio group or colour list stores its choice in the
 * "setting_ez_led" preferences and pushes the same value to the LEDActivity. Text size, spacing
 * and text colour changes also call redrawLed. findViews must run before any listener is set, and
 * stored values are restored in a posted Runnable that runs after all listeners exist, so
 * restoring can also reapply them to the activity.
 */
package com.cn.welvalor.ledshow.view.popup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.activity.LEDActivity;
import com.cn.welvalor.ledshow.adapter.ColorAdapter;
import com.cn.welvalor.ledshow.bean.ColorInfo;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.IRecyclerViewUtil;
import com.cn.welvalor.ledshow.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * LED 设置项的弹窗
 */
public class LedSettingPopup extends AnimatedPopupWindow implements View.OnClickListener {
    private LinearLayout hideCtrlBtn;
    private RelativeLayout contentLayout;
    /**
     * The same activity that is passed to super, kept with its LEDActivity type so the setters can
     * be called without casts.
     */
    private LEDActivity ledActivity;
    private LinearLayout txtSizeLayout;
    private RadioGroup txtSizeGroup;
    private LinearLayout speedLayout;
    private RadioGroup speedGroup;
    private LinearLayout txtColorLayout;
    private RecyclerView txtColorList;
    private LinearLayout bgColorLayout;
    private RecyclerView bgColorList;
    private LinearLayout directionLayout;
    private RadioGroup directionGroup;
    private LinearLayout ledSettingLayout;
    private RadioGroup typeGroup;
    private RadioGroup spaceGroup;
    private TextView baseSettingTab;
    private TextView advancedSettingTab;

    private SharedPrefs prefs;
    /**
     * Kept as a field, unlike the text colour adapter, because clearBgCheck also refreshes it.
     */
    private ColorAdapter bgAdapter;
    /**
     * Each colour list mirrors one colour resource array in order. Items whose value equals the
     * stored colour start checked, and none does if the stored value is not in the array.
     */
    private List<ColorInfo> bgColors;
    private List<ColorInfo> txtColors;

    /**
     * Constructing the popup only binds views and listeners; stored values are applied later by
     * the posted restore.
     */
    public LedSettingPopup(LEDActivity activity) {
        super(activity, R.layout.pop_ctrl_led, true, true);
        this.setHeight(AppUtils.getScreenHeight());
        // Every key this popup reads or writes lives in this preferences file.
        prefs = new SharedPrefs("setting_ez_led");
        this.ledActivity = activity;
        bindListeners();
    }

    /**
     * Sets the click listeners, queues the restore and registers the change listeners, then opens
     * on the base tab.
     */
    private void bindListeners() {
        findViews();

        getContentView().findViewById(R.id.btnHideCtrl).setOnClickListener(this);
        baseSettingTab.setOnClickListener(this);
        advancedSettingTab.setOnClickListener(this);

        // post defers the restore until after this method has registered the listeners below. When
        // check selects a different button than the current one, the matching listener fires,
        // writes the value back to prefs and pushes it to ledActivity.
        txtSizeGroup.post(new Runnable() {
            @Override
            public void run() {
                restoreTxtSizeChecked();
                restoreSpeedChecked();
                // The colour lists are built here as well, and their click listeners are set
                // inside initBgColors and initTxtColors.
                initBgColors();
                initTxtColors();
                restoreDirectionChecked();
                restoreTxtSizeChecked();
                restoreSpaceChecked();
                restoreTypeChecked();
            }
        });

        txtSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored values are 1 to 4 for small to large. Text size changes the layout, so
                // redrawLed follows every setter.
                switch (checkedId) {
                    case R.id.radioBtnSmall:
                        prefs.putInt("led_ez_txt_size", 1);
                        ledActivity.setTextSize(1);
                        ledActivity.redrawLed();
                        break;
                    case R.id.radioBtnNormal:
                        prefs.putInt("led_ez_txt_size", 2);
                        ledActivity.setTextSize(2);
                        ledActivity.redrawLed();
                        break;
                    case R.id.radioBtnBig:
                        prefs.putInt("led_ez_txt_size", 3);
                        ledActivity.setTextSize(3);
                        ledActivity.redrawLed();
                        break;
                    case R.id.radioBtnLarge:
                        prefs.putInt("led_ez_txt_size", 4);
                        ledActivity.setTextSize(4);
                        ledActivity.redrawLed();
                        break;
                }
            }
        });

        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stored values are 1 to 4 for slow to very fast. Speed needs no redrawLed.
                switch (checkedId) {
                    case R.id.radioBtnSlow:
                        prefs.putInt("led_ez_speed", 1);
                        ledActivity.setScrollSpeed(1);
                        break;
                    case R.id.radioBtnSuit:
                        prefs.putInt("led_ez_speed", 2);
                        ledActivity.setScrollSpeed(2);
                        break;
                    case R.id.radioBtnFast:
                        prefs.putInt("led_ez_speed", 3);
                        ledActivity.setScrollSpeed(3);
                        break;
                    case R.id.radioBtnVeryFast:
                        prefs.putInt("led_ez_speed", 4);
                        ledActivity.setScrollSpeed(4);
                        break;
                }
            }
        });

        directionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtnLeft:
                        // Direction codes are 0 for left, 3 for static and 1 for right, and
                        // restoreDirectionChecked uses the same mapping.
                        prefs.putInt("led_scroll_direction", 0);
                        ledActivity.setScrollDirection(0);
                        break;
                    case R.id.radioBtnStatic:
                        prefs.putInt("led_scroll_direction", 3);
                        ledActivity.setScrollDirection(3);
                        break;
                    case R.id.radioBtnRight:
                        prefs.putInt("led_scroll_direction", 1);
                        ledActivity.setScrollDirection(1);
                        break;
                }
            }
        });
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtnCircle:
                        // Type codes are 0 for circle, 1 for square and 2 for star; a type change
                        // does not call redrawLed.
                        prefs.putInt("led_ez_type", 0);
                        ledActivity.setLedType(0);
                        break;
                    case R.id.radioBtnSquare:
                        prefs.putInt("led_ez_type", 1);
                        ledActivity.setLedType(1);
                        break;
                    case R.id.radioBtnStar:
                        prefs.putInt("led_ez_type", 2);
                        ledActivity.setLedType(2);
                        break;
                }
            }
        });
        spaceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // "led_ez_size" holds the LED spacing, not the text size, which lives in
                // "led_ez_txt_size". Spacing changes the layout, so redrawLed follows.
                switch (checkedId) {
                    case R.id.radioBtnSpaceSmall:
                        prefs.putInt("led_ez_size", 1);
                        ledActivity.setLedSpace(1);
                        ledActivity.redrawLed();
                        break;
                    case R.id.radioBtnSpaceSuit:
                        prefs.putInt("led_ez_size", 2);
                        ledActivity.setLedSpace(2);
                        ledActivity.redrawLed();
                        break;
                    case R.id.radioBtnSpaceBig:
                        prefs.putInt("led_ez_size", 3);
                        ledActivity.setLedSpace(3);
                        ledActivity.redrawLed();
                        break;
                    case R.id.radioBtnSpaceVeryBig:
                        prefs.putInt("led_ez_size", 4);
                        ledActivity.setLedSpace(4);
                        ledActivity.redrawLed();
                        break;
                }
            }
        });

        // The base tab is the one shown when the popup opens.
        showBaseSettings();
    }

    private void restoreTypeChecked() {
        // Defaults to type 0, the circle button. A stored value outside 0 to 2 matches no case and
        // leaves the group unchanged.
        int type = prefs.getInt("led_ez_type", 0);
        switch (type) {
            case 0:
                typeGroup.check(R.id.radioBtnCircle);
                break;
            case 1:
                typeGroup.check(R.id.radioBtnSquare);
                break;
            case 2:
                typeGroup.check(R.id.radioBtnStar);
                break;
        }
    }

    private void restoreSpaceChecked() {
        // Reads "led_ez_size", the same key the spacing listener writes, with 1 (small) as the
        // default.
        int space = prefs.getInt("led_ez_size", 1);
        switch (space) {
            case 1:
                spaceGroup.check(R.id.radioBtnSpaceSmall);
                break;
            case 2:
                spaceGroup.check(R.id.radioBtnSpaceSuit);
                break;
            case 3:
                spaceGroup.check(R.id.radioBtnSpaceBig);
                break;
            case 4:
                spaceGroup.check(R.id.radioBtnSpaceVeryBig);
                break;
        }
    }

    private void restoreTxtSizeChecked() {
        // The default 2 selects the normal button, which the listener maps back to 2, so storing
        // and restoring round-trip to the same value.
        int txtSize = prefs.getInt("led_ez_txt_size", 2);
        switch (txtSize) {
            case 1:
                txtSizeGroup.check(R.id.radioBtnSmall);
                break;
            case 2:
                txtSizeGroup.check(R.id.radioBtnNormal);
                break;
            case 3:
                txtSizeGroup.check(R.id.radioBtnBig);
                break;
            case 4:
                txtSizeGroup.check(R.id.radioBtnLarge);
                break;
        }
    }

    private void restoreSpeedChecked() {
        // The default speed 2 selects the radioBtnSuit button.
        int speed = prefs.getInt("led_ez_speed", 2);
        switch (speed) {
            case 1:
                speedGroup.check(R.id.radioBtnSlow);
                break;
            case 2:
                speedGroup.check(R.id.radioBtnSuit);
                break;
            case 3:
                speedGroup.check(R.id.radioBtnFast);
                break;
            case 4:
                speedGroup.check(R.id.radioBtnVeryFast);
                break;
        }
    }

    private void restoreDirectionChecked() {
        // Any stored code other than 0, 1 or 3, such as 2, matches no case and leaves no change.
        int direction = prefs.getInt("led_scroll_direction", 0);
        switch (direction) {
            case 0:
                directionGroup.check(R.id.radioBtnLeft);
                break;
            case 3:
                directionGroup.check(R.id.radioBtnStatic);
                break;
            case 1:
                directionGroup.check(R.id.radioBtnRight);
                break;
        }
    }

    private void initTxtColors() {
        // Falls back to the led_txt_color_0 colour int. The comparison below is on colour ints, so
        // the stored value must exactly equal an entry of led_colors to show as checked.
        int currColor = prefs.getInt("led_ez_txt_color", MyApp.getInstance().getResources().getColor(R.color.led_txt_color_0));

        IRecyclerViewUtil.setupHorizontalList(activity, txtColorList, android.R.color.transparent, 0);
        txtColors = new ArrayList<>();

        // getIntArray yields resolved colour ints, which are what each ColorInfo holds and what
        // the click handler stores.
        int[] colors = MyApp.getInstance().getResources().getIntArray(R.array.led_colors);
        for (int color : colors) {
            ColorInfo colorInfo = new ColorInfo(color, currColor == color);
            txtColors.add(colorInfo);
        }
        final ColorAdapter colorAdapter = new ColorAdapter(txtColors);
        txtColorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // Single selection: every item is cleared before the tapped one is marked, then
                // the whole list is rebound.
                for (ColorInfo color : txtColors) {
                    color.setChecked(false);
                }
                ColorInfo colorInfo = (ColorInfo) adapter.getItem(pos);
                colorInfo.setChecked(true);
                colorAdapter.notifyDataSetChanged();

                // Text colour affects the drawn LEDs, so redrawLed follows. The stored int is the
                // same value compared with currColor on the next restore.
                ledActivity.setTextColor(colorInfo.getColorRes());
                ledActivity.redrawLed();
                prefs.putInt("led_ez_txt_color", colorInfo.getColorRes());
            }
        });
    }

    private void initBgColors() {
        // Defaults to black when no background colour is stored.
        int currColor = prefs.getInt("led_ez_bg_color", MyApp.getInstance().getResources().getColor(android.R.color.black));

        IRecyclerViewUtil.setupHorizontalList(activity, bgColorList, android.R.color.transparent, 0);
        bgColors = new ArrayList<>();

        int[] colors = MyApp.getInstance().getResources().getIntArray(R.array.led_bg_colors);
        for (int color : colors) {
            ColorInfo colorInfo = new ColorInfo(color, currColor == color);

            bgColors.add(colorInfo);
        }
        bgAdapter = new ColorAdapter(bgColors);
        bgColorList.setAdapter(bgAdapter);
        bgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // clearBgCheck also notifies the adapter; the notify after setChecked then shows
                // the new check.
                clearBgCheck();
                ColorInfo colorInfo = (ColorInfo) adapter.getItem(pos);
                colorInfo.setChecked(true);
                bgAdapter.notifyDataSetChanged();

                // A background change goes through setBgColor only. Unlike the text colour, it
                // does not call redrawLed.
                ledActivity.setBgColor(colorInfo.getColorRes());
                prefs.putInt("led_ez_bg_color", colorInfo.getColorRes());
            }
        });
    }

    private void clearBgCheck() {
        for (ColorInfo color : bgColors) {
            color.setChecked(false);
        }
        // bgAdapter stays null until initBgColors has created it.
        if (bgAdapter != null) {
            bgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks for the hide button and both tabs, the only views registered with this
        // listener.
        switch (v.getId()) {
            case R.id.btnHideCtrl:
                dismissAnimated();
                break;
            case R.id.txtBaseSetting:
                showBaseSettings();
                break;
            case R.id.txtAdvancedSetting:
                showAdvancedSettings();
                break;
        }
    }

    private void showBaseSettings() {
        // The active tab's text turns white and the other light gray; showAdvancedSettings does
        // the reverse.
        baseSettingTab.setTextColor(activity.getResources().getColor(android.R.color.white));
        advancedSettingTab.setTextColor(activity.getResources().getColor(R.color.txtColorLightGray));

        txtSizeLayout.setVisibility(View.VISIBLE);
        speedLayout.setVisibility(View.VISIBLE);
        txtColorLayout.setVisibility(View.VISIBLE);
        bgColorLayout.setVisibility(View.VISIBLE);
        directionLayout.setVisibility(View.VISIBLE);

        // The advanced layout holds the type and spacing groups, so only one tab's controls are
        // visible at a time.
        ledSettingLayout.setVisibility(View.GONE);
    }

    private void showAdvancedSettings() {
        advancedSettingTab.setTextColor(activity.getResources().getColor(android.R.color.white));
        baseSettingTab.setTextColor(activity.getResources().getColor(R.color.txtColorLightGray));

        // Hides every base section so only the LED type and spacing groups remain.
        txtSizeLayout.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);
        txtColorLayout.setVisibility(View.GONE);
        bgColorLayout.setVisibility(View.GONE);
        directionLayout.setVisibility(View.GONE);

        ledSettingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定view
     */
    private void findViews() {
        // Each cast must match the view type declared in pop_ctrl_led, or a ClassCastException is
        // thrown here.
        hideCtrlBtn = (LinearLayout) getContentView().findViewById(R.id.btnHideCtrl);
        contentLayout = (RelativeLayout) getContentView().findViewById(R.id.rltContent);

        txtSizeLayout = (LinearLayout) getContentView().findViewById(R.id.lltTxtSize);
        // txtSizeGroup is also the view whose post queues the restore Runnable.
        txtSizeGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupSize);

        speedLayout = (LinearLayout) getContentView().findViewById(R.id.lltTxtSpeed);
        speedGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupSpeed);

        txtColorLayout = (LinearLayout) getContentView().findViewById(R.id.lltTxtColor);
        txtColorList = (RecyclerView) getContentView().findViewById(R.id.recyclerViewTxtColor);

        bgColorLayout = (LinearLayout) getContentView().findViewById(R.id.lltColorBg);
        bgColorList = (RecyclerView) getContentView().findViewById(R.id.recyclerViewBgColor);

        directionLayout = (LinearLayout) getContentView().findViewById(R.id.lltDirection);
        directionGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupDirection);

        ledSettingLayout = (LinearLayout) getContentView().findViewById(R.id.lltLedSetting);
        typeGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupType);
        spaceGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupSpace);

        baseSettingTab = (TextView) getContentView().findViewById(R.id.txtBaseSetting);
        advancedSettingTab = (TextView) getContentView().findViewById(R.id.txtAdvancedSetting);
    }
}
