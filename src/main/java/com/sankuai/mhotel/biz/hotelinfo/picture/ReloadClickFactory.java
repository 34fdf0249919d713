package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.view.View;

/**
 * 加载失败提示的点击：重新加载
 */
final class ReloadClickFactory {

    private ReloadClickFactory() {
    }

    static View.OnClickListener create(PictureHomeFragment fragment) {
        return v -> PictureHomeFragment.dispatchReload(fragment);
    }
}
