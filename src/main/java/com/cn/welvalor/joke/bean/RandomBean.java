package com.cn.welvalor.joke.bean;

import com.a.a.a.a.b.a_2;
import com.easy.recycler.adapter.base.entity.ListItem;

import java.io.Serializable;

/**
 * The joke API's beans.
 */
public class RandomBean {

    /**
     * One joke: its text and, for picture jokes, the picture's address.
     */
    public static class ResultBean implements ListItem, a_2, Serializable {
        public String content;
        public String url;

        @Override
        public int getItemType() {
            return 1000;
        }
    }
}
