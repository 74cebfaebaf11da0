/*
 * Holds one template's text together with the preferences key it is saved under; the text can be
 * edited, but the key is fixed at construction.
 */
package com.cn.welvalor.ledshow.bean;

/**
 * A danmu/LED template: its text and the prefs key it is stored under.
 */
public class DanmuTempletInfo {
    private String content;
    private String key;

    public DanmuTempletInfo(String content, String key) {
        this.content = content;
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKey() {
        return key;
    }
}
