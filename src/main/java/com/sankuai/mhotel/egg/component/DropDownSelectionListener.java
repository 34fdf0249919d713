package com.sankuai.mhotel.egg.component;

import android.widget.PopupWindow;

/**
 * 下拉弹窗收起后清除输入框与筛选图标的选中态。
 */
public final class DropDownSelectionListener implements PopupWindow.OnDismissListener {
    private final EditTextWithSelectorAndClearButton view;

    public DropDownSelectionListener(EditTextWithSelectorAndClearButton view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.deactivate();
    }
}
