package com.sankuai.mhotel.biz.promotion;

import android.view.View;

/**
 * 促销配置页工具栏按钮的点击。
 */
public final class ClickListeners {

    private ClickListeners() {
    }

    public static View.OnClickListener helpClick(PromotionConfigActivity activity) {
        return activity::onHelpClick;
    }
}
