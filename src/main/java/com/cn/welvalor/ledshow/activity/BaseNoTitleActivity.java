/*
 * Base activity that places each subclass layout inside a shared frame that also holds a
 * network-error view and an empty view, and it calls the subclass hooks in a fixed order. onCreate
 * registers the page with MyApp and posts inflation to run after getLoadDelay() milliseconds.
 * Inflation calls initView and initListener at once and defers initData to the first layout pass
 * that gives the frame a width. The three show methods keep content, error and empty views
 * mutually exclusive, and each one dismisses the loading popup. onResume and onPause report to
 * Umeng analytics, and onDestroy cancels requests keyed by the page name and unregisters the page.
 */
package com.cn.welvalor.ledshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.permission.PermissionHelper;
import com.cn.welvalor.ledshow.view.BasePopup;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseNoTitleActivity extends AppCompatActivity {

    private FrameLayout contentLayout;
    private View netErrorView;
    private View emptyView;

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 数据初始化，在完成布局加载后执行
     */
    protected abstract void initData();

    /**
     * view初始化
     */
    protected abstract void initView();

    /**
     * 事件绑定，在{@link #initData()}之前执行，完成事件的初始化
     */
    protected abstract void initListener();

    /**
     * Becomes true only after initData has run; it stays false while inflation is delayed or when
     * no layout id is given.
     */
    private boolean layoutReady = false;

    public View contentView;

    /**
     * 点击网络错误界面时调用
     */
    protected abstract void onNetworkChanged(boolean state);

    /**
     * 加载布局的延迟时间
     *
     * @return 需要延迟的毫秒数
     */
    protected long getLoadDelay() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);

        setContentView(R.layout.activity_base_no_title);

        initContentViews();
        // Posting through contentLayout runs inflation on the UI thread; even with the default
        // delay of 0 it runs after onCreate returns, not inside it.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                inflateContent(getLayoutId());
            }
        }, getLoadDelay());
    }

    private void initContentViews() {
        contentLayout = (FrameLayout) findViewById(R.id.fltContent);
        netErrorView = findViewById(R.id.viewNetError);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the error view hides it and reports false to onNetworkChanged.
                showNetError(false);
                onNetworkChanged(false);
            }
        });
        emptyView = findViewById(R.id.viewEmpty);
    }

    /**
     * 加载布局xml文件
     *
     * @param layoutId xml
     */
    private void inflateContent(int layoutId) {
        // A layout id of 0 inflates nothing, and none of initView, initListener or initData is
        // called.
        if (layoutId != 0) {
            contentView = LayoutInflater.from(this).inflate(layoutId, null);
            contentLayout.addView(contentView);
            initView();
            initListener();
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Early layout passes can report a width of zero. The listener waits for a
                    // non-zero width and removes itself before calling initData, so initData runs
                    // once.
                    if (contentLayout.getWidth() > 0) {
                        contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        initData();
                        layoutReady = true;
                    }
                }
            });
        }
    }

    /**
     * 打开新的Activity
     *
     * @param clazz  要打开的Activity
     * @param extras 数据
     * @param finish 是否关闭当前Activity
     */
    public void startPage(Class<?> clazz, Bundle extras, boolean finish) {
        Intent intent = new Intent(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // finish() comes after startActivity, so the new page has already been launched when this
        // one closes.
        if (finish) {
            finish();
        }
    }

    /**
     * 返回页面名字
     *
     * @return 页面名
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * 将key交给MyApp处理，onDestroy时传入{@link #getPageName()}
     */
    public void cancelRequests(String key) {
        // A null key is ignored.
        if (key != null) {
            MyApp.getInstance().cancelRequests(key);
        }
    }

    private PermissionHelper resultHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (resultHandler != null) {
            resultHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** 显示Loading */
    public void showLoading() {
        // The popup is created once, made non-cancelable on each call, and shown only if it is not
        // already showing, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new BasePopup(this, false);
        }
        loadingDialog.setCancelable(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** 隐藏Loading */
    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    private BasePopup loadingDialog;

    /**
     * 显示布局
     */
    public void showContent(boolean isShow) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Passing false to the other two show methods only hides their views, so these calls
        // cannot recurse back here. For example, showContent(true) calls showNetError(false),
        // which just sets the error view to GONE.
        if (isShow) {
            contentLayout.setVisibility(View.VISIBLE);
            showNetError(false);
            showEmpty(false);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络错误界面
     */
    public void showNetError(boolean isShow) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Hiding the content and empty views here keeps at most one of the three visible.
        if (isShow) {
            netErrorView.setVisibility(View.VISIBLE);
            showContent(false);
            showEmpty(false);
        } else {
            netErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示数据为空界面
     */
    public void showEmpty(boolean isShow) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            showContent(false);
            showNetError(false);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /** 设置数据为空时显示的信息 */
    public void setEmptyMessage(int id) {
        ((TextView) emptyView.findViewById(R.id.txtEmpty)).setText(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests must be tagged with the simple class name for this cancellation to reach them.
        String key = getPageName();
        cancelRequests(key);
        MyApp.getInstance().removeActivity(this);
    }

    /**
     * 关闭当前页面
     */
    public void back(View v) {
        // The signature matches a View click callback, so a view can close the page directly.
        finish();
    }
}
