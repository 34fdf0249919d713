package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.view.View;

import com.sankuai.mhotel.egg.bean.picture.PictureImageInfo;

/**
 * 首图的点击：打开首图详情
 */
final class FrontImageClickFactory {

    private FrontImageClickFactory() {
    }

    static View.OnClickListener create(PictureHomeFragment fragment, PictureImageInfo info) {
        return v -> PictureHomeFragment.dispatchFrontImageClick(fragment, info, v);
    }
}
