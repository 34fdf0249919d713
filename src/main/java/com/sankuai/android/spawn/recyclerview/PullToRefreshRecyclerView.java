/*
 * Plugs a RecyclerView into the pull-to-refresh base so it can be refreshed from either end.
 * createRefreshableView builds the RecyclerView and keeps it in recyclerView. The two readiness
 * checks then inspect its attached children to decide whether a pull down or a pull up may start.
 * Both checks read recyclerView, so they need createRecyclerView to have run first, or they fail
 * on null.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullToRefreshRecyclerView extends PullToRefreshBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "63f1e04c6d3ce0e00ec6cfbba5c3de9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "63f1e04c6d3ce0e00ec6cfbba5c3de9b");
        }
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "663f3dd118164717f8988f15f0534484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "663f3dd118164717f8988f15f0534484");
        }
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return createRecyclerView(context, attrs);
    }

    public RecyclerView createRecyclerView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9c1b71b8d2cb7659cb8936931d6a7b00", 4611686018427387904L)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9c1b71b8d2cb7659cb8936931d6a7b00");
        }
        // Kept in a field because isReadyForPullDown and isReadyForPullUp inspect this same
        // instance.
        this.recyclerView = new RecyclerView(context, attrs);
        return this.recyclerView;
    }

    @Override
    public boolean isReadyForPullDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e36ceae04d59577d56cc7836e3fc3472", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e36ceae04d59577d56cc7836e3fc3472")).booleanValue();
        } else if (this.recyclerView.getChildCount() <= 0) {
            return true;
        } else {
            // Ready only if the first attached child is adapter position 0 and its top sits
            // exactly at 0; if that item is scrolled up by 10 px, its top is -10 and this returns
            // false.
            if (this.recyclerView.getChildPosition(this.recyclerView.getChildAt(0)) == 0) {
                if (this.recyclerView.getChildAt(0).getTop() == 0) {
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    @Override
    public boolean isReadyForPullUp() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb13e67acab993327e3a212c01ed8d84", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb13e67acab993327e3a212c01ed8d84")).booleanValue();
        }
        // An empty list counts as being at its end, so a pull up is allowed.
        if (this.recyclerView.getChildCount() <= 0) {
            return true;
        }
        // The last attached child must be the adapter's last item; with 20 items and the last
        // visible position at 18, 18 < 19 returns false.
        if (this.recyclerView.getChildPosition(this.recyclerView.getChildAt(this.recyclerView.getChildCount() - 1)) < this.recyclerView.getAdapter().getItemCount() - 1) {
            return false;
        }
        // Even when showing the last item, that child's bottom must not extend past
        // recyclerView.getBottom(), or the pull up is refused.
        if (this.recyclerView.getChildAt(this.recyclerView.getChildCount() - 1).getBottom() <= this.recyclerView.getBottom()) {
            z = true;
        }
        return z;
    }
}
