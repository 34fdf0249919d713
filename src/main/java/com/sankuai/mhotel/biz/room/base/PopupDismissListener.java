package com.sankuai.mhotel.biz.room.base;

import android.widget.PopupWindow;

/**
 * 下拉弹窗收起时，取消标题和筛选图标的高亮。
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    private final MHotelDropDownListView view;

    private PopupDismissListener(MHotelDropDownListView view) {
        this.view = view;
    }

    public static PopupWindow.OnDismissListener create(MHotelDropDownListView view) {
        return new PopupDismissListener(view);
    }

    @Override
    public void onDismiss() {
        MHotelDropDownListView.resetActivationOf(view);
    }
}
