/*
 * Full-screen scrolling LED sign. initView finds the views, initData wires their clicks to this
 * activity, and initListener builds a ScrollLedViewHandler over the background view, then applies
 * the settings saved in the "setting_ez_led" preferences 100 ms later. A tap on the LED area shows
 * or hides the back button and bottom bar. The bar opens a template popup, a settings popup or a
 * text-input dialog. The public setters turn level numbers (1 to 4, or 0 to 2 for type) into
 * concrete handler or view values. The text on display is written back to preferences in
 * onDestroy, so the next launch reloads it.
 */
package com.cn.welvalor.ledshow.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.SharedPrefs;
import com.cn.welvalor.ledshow.util.ToastUtils;
import com.cn.welvalor.ledshow.util.ValidationUtils;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.cn.welvalor.ledshow.view.BasePopup;
import com.cn.welvalor.ledshow.view.popup.AnimatedPopupWindow;
import com.cn.welvalor.ledshow.view.popup.DanmuTempletPopup2;
import com.cn.welvalor.ledshow.view.popup.LedSettingPopup;
import com.velnozo.ezledview.ScrollLedViewHandler;
import com.umeng.analytics.MobclickAgent;

public class LEDActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Text sizes in dp for levels 1 to 4 of setTextSize and setTextSizeOnly. Each is converted
     * with AppUtils.dpToPx before use, so level 3, for example, gives dpToPx(300).
     */
    private int textSizeSmall = 200;
    private int textSizeMedium = 260;
    private int textSizeLarge = 300;
    private int textSizeXLarge = 360;
    /**
     * The same rltLedBg view that the ScrollLedViewHandler is built over. setBgColor paints it,
     * and both popups are anchored to it.
     */
    private View bgView;
    private ScrollLedViewHandler ledHandler;
    private SharedPrefs prefs;
    private ImageButton backButton;
    private RelativeLayout bottomCtrl;
    private TextView wordsText;
    private TextView contentText;
    private ImageButton settingButton;
    /**
     * Both popups are created on first use and then reused, so each dismiss callback is registered
     * only once.
     */
    private LedSettingPopup settingPopup;
    private DanmuTempletPopup2 wordsPopup;
    /**
     * The clickable LED area; a tap on it runs toggleControls through onClick.
     */
    private View ledLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_led_new;
    }

    @Override
    protected void initView() {
        bgView = findViewById(R.id.rltLedBg);
        ledLayout = findViewById(R.id.lltLed);
        backButton = (ImageButton) findViewById(R.id.imgBack);
        bottomCtrl = (RelativeLayout) findViewById(R.id.rltBottomCtrl);
        wordsText = (TextView) findViewById(R.id.txtWords);
        contentText = (TextView) findViewById(R.id.txtContent);
        settingButton = (ImageButton) findViewById(R.id.btnSetting);
    }

    @Override
    protected void initData() {
        // All clickable views share this activity as their listener, and onClick dispatches on the
        // view id.
        ledLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bottomCtrl.setOnClickListener(this);
        wordsText.setOnClickListener(this);
        contentText.setOnClickListener(this);
        settingButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // The wake lock taken here is released only in onDestroy.
        WakeLockHelper.acquireWakeLock(this);

        AppUtils.setImmersiveMode(this);
        prefs = new SharedPrefs("setting_ez_led");
        // The handler must exist before the posted loadSettings runs, because the setters it calls
        // go through ledHandler.
        ledHandler = new ScrollLedViewHandler(findViewById(R.id.rltLedBg));
        ledHandler.initView(getNavigationBarHeight());
        // Settings are applied 100 ms later on the LED layout's message queue. The controls below
        // are shown at once, before the settings arrive.
        ledLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSettings();
            }
        }, 100);
        showControls();
    }

    @Override
    protected void onNetRetry(boolean isNetworkConnected) {

    }

    /**
     * Restores each saved option, with its default, through the same setters used at runtime:
     * colors directly, text size without relayout, speed level 2, spacing level 1 and type 0. The
     * text comes from "led_ez_content", which onDestroy writes. Scroll direction is applied last,
     * so the marquee starts with every other setting already in place.
     */
    private void loadSettings() {
        int ledColor = prefs.getInt("led_ez_txt_color", MyApp.getInstance().getResources().getColor(R.color.led_txt_color_0));
        setTextColor(ledColor);
        int bgColor = prefs.getInt("led_ez_bg_color", MyApp.getInstance().getResources().getColor(android.R.color.black));
        setBgColor(bgColor);
        int txtSize = prefs.getInt("led_ez_txt_size", 2);
        // setTextSizeOnly skips the requestLayout and redraw that setTextSize performs; the later
        // setLedType call invalidates the view anyway.
        setTextSizeOnly(txtSize);
        int scrollSpeed = prefs.getInt("led_ez_speed", 2);
        setScrollSpeed(scrollSpeed);
        int spaceSize = prefs.getInt("led_ez_size", 1);
        setLedSpace(spaceSize);
        int ledType = prefs.getInt("led_ez_type", 0);
        setLedType(ledType);
        String ledString = prefs.getString("led_ez_content", "欢迎使用LED显示屏");
        ledHandler.getLedView().setText(ledString);
        applyScrollDirection();
    }

    /**
     * Reads the saved direction (default 0), hands it to the handler, then starts or stops the
     * marquee. LEFT and RIGHT start it only when it is not already running, so repeated calls
     * never restart it. A value matching no case sets the direction but leaves the marquee as it
     * was.
     */
    private void applyScrollDirection() {
        int direction = prefs.getInt("led_scroll_direction", 0);
        ledHandler.setDirection(direction);

        switch (direction) {
            case ScrollLedViewHandler.LEFT:
                if (!ledHandler.isStart()) {
                    ledHandler.startMarquee();
                }
                break;

            case ScrollLedViewHandler.RIGHT:
                if (!ledHandler.isStart()) {
                    ledHandler.startMarquee();
                }
                break;

            case ScrollLedViewHandler.STOP:
                ledHandler.noneMarquee();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtWords:
                hideControls();

                // The dismiss callback re-enters immersive mode and calls prepareActivity once the
                // template popup closes.
                if (this.wordsPopup == null) {
                    this.wordsPopup = new DanmuTempletPopup2(this);
                    this.wordsPopup.setDismissCallback(new AnimatedPopupWindow.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            AppUtils.setImmersiveMode(LEDActivity.this);
                            AppUtils.prepareActivity(LEDActivity.this);
                        }
                    });
                }

                // The isShowing guard keeps a second tap from showing the same popup again while
                // it is open.
                if (!this.wordsPopup.isShowing()) {
                    this.wordsPopup.showAt(this.bgView, 4, 3);
                }
                break;
            case R.id.txtContent:
                // The controls stay visible while the dialog is open; setContent hides them once
                // text is accepted.
                showTextInputDialog();
                break;
            case R.id.btnSetting:
                hideControls();

                if (this.settingPopup == null) {
                    this.settingPopup = new LedSettingPopup(this);
                    // Unlike the template popup, dismissing this one only restores immersive mode,
                    // without prepareActivity.
                    this.settingPopup.setDismissCallback(new AnimatedPopupWindow.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            AppUtils.setImmersiveMode(LEDActivity.this);
                        }
                    });
                }

                if (!this.settingPopup.isShowing()) {
                    this.settingPopup.showAt(this.bgView, 4, 3);
                }
                break;
            case R.id.lltLed:
                toggleControls();
                break;
        }
    }

    /**
     * The visibility of bottomCtrl alone decides which way to toggle. backButton follows it
     * because showControls and hideControls change both views together.
     */
    private void toggleControls() {
        if (this.bottomCtrl.getVisibility() == View.GONE) {
            showControls();
        } else {
            hideControls();
            AppUtils.setImmersiveMode(this);
        }
    }

    private void hideControls() {
        this.bottomCtrl.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
    }

    private void showControls() {
        this.bottomCtrl.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.VISIBLE);
    }

    public void setBgColor(int color) {
        // 2. 初始化覆盖背景色
        bgView.setBackgroundColor(color);
    }

    public void setTextColor(int txtColor) {
        // 3. 初始化文字颜色
        ledHandler.getLedView().setLedColor(txtColor);
    }

    /**
     * Sets the direction and starts or stops the marquee the same way applyScrollDirection does,
     * but from the passed value and without saving it. An unknown value changes nothing.
     */
    public void setScrollDirection(int direction) {
        switch (direction) {
            case ScrollLedViewHandler.LEFT:
                ledHandler.setDirection(ScrollLedViewHandler.LEFT);

                if (!ledHandler.isStart()) {
                    ledHandler.startMarquee();
                }

                break;

            case ScrollLedViewHandler.RIGHT:
                ledHandler.setDirection(ScrollLedViewHandler.RIGHT);

                if (!ledHandler.isStart()) {
                    ledHandler.startMarquee();
                }

                break;

            case ScrollLedViewHandler.STOP: // 无滚动
                ledHandler.setDirection(ScrollLedViewHandler.STOP);
                ledHandler.noneMarquee();
                break;
        }
    }

    /**
     * Maps a level to a handler speed: 1 gives 10, 2 gives 4, 3 gives 2 and 4 gives 1, so higher
     * levels pass smaller numbers. Any other level leaves the current speed unchanged.
     */
    public void setScrollSpeed(int speed) {
        switch (speed) {
            case 1:
                ledHandler.setSpeed(10);
                break;

            case 2:
                ledHandler.setSpeed(4);
                break;

            case 3:
                ledHandler.setSpeed(2);
                break;

            case 4:
                ledHandler.setSpeed(1);
                break;
        }
    }

    /**
     * Whatever the level, even one matching no case, requestLayout and redrawLed run after the
     * switch.
     */
    public void setTextSize(int textSize) {
        switch (textSize) {
            case 1:
                ledHandler.getLedView().setLedTextSize(AppUtils.dpToPx(textSizeSmall));
                break;

            case 2:
                ledHandler.getLedView().setLedTextSize(AppUtils.dpToPx(textSizeMedium));
                break;

            case 3:
                ledHandler.getLedView().setLedTextSize(AppUtils.dpToPx(textSizeLarge));
                break;

            case 4:
                ledHandler.getLedView().setLedTextSize(AppUtils.dpToPx(textSizeXLarge));
                break;
        }

        // 重新初始化 LED 文本布局
        ledHandler.getLedView().requestLayout();

        redrawLed();
    }

    /**
     * Uses the same level-to-dp mapping as setTextSize, but calls setLedTextSizeOnly and triggers
     * no layout or redraw.
     */
    public void setTextSizeOnly(int textSize) {
        switch (textSize) {
            case 1:
                ledHandler.getLedView().setLedTextSizeOnly(AppUtils.dpToPx(textSizeSmall));
                break;

            case 2:
                ledHandler.getLedView().setLedTextSizeOnly(AppUtils.dpToPx(textSizeMedium));
                break;

            case 3:
                ledHandler.getLedView().setLedTextSizeOnly(AppUtils.dpToPx(textSizeLarge));
                break;

            case 4:
                ledHandler.getLedView().setLedTextSizeOnly(AppUtils.dpToPx(textSizeXLarge));
                break;
        }
    }

    /**
     * Maps a level to LED spacing: 1 gives 2, 2 gives 4, 3 gives 8 and 4 gives 12. Any other level
     * keeps the current spacing.
     */
    public void setLedSpace(int ledSpace) {
        switch (ledSpace) {
            case 1:
                ledHandler.getLedView().setLedSpace(2);
                break;

            case 2:
                ledHandler.getLedView().setLedSpace(4);
                break;

            case 3:
                ledHandler.getLedView().setLedSpace(8);
                break;

            case 4:
                ledHandler.getLedView().setLedSpace(12);
                break;
        }
    }

    public void redrawLed() {
        ledHandler.getLedView().invalidate();
    }

    /**
     * Each call builds a new dialog holding a single-line EditText with 20 dp side margins.
     */
    private void showTextInputDialog() {
        final BasePopup popup = new BasePopup(this);
        popup.setTitle("LED");
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AppUtils.dpToPx(20.0F), 0, AppUtils.dpToPx(20.0F), 0);
        editText.setLayoutParams(layoutParams);
        popup.setContentView(editText);
        popup.setPositiveButton("投射", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String content = editText.getText().toString();

                // Blank input shows a toast and returns before dismiss is called, so setContent
                // does not run and the old text stays.
                if (!ValidationUtils.isNotBlank(content)) {
                    ToastUtils.showToast("请输入LED内容！");
                    return;
                }

                setContent(content);
                popup.dismiss();
                AppUtils.prepareActivity(LEDActivity.this);
            }
        });
        popup.show();
    }

    /**
     * Hides the controls, re-enters immersive mode, then shows the text. Any text other than the
     * built-in default string is reported as a "led_content" MobclickAgent event. Nothing is saved
     * here; onDestroy stores whatever the LED view shows at that point.
     */
    public void setContent(String content) {
        hideControls();
        AppUtils.setImmersiveMode(this);

        if (!"欢迎使用LED显示屏".equals(content)) {
            MobclickAgent.onEvent(this, "led_content", content);
        }

        ledHandler.getLedView().setText(content);
    }

    /**
     * Maps type 0, 1 and 2 to the view's type strings "1", "2" and "3". Type 2 also sets a star
     * drawable before switching. The view is invalidated even for an unknown type.
     */
    public void setLedType(int ledType) {
        switch (ledType) {
            case 0:
                ledHandler.getLedView().setLedType("1");
                break;

            case 1:
                ledHandler.getLedView().setLedType("2");
                break;

            case 2:

                ledHandler.getLedView().setLedLightDrawable(getResources().getDrawable(R.drawable.ic_star_black_24dp));
                ledHandler.getLedView().setLedType("3");
                break;
        }

        ledHandler.getLedView().invalidate();
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // initListener assigns prefs just before ledHandler, so prefs is set whenever ledHandler
        // is. The text saved here is what loadSettings restores on the next launch.
        if (ledHandler != null) {
            if (ledHandler.getLedView() != null && ledHandler.getLedView().getLedText() != null) {
                prefs.putString("led_ez_content", ledHandler.getLedView().getLedText().toString());
            }

            ledHandler.onDestroy();
        }

        WakeLockHelper.releaseWakeLock();
    }
}
