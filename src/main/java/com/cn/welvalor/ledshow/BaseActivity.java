/*
 * Base screen that hosts a subclass layout inside a shared frame with a toolbar, a network-error
 * view, an empty view and a loading popup. onCreate registers the activity with MyApp, inflates
 * the frame and then posts the loading of the subclass content. initView and initData run right
 * after that inflation, and initListener runs once, after the first layout that gives the content
 * area a width. showContent, showNetError and showEmpty switch among the three areas. onDestroy
 * cancels HTTP calls tagged with the page name, then unregisters the activity.
 */
package com.cn.welvalor.ledshow;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cn.welvalor.ledshow.permission.PermissionHelper;
import com.cn.welvalor.ledshow.view.BasePopup;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    private View baseLayout;
    private FrameLayout contentLayout;
    public View contentView;
    private View netErrorView;
    private View emptyView;
    private BasePopup loadingDialog;

    private View toolbarInclude;
    private Toolbar toolbar;
    private TextView titleView;
    private TextView rightTitleView;
    private TextView leftTitleView;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private View titleCutLine;

    private PermissionHelper resultHandler;
    private boolean layoutReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in onDestroy keeps MyApp's activity stack in step with the
        // live screens.
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_base);
        initViews();

        if (isToolbarVisible()) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // Content setup is posted, so even with a delay of 0 it runs after onCreate returns;
        // subclass views do not exist inside onCreate itself.
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupContent(getLayoutId());
            }
        }, getLoadDelay());
    }

    private void initViews() {
        toolbarInclude = findViewById(R.id.includeToolbar);
        toolbar = (Toolbar) toolbarInclude.findViewById(R.id.toolBar);
        titleCutLine = toolbarInclude.findViewById(R.id.titleCutLine);
        leftButton = (ImageButton) toolbarInclude.findViewById(R.id.imgLeft);
        rightButton = (ImageButton) toolbarInclude.findViewById(R.id.imgRight);
        titleView = (TextView) toolbarInclude.findViewById(R.id.txtTitle);
        rightTitleView = (TextView) toolbarInclude.findViewById(R.id.txtTitleRight);
        leftTitleView = (TextView) toolbarInclude.findViewById(R.id.txtTitleLeft);

        contentLayout = (FrameLayout) findViewById(R.id.fltContent);
        baseLayout = findViewById(R.id.rltBase);

        netErrorView = findViewById(R.id.viewNetError);
        // A tap hides the error view and asks the subclass to retry, passing isCreate as false.
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetError(false);
                onNetRetry(false);
            }
        });
        emptyView = findViewById(R.id.viewEmpty);
    }

    private void setupContent(int layoutId) {
        // A layout id of 0 inflates nothing and skips all three init hooks, so layoutReady stays
        // false.
        if (layoutId != 0) {
            // Inflating with a null parent means the layout_ attributes on the root of the
            // subclass layout are not applied; addView supplies the frame's default layout params
            // instead.
            contentView = LayoutInflater.from(this).inflate(layoutId, null);
            contentLayout.addView(contentView);
            initView();
            initData();
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout can fire before the content has been measured. Waiting for a
                    // positive width and then removing the listener makes initListener run once,
                    // against views that have a size.
                    if (contentLayout.getWidth() > 0) {
                        contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        initListener();
                        layoutReady = true;
                    }
                }
            });
        }
    }

    protected abstract int getLayoutId();

    protected abstract void onNetRetry(boolean isCreate);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Milliseconds to wait before content setup; subclasses override this to defer it.
     */
    protected long getLoadDelay() {
        return 0;
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void showBackButton() {
        // Sets the back icon, makes the button visible and makes a tap finish the activity.
        setBackIcon(R.mipmap.ic_back_white);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setBackVisible(boolean visible) {
        if (visible) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
    }

    public void setBackIcon(int resId) {
        leftButton.setImageResource(resId);
        setBackVisible(true);
    }

    public int getNavigationBarHeight() {
        int dimension = 0;
        try {
            // getIdentifier returns 0 when the system dimension does not exist. Looking up id 0
            // throws NotFoundException, which is caught, so the method returns 0.
            int resourceId = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            dimension = getResources().getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return dimension;
    }

    /**
     * 打开一个 Activity
     */
    public void openActivity(Class<?> clazz, Bundle data, boolean finish) {
        Intent intent = new Intent(this, clazz);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
        // The new activity is started before this one finishes.
        if (finish) {
            finish();
        }
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void cancelRequests(String tag) {
        // Requests are matched to this string by their tag; see MyApp.cancelRequests.
        if (tag != null) {
            MyApp.getInstance().cancelRequests(tag);
        }
    }

    public void showContent(boolean show) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Showing one area hides the other two. The nested calls pass false, which only hides a
        // view, so the mutual calls go no deeper than one level.
        if (show) {
            contentLayout.setVisibility(View.VISIBLE);
            showNetError(false);
            showEmpty(false);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    public void showNetError(boolean show) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (show) {
            netErrorView.setVisibility(View.VISIBLE);
            showContent(false);
            showEmpty(false);
        } else {
            netErrorView.setVisibility(View.GONE);
        }
    }

    public void showEmpty(boolean show) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            showContent(false);
            showNetError(false);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        // A single popup is created lazily and reused. It is made non-cancelable and shown only
        // when it is not already showing.
        if (loadingDialog == null) {
            loadingDialog = new BasePopup(this, false);
        }
        loadingDialog.setCancelable(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLayoutReady() {
        return layoutReady;
    }

    public boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a handler has been set.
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

    @Override
    protected void onResume() {
        super.onResume();
        // The onResume and onPause calls bracket each foreground period of the analytics session.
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
        // Calls tagged with getPageName, which is the simple class name, are cancelled when the
        // screen is destroyed.
        cancelRequests(getPageName());
        MyApp.getInstance().removeActivity(this);
    }

}
