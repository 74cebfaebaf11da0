/*
 * Base list adapter that mixes content items with two kinds of native ads: express ad views and
 * feed ads from the openadsdk SDK. Subclasses register a layout per view type in
 * registerItemTypes, which the constructor calls, and supply bindAdContent for ad imagery.
 * getItemViewType takes the type from the ad model, or returns 1000 for content items. Clicks on
 * ad items go to the supplied ItemClickListener. When shareElement is set, clicks on other items
 * open ImageDetailActivity with a shared-element transition. Download-type feed ads get a listener
 * per view holder, kept in a weak map so that stale listeners from recycled holders stop updating
 * the button.
 */
package com.cn.welvalor.joke.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cn.welvalor.joke.ImageDetailActivity;
import com.cn.welvalor.joke.ViewIds;
import com.cn.welvalor.joke.bean.NativeADModel;
import com.cn.welvalor.joke.bean.RandomBean;
import com.cn.welvalor.joke.listener.ItemClickListener;
import com.easy.recycler.adapter.base.BaseItemAdapter;
import com.easy.recycler.adapter.base.BaseRecyclerAdapter;
import com.easy.recycler.adapter.base.BaseViewHolder;
import com.easy.recycler.adapter.base.entity.ListItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.welvalor.technology.util.AdLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseNativeAdAdapter extends BaseItemAdapter<ListItem, BaseViewHolder> {
    protected AQuery2 queryHelper;
    protected Map<BaseViewHolder, TTAppDownloadListener> downloadListeners;
    protected Activity activity;
    private ItemClickListener itemClickListener;

    public BaseNativeAdAdapter(final Activity activity, final List<ListItem> items, ItemClickListener itemClickListener, boolean shareElement) {
        super(items);
        this.activity = activity;
        // registerItemTypes runs during superclass construction, so a subclass implementation
        // cannot rely on its own fields being initialised yet.
        registerItemTypes();
        this.itemClickListener = itemClickListener;
        setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The adapter position is two more than the index in items, so position 5 reads
                // items.get(3). The same offset is passed to the listener and used for the detail
                // intent.
                if (items.get(position - 2) instanceof NativeADModel) {
                    if (BaseNativeAdAdapter.this.itemClickListener != null) {
                        BaseNativeAdAdapter.this.itemClickListener.onItemClick(((NativeADModel) items.get(position - 2)), position - 2);
                    }
                } else if (shareElement) {
                    // The same transition name is given to the clicked view and to
                    // makeSceneTransitionAnimation, which pairs the view with the shared element
                    // in the started activity.
                    ViewCompat.setTransitionName(view, "element_name");
                    ActivityOptionsCompat optionsCompat =
                            ActivityOptionsCompat.
                                    makeSceneTransitionAnimation
                                            (activity, view, "element_name");
                    // After the shared-element transition ends, any SimpleDraweeView among the
                    // shared elements is set visible again.
                    ActivityCompat.setExitSharedElementCallback(activity, new SharedElementCallback() {
                        @Override
                        public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                            super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                            for (View view : sharedElements) {
                                if (view instanceof SimpleDraweeView) {
                                    view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                    Intent intent = new Intent(activity, ImageDetailActivity.class);
                    // The clicked item itself is sent as the "uri" extra through a Serializable
                    // cast, which throws ClassCastException for an item type that does not
                    // implement Serializable.
                    intent.putExtra("uri", (Serializable) getData().get(position - 2));
                    ActivityCompat.startActivity(activity, intent, optionsCompat.toBundle());
                }
            }
        });
    }

    /**
     * 注册列表项类型
     */

    public abstract void registerItemTypes();

    /**
     * Moves the model's express ad view into the holder's container only when it is not already
     * the first child, so rebinding an unchanged holder does not render again.
     */
    protected void bindGdtAd(BaseViewHolder holder, ListItem item) {
        NativeExpressADView adView = ((NativeADModel) item).getNativeExpressADViewGDT();
        FrameLayout frameLayout = holder.getView(ViewIds.id.container);
        if (frameLayout.getChildCount() <= 0 || frameLayout.getChildAt(0) != adView) {
            if (frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();
            }
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the ad view is first detached from any other container, such as a recycled
            // holder.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            frameLayout.addView(adView);
            adView.render();
        }
    }

    /**
     * 绑定穿山甲广告
     */
    protected void bindTtAd(final BaseViewHolder holder, ListItem item) {
        // The listener map and the image loader are created lazily on the first feed-ad bind;
        // bindDownloadButton and bindAdContent both depend on them being set here first.
        if (downloadListeners == null) {
            downloadListeners = new WeakHashMap<>();
        }
        if (queryHelper == null) {
            queryHelper = new AQuery2(activity);
        }
        bindAdContent(holder, item);
        // Only the first ad in the model's list is shown; an empty list throws here.
        TTFeedAd ad = ((NativeADModel) item).getTTNativeADList().get(0);
        List<View> clickViews = new ArrayList<>();
        // The whole row is a click area, while the creative button is registered separately so
        // that its clicks arrive through onAdCreativeClick.
        clickViews.add(holder.getConvertView());
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(holder.getView(ViewIds.id.btn_listitem_creative));
        ad.registerViewForInteraction((ViewGroup) holder.getConvertView(), clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdLog.log("广告" + ad.getTitle() + "被点击");
                }

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdLog.log("广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdLog.log("广告" + ad.getTitle() + "展示");
                }
            }
        });
        holder.setText(ViewIds.id.tv_listitem_ad_title, ad.getTitle());
        holder.setText(ViewIds.id.tv_listitem_ad_desc, ad.getDescription());
        Button button = holder.getView(ViewIds.id.btn_listitem_creative);
        // Type 4 shows the button with live download text. Types 2 and 3 show the details label.
        // Type 5 sets a call label but hides the button. Any other value hides the button and
        // logs.
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case 4://下载
                // context is the adapter's inherited field; the SDK receives an activity for
                // downloads only when that context is one.
                if (context instanceof Activity) {
                    ad.setActivityForDownloadApp((Activity) context);
                }
                button.setVisibility(View.VISIBLE);
                bindDownloadButton(holder, ad);
                break;
            case 2:
            case 3:
                button.setText("查看详情");
                button.setVisibility(View.VISIBLE);
                break;
            case 5:
                button.setText("立即拨打");
                button.setVisibility(View.GONE);
                break;
            default:
                button.setVisibility(View.GONE);
                AdLog.log("交互类型异常");
                break;
        }
    }

    /**
     * 绑定下载按钮
     */
    protected void bindDownloadButton(final BaseViewHolder holder, final TTFeedAd ad) {
        final Button button = holder.getView(ViewIds.id.btn_listitem_creative);
        // Each bind creates a new listener. Because holders are recycled, an older listener may
        // still get SDK callbacks for an ad this holder no longer shows, and isCurrentListener
        // turns those into no-ops.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (isCurrentListener()) {
                    button.setText("开始下载");
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    // A total of zero or less is shown without a percentage, which also avoids
                    // dividing by zero.
                    if (totalBytes <= 0L) {
                        button.setText("下载中");
                    } else {
                        try {
                            // Example: 2500 of 10000 bytes gives 100 * 2500 / 10000 = 25, shown
                            // with a percent sign. Multiplying first keeps long division from
                            // truncating to 0.
                            button.setText("下载中" + 100L * currBytes / totalBytes + "%");
                        } catch (Exception e) {
                            button.setText("下载中");
                        }
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("下载暂停");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("重新下载");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("点击打开");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isCurrentListener()) {
                    button.setText("点击安装");
                }
            }

            private boolean isCurrentListener() {
                return downloadListeners.get(holder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        // The entry replaces any earlier listener for this holder; the WeakHashMap keys on the
        // holder, so the map does not keep discarded holders alive.
        downloadListeners.put(holder, downloadListener);
    }


    @Override
    public int getItemViewType(int position) {
        // Indexes data by position directly, without the two-row offset the click handler uses.
        // When data is empty, or the item is neither an ad nor a content item, the base adapter
        // decides the type.
        if (data != null && data.size() > 0) {
            ListItem item = data.get(position);
            if (item instanceof NativeADModel) {
                return ((NativeADModel) item).getItemType();
            } else if (item instanceof RandomBean.ResultBean) {
                return 1000;
            }
        }
        return super.getItemViewType(position);
    }


    /**
     * Fills the ad's image views; bindTtAd calls it after creating queryHelper and before setting
     * the title, description and button.
     */
    public abstract void bindAdContent(BaseViewHolder holder, ListItem item);
}
