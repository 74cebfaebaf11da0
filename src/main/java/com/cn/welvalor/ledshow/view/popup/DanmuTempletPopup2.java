/*
 * A full-screen popup that keeps up to ten LED phrases in SharedPrefs under the keys templet_1 to
 * templet_10 and lists them in a RecyclerView. The first time it opens, it seeds six preset
 * phrases and sets a flag. Later openings read the ten slots back instead. Tapping a row opens a
 * menu to send the phrase to the LED activity, edit it or delete it. The add button picks a free
 * slot and opens the same edit dialog, which writes the slot in prefs and updates the shared
 * templets list the adapter shows.
 */
package com.cn.welvalor.ledshow.view.popup;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.activity.LEDActivity;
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

public class DanmuTempletPopup2 extends AnimatedPopupWindow {
    private RecyclerView templetList;
    private TextView addButton;

    private List<DanmuTempletInfo> templets;
    private DanmuTempletAdapter templetAdapter;
    private BasePopup dialog;

    private SharedPrefs settings;
    /**
     * This flag is set true after seeding, and nothing here clears it. So if every phrase is
     * deleted, the next opening shows an empty list instead of the presets again.
     */
    private String loadDoneKey = "danmu_default_load_done";
    /**
     * Phrase keys are this prefix plus a slot number from 1 to 10. A slot counts as used when its
     * stored string is not blank.
     */
    private String templetKeyPrefix = "templet_";

    private static final String[] PRESET_TEMPLETS = {"我喜欢你", "我为你打Call", "我爱你", "小姐姐，可以加个微信吗？", "加油", "生日快乐"};

    public DanmuTempletPopup2(LEDActivity activity) {
        super(activity, R.layout.pop_danmu_templet, true, true);

        // The popup's height is set to the full screen height.
        setHeight(AppUtils.getScreenHeight());
        settings = new SharedPrefs("setting_ez_led");
        // Views must be bound before initTemplets, because it attaches the adapter to templetList.
        // The settings must also exist first, because both seeding and loading read them.
        bindViews();
        initTemplets();
    }

    private void bindViews() {
        templetList = (RecyclerView) getContentView().findViewById(R.id.recyclerViewTemplet);
        addButton = (TextView) getContentView().findViewById(R.id.txtAddTemplet);

        getContentView().findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimated();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked();
            }
        });
    }

    private void initTemplets() {
        templets = new ArrayList<>();

        // The branch is chosen only by the stored flag, so a fresh install seeds the presets and
        // every later opening loads from the slots.
        if (!settings.getBoolean(loadDoneKey)) {
            addPresetTemplets();
        } else {
            loadSavedTemplets();
        }

        templetAdapter = new DanmuTempletAdapter(templets);
        templetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showItemMenu((DanmuTempletInfo) adapter.getItem(position));
            }
        });

        IRecyclerViewUtil.setupVerticalList(activity, templetList, android.R.color.transparent, (int) activity.getResources().getDimension(R.dimen.marginBig));
        templetList.setAdapter(templetAdapter);
    }

    private void addPresetTemplets() {
        List<DanmuTempletInfo> presets = new ArrayList<>();
        // The presets fill the top slots: startIndex is 10 - 6 = 4, so i running from 1 to 6 gives
        // the keys templet_5 to templet_10. That leaves templet_1 to templet_4 for user additions,
        // which onAddClicked takes counting down from 10.
        int startIndex = 10 - PRESET_TEMPLETS.length;

        for (int i = 1; i <= PRESET_TEMPLETS.length; i++) {
            String key = templetKeyPrefix + (startIndex + i);
            presets.add(new DanmuTempletInfo(PRESET_TEMPLETS[i - 1], key));
            AppUtils.logVerbose(key + ":" + PRESET_TEMPLETS[i - 1]);
            settings.putString(key, PRESET_TEMPLETS[i - 1]);
        }

        if (ValidationUtils.isNotEmpty(presets)) {
            templets.addAll(presets);
        }

        // The flag is written only after all six preset strings are stored, so the load path finds
        // them on the next opening.
        settings.putBoolean(loadDoneKey, true);
    }

    private void loadSavedTemplets() {
        List<DanmuTempletInfo> saved = new ArrayList<>();

        // Slots are read in ascending order and blank slots are skipped, so the list order follows
        // the slot numbers, not the order in which phrases were added. For example, saved slots 4
        // and 7 load as templet_4 and then templet_7.
        for (int i = 1; i <= 10; i++) {
            String key = templetKeyPrefix + i;
            String content = settings.getStringOrEmpty(key);
            if (ValidationUtils.isNotBlank(content)) {
                saved.add(new DanmuTempletInfo(content, key));
            }
        }

        if (ValidationUtils.isNotEmpty(saved)) {
            templets.addAll(saved);
        }
    }

    private void onAddClicked() {
        // The cap of ten matches the ten key slots. Without this check, the slot search below
        // could run past every used slot.
        if (templets.size() >= 10) {
            ToastUtils.showToast("最多增加 10 个LED常用词！");
            return;
        }
        // The key is the highest free slot, so no stored phrase is overwritten: with 6 items the
        // new one gets templet_4. Its content stays empty until the dialog is confirmed.
        int slot = 10;
        while (ValidationUtils.isNotBlank(settings.getStringOrEmpty(templetKeyPrefix + slot))) {
            slot--;
        }
        showEditDialog(true, new DanmuTempletInfo("", templetKeyPrefix + slot));
    }

    private void showEditDialog(final boolean isNew, final DanmuTempletInfo templet) {
        // The cap is checked again for new entries only. Editing an existing phrase never changes
        // the count, so it skips this check.
        if (isNew && templets.size() >= 10) {
            ToastUtils.showToast("最多增加 10 个LED常用词！");
            return;
        }

        dialog = new BasePopup(activity);
        dialog.setTitle(isNew ? "新增" : "修改");

        final EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        // Only an edit starts the field prefilled. A new entry starts empty because its content is
        // still the empty placeholder.
        if (!isNew && ValidationUtils.isNotBlank(templet.getContent())) {
            editText.setText(templet.getContent());
        }
        dialog.setContentView(editText);
        dialog.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String content = editText.getText().toString();
                if (!ValidationUtils.isNotBlank(content)) {
                    ToastUtils.showToast("请输入LED内容！");
                    return;
                }
                templet.setContent(content);
                // Writing to the key makes the slot non-blank. The next add search then skips it,
                // and the next loadSavedTemplets picks it up.
                settings.putString(templet.getKey(), templet.getContent());

                if (isNew) {
                    ToastUtils.showToast("新增成功！");
                    // New phrases go to the top of the list in memory. An edited phrase is the
                    // same object already in the list, so setContent alone updates its row once
                    // the adapter is notified.
                    templets.add(0, templet);
                } else {
                    ToastUtils.showToast("修改成功！");
                }

                templetAdapter.notifyDataSetChanged();
                dialog.dismiss();
                AppUtils.prepareActivity(activity);
            }
        });
        dialog.show();
    }

    private void showItemMenu(final DanmuTempletInfo templet) {
        BasePopup menu = new BasePopup(activity);
        menu.setItems(new String[]{"投射LED", "修改", "删除"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: // 投射LED
                                ((LEDActivity) activity).setContent(templet.getContent());
                                dismissAnimated();
                                break;
                            case 1: // 修改
                                showEditDialog(false, templet);
                                break;
                            case 2: // 删除
                                // Removing the key frees the slot. Both the next add search and
                                // the next load then treat it as empty.
                                settings.remove(templet.getKey());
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
