/*
 * Lists danmu template texts, one per row, with each row's text clickable.
 */
package com.cn.welvalor.ledshow.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.bean.DanmuTempletInfo;

import java.util.List;

public class DanmuTempletAdapter extends BaseQuickAdapter<DanmuTempletInfo, BaseViewHolder>{

    public DanmuTempletAdapter(List<DanmuTempletInfo> templetInfos) {
        super(R.layout.adp_danmu_templet, templetInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, DanmuTempletInfo item) {
        helper.setText(R.id.txtTemplet, item.getContent());
        // The registration routes taps on the text to the adapter's child-click listener instead
        // of the row's item-click listener.
        helper.addOnClickListener(R.id.txtTemplet);
    }
}
