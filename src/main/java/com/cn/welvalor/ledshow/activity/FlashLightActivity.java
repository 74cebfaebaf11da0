/*
 * Flashlight screen with three features. A torch switch goes through the AppInitializer singleton,
 * and an SOS mode blinks the flash. Colour tiles open LightFullScreenActivity with a chosen
 * colour. A radio group stores the light source choice under "screen_high_light" in SharedPrefs,
 * and initListener restores it by checking the matching button. For SOS, a Timer thread only posts
 * messages, and flashHandler performs each switch on the thread that created it. onDestroy stops
 * SOS before releasing the controller.
 */
package com.cn.welvalor.ledshow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.cn.welvalor.ledshow.BaseActivity;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.SharedPrefs;
import com.cn.welvalor.ledshow.util.flash.AppInitializer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FlashLightActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	ImageView pinkView;
	ImageView blueView;
	ImageView redView;
	ImageView yellowView;
	ImageView powderView;
	ImageView orangeView;
	ImageView greenView;
	ImageView purpleView;
	ImageView lightSwitch;
	ImageView sosButton;

	private RadioGroup modeGroup;
	private SharedPrefs preferences;
	private AppInitializer flashController;
	// ----------------SOS按钮
	private boolean sosRunning; // 是否开启SOS
	private Timer sosTimer;
	private TimerTask sosTask;
	/**
	 * This mirrors the controller's state, read once in initListener, and is flipped only after a
	 * switch succeeds.
	 */
	private boolean flashOn; // 手电筒是否打开
	/**
	 * Maps each colour tile's view id to the ARGB colour passed to the full-screen light.
	 */
	private Map<Integer, Integer> colorMap = new HashMap<>();

	/**
	 * Message 0 turns the flash off and message 1 turns it on. A failing switch is printed and
	 * otherwise ignored, so SOS keeps ticking.
	 */
	@SuppressLint("HandlerLeak")
	Handler flashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 关闭闪光灯
			case 0:
				try {
					flashController.setFlashOn(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 打开闪光灯
			case 1:
				try {
					flashController.setFlashOn(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * This holds the last state the SOS timer sent. It is written on the timer thread and is not
	 * reset when SOS stops.
	 */
	private int sosState = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_flash_light;
	}

	@Override
	protected void initView() {
		modeGroup = (RadioGroup) findViewById(R.id.radioGroupLight);
		pinkView = (ImageView) findViewById(R.id.pink);
		blueView = (ImageView) findViewById(R.id.blue);
		redView = (ImageView) findViewById(R.id.red);
		yellowView = (ImageView) findViewById(R.id.yellow);
		powderView = (ImageView) findViewById(R.id.fen);
		orangeView = (ImageView) findViewById(R.id.orange);
		greenView = (ImageView) findViewById(R.id.green);
		purpleView = (ImageView) findViewById(R.id.purple);
		lightSwitch = (ImageView) findViewById(R.id.open_light);
		sosButton = (ImageView) findViewById(R.id.SOS);
	}

	@Override
	protected void initData() {
		// 选择光源类型
		modeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.radioBtnPhone:
							// 手机光源模式
							preferences.putBoolean("screen_high_light", false);
							break;
						case R.id.radioBtnHighLight:
							// 屏幕高亮模式
							preferences.putBoolean("screen_high_light", true);
							break;
						}
					}
				});
		powderView.setOnClickListener(this);
		pinkView.setOnClickListener(this);
		greenView.setOnClickListener(this);
		yellowView.setOnClickListener(this);
		purpleView.setOnClickListener(this);
		redView.setOnClickListener(this);
		orangeView.setOnClickListener(this);
		blueView.setOnClickListener(this);
		lightSwitch.setOnClickListener(this);
		sosButton.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
		// 左边返回按钮,标题
		showBackButton();
		setTitleText(R.string.txt_light);
		// This must exist before the radio listener set in initData fires, since that listener
		// writes to it.
		preferences = new SharedPrefs("setting_light");
		// 手电筒控制实现
		flashController = AppInitializer.getInstance();
		flashOn = flashController.isFlashOn();
		// 初始化颜色映射
		initColorMap();
		// 根据保存的设置选中光源模式
		boolean screenHighLight = preferences.getBoolean("screen_high_light");
		int checkedId = screenHighLight ? R.id.radioBtnHighLight
				: R.id.radioBtnPhone;
		modeGroup.check(checkedId);
	}

	@Override
	protected void onNetRetry(boolean isRetry) {

	}

	private void initColorMap() {
		colorMap.put(R.id.fen, Color.argb(255, 255, 153, 0x99));
		colorMap.put(R.id.green, Color.argb(255, 153, 204, 102));
		colorMap.put(R.id.blue, Color.argb(255, 67, 198, 242));
		colorMap.put(R.id.red, Color.argb(255, 255, 102, 102));
		colorMap.put(R.id.pink, Color.argb(255, 255, 153, 204));
		colorMap.put(R.id.purple, Color.argb(255, 0xbb, 0x84, 0xef));
		colorMap.put(R.id.orange, Color.argb(255, 255, 153, 0));
		colorMap.put(R.id.yellow, Color.argb(255, 244, 229, 66));
	}

	/**
	 * 开启全屏幕
	 */
	private void openFullScreenLight(View v) {
		// x and y are the top-left corner that centres a circle of radius r on the screen; for a
		// 1080-wide screen and a 200-wide tile, r is 100 and x is 440.
		int r = v.getWidth() / 2; // r是半径
		int x = AppUtils.getScreenWidth() / 2 - r;
		int y = AppUtils.getScreenHeight() / 2 - r;
		Intent intent = new Intent(this, LightFullScreenActivity.class);
		intent.putExtra("x", x);
		intent.putExtra("Y", y);
		intent.putExtra("ro", r);
		// Only the tiles registered in initColorMap have an entry; any other view id gives null.
		Integer color = colorMap.get(v.getId());
		intent.putExtra("color", color);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * 切换手电筒开关
	 */
	private void toggleFlash() {
		// A flash that can't be switched keeps the icon and the state as they are.
		try {
			flashController.setFlashOn(!flashOn);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The icon is chosen from the old state: flashOn false means the flash was just turned on,
		// so light_p is shown.
		if (!flashOn) {
			lightSwitch.setBackgroundResource(R.mipmap.light_p);
		} else {
			lightSwitch.setBackgroundResource(R.mipmap.light);
		}

		flashOn = !flashOn;
	}

	/**
	 * SOS 求救信号<br>
	 * 执行思路:(用定时器循环处理) <br>
	 * 点亮 ---> 等待500ms ---> 熄灭 ---> 等待500ms ---> 点亮 ---> 等待500ms --->
	 * 熄灭---> ......
	 */
	private void toggleSos() {
		// Flipping first means the stop branch runs only after a start has created sosTimer and
		// sosTask.
		sosRunning = !sosRunning;
		// 要开启SOS就开启闪光灯
		if (sosRunning) {
			// 开启SOS动作
			startSos();
			sosButton.setBackgroundResource(R.mipmap.sos_p);
		} else {
			// 停止SOS动作,强制关闭闪光灯
			sosTimer.cancel();
			sosTask.cancel();
			Message msg = new Message();
			msg.what = 0;
			flashHandler.sendMessage(msg);
			sosButton.setBackgroundResource(R.mipmap.sos);
		}

	}

	private void startSos() {
		sosTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				// Starting from 0, the ticks send 1, 0, 1 and so on, so the first tick lights the
				// flash. A restart after stopping on 1 begins with off.
				sosState = sosState == 0 ? 1 : 0;
				msg.what = sosState;
				flashHandler.sendMessage(msg);
			}
		};

		sosTimer = new Timer();
		// The first tick fires at once, and then every 500 ms, giving 500 ms on and 500 ms off.
		sosTimer.schedule(sosTask, 0, 500);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		openFullScreenLight(v);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 手电筒开关
		case R.id.open_light:
			toggleFlash();
			break;
		// SOS按钮
		case R.id.SOS:
			toggleSos();
			break;
		// 彩色光源
		default:
			openFullScreenLight(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 手电筒退出回收
		if (sosRunning) {
			toggleSos();
		}
		if (flashController != null) {
			try {
				flashController.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
}
