/*
 * Builds a full-screen, dimmed settings panel for a DanMuActivity. On construction it binds the
 * views, fills horizontal lists of video backgrounds, background music, background colours and
 * text colours, and attaches the radio-group listeners. Every choice is written to the
 * "setting_danmu" SharedPrefs store and pushed straight to the activity for preview. Stored values
 * are read back to pre-check list items and, after a post, the radio buttons. Three tab labels
 * swap which groups of layouts are visible. Background video and background colour are one
 * exclusive choice, kept in "danmu_bg_type" as 1 for video and 2 for colour.
 */
package com.cn.welvalor.ledshow.view.popup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.adapter.ColorAdapter;
import com.cn.welvalor.ledshow.adapter.MediaAdapter;
import com.cn.welvalor.ledshow.activity.DanMuActivity;
import com.cn.welvalor.ledshow.bean.ColorInfo;
import com.cn.welvalor.ledshow.bean.MediaInfo;
import com.cn.welvalor.ledshow.dream.DreamConfig;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.IRecyclerViewUtil;
import com.cn.welvalor.ledshow.util.SharedPrefs;
import com.cn.welvalor.ledshow.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕控制面板，用于切换各种选项卡，让用户对弹幕进行设置
 */
public class DanMuSettingPopup extends AnimatedPopupWindow implements View.OnClickListener {

    /**
     * Tab labels; the selected tab is drawn white and the other two light gray.
     */
    private TextView baseTab, videoTab, audioTab;
    private RadioGroup sizeGroup, speedGroup, directionGroup, danmuGroup;
    /**
     * Horizontal lists; each one's adapter wraps a list field that the click handlers change in
     * place before calling notifyDataSetChanged.
     */
    private RecyclerView txtColorList, bgColorList, bgVideoList, bgAudioList;

    /**
     * Layout sections shown or hidden by the tab methods; danmuLayout is bound but never toggled
     * here.
     */
    private LinearLayout txtSizeLayout, txtSpeedLayout, txtColorLayout, colorBgLayout, videoBgLayout, audioBgLayout, directionLayout, danmuLayout;
    /**
     * Backing lists for the colour adapters; each item's checked flag drives the selection mark.
     */
    private List<ColorInfo> txtColors, bgColors;
    private List<MediaInfo> videoItems, audioItems;
    private ColorAdapter bgColorAdapter;
    /**
     * Kept as a field, like bgColorAdapter, so clearBgSelection can refresh the video list when a
     * colour is picked.
     */
    private MediaAdapter videoAdapter;

    private DanMuActivity danMuActivity;

    /**
     * Preference store shared by every listener and sync method in this panel.
     */
    private SharedPrefs settings;


    public DanMuSettingPopup(DanMuActivity activity) {
        super(activity, R.layout.pop_ctrl_danmu, true, true);

        // Forces the height to the full screen height on top of the MATCH_PARENT passed to the
        // superclass.
        setHeight(AppUtils.getScreenHeight());
        // Must be created before init(), because the list builders read stored values while they
        // run.
        this.settings = new SharedPrefs("setting_danmu");
        this.danMuActivity = activity;

        // Runs after both fields are set so the listeners it installs can reach settings and
        // danMuActivity.
        init();
    }

    /**
     * Wires the panel in a fixed order: views are bound first because everything after
     * dereferences the view fields.
     */
    private void init() {

        //初始化所有控件
        bindViews();

        getContentView().findViewById(R.id.btnHideCtrl).setOnClickListener(this);
        baseTab.setOnClickListener(this);
        audioTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);

        //初始化各列表
        initVideoList();
        // The video list is built before the colour list; clearBgSelection, reached only from
        // later clicks, walks both lists.
        initAudioList();

        initBgColorList();
        initTxtColorList();

        // Size values 1 to 4 map to small, normal, big and large; each change is saved and applied
        // at once.
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtnSmall:
                        settings.putInt("danmu_txt_size", 1);
                        danMuActivity.setTextSize(1);

                        break;
                    case R.id.radioBtnNormal:
                        settings.putInt("danmu_txt_size", 2);
                        danMuActivity.setTextSize(2);

                        break;
                    case R.id.radioBtnBig:
                        settings.putInt("danmu_txt_size", 3);
                        danMuActivity.setTextSize(3);

                        break;
                    case R.id.radioBtnLarge:
                        settings.putInt("danmu_txt_size", 4);
                        danMuActivity.setTextSize(4);

                        break;
                    default:
                        break;
                }
            }
        });

        // Speed values 1 to 4 map to slow, suitable, fast and very fast.
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtnSlow:
                        settings.putInt("danmu_speed", 1);
                        danMuActivity.setSpeed(1);

                        break;
                    case R.id.radioBtnSuit:
                        settings.putInt("danmu_speed", 2);
                        danMuActivity.setSpeed(2);

                        break;
                    case R.id.radioBtnFast:
                        settings.putInt("danmu_speed", 3);
                        danMuActivity.setSpeed(3);

                        break;
                    case R.id.radioBtnVeryFast:
                        settings.putInt("danmu_speed", 4);
                        danMuActivity.setSpeed(4);

                        break;
                    default:
                        break;
                }
            }
        });

        // Direction codes are not in button order: left is 0, right is 1, static is 3, and 2 is
        // never written.
        directionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioBtnLeft:
                        settings.putInt("danmu_direction", 0);
                        danMuActivity.setDirection(0);

                        break;
                    case R.id.radioBtnStatic:
                        settings.putInt("danmu_direction", 3);
                        danMuActivity.setDirection(3);

                        break;
                    case R.id.radioBtnRight:
                        settings.putInt("danmu_direction", 1);
                        danMuActivity.setDirection(1);

                        break;
                    default:
                        break;
                }
            }
        });

        // Opens on the base tab, whatever tab was shown last time.
        showBaseSettings();

        //同步弹幕设置到当前界面
        speedGroup.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the current setup pass; since the listeners above are
                // already attached, a check() that changes the selection saves the same value
                // again and re-applies it to the activity.
                syncSizeSelection();
                syncSpeedSelection();
                syncDirectionSelection();
            }
        });
    }

    /**
     * Stored size 1 to 4 selects a button; a missing key gives 2 (normal), and any other value
     * leaves the group as it is.
     */
    private void syncSizeSelection() {
        int size = settings.getInt("danmu_txt_size", 2);
        switch (size) {
            case 1:
                sizeGroup.check(R.id.radioBtnSmall);
                break;
            case 2:
                sizeGroup.check(R.id.radioBtnNormal);
                break;
            case 3:
                sizeGroup.check(R.id.radioBtnBig);
                break;
            case 4:
                sizeGroup.check(R.id.radioBtnLarge);
                break;
            default:
                break;
        }
    }

    private void syncSpeedSelection() {
        // Missing key gives 2, which selects the suitable-speed button.
        int speed = settings.getInt("danmu_speed", 2);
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
            default:
                break;
        }
    }

    private void syncDirectionSelection() {
        // Missing key gives 0 (left); the unused code 2 or any other value selects nothing.
        int direction = settings.getInt("danmu_direction", 0);
        switch (direction) {
            case 0:
                directionGroup.check(R.id.radioBtnLeft);
                break;
            case 1:
                directionGroup.check(R.id.radioBtnRight);
                break;
            case 3:
                directionGroup.check(R.id.radioBtnStatic);
                break;
            default:
                break;
        }
    }

    /**
     * True only when the stored background is a video and its code equals the given one. On first
     * run, type defaults to 1 and the code to DreamConfig.defaultCode, so that entry starts
     * checked.
     */
    private boolean isMediaBackground(String code) {
        boolean result = false;

        // 背景类型：1 为视频背景
        int bgType = settings.getInt("danmu_bg_type", 1);
        if (bgType == 1) {
            String videoBg = settings.getString("danmu_media_bg", DreamConfig.defaultCode);
            result = videoBg.equals(code);
        }

        return result;
    }

    /**
     * True only when the stored background type is 2 and the stored colour equals the given one;
     * the colour defaults to danmu_bg_color_0.
     */
    private boolean isColorBackground(int color) {
        boolean result = false;

        // 背景类型：2 为纯色背景
        int bgType = settings.getInt("danmu_bg_type", 1);
        if (bgType == 2) {
            int storedColor = settings.getInt("danmu_color_bg_1_3", MyApp.getInstance().getResources().getColor(R.color.danmu_bg_color_0));
            result = storedColor == color;
        }

        return result;
    }

    private void initVideoList() {
        IRecyclerViewUtil.setupHorizontalList(activity, bgVideoList, android.R.color.transparent, 0);

        videoItems = new ArrayList<MediaInfo>();
        // codes and titles are read as parallel arrays by index, so titles must be at least as
        // long as codes.
        for (int i = 0; i < DreamConfig.codes.length; i++) {
            String code = DreamConfig.codes[i];
            String title = DreamConfig.titles[i];
            boolean checked = isMediaBackground(code);
            MediaInfo info = new MediaInfo(title, code, AppUtils.getVideoThumbnail(code), checked);
            videoItems.add(info);
        }

        videoAdapter = new MediaAdapter(videoItems);

        bgVideoList.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears both the colour and video marks, since only one background can be
                // selected at a time.
                clearBgSelection();

                // Update checked status
                MediaInfo info = (MediaInfo) adapter.getItem(position);
                info.setChecked(true);
                //设置背景到预览界面
                danMuActivity.setVideoBackground(info.getFilePath());
                videoAdapter.notifyDataSetChanged();

                //记录当前值
                settings.putInt("danmu_bg_type", 1);
                settings.putString("danmu_media_bg", info.getFilePath());
            }
        });
    }

    private void initAudioList() {
        // The stored audio name is compared to each item code so the matching entry starts
        // checked.
        String filename = AppUtils.getDanmuAudioBackground();

        //背景音乐列表
        IRecyclerViewUtil.setupHorizontalList(activity, bgAudioList, android.R.color.transparent, 0);

        audioItems = new ArrayList<MediaInfo>();
        // The "none" code stands for no music; selecting it stops playback instead of playing a
        // file.
        audioItems.add(new MediaInfo("关闭", "none", android.R.color.black, "none".equals(filename)));
        audioItems.add(new MediaInfo("劲爆舞曲", "jbwq", R.mipmap.a_jbwq, "jbwq".equals(filename)));
        audioItems.add(new MediaInfo("吐槽大会", "tcdh", R.mipmap.a_tcdh, "tcdh".equals(filename)));
        audioItems.add(new MediaInfo("劲爆舞动", "jbwd", R.mipmap.a_jbwd, "jbwd".equals(filename)));
        audioItems.add(new MediaInfo("轻松愉快", "qsyk", R.mipmap.a_qsyk, "qsyk".equals(filename)));
        audioItems.add(new MediaInfo("微微一笑", "wwyx", R.mipmap.a_wwyx, "wwyx".equals(filename)));
        audioItems.add(new MediaInfo("花间梦事", "hjms", R.mipmap.a_hjms, "hjms".equals(filename)));
        audioItems.add(new MediaInfo("搞笑", "gx", R.mipmap.a_gx, "gx".equals(filename)));
        audioItems.add(new MediaInfo("颁奖迎宾", "bjyb", R.mipmap.a_bjyb, "bjyb".equals(filename)));
        audioItems.add(new MediaInfo("电影转场", "dyzc", R.mipmap.a_dyzc, "dyzc".equals(filename)));

        final MediaAdapter audioAdapter = new MediaAdapter(audioItems);
        bgAudioList.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Audio selection is single-choice within its own list and does not touch the
                // background lists.
                for (MediaInfo mediaInfo : audioItems) {
                    mediaInfo.setChecked(false);
                }
                // Update checked status
                MediaInfo mediaInfo = (MediaInfo) adapter.getItem(position);
                mediaInfo.setChecked(true);
                //播放背景音乐
                if (ValidationUtils.isNotBlank(mediaInfo.getFilePath()) && !"none".equals(mediaInfo.getFilePath())) {
                    danMuActivity.playAudioBackground(mediaInfo.getFilePath());
                } else {
                    danMuActivity.stopAudio();
                }

                // Saved after playback starts or stops, including the "none" value.
                settings.putString("danmu_audio_bg", mediaInfo.getFilePath());

                audioAdapter.notifyDataSetChanged();
            }
        });
    }

    //弹幕颜色列表的初始化
    private void initTxtColorList() {
        //获取弹幕颜色
        int selectTxtColor = settings.getInt("danmu_color_txt_1_3", MyApp.getInstance().getResources().getColor(R.color.danmu_txt_color_0));

        // Reads the stored text colour first so each array colour can be compared with it; if the
        // stored value is not in the array, no item starts checked.
        IRecyclerViewUtil.setupHorizontalList(activity, txtColorList, android.R.color.transparent, 0);

        txtColors = new ArrayList<ColorInfo>();

        // Colour values come from the danmu_txt_colors resource array, in its order.
        int[] colors = MyApp.getInstance().getResources().getIntArray(R.array.danmu_txt_colors);
        for (int color : colors) {
            ColorInfo info = new ColorInfo(color, selectTxtColor == color);
            txtColors.add(info);
        }

        final ColorAdapter colorAdapter = new ColorAdapter(txtColors);

        txtColorList.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (ColorInfo colorInfo : txtColors) {
                    colorInfo.setChecked(false);
                }
                // Update checked status
                ColorInfo colorInfo = (ColorInfo) adapter.getItem(position);
                colorInfo.setChecked(true);

                colorAdapter.notifyDataSetChanged();

                // The colour applied here is the same value stored below, so the next build of
                // this list finds and checks it.
                danMuActivity.setTextColor(colorInfo.getColorRes());

                settings.putInt("danmu_color_txt_1_3", colorInfo.getColorRes());
            }
        });
    }

    /**
     * Marks at most the colours equal to the stored one, and only when the stored background type
     * is colour.
     */
    private void initBgColorList() {
        IRecyclerViewUtil.setupHorizontalList(activity, bgColorList, android.R.color.transparent, 0);

        bgColors = new ArrayList<ColorInfo>();
        int[] colors = MyApp.getInstance().getResources().getIntArray(R.array.danmu_bg_colors);
        for (int color : colors) {
            ColorInfo info = new ColorInfo(color, isColorBackground(color));
            bgColors.add(info);
        }

        bgColorAdapter = new ColorAdapter(bgColors);

        bgColorList.setAdapter(bgColorAdapter);
        bgColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the video marks too, so the video and colour lists never both show a
                // selection.
                clearBgSelection();
                // Update checked status
                ColorInfo colorInfo = (ColorInfo) adapter.getItem(position);
                colorInfo.setChecked(true);

                bgColorAdapter.notifyDataSetChanged();

                //设置背景到预览界面
                danMuActivity.setSolidBackground(colorInfo.getColorRes());

                //记录设置
                settings.putInt("danmu_bg_type", 2);
                settings.putInt("danmu_color_bg_1_3", colorInfo.getColorRes());
            }
        });
    }

    /**
     * Resets every background item in both lists; callers then check the single new selection and
     * refresh its adapter.
     */
    private void clearBgSelection() {
        for (ColorInfo colorInfo : bgColors) {
            colorInfo.setChecked(false);
        }

        if (bgColorAdapter != null) {
            bgColorAdapter.notifyDataSetChanged();
        }

        for (MediaInfo mediaInfo : videoItems) {
            mediaInfo.setChecked(false);
        }

        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The hide button dismisses through the superclass animation rather than closing at
            // once.
            case R.id.btnHideCtrl:
                dismissAnimated();
                break;
            case R.id.txtBaseSetting:
                showBaseSettings();
                break;
            case R.id.txtVideoSetting:
                showVideoSettings();
                break;
            case R.id.txtAudioSetting:
                showAudioSettings();
                break;
            default:
                break;
        }
    }

    /**
     * Base tab shows the size, speed, text colour, background colour and direction sections and
     * hides video and audio.
     */
    private void showBaseSettings() {
        baseTab.setTextColor(activity.getResources().getColor(android.R.color.white));
        audioTab.setTextColor(activity.getResources().getColor(R.color.txtColorLightGray));
        videoTab.setTextColor(activity.getResources().getColor(R.color.txtColorLightGray));

        videoBgLayout.setVisibility(View.GONE);
        audioBgLayout.setVisibility(View.GONE);

        txtSizeLayout.setVisibility(View.VISIBLE);
        txtSpeedLayout.setVisibility(View.VISIBLE);
        txtColorLayout.setVisibility(View.VISIBLE);
        colorBgLayout.setVisibility(View.VISIBLE);
        directionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Video tab hides every other section and shows only the video background list.
     */
    private void showVideoSettings() {
        videoTab.setTextColor(activity.getResources().getColor(android.R.color.white));
        baseTab.setTextColor(activity.getResources().getColor(R.color.txtColorLightGray));
        audioTab.setTextColor(activity.getResources().getColor(R.color.txtColorLightGray));

        txtSizeLayout.setVisibility(View.GONE);
        txtSpeedLayout.setVisibility(View.GONE);
        txtColorLayout.setVisibility(View.GONE);
        colorBgLayout.setVisibility(View.GONE);
        directionLayout.setVisibility(View.GONE);
        audioBgLayout.setVisibility(View.GONE);

        videoBgLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Audio tab hides every other section and shows only the background music list.
     */
    private void showAudioSettings() {
        audioTab.setTextColor(activity.getResources().getColor(android.R.color.white));
        videoTab.setTextColor(activity.getResources().getColor(R.color.txtColorLightGray));
        baseTab.setTextColor(activity.getResources().getColor(R.color.txtColorLightGray));

        txtSizeLayout.setVisibility(View.GONE);
        txtSpeedLayout.setVisibility(View.GONE);
        txtColorLayout.setVisibility(View.GONE);
        colorBgLayout.setVisibility(View.GONE);
        directionLayout.setVisibility(View.GONE);
        videoBgLayout.setVisibility(View.GONE);

        audioBgLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every view in the inflated content; all ids must exist in pop_ctrl_danmu or later
     * calls on these fields fail.
     */
    private void bindViews() {
        sizeGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupSize);
        speedGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupSpeed);
        txtColorList = (RecyclerView) getContentView().findViewById(R.id.recyclerViewTxtColor);
        bgColorList = (RecyclerView) getContentView().findViewById(R.id.recyclerViewBgColor);
        bgVideoList = (RecyclerView) getContentView().findViewById(R.id.recyclerViewBgVideo);
        bgAudioList = (RecyclerView) getContentView().findViewById(R.id.recyclerViewBgAudio);
        directionGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupDirection);
        danmuGroup = (RadioGroup) getContentView().findViewById(R.id.radioGroupDanmu);

        txtSizeLayout = (LinearLayout) getContentView().findViewById(R.id.lltTxtSize);
        txtSpeedLayout = (LinearLayout) getContentView().findViewById(R.id.lltTxtSpeed);
        txtColorLayout = (LinearLayout) getContentView().findViewById(R.id.lltTxtColor);
        colorBgLayout = (LinearLayout) getContentView().findViewById(R.id.lltColorBg);
        videoBgLayout = (LinearLayout) getContentView().findViewById(R.id.lltVideoBg);
        audioBgLayout = (LinearLayout) getContentView().findViewById(R.id.lltAudioBg);
        directionLayout = (LinearLayout) getContentView().findViewById(R.id.lltDirection);
        danmuLayout = (LinearLayout) getContentView().findViewById(R.id.lltDanmu);

        baseTab = (TextView)getContentView().findViewById(R.id.txtBaseSetting);
        videoTab = (TextView)getContentView().findViewById(R.id.txtVideoSetting);
        audioTab = (TextView)getContentView().findViewById(R.id.txtAudioSetting);
    }

}
