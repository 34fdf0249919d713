/*
 * Scroll view that, when placed in RoomManagerActivity, forwards its scroll changes to that
 * activity's listener instead of handling them itself. Each constructor captures the listener
 * once, and setMayScroll can switch forwarding off at any time so the view falls back to plain
 * ScrollView behaviour.
 */
package com.sankuai.mhotel.biz.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoomScrollView extends ScrollView {
    /**
     * Checked on every scroll change; when it is set and PatchProxy supports id 14770, the call
     * goes to PatchProxy and nothing else in the method runs.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Stays null when the context is not a RoomManagerActivity; the view then never forwards,
     * whatever mayScroll says.
     */
    private ScrollListener scrollListener;
    private boolean mayScroll = true;

    public RoomScrollView(Context context) {
        super(context);
        if (context instanceof RoomManagerActivity) {
            scrollListener = ((RoomManagerActivity) context).getScrollListener();
        }
    }

    public RoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof RoomManagerActivity) {
            scrollListener = ((RoomManagerActivity) context).getScrollListener();
        }
    }

    public RoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context instanceof RoomManagerActivity) {
            scrollListener = ((RoomManagerActivity) context).getScrollListener();
        }
    }

    /**
     * 设置是否把滚动回调交给监听器处理
     *
     * @param mayScroll 默认(true)代表交给监听器, 否则按普通 ScrollView 处理
     */
    public void setMayScroll(boolean mayScroll) {
        this.mayScroll = mayScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{l, t, oldl, oldt}, this, quickRedirect, false, 14770)) {
            PatchProxy.accessDispatchVoid(new Object[]{l, t, oldl, oldt}, this, quickRedirect, false, 14770);
            return;
        }

        // Exactly one branch runs: while forwarding, super.onScrollChanged is not called, so the
        // work the base class does on a scroll change is skipped.
        if (scrollListener != null && mayScroll) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
