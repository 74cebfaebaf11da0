/*
 * Home page: an image banner, buttons that open the LED, danmu, flashlight, clock and dream
 * screens, and a grid with one tappable entry per constellation name. initView finds the views,
 * initData wires the buttons and builds the constellation grid, and initListener sets the title
 * and fills the banner. initData needs the views that initView found. The banner reuses
 * RandomBean.ResultBean as its page model, so its pictures go through the same url field as joke
 * pictures.
 */
package com.cn.welvalor.ledshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.cn.welvalor.joke.bean.RandomBean;
import com.cn.welvalor.ledshow.BaseFragment;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.activity.ClockTimeActivity;
import com.cn.welvalor.ledshow.activity.ConstellationDetailActivity;
import com.cn.welvalor.ledshow.activity.DanMuActivity;
import com.cn.welvalor.ledshow.activity.DreamSearchActivity;
import com.cn.welvalor.ledshow.activity.FlashLightActivity;
import com.cn.welvalor.ledshow.activity.LEDActivity;
import com.cn.welvalor.ledshow.adapter.BannerAdapter;
import com.facebook.common.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：图片轮播、功能入口和十二星座入口
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Drawable resources shown by the banner, in this order.
     */
    private static final int[] bannerPictures = {R.drawable.banner_led, R.drawable.banner_danmu, R.drawable.banner_clock};

    private BGABanner banner;
    private Button ledButton;
    private Button danmuButton;
    private Button flashLightButton;
    private Button clockButton;
    private Button dreamButton;
    private GridLayout consGrid;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        banner = (BGABanner) findView(R.id.banner);
        ledButton = (Button) findView(R.id.btnLed);
        danmuButton = (Button) findView(R.id.btnDanmu);
        flashLightButton = (Button) findView(R.id.btnFlashLight);
        clockButton = (Button) findView(R.id.btnClock);
        dreamButton = (Button) findView(R.id.btnDream);
        consGrid = (GridLayout) findView(R.id.gridCons);
    }

    @Override
    protected void initData() {
        ledButton.setOnClickListener(this);
        danmuButton.setOnClickListener(this);
        flashLightButton.setOnClickListener(this);
        clockButton.setOnClickListener(this);
        dreamButton.setOnClickListener(this);

        // One entry per constellation; its name is what ConstellationDetailActivity reads as "consName".
        for (final String name : getResources().getStringArray(R.array.constellation_names)) {
            TextView consView = new TextView(getContext());
            consView.setText(name);
            // setPadding takes pixels, so the 24 does not scale with screen density.
            consView.setPadding(24, 24, 24, 24);
            consView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("consName", name);
                    openActivity(ConstellationDetailActivity.class, bundle, false);
                }
            });
            consGrid.addView(consView);
        }
    }

    @Override
    protected void initListener() {
        setStatusBarPadding();
        setTitleText(R.string.txt_led);

        // The app's own pictures, shown through the picture pages of BannerAdapter.
        List<RandomBean.ResultBean> pictures = new ArrayList<>();
        for (int i = 0; i < bannerPictures.length; i++) {
            RandomBean.ResultBean picture = new RandomBean.ResultBean();
            // UriUtil turns the resource id into a resource URI that Fresco can load, so local
            // drawables can fill the url field.
            picture.url = UriUtil.getUriForResourceId(bannerPictures[i]).toString();
            pictures.add(picture);
        }
        // BannerAdapter receives the banner's height as it is at this point.
        banner.setAdapter(new BannerAdapter(getActivity(), banner.getHeight()));
        // Each page uses item_main_banner; the null third argument gives the pages no tip texts.
        banner.setData(R.layout.item_main_banner, pictures, null);
    }

    @Override
    protected void onNetRetry(boolean isCreate) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each button opens its activity with no extras, and
        // any other id is ignored.
        switch (v.getId()) {
            case R.id.btnLed:
                openActivity(LEDActivity.class, null, false);
                break;
            case R.id.btnDanmu:
                openActivity(DanMuActivity.class, null, false);
                break;
            case R.id.btnFlashLight:
                openActivity(FlashLightActivity.class, null, false);
                break;
            case R.id.btnClock:
                openActivity(ClockTimeActivity.class, null, false);
                break;
            case R.id.btnDream:
                openActivity(DreamSearchActivity.class, null, false);
                break;
            default:
                break;
        }
    }
}
