/*
 * Text joke counterpart of the picture joke screen, driven the same way by TextJokeView's load
 * callbacks.
 */
package com.cn.welvalor.ledshow.fragment;

import com.cn.welvalor.joke.view.BaseJokeView;
import com.cn.welvalor.joke.view.TextJokeView;
import com.cn.welvalor.ledshow.BaseFragment;
import com.cn.welvalor.ledshow.R;

/**
 * 文字笑话
 */
public class JokeTextFragment extends BaseFragment implements BaseJokeView.OnLoadListener {

    private TextJokeView textJokeView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_joke_text;
    }

    @Override
    protected void initView() {
        textJokeView = (TextJokeView) findView(R.id.textJokeView);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Loads only while enabled, then clears the flag so later starts skip the request.
        if(isEnabled()) {
            setEnabled(false);
            onNetRetry(false);
        }
    }

    @Override
    protected void initListener() {
        setStatusBarPadding();
        setTitleText(R.string.txt_joke_text);
        textJokeView.setOnLoadListener(this);
    }

    @Override
    protected void onNetRetry(boolean isRefresh) {
        // Shows loading before the request, so a retry from the error view returns to the loading
        // state until a callback arrives.
        showLoading();
        textJokeView.loadData(getActivity());
    }

    @Override
    public void onFirstPageLoaded() {
        showContent(true);
    }

    @Override
    public void onLoadFinished(boolean isSuccess) {
        // Only failure needs handling here; a successful first page has already switched to the
        // content view.
        if(!isSuccess) {
            showNetError(true);
        }
    }
}
