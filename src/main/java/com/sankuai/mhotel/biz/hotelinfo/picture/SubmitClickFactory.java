package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.view.View;

/**
 * 上传图片按钮的点击：选择图片分类
 */
final class SubmitClickFactory {

    private SubmitClickFactory() {
    }

    static View.OnClickListener create(PictureHomeFragment fragment) {
        return v -> PictureHomeFragment.dispatchSubmitClick(fragment, v);
    }
}
