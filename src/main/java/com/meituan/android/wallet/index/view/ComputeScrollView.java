/*
 * A ScrollView that reports its vertical scroll offset to one OnSelectedListener each time the
 * framework calls computeScroll, after the normal scroll update has run. Each constructor calls
 * its ScrollView counterpart first, as Java requires, then checks for a Robust patch.
 */
package com.meituan.android.wallet.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.android.wallet.index.OnSelectedListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Desc : 监听ScrollView的滚动事件
 */
public class ComputeScrollView extends ScrollView {
    /**
     * Robust patch hook; while no patch is registered for a method, PatchProxy.isSupport lets the
     * method's own body run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only one listener; setOnScrollListener replaces it, and null stops the reports.
     */
    private OnSelectedListener scrollListener;

    public ComputeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "fa6afdace9018647386db327b85adff6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "fa6afdace9018647386db327b85adff6");
            return;
        }
    }

    public ComputeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8301709a1c7cc64b4b6680e17dc5adb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8301709a1c7cc64b4b6680e17dc5adb6");
            return;
        }
    }

    public ComputeScrollView(Context context) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c46998fea29550993bb595e6a3d50141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c46998fea29550993bb595e6a3d50141");
            return;
        }
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "228fe084cee5630f1fcf959e2be3ee99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "228fe084cee5630f1fcf959e2be3ee99");
            return;
        }
        // super runs first so that a running fling or smooth scroll has already moved getScrollY
        // before it is reported.
        super.computeScroll();
        if (scrollListener != null) {
            // Android also calls computeScroll while drawing, not only when the offset changes, so
            // the listener can receive the same value several times.
            scrollListener.onSelected(getScrollY());
        }
    }

    public void setOnScrollListener(OnSelectedListener listener) {
        this.scrollListener = listener;
    }

}
