/*
 * Maps the joke module's view and layout ids onto the ledshow app's generated R class, so the joke
 * code reaches its resources through ViewIds. Each constant holds the same int as the app's R
 * field, so renaming or removing one of these resources in the app breaks the build here.
 */
package com.cn.welvalor.joke;

/**
 * The joke module's resource ids, taken from the app's R.
 */
public class ViewIds {

    /**
     * Ids used by the joke rows, the list view and the full-screen picture screen, where
     * rltImageDetail takes the touches and sdvImageDetail shows the picture.
     */
    public static final class id {
        public static final int container = com.cn.welvalor.ledshow.R.id.container;
        public static final int btn_listitem_creative = com.cn.welvalor.ledshow.R.id.btn_listitem_creative;
        public static final int tv_listitem_ad_title = com.cn.welvalor.ledshow.R.id.tv_listitem_ad_title;
        public static final int tv_listitem_ad_desc = com.cn.welvalor.ledshow.R.id.tv_listitem_ad_desc;
        public static final int sdv_image_view = com.cn.welvalor.ledshow.R.id.sdv_image_view;
        public static final int content = com.cn.welvalor.ledshow.R.id.content;
        public static final int iv_listitem_image = com.cn.welvalor.ledshow.R.id.iv_listitem_image;
        public static final int recyclerView = com.cn.welvalor.ledshow.R.id.recyclerView;
        public static final int rltImageDetail = com.cn.welvalor.ledshow.R.id.rltImageDetail;
        public static final int sdvImageDetail = com.cn.welvalor.ledshow.R.id.sdvImageDetail;
    }

    /**
     * Row layouts for picture, ad and text jokes, the list wrapper, and the picture screen.
     */
    public static final class layout {
        public static final int adp_picture_joke = com.cn.welvalor.ledshow.R.layout.adp_picture_joke;
        public static final int adp_ad_gdt_picture = com.cn.welvalor.ledshow.R.layout.adp_ad_gdt_picture;
        public static final int adp_ad_tt_picture = com.cn.welvalor.ledshow.R.layout.adp_ad_tt_picture;
        public static final int adp_text_joke = com.cn.welvalor.ledshow.R.layout.adp_text_joke;
        public static final int view_joke_list = com.cn.welvalor.ledshow.R.layout.view_joke_list;
        public static final int activity_image_detail = com.cn.welvalor.ledshow.R.layout.activity_image_detail;
    }
}
