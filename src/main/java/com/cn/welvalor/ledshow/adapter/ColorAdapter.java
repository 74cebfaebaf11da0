/*
 * Shows a list of colour swatches. Each item paints its colour, and a checked item gets a white
 * border while others stay transparent.
 */
package com.cn.welvalor.ledshow.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.bean.ColorInfo;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<ColorInfo, BaseViewHolder>{
    public ColorAdapter(List<ColorInfo> colors) {
        super(R.layout.adp_color, colors);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorInfo item) {
        // A positive value is read as a colour resource id. Any other value is used as a raw ARGB
        // int: an opaque red 0xFFFF0000 is -65536, so it goes to the else branch, and 0 paints
        // transparent.
        if (item.getColorRes() > 0) {
            helper.setBackgroundColor(R.id.imgColor, MyApp.getInstance().getResources().getColor(item.getColorRes()));
        } else {
            helper.setBackgroundColor(R.id.imgColor, item.getColorRes());
        }
        helper.setBackgroundRes(R.id.lltBg, item.isChecked() ? R.drawable.bg_white_border : android.R.color.transparent);
    }
}
