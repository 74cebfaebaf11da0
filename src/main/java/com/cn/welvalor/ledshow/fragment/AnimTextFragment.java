/*
 * Lets the user type text and pick the neon or typewriter animation, then opens
 * AnimTextShowActivity with that type in a Bundle. The text itself is not put in the Bundle:
 * validateInput saves the trimmed text to the "txt_show_data" preferences under "txt_content", and
 * initListener loads it back into the field. The click listeners are attached in initData and the
 * preferences are created in initListener, so validateInput depends on initListener having run.
 */
package com.cn.welvalor.ledshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.welvalor.ledshow.BaseFragment;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.activity.AnimTextShowActivity;
import com.cn.welvalor.ledshow.dream.AnimType;
import com.cn.welvalor.ledshow.util.SharedPrefs;
import com.cn.welvalor.ledshow.util.ToastUtils;
import com.cn.welvalor.ledshow.util.ValidationUtils;

/**
 * 动画文字输入
 */
public class AnimTextFragment extends BaseFragment implements View.OnClickListener{

    private EditText contentEdit;
    private Button neonButton;
    private Button inputButton;

    /**
     * Created in initListener; validateInput writes through it, so a click before that call has no
     * store to use.
     */
    private SharedPrefs prefs;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anim_text;
    }

    @Override
    protected void initView() {
        contentEdit = (EditText) findView(R.id.edtTxtContent);
        neonButton = (Button) findView(R.id.btnNeon);
        inputButton = (Button) findView(R.id.btnInput);
    }

    @Override
    protected void initData() {
        neonButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // Restores the last saved text and puts the cursor after it; the length is read after
        // setText, so the cursor lands at the end of the restored text.
        setStatusBarPadding();
        setTitleText(R.string.txt_anim_txt);
        prefs = new SharedPrefs("txt_show_data");

        contentEdit.setText(prefs.getStringOrEmpty("txt_content"));
        contentEdit.setSelection(contentEdit.getText().toString().length());
    }

    @Override
    protected void onNetRetry(boolean isRefresh) {

    }

    /**
     * Returns false and shows a toast when ValidationUtils.isNotBlank rejects the trimmed text.
     * Otherwise it saves the trimmed text before returning true, so "  hi " is stored as "hi"
     * ahead of the activity launch.
     */
    private boolean validateInput() {
        boolean valid = false;
        String content = contentEdit.getText().toString().trim();

        if (ValidationUtils.isNotBlank(content)) {
            prefs.putString("txt_content",content);
            valid = true;
        } else {
            ToastUtils.showToast("请输入文字内容！");
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        // The key is the enum's simple name, "AnimType"; only NEON and INPUT are sent from this
        // screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btnNeon:
                if(validateInput()) {
                    bundle.putSerializable(AnimType.class.getSimpleName(), AnimType.NEON);
                    openActivity(AnimTextShowActivity.class, bundle, false);
                }
                break;
            case R.id.btnInput:
                if(validateInput()) {
                    bundle.putSerializable(AnimType.class.getSimpleName(), AnimType.INPUT);
                    openActivity(AnimTextShowActivity.class, bundle, false);
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "AnimTxtFragment";
    }
}
