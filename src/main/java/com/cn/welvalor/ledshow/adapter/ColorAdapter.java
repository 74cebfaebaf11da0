package com.cn.welvalor.ledshow.adapter;

import com.a.a.a.a.b_2;
import com.a.a.a.a.c_2;
import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.bean.ColorInfo;

import java.util.List;

public class ColorAdapter extends b_2<ColorInfo, c_2>{
    public ColorAdapter(List<ColorInfo> getData) {
        super(R.layout.adp_color, getData);
    }

    @Override
    protected void a(c_2 helper, ColorInfo item) {
        // Positive values are treated as color resource ids and resolved. Zero or negative values
        // are passed on unchanged.
        if (item.getColorRes() > 0) {
            helper.b(R.id.imgColor, MyApp.getInstance().getResources().getColor(item.getColorRes()));
        } else {
            helper.b(R.id.imgColor, item.getColorRes());
        }
        helper.c(R.id.lltBg, item.isChecked() ? R.drawable.bg_white_border : android.R.color.transparent);
    }
}
