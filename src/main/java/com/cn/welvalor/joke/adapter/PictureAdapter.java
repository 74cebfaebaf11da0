/*
 * Picture list adapter with three row types, each with its own layout: 1000 for image jokes, 1001
 * for GDT ads and 1002 for TT ads. convert hands every row to bindItem, which switches on the
 * holder's view type to the matching binder. Joke images load through Fresco with animations
 * auto-playing. Feed ads show their first valid image through the base class's image loader.
 */
package com.cn.welvalor.joke.adapter;

import android.app.Activity;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.cn.welvalor.joke.ViewIds;
import com.cn.welvalor.joke.bean.NativeADModel;
import com.cn.welvalor.joke.bean.RandomBean;
import com.cn.welvalor.joke.listener.ItemClickListener;
import com.easy.recycler.adapter.base.BaseViewHolder;
import com.easy.recycler.adapter.base.entity.ListItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PictureAdapter extends BaseNativeAdAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object data) {
        bindItem(holder, (ListItem) data);
    }

    public PictureAdapter(Activity activity, List<ListItem> data, ItemClickListener itemClickListener) {
        // The shared-element transition is always enabled for picture clicks.
        super(activity, data, itemClickListener, true);
    }

    @Override
    public void registerItemTypes() {
        addItemType(1000, ViewIds.layout.adp_picture_joke);
        addItemType(1001, ViewIds.layout.adp_ad_gdt_picture);
        addItemType(1002, ViewIds.layout.adp_ad_tt_picture);
    }

    protected void bindItem(BaseViewHolder holder, ListItem item) {
        // A view type outside the three registered ones binds nothing.
        switch (holder.getItemViewType()) {
            case 1000:
                bindJoke(holder, item);
                break;
            case 1001:
                bindGdtAd(holder, item);
                break;
            case 1002:
                bindTtAd(holder, item);
                break;
        }
    }

    private void bindJoke(BaseViewHolder holder, ListItem item) {
        final RandomBean.ResultBean joke = (RandomBean.ResultBean) item;
        SimpleDraweeView draweeView = holder.getView(ViewIds.id.sdv_image_view);
        holder.setText(ViewIds.id.content, joke.content);
        final Uri uri = Uri.parse(joke.url);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().
                setUri(uri).
                setAutoPlayAnimations(true)
                .build();
        // The 1.8 width-to-height ratio makes a 360-pixel-wide view 200 pixels tall before the
        // image arrives.
        draweeView.setAspectRatio(1.8f);
        draweeView.setController(controller);
    }

    @Override
    public void bindAdContent(BaseViewHolder holder, ListItem item) {
        TTFeedAd ad = ((NativeADModel) item).getTTNativeADList().get(0);
        // Loading is skipped when the ad has no images or its first image is null or invalid.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage adImage = ad.getImageList().get(0);
            if (adImage != null && adImage.isValid()) {
                queryHelper.id(holder.getView(ViewIds.id.iv_listitem_image)).image(adImage.getImageUrl());
            }
        }
    }
}
