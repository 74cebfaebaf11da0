/*
 * Renders media thumbnails in a list. Each item shows its bitmap if it has one, otherwise its
 * background resource, and a checked item gets a white border.
 */
package com.cn.welvalor.ledshow.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.bean.MediaInfo;
import com.cn.welvalor.ledshow.util.AppUtils;

import java.util.List;

public class MediaAdapter extends BaseQuickAdapter<MediaInfo, BaseViewHolder>{



    public MediaAdapter(List<MediaInfo> mediaInfos) {
        super(R.layout.adp_media_info, mediaInfos);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaInfo item) {
        // An item whose file path is the literal "none" has its close button hidden; any other
        // path, including null, shows it.
        helper.setGone(R.id.txtClose, "none".equals(item.getFilePath()));
        // A loaded bitmap takes priority over the item's background resource id.
        if (item.getBitmap() != null) {
            AppUtils.logVerbose("item.getBitmap():"+ item.getBitmap());
            helper.setImageBitmap(R.id.imgMedia, item.getBitmap());
        } else {
            helper.setImageResource(R.id.imgMedia, item.getBgResId());
        }
        helper.setBackgroundRes(R.id.lltBg, item.isChecked() ? R.drawable.bg_white_border : android.R.color.transparent);
    }
}
