package com.sankuai.mhotel.egg.component.tipsview;

import android.content.Context;

import com.sankuai.mhotel.R;

/**
 * 遮罩的种类；同一个容器里每种遮罩最多一个，以 ordinal 作为遮罩 view 的 id
 */
public enum TipsType {
    LOADING(R.layout.mh_tip_loading_view, true),
    LOADING_MORE_VERTICAL(R.layout.mh_tip_loading_more_vertical_view, false),
    SPACE(R.layout.mh_tip_space_view, true),
    EMPTY(R.layout.mh_tip_empty_view, true),
    CUSTOM(R.layout.mh_tip_custom_view, true);

    private final int layoutId;
    private final boolean useInvisible;

    TipsType(int layoutId, boolean useInvisible) {
        this.layoutId = layoutId;
        this.useInvisible = useInvisible;
    }

    /**
     * 每次新建一个 attacher，遮罩 view 由布局 inflate 出来
     */
    public TipsViewAttacher attacher(Context context) {
        if (context == null) {
            return null;
        }
        return new TipsViewAttacher(context, layoutId, useInvisible);
    }
}
