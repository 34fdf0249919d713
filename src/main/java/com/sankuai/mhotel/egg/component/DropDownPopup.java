package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉列表弹窗：内容为给定的 ListView，显示在锚点视图下方，宽度与锚点一致。
 */
public class DropDownPopup extends PopupWindow {
    private OnDismissListener callback;

    public DropDownPopup(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }

    public void setListView(ListView listView) {
        setContentView(listView);
    }

    /** 弹窗收起时回调 */
    public void setCallback(OnDismissListener callback) {
        this.callback = callback;
    }

    public void show(View anchor) {
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }
}
