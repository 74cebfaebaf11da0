/*
 * Wraps one ad as a row of a mixed joke list. The constructor that is called sets the item type,
 * which a multi-type adapter uses to pick the row layout, and only the matching getter holds a
 * value.
 */
package com.cn.welvalor.joke.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.easy.recycler.adapter.base.entity.ListItem;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * A list row holding a native ad: a GDT express ad view (type 1001) or Pangle feed ads (type 1002).
 */
public class NativeADModel implements ListItem, MultiItemEntity {
    /**
     * 1001 for a NativeExpressADView and 1002 for a TTFeedAd list, both distinct from the 1000 of
     * a joke.
     */
    private final int itemType;
    private NativeExpressADView nativeExpressADViewGDT;
    private List<TTFeedAd> ttNativeADList;

    public NativeADModel(NativeExpressADView nativeExpressADViewGDT) {
        this.itemType = 1001;
        this.nativeExpressADViewGDT = nativeExpressADViewGDT;
    }

    public NativeADModel(List<TTFeedAd> ttNativeADList) {
        this.itemType = 1002;
        this.ttNativeADList = ttNativeADList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * null when the model was built from a TTFeedAd list, just as getTTNativeADList is null for
     * the other constructor.
     */
    public NativeExpressADView getNativeExpressADViewGDT() {
        return nativeExpressADViewGDT;
    }

    public List<TTFeedAd> getTTNativeADList() {
        return ttNativeADList;
    }
}
