/*
 * Serializable holder of an int named colorRes and a checked flag; the only constructor sets both,
 * and the setters can change either later without any checks.
 */
package com.cn.welvalor.ledshow.bean;

import java.io.Serializable;

public class ColorInfo implements Serializable {
    private int colorRes;
    private boolean isChecked;

    public ColorInfo(int colorRes, boolean isChecked) {
        this.colorRes = colorRes;
        this.isChecked = isChecked;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
