/*
 * Holds a media entry's name, file path, a checked flag, and either a background resource id or an
 * in-memory Bitmap. Its three constructors differ only in which of these they fill, and every
 * field they leave out keeps its Java default.
 */
package com.cn.welvalor.ledshow.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 图片、视频文件信息
 */
public class MediaInfo implements Serializable {
    /**
     * 文件名称
     */
    private String name;
    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 背景资源 id
     */
    private int bgResId;
    private Bitmap bitmap;
    /**
     * 是否被选中
     */
    private boolean isChecked;


    /**
     * Leaves bitmap null and isChecked false, so an entry built here starts unchecked.
     */
    public MediaInfo(String name, String filePath, int bgResId) {
        this.name = name;
        this.filePath = filePath;
        this.bgResId = bgResId;
    }

    /**
     * Leaves bgResId at 0, so callers that read the resource id get 0 for entries built from a
     * Bitmap.
     */
    public MediaInfo(String name, String filePath, Bitmap bitmap, boolean isChecked) {
        this.name = name;
        this.filePath = filePath;
        this.bitmap = bitmap;
        this.isChecked = isChecked;
    }

    /**
     * Same as the first constructor, except that the checked state is set at creation instead of
     * defaulting to false.
     */
    public MediaInfo(String name, String filePath, int bgResId, boolean isChecked) {
        this.name = name;
        this.filePath = filePath;
        this.bgResId = bgResId;
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
