package com.cn.welvalor.ledshow.adapter;

import com.a.a.a.a.b_2;
import com.a.a.a.a.c_2;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.bean.MediaInfo;
import com.cn.welvalor.ledshow.util.AppUtils;

import java.util.List;

public class MediaAdapter extends b_2<MediaInfo, c_2>{



    public MediaAdapter(List<MediaInfo> getData) {
        super(R.layout.adp_media_info, getData);
    }

    @Override
    protected void a(c_2 helper, MediaInfo item) {
        // Only a path equal to the literal "none" gives true; a null path gives false without
        // throwing.
        helper.a(R.id.txtClose, "none".equals(item.getFilePath()));
        // A loaded bitmap takes priority over the fallback bgResId.
        if (item.getBitmap() != null) {
            AppUtils.logVerbose("item.getBitmap():"+ item.getBitmap());
            helper.a(R.id.imgMedia, item.getBitmap());
        } else {
            helper.a(R.id.imgMedia, item.getBgResId());
        }
        helper.c(R.id.lltBg, item.isChecked() ? R.drawable.bg_white_border : android.R.color.transparent);
    }
}
