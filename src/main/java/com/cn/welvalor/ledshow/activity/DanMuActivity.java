/*
 * Full-screen bullet-comment page that scrolls a line of text across a looping video or a
 * solid-color background, with optional looping audio. initListener holds the wake lock and starts
 * thumbnail creation on a worker thread. It also creates the MediaPlayer and applies each saved
 * choice from the "setting_danmu" preferences through loadSettings. Video and audio paths are
 * resolved on worker threads, and playback is started back on the UI thread. Tapping the text
 * toggles the back button and the bottom controls, which open the input dialog, the template popup
 * and the settings popup. onDestroy releases both players and saves the current text for the next
 * visit.
 */
package com.cn.welvalor.ledshow.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.dream.DreamConfig;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.SharedPrefs;
import com.cn.welvalor.ledshow.util.ToastUtils;
import com.cn.welvalor.ledshow.util.ValidationUtils;
import com.cn.welvalor.ledshow.util.WakeLockHelper;
import com.cn.welvalor.ledshow.view.BasePopup;
import com.cn.welvalor.ledshow.view.EmptyControlVideo;
import com.cn.welvalor.ledshow.view.popup.AnimatedPopupWindow;
import com.cn.welvalor.ledshow.view.popup.DanMuSettingPopup;
import com.cn.welvalor.ledshow.view.popup.DanmuTempletPopup;
import com.dalong.marqueeview.MarqueeView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class DanMuActivity extends BaseActivity implements View.OnClickListener {

    private EmptyControlVideo videoView;
    private MarqueeView marqueeView;
    private View bgView;
    private View backButton;
    private View bottomControls;
    private SharedPrefs prefs;
    private MediaPlayer mediaPlayer;
    private DanMuSettingPopup settingDialog;
    private DanmuTempletPopup wordsDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_danmu;
    }

    @Override
    protected void initView() {
        videoView = (EmptyControlVideo) findViewById(R.id.videoView);
        marqueeView = (MarqueeView) findViewById(R.id.danMuView);
        backButton = findViewById(R.id.imgBack);
        bottomControls = findViewById(R.id.rltBottomCtrl);
        bgView = findViewById(R.id.rltBg);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        marqueeView.setOnClickListener(this);
        findViewById(R.id.txtWords).setOnClickListener(this);
        findViewById(R.id.txtContent).setOnClickListener(this);
        findViewById(R.id.btnSetting).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        WakeLockHelper.acquireWakeLock(this);

        new Thread() {
            @Override
            public void run() {
                super.run();
                AppUtils.createAllThumbnails();
            }
        }.start();
        AppUtils.setImmersiveMode(this);
        prefs = new SharedPrefs("setting_danmu");

        // Rotation flags are set both on the current player and on the view itself.
        videoView.getCurrentPlayer().setRotateWithSystem(true);
        videoView.getCurrentPlayer().setRotateViewAuto(true);
        videoView.setRotateWithSystem(true);
        videoView.setRotateViewAuto(true);

        // The player is created before loadSettings because playAudioBackground reuses this single
        // instance.
        mediaPlayer = new MediaPlayer();

        loadSettings();

        showControls();
    }


    public void showDanmu(String text) {
        // Any new text hides the controls and re-enters immersive mode so the text fills the
        // screen.
        hideControls();
        AppUtils.setImmersiveMode(this);
        // The built-in welcome text is not reported, so only user content reaches the analytics
        // event.
        if (!"欢迎使用弹幕".equals(text)) {
            MobclickAgent.onEvent(this, "danmu_content", text);
        }
        marqueeView.setText(text);
    }

    private void loadSettings() {
        // Background type 1, the default, plays the video named by "danmu_media_bg" and falls back
        // to DreamConfig.defaultCode; any other type uses the saved solid color.
        if (prefs.getInt("danmu_bg_type", 1) == 1) {
            setVideoBackground(prefs.getString("danmu_media_bg", DreamConfig.defaultCode));
        } else {
            setSolidBackground(prefs.getInt("danmu_color_bg_1_3",
                    MyApp.getInstance().getResources().getColor(R.color.danmu_bg_color_0)));
        }
        playAudioBackground(AppUtils.getDanmuAudioBackground());

        String content = prefs.getStringOrEmpty("danmu_content");
        if (ValidationUtils.isNotBlank(content)) {
            showDanmu(content);
        } else {
            showDanmu("欢迎使用弹幕");
        }
        // Stored values are levels, not pixels. The default size level 2 becomes 160 dp, and the
        // default speed level 2 becomes marquee speed 5.
        setTextSize(prefs.getInt("danmu_txt_size", 2));

        setTextColor(prefs.getInt("danmu_color_txt_1_3", MyApp.getInstance().getResources().
                getColor(R.color.danmu_txt_color_0)));
        setSpeed(prefs.getInt("danmu_speed", 2));
        setDirection(prefs.getInt("danmu_direction", 0));

    }

    public void setVideoBackground(final String fileName) {
        // The loading popup stays up while the path is resolved off the UI thread; the result is
        // applied on the UI thread.
        showLoading();
        new Thread() {
            @Override
            public void run() {
                super.run();
                final String path = AppUtils.getVideoFilePath(fileName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A page left meanwhile has released its player.
                        if (isDestroyed()) {
                            return;
                        }
                        MobclickAgent.onEvent(DanMuActivity.this, "danmu_media_bg", fileName);
                        videoView.setVisibility(View.VISIBLE);
                        // A null path plays nothing and shows a retry toast, although the video
                        // view has already been made visible.
                        if (path != null) {
                            try {
                                videoView.setUp(path, false, "");
                                videoView.setLooping(true);
                                videoView.startPlayLogic();
                                AppUtils.setImmersiveMode(DanMuActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showToast("加载失败，请重试");
                        }
                    }
                });
            }
        }.start();
    }

    /** 设置文字颜色 */
    public void setTextColor(int color) {
        marqueeView.setTextColor(color);
    }

    /** 设置背景颜色 */
    public void setSolidBackground(int bgColor) {
        // Any playing video is paused and released before the view is hidden. Failures are only
        // logged, so the color is still applied.
        try {
            videoView.onVideoPause();
            videoView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.setVisibility(View.GONE);
        bgView.setBackgroundColor(bgColor);
    }

    /**
     * 0 and 1 set the direction and call startScroll(). 3 calls only stopScroll(). 2 and any other
     * value leave the marquee unchanged.
     */
    public void setDirection(int direction) {
        switch (direction) {
            case 0:
                marqueeView.setDirection(0);
                marqueeView.startScroll();
                break;
            case 1:
                marqueeView.setDirection(1);
                marqueeView.startScroll();
                break;
            case 3:
                marqueeView.stopScroll();
                break;
        }
    }

    /**
     * Levels 1–4 map to marquee speeds 3, 5, 10 and 12; any other level leaves the speed
     * unchanged.
     */
    public void setSpeed(int speed) {
        switch (speed) {
            case 1:
                marqueeView.setSpeed(3);
                break;
            case 2:
                marqueeView.setSpeed(5);
                break;
            case 3:
                marqueeView.setSpeed(10);
                break;
            case 4:
                marqueeView.setSpeed(12);
                break;
        }
    }

    public void setTextSize(int textSize) {
        // Levels 1–4 step up by 60 dp from 100 dp, so level 3 gives dpToPx(220). Any other level
        // keeps the current size.
        switch (textSize) {
            case 1:
                marqueeView.setTextSize(AppUtils.dpToPx(100.0F));
                break;
            case 2:
                marqueeView.setTextSize(AppUtils.dpToPx(160.0F));
                break;
            case 3:
                marqueeView.setTextSize(AppUtils.dpToPx(220.0F));
                break;
            case 4:
                marqueeView.setTextSize(AppUtils.dpToPx(280.0F));
                break;
        }
    }

    public void stopAudio() {
        // stop() throws IllegalStateException when the player is in a state that cannot stop, such
        // as before any source was prepared; that case is only logged.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void playAudioBackground(final String fileName) {
        // Any non-blank name is logged, including "none".
        if (ValidationUtils.isNotBlank(fileName)) {
            MobclickAgent.onEvent(this, "danmu_audio_bg", fileName);
        }
        // A blank name or "none" starts no new track and does not stop a track that is already
        // playing; stopAudio does that.
        if (ValidationUtils.isNotBlank(fileName) && !"none".equals(fileName)) {
            showLoading();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    final String path = AppUtils.getAudioFilePath(fileName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // A page left meanwhile has released its player.
                            if (isDestroyed()) {
                                return;
                            }
                            if (path != null) {
                                try {
                                    try {
                                        // reset() returns the player to the idle state that
                                        // setDataSource requires, so a later track can replace an
                                        // earlier one.
                                        mediaPlayer.reset();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mediaPlayer.setDataSource(path);
                                    mediaPlayer.setLooping(true);
                                    // prepare() is synchronous and runs on the UI thread here;
                                    // only IOException is caught around this block.
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showToast("加载失败，请重试");
                            }
                        }
                    });
                }
            }.start();
        }
    }

    private void toggleControls() {
        // Controls count as shown unless the bottom bar is GONE. Hiding them also reapplies
        // immersive mode.
        if (bottomControls.getVisibility() == View.GONE) {
            showControls();
        } else {
            hideControls();
            AppUtils.setImmersiveMode(DanMuActivity.this);
        }
    }

    private void hideControls() {
        backButton.setVisibility(View.GONE);
        bottomControls.setVisibility(View.GONE);
    }

    private void showControls() {
        backButton.setVisibility(View.VISIBLE);
        bottomControls.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.danMuView:
                toggleControls();
                break;
            case R.id.txtWords:
                hideControls();
                // Each popup is built on the first tap and reused afterwards, and its dismiss
                // callback restores immersive mode.
                if (wordsDialog == null) {
                    wordsDialog = new DanmuTempletPopup(this);
                    wordsDialog.setDismissCallback(new AnimatedPopupWindow.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            AppUtils.setImmersiveMode(DanMuActivity.this);
                            AppUtils.prepareActivity(DanMuActivity.this);
                        }
                    });
                }
                if (!wordsDialog.isShowing()) {
                    wordsDialog.showAt(bgView, 4, 3);
                }
                break;
            case R.id.txtContent:
                showInputDialog();
                break;
            case R.id.btnSetting:
                hideControls();
                if (settingDialog == null) {
                    settingDialog = new DanMuSettingPopup(this);
                    settingDialog.setDismissCallback(new AnimatedPopupWindow.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            AppUtils.setImmersiveMode(DanMuActivity.this);
                        }
                    });
                }
                if (!settingDialog.isShowing()) {
                    settingDialog.showAt(bgView, 4, 3);
                }
                break;
        }
    }

    private void showInputDialog() {
        // A new dialog is built on every tap.
        final BasePopup dialog = new BasePopup(this);
        dialog.setTitle("弹幕");
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        dialog.setContentView(input);
        dialog.setPositiveButton("发射", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String content = input.getText().toString();
                // Blank input keeps the dialog open and shows a toast. Other input replaces the
                // scrolling text and closes the dialog.
                if (!ValidationUtils.isNotBlank(content)) {
                    ToastUtils.showToast("请输入弹幕内容！");
                } else {
                    showDanmu(content);
                    dialog.dismiss();
                    AppUtils.prepareActivity(DanMuActivity.this);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onNetRetry(boolean isAvailable) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (videoView != null) {
            videoView.onVideoPause();
        }
        if (marqueeView != null) {
            marqueeView.stopScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only once isLayoutReady() is true, so a resume that arrives before
        // setup does not start either player.
        if (mediaPlayer != null && isLayoutReady()) {
            mediaPlayer.start();
        }
        if (videoView != null && isLayoutReady()) {
            videoView.onVideoResume();
        }
        // Scrolling restarts on every resume after onPause stopped it.
        if (marqueeView != null) {
            marqueeView.startScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (videoView != null) {
            videoView.release();
        }
        // The scrolling text is saved as "danmu_content" so loadSettings shows it on the next
        // visit.
        prefs.putString("danmu_content", marqueeView.getMargueeString());
        WakeLockHelper.releaseWakeLock();
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }
}
