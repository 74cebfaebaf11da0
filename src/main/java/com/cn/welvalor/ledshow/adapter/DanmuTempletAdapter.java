package com.cn.welvalor.ledshow.adapter;

import com.a.a.a.a.b_2;
import com.a.a.a.a.c_2;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.bean.DanmuTempletInfo;

import java.util.List;

/**
 * Each row binds only the template's content text into txtTemplet, using the adp_danmu_templet
 * layout.
 */
public class DanmuTempletAdapter extends b_2<DanmuTempletInfo, c_2>{

    public DanmuTempletAdapter(List<DanmuTempletInfo> templetInfos) {
        super(R.layout.adp_danmu_templet, templetInfos);
    }

    @Override
    protected void a(c_2 helper, DanmuTempletInfo item) {
        helper.a(R.id.txtTemplet, item.getContent());
        helper.a(R.id.txtTemplet);
    }
}
