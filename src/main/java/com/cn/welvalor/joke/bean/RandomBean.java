package com.cn.welvalor.joke.bean;

import com.a.a.a.a.b.a_2;
import com.easy.recycler.adapter.base.entity.ListItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the joke API's answer: "a" the code (0 success), "result" the jokes.
 */
public class RandomBean {
    @SerializedName("a")
    public int code;
    public List<ResultBean> result;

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
