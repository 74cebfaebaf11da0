/*
 * Holds the joke API's records; gson fills ResultBean arrays from the response text, and
 * ImageDetailActivity gets one through an intent extra.
 */
package com.cn.welvalor.joke.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easy.recycler.adapter.base.entity.ListItem;

import java.io.Serializable;

/**
 * The joke API's beans.
 */
public class RandomBean {

    /**
     * One joke: its text and, for picture jokes, the picture's address.
     */
    public static class ResultBean implements ListItem, MultiItemEntity, Serializable {
        public String content;
        public String url;

        @Override
        public int getItemType() {
            // 1000 for every joke, whether it is text or a picture.
            return 1000;
        }
    }
}
