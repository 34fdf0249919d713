/*
 * A LinearLayout whose children come from the grid_foot_view layout, inflated into it once by
 * either constructor.
 */
package com.sankuai.xm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.LayoutRes;

public class GridFootView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private void initView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8536)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 8536);
        } else {
            // attachToRoot is true, so the inflated views become children of this layout; both
            // constructors assign context before calling this, because inflation uses it.
            LayoutInflater.from(context).inflate(LayoutRes.grid_foot_view, this, true);
        }
    }

    public GridFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GridFootView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
}
