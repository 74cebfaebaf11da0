/*
 * Shows a picture joke list that loads once, on the first page start that finds the fragment
 * enabled. The fragment switches between loading, content and network-error states from
 * PictureJokeView's load callbacks.
 */
package com.cn.welvalor.ledshow.fragment;

import com.cn.welvalor.joke.view.BaseJokeView;
import com.cn.welvalor.joke.view.PictureJokeView;
import com.cn.welvalor.ledshow.BaseFragment;
import com.cn.welvalor.ledshow.R;

/**
 * 图片笑话
 */
public class JokePictureFragment extends BaseFragment implements BaseJokeView.OnLoadListener {

    private PictureJokeView pictureJokeView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_joke_picture;
    }

    @Override
    protected void initView() {
        pictureJokeView = (PictureJokeView) findView(R.id.pictureJokeView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setStatusBarPadding();
        setTitleText(R.string.txt_joke_pic);
        pictureJokeView.setOnLoadListener(this);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // The enabled flag works as a one-shot guard: it is cleared before loading, so later page
        // starts do not reload unless something sets it again.
        if(isEnabled()) {
            setEnabled(false);
            onNetRetry(false);
        }
    }

    @Override
    protected void onNetRetry(boolean isRefresh) {
        // Also serves as the retry hook; isRefresh is ignored, and each call shows the loading
        // state and reloads from scratch.
        showLoading();
        pictureJokeView.loadData(getActivity());
    }

    @Override
    public void onFirstPageLoaded() {
        // The first page arriving is the signal to replace the loading view.
        showContent(true);
    }

    @Override
    public void onLoadFinished(boolean isSuccess) {
        // Success does nothing here, because onFirstPageLoaded already shows the content.
        if(!isSuccess) {
            showNetError(true);
        }
    }
}
