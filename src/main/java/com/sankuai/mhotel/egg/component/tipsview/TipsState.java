package com.sankuai.mhotel.egg.component.tipsview;

import android.content.Context;

import com.sankuai.mhotel.R;

/**
 * 遮罩状态；以 ordinal 作为遮罩 view 的 id
 */
public enum TipsState {
    LOADING(R.layout.mh_tip_loading_view, true),
    LOADING_MORE_VERTICAL(R.layout.mh_tip_loading_more_vertical_view, false);

    private final int layoutId;
    private final boolean useInvisible;

    TipsState(int layoutId, boolean useInvisible) {
        this.layoutId = layoutId;
        this.useInvisible = useInvisible;
    }

    public TipsViewHelper getHelper(Context context) {
        if (context == null) {
            return null;
        }
        return new TipsViewHelper(context, layoutId, useInvisible);
    }
}
