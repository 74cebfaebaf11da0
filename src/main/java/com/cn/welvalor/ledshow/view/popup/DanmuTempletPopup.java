/*
 * Manages up to ten short danmu text templates in a popup as tall as the screen, storing each one
 * under its own key in the "setting_danmu" preferences. On the very first load the six presets are
 * written to keys templet_5 to templet_10 and a done flag is set. Later loads read keys templet_1
 * to templet_10 and keep the non-blank ones. Tapping an item opens a menu to send it to the
 * DanMuActivity, edit it in a dialog, or delete it. Each change writes the preferences and then
 * refreshes the adapter, which shares the templets list.
 */
package com.cn.welvalor.ledshow.view.popup;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.activity.DanMuActivity;
import com.cn.welvalor.ledshow.adapter.DanmuTempletAdapter;
import com.cn.welvalor.ledshow.bean.DanmuTempletInfo;
import com.cn.welvalor.ledshow.util.AppUtils;
import com.cn.welvalor.ledshow.util.IRecyclerViewUtil;
import com.cn.welvalor.ledshow.util.SharedPrefs;
import com.cn.welvalor.ledshow.util.ToastUtils;
import com.cn.welvalor.ledshow.util.ValidationUtils;
import com.cn.welvalor.ledshow.view.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕模板管理弹窗
 */
public class DanmuTempletPopup extends AnimatedPopupWindow {
    private RecyclerView templetList;
    private DanmuTempletAdapter templetAdapter;
    private TextView addTempletBtn;
    /**
     * Backs the adapter directly, so each add or remove here must be followed by
     * notifyDataSetChanged.
     */
    private List<DanmuTempletInfo> templets;
    private SharedPrefs prefs;
    /**
     * Once this flag is true the presets are not written again, even if the user has deleted all
     * of them.
     */
    private String doneFlagKey = "danmu_default_load_done";
    /**
     * Keys run from templet_1 to templet_10; the number is the storage slot, not the position in
     * the list.
     */
    private String templetKeyPrefix = "templet_";
    private static final String[] presetDanmus = new String[] {
            "我喜欢你",
            "我为你打Call",
            "我爱你",
            "小姐姐，可以加个微信吗？",
            "加油",
            "生日快乐"
    };
    /**
     * Holds the latest edit dialog so the positive-button handler can dismiss it through the outer
     * class, because the handler's own dialog parameter shadows this name.
     */
    private BasePopup dialog;

    public DanmuTempletPopup(DanMuActivity activity) {
        super(activity, R.layout.pop_danmu_templet, true, true);
        this.setHeight(AppUtils.getScreenHeight());
        prefs = new SharedPrefs("setting_danmu");
        bindViews();
        // loadTemplets attaches the adapter to templetList, which bindViews looks up first, so
        // this call order matters.
        loadTemplets();
    }

    private void bindViews() {
        templetList = (RecyclerView) getContentView().findViewById(R.id.recyclerViewTemplet);
        addTempletBtn = (TextView) getContentView().findViewById(R.id.txtAddTemplet);

        getContentView().findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimated();
            }
        });
        addTempletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTemplet();
            }
        });
    }

    private void loadTemplets() {
        templets = new ArrayList<>();
        // The flag, not the stored keys, decides between seeding the presets and reading saved
        // ones.
        boolean defaultLoadDone = prefs.getBoolean(doneFlagKey);
        if (!defaultLoadDone) {
            createDefaultTemplets();
        } else {
            loadSavedTemplets();
        }
        templetAdapter = new DanmuTempletAdapter(templets);
        templetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DanmuTempletInfo templetInfo = (DanmuTempletInfo) adapter.getItem(position);
                showItemMenu(templetInfo);
            }
        });
        // Passes a transparent colour and the marginBig dimension, whose float pixel value is
        // truncated to an int.
        IRecyclerViewUtil.setupVerticalList(activity, templetList,
                android.R.color.transparent, (int) activity.getResources().getDimension(R.dimen.marginBig));
        templetList.setAdapter(templetAdapter);
    }

    private void createDefaultTemplets() {
        List<DanmuTempletInfo> danmuTempletInfos = new ArrayList<>();
        // The offset puts the presets in the top slots. With 6 presets the offset is 4, so i = 1
        // gives templet_5 and i = 6 gives templet_10, leaving templet_1 to templet_4 free for
        // additions.
        int offset = 10 - presetDanmus.length;
        for (int i = 1; i <= presetDanmus.length; i++) {
            String key = templetKeyPrefix + (i + offset);
            DanmuTempletInfo info = new DanmuTempletInfo(presetDanmus[i - 1], key);
            danmuTempletInfos.add(info);

            AppUtils.logVerbose(key + ":" + presetDanmus[i - 1]);
            prefs.putString(key, presetDanmus[i - 1]);
        }
        if (ValidationUtils.isNotEmpty(danmuTempletInfos)) {
            templets.addAll(danmuTempletInfos);
        }
        prefs.putBoolean(doneFlagKey, true);
    }

    private void loadSavedTemplets() {
        List<DanmuTempletInfo> danmuTempletInfos = new ArrayList<>();
        // Slots are scanned in ascending order, so after a reload lower slots show first:
        // additions in templet_4 and below appear above the presets.
        for (int i = 1; i <= 10; i++) {
            String key = templetKeyPrefix + i;
            String content = prefs.getStringOrEmpty(key);
            if (ValidationUtils.isNotBlank(content)) {
                DanmuTempletInfo info = new DanmuTempletInfo(content, key);
                danmuTempletInfos.add(info);
            }
        }
        if (ValidationUtils.isNotEmpty(danmuTempletInfos)) {
            templets.addAll(danmuTempletInfos);
        }
    }

    /*
    新增弹幕模板
     */
    private void addTemplet() {
        if (templets.size() >= 10) {
            ToastUtils.showToast("最多增加 10 个弹幕！");
            return;
        }
        // The key is the highest free slot, so no stored template is overwritten. With the 6
        // presets, the new one gets templet_4.
        int slot = 10;
        while (ValidationUtils.isNotBlank(prefs.getStringOrEmpty(templetKeyPrefix + slot))) {
            slot--;
        }
        // The template is not in the list yet. showEditDialog adds it only when the user confirms
        // non-blank text, so cancelling uses up no slot.
        showEditDialog(true, new DanmuTempletInfo("", templetKeyPrefix + slot));
    }

    private void showEditDialog(final boolean isNew, final DanmuTempletInfo templet) {
        if (isNew && templets.size() >= 10) {
            ToastUtils.showToast("最多增加 10 个弹幕！");
            return;
        }
        dialog = new BasePopup(activity);
        dialog.setTitle(isNew ? "新增" : "修改");

        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        if (!isNew && ValidationUtils.isNotBlank(templet.getContent())) {
            input.setText(templet.getContent());
        }
        dialog.setContentView(input);
        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = input.getText().toString();
                // Blank or whitespace-only text is rejected and nothing is stored.
                if (!ValidationUtils.isNotBlank(content)) {
                    ToastUtils.showToast("请输入弹幕内容！");
                    return;
                }
                // 设置值，并保存到本地
                templet.setContent(content);
                // An edit overwrites the item's existing key, while a new item fills the free slot
                // chosen in addTemplet.
                prefs.putString(templet.getKey(), templet.getContent());

                if (isNew) {
                    ToastUtils.showToast("新增成功！");
                    // Index 0 puts the newest template at the top of the list for the rest of this
                    // session.
                    templets.add(0, templet);
                } else {
                    ToastUtils.showToast("修改成功！");
                }
                // 刷新
                templetAdapter.notifyDataSetChanged();
                // 关闭窗口
                DanmuTempletPopup.this.dialog.dismiss();

                AppUtils.prepareActivity(activity);
            }
        });
        dialog.show();
    }

    private void showItemMenu(final DanmuTempletInfo templet) {
        BasePopup menu = new BasePopup(activity);
        menu.setItems(new String[]{
                "发射弹幕",
                "修改",
                "删除"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the items array above: 0 sends, 1 edits, 2
                        // deletes.
                        switch (which) {
                            case 0:
                                ((DanMuActivity)activity).showDanmu(templet.getContent());
                                dismissAnimated();
                                break;
                            case 1:
                                showEditDialog(false, templet);
                                break;
                            case 2:
                                // Removing the key frees the slot, so a later addTemplet can reuse
                                // it.
                                prefs.remove(templet.getKey());
                                templets.remove(templet);
                                templetAdapter.notifyDataSetChanged();
                                ToastUtils.showToast("删除成功！");
                                break;
                        }
                    }
                });
        menu.show();
    }
}
