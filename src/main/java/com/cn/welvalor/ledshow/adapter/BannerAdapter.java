/*
 * Binds each banner page from its multi-item model, using the shared activity as context. A
 * picture page is loaded through Fresco and, on tap, opens ImageDetailActivity with a
 * shared-element transition. An express ad page moves the ad's own view into the page container
 * and renders it there. A feed ad page first creates the lazily built AQuery, then loads the ad's
 * first image at the configured height and registers the page for ad interaction. The feed steps
 * must run in that order, because the image load dereferences the AQuery instance.
 */
package com.cn.welvalor.ledshow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cn.welvalor.joke.ImageDetailActivity;
import com.cn.welvalor.joke.bean.NativeADModel;
import com.cn.welvalor.joke.bean.RandomBean;
import com.cn.welvalor.ledshow.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.welvalor.technology.util.AdLog;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BannerAdapter implements BGABanner.Adapter{
    /**
     * Stays null until the first feed ad page is bound, so adapters that only show pictures or
     * express ads never create it.
     */
    private AQuery2 aQuery;
    /**
     * Weak keys let an entry disappear once its page view is no longer referenced. The map is
     * created lazily on the first feed ad bind.
     */
    private Map<View, TTAppDownloadListener> adViewListeners;

    /**
     * Serves as the context for the transition options, the detail Intent, the exit callback and
     * AQuery.
     */
    private Activity activity;

    //封面图片高度
    private int imageHeight;

    /**
     * imageHeight is in pixels, since it is written directly into the feed image's layout params.
     */
    public BannerAdapter(Activity activity, int imageHeight) {
        this.activity = activity;
        this.imageHeight = imageHeight;
    }

    @Override
    public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
        // A model that is not a MultiItemEntity throws ClassCastException here. Type 1000 binds a picture,
        // 1001 an express ad and 1002 a feed ad; any other type leaves the page as inflated.
        MultiItemEntity item = (MultiItemEntity) model;
        switch (item.getItemType()) {
            case 1000:
                bindImageItem(itemView, item);
                break;
            case 1001:
                bindAdItem(itemView, item);
                break;
            case 1002:
                bindFeedItem(itemView, item);
                break;
            default:
                break;
        }
    }

    private void bindImageItem(View view, MultiItemEntity item) {
        // Any item that is not a ResultBean returns early and leaves the page as it was.
        if (item == null || !(item instanceof RandomBean.ResultBean)) {
            return;
        }
        final RandomBean.ResultBean resultData = (RandomBean.ResultBean) item;
        final SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_image_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This name must match the one passed to makeSceneTransitionAnimation on the next
                // line so the framework can pair the view with the shared element.
                ViewCompat.setTransitionName(imageView, "element_name");
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "element_name");
                // Registering the exit callback on every tap replaces the one from the previous
                // tap. Its end hook sets drawee shared elements back to VISIBLE so the banner
                // image shows after the transition.
                ActivityCompat.setExitSharedElementCallback(activity, new SharedElementCallback() {
                    @Override
                    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                        for (View sharedElement : sharedElements) {
                            if (sharedElement instanceof SimpleDraweeView) {
                                sharedElement.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                Intent imageDetailIntent = new Intent(activity, ImageDetailActivity.class);
                // The whole bean goes in as the extra, so ResultBean must be Serializable or
                // Parcelable for this putExtra overload to apply.
                imageDetailIntent.putExtra("uri", resultData);
                ActivityCompat.startActivity(activity, imageDetailIntent, options.toBundle());
            }
        });
        Uri uri = Uri.parse(resultData.url);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)//设置uri
                .setAutoPlayAnimations(true)
                .build();
        // The ratio is width over height, so a 360-unit-wide page gets an image 360 / 1.8 = 200
        // units tall.
        imageView.setAspectRatio(1.8f);
        // 设置new Controller
        imageView.setController(controller);
    }

    private void bindAdItem(View view, MultiItemEntity item) {
        if (item == null || !(item instanceof NativeADModel)) {
            return;
        }
        final NativeExpressADView adView = ((NativeADModel) item).getNativeExpressADViewGDT();  //获取GDT模板渲染广告
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.container);
        //若容器的第一个子View已是当前广告View，则不重新渲染，避免重复渲染。
        if (!(frameLayout.getChildCount() > 0 && frameLayout.getChildAt(0) == adView)) {
            if (frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();
            }

            // A view can have only one parent, and addView would throw if the ad view were still
            // attached to another page's container. It is therefore detached first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            frameLayout.addView(adView);

            // Rendering happens only after the view is attached to this container, and only when
            // it was newly added, so a re-bind of the same page does not render it again.
            adView.render();
        }
    }

    private void bindFeedItem(View view, MultiItemEntity item) {
        if (item == null || !(item instanceof NativeADModel)) {
            return;
        }
        if (adViewListeners == null) {
            adViewListeners = new WeakHashMap<>();
        }
        if (aQuery == null) {
            aQuery = new AQuery2(activity);
        }
        // This has to follow the AQuery creation above, because loadFeedImage calls this.aQuery
        // directly.
        loadFeedImage(view, item);
        // Only the first ad in the list is used. An empty list throws IndexOutOfBoundsException,
        // and a non-feed ad throws ClassCastException.
        TTFeedAd feedAd = (TTFeedAd) ((NativeADModel) item).getTTNativeADList().get(0);
        // The whole page is both the container and the clickable view. The listener only logs
        // clicks and shows, and skips the log when the ad is null.
        feedAd.registerViewForInteraction((ViewGroup) view, view, new TTNativeAd.AdInteractionListener() {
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
    }

    /**
     * 加载穿山甲的广告图片
     */
    private void loadFeedImage(View convertView, MultiItemEntity item) {
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
        // Only the height is forced. Re-setting the same params object requests a new layout with
        // that height.
        imageView.getLayoutParams().height = imageHeight;
        imageView.setLayoutParams(imageView.getLayoutParams());
        TTFeedAd ad = (TTFeedAd) ((NativeADModel) item).getTTNativeADList().get(0);
        // With no images the view keeps the new height and its current content.
        if (ad.getImageList() == null || ad.getImageList().isEmpty()) {
            return;
        }
        TTImage image = ad.getImageList().get(0);
        // Only the first image is shown, and only if the SDK reports it valid.
        if (image != null && image.isValid()) {
            this.aQuery.id(imageView).image(image.getImageUrl());
        }
    }
}
