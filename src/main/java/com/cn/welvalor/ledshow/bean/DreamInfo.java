/*
 * Read-only holder that gson fills from the dream API's JSON; a field the answer lacks stays null,
 * such as list for entries without paragraphs.
 */
package com.cn.welvalor.ledshow.bean;

/**
 * One dream entry as the dream API returns it: a title, a description and, for full entries, a
 * list of paragraphs. Filled by gson.
 */
public class DreamInfo {
    private String title;
    private String des;
    private String[] list;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String[] getList() {
        return list;
    }
}
