/*
 * Fragment counterpart of the base screen: it inflates the same frame with toolbar, error and
 * empty views, and hosts a subclass layout inside it. onCreateView inflates the frame, adds the
 * subclass content and calls initView and initData synchronously. initListener is deferred to the
 * first layout with a nonzero content width. That same moment sets viewCreated, which gates the
 * analytics page events raised from setUserVisibleHint. Helpers set titles and toolbar visibility,
 * add status-bar padding, start activities and switch among the content, error and empty areas.
 * Tagged HTTP calls are cancelled when the view is destroyed.
 */
package com.cn.welvalor.ledshow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cn.welvalor.ledshow.view.BasePopup;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    private View rootView;
    private View baseLayout;
    private FrameLayout contentLayout;
    private View customView;
    private AppCompatActivity activity;
    private View netErrorView;
    private View emptyView;
    private String title;

    private View toolbarInclude;
    private Toolbar toolbar;
    private TextView titleView;
    public TextView rightTitleView;
    public TextView leftTitleView;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private View titleCutLine;

    private boolean viewCreated = false;
    private BasePopup loadingDialog;
    private boolean enabled = true;

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static <T extends BaseFragment> T createInstance(Class<T> clazz) {
        return createInstance(clazz, null);
    }

    public static <T extends BaseFragment> T createInstance(Class<T> clazz, Bundle args) {
        T fragment;
        try {
            // newInstance needs an accessible no-argument constructor. Any failure is printed and
            // null is returned, so callers must check the result.
            fragment = clazz.newInstance();
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cast to AppCompatActivity and kept for openActivity and
        // setTranslucentStatus, so both of those need onCreateView to have run first.
        activity = (AppCompatActivity) getActivity();
        // The frame is inflated without a parent and returned as the fragment's view, so the
        // container attaches it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_base, null);
        initViews();
        if (isToolbarVisible()) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // Unlike the activity, the init hooks here run synchronously, and they run even when
        // getLayoutId returns 0.
        setupContent(getLayoutId());
        initView();
        initData();
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waiting for a positive width skips layout passes that come before measurement,
                // and removing the listener limits initListener to one call per created view.
                if (contentLayout.getWidth() > 0) {
                    contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initListener();
                    viewCreated = true;
                }
            }
        });
        return rootView;
    }

    private void initViews() {
        toolbarInclude = rootView.findViewById(R.id.includeToolbar);
        toolbar = (Toolbar) toolbarInclude.findViewById(R.id.toolBar);
        titleCutLine = toolbarInclude.findViewById(R.id.titleCutLine);
        leftButton = (ImageButton) toolbarInclude.findViewById(R.id.imgLeft);
        rightButton = (ImageButton) toolbarInclude.findViewById(R.id.imgRight);
        titleView = (TextView) toolbarInclude.findViewById(R.id.txtTitle);
        rightTitleView = (TextView) toolbarInclude.findViewById(R.id.txtTitleRight);
        leftTitleView = (TextView) toolbarInclude.findViewById(R.id.txtTitleLeft);

        contentLayout = (FrameLayout) rootView.findViewById(R.id.fltContent);
        baseLayout = rootView.findViewById(R.id.rltBase);

        netErrorView = rootView.findViewById(R.id.viewNetError);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view stays visible here; only the subclass retry hook is called.
                onNetRetry(false);
            }
        });
        emptyView = rootView.findViewById(R.id.viewEmpty);
    }

    private View setupContent(int layoutId) {
        View contentView;
        if (layoutId != 0) {
            customView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            contentLayout.addView(customView);
            contentView = customView;
        } else {
            // With no layout id, the content frame itself is returned. onCreateView ignores the
            // return value.
            contentView = contentLayout;
        }
        return contentView;
    }

    protected abstract int getLayoutId();

    protected abstract void onNetRetry(boolean isCreate);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned; a missing id yields null.
        return (T) rootView.findViewById(id);
    }

    public boolean isToolbarVisible() {
        return true;
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setToolbarVisible(final boolean visible) {
        // Posting defers the change to the toolbar's message queue, after any work already pending
        // for that view.
        toolbarInclude.post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    toolbarInclude.setVisibility(View.VISIBLE);
                } else {
                    toolbarInclude.setVisibility(View.GONE);
                }
            }
        });
    }

    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // The status bar height id is read by reflection from the platform's internal
            // dimension class. Any failure is printed and 0 is returned.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            int heightId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimens).toString());
            statusBarHeight = getResources().getDimensionPixelSize(heightId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public void setTranslucentStatus() {
        // The translucent status flag exists from KitKat on, so on earlier versions this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setStatusBarPadding() {
        // Pads the top of the frame by the status bar height, which pushes the toolbar and content
        // below the bar. If the height lookup fails, the padding is 0.
        baseLayout.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * 打开一个 Activity
     */
    public void openActivity(Class<?> clazz, Bundle data, boolean finish) {
        Intent intent = new Intent(activity, clazz);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
        // With finish set to true, the whole host activity is finished, not only this fragment.
        if (finish) {
            activity.finish();
        }
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is always kept. Before the first layout no page events fire; the host starts
        // its first page itself.
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (getUserVisibleHint()) {
                onPageStart();
            } else {
                onPageEnd();
            }
        }
    }

    /**
     * Pairs the analytics session resume with a page start under the simple class name; onPageEnd
     * reverses both.
     */
    public void onPageStart() {
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart(getPageName());
    }

    public void onPageEnd() {
        MobclickAgent.onPause(getContext());
        MobclickAgent.onPageEnd(getPageName());
    }

    public void cancelRequests(String tag) {
        if (tag != null) {
            MyApp.getInstance().cancelRequests(tag);
        }
    }

    public void showContent(boolean show) {
        // Each switch first dismisses the loading popup. Showing one area hides the other two
        // through calls that pass false, which only hide a view, so the chain stops there.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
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
        // A single popup is created lazily against the host activity and shown only when it is not
        // already showing.
        if (loadingDialog == null) {
            loadingDialog = new BasePopup(getActivity(), false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Nothing in this class acts on the flag; it is only stored for callers to read through
     * isEnabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls tagged with the page name are cancelled when the view is torn down, even when the
        // fragment instance itself is kept.
        cancelRequests(getPageName());
    }
}
