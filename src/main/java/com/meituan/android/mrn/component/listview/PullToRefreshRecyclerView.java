/*
 * Adapts a RecyclerView to the pull-to-refresh base class from the handmark library. The base
 * class asks createRefreshableView for its scrolling child, and the override stores that
 * RecyclerView in mRefreshableView. Two readiness checks read that field to tell the base class
 * when a pull may start: a pull down when the list sits at its top edge, a pull up when it sits at
 * its bottom edge. The constructors only pass their arguments to the matching base constructors.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullToRefreshRecyclerView extends com.handmark.pulltorefresh.library.PullToRefreshBase<RecyclerView> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by createRefreshableView; both readiness checks read it, so they depend on that
     * call having happened first.
     */
    protected RecyclerView mRefreshableView;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7fa016b64e771988bbf8fbbe265cb880", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7fa016b64e771988bbf8fbbe265cb880", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "79b0ee799599f37bb182fb9fe031f8f8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "79b0ee799599f37bb182fb9fe031f8f8", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PullToRefreshRecyclerView(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode) {
        super(context, mode);
        if (PatchProxy.isSupport(new Object[]{context, mode}, this, changeQuickRedirect, false, "ae81291d7a5d35bcc130674d21a6b757", 4611686018427387904L, new Class[]{Context.class, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, mode}, this, changeQuickRedirect, false, "ae81291d7a5d35bcc130674d21a6b757", new Class[]{Context.class, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.class}, Void.TYPE);
        }
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6ed9f17f164f227f99581c42834291f5", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, RecyclerView.class)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6ed9f17f164f227f99581c42834291f5", new Class[]{Context.class, AttributeSet.class}, RecyclerView.class);
        }
        // The AttributeSet that the base class passes in is handed on to the new RecyclerView.
        mRefreshableView = new RecyclerView(context,attrs);
        return mRefreshableView;
    }

    @Override
    public boolean isReadyForPullDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38e8c2e6c47ee9c39887a048aa95e47b", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38e8c2e6c47ee9c39887a048aa95e47b", new Class[0], Boolean.TYPE);
        }
        // Ready when the list has no attached children, or when the first attached child is
        // adapter position 0 with its top at exactly 0. Example: a first child at position 0 with
        // top -12 is partly scrolled off, so the result is false.
        if (mRefreshableView.getChildCount() <= 0
                || (mRefreshableView.getChildPosition(mRefreshableView.getChildAt(0)) == 0
                && mRefreshableView.getChildAt(0).getTop() ==0)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isReadyForPullUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80ecb608a9a7ab1fac5fb79a7af37361", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80ecb608a9a7ab1fac5fb79a7af37361", new Class[0], Boolean.TYPE);
        }
        // Ready when the last attached child is at or past the final adapter position and its
        // bottom does not extend beyond the RecyclerView's own getBottom. Example: with 20 items,
        // a last child at position 19 with bottom 800 against getBottom() 800 gives true; a last
        // child at position 18 gives false.
        if (mRefreshableView.getChildPosition(mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1)) >= (mRefreshableView.getAdapter().getItemCount() - 1)
                && mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1).getBottom() <= mRefreshableView.getBottom()) {
            return true;
        } else {
            return false;
        }
    }
}
