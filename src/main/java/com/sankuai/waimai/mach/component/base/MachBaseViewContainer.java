/*
 * Base view group for Mach containers that exposes the bound MachNode and a ScrollerComponent as
 * public fields for callers to set and read; beyond chaining constructors it adds no behaviour of
 * its own.
 */
package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.waimai.mach.component.scroller.ScrollerComponent;
import com.sankuai.waimai.mach.node.MachNode;
import com.sankuai.waimai.mach.widget.MachViewGroup;

public abstract class MachBaseViewContainer extends MachViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MachNode node;
    public ScrollerComponent scroller;

    public MachBaseViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public MachBaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Both shorter constructors funnel here, passing -1 as defStyleAttr straight through to
        // MachViewGroup.
        this(context, attrs, -1);
    }

    public MachBaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
