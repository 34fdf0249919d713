/*
 * A ScrollView that reports each change of scroll position to an optional OnScrollChangedListener
 * and can be told to stop intercepting touch events. onScrollChanged forwards the offsets after
 * the base handling. onInterceptTouchEvent checks the needIntercept flag before deferring to
 * ScrollView, so a child can keep a drag gesture for itself.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means scroll changes are not reported. Each constructor sets it to null explicitly.
     */
    private OnScrollChangedListener scrollListener;
    // false while an inner list should take the touch moves; the list sets it through setNeedIntercept
    private boolean needIntercept = true;

    public CommonScrollView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "911a1bb1df6f2abaf9794717bfa499a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "911a1bb1df6f2abaf9794717bfa499a2");
        } else {
            this.scrollListener = null;
        }
    }

    public CommonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "27ffe2ce0e9f7d720a0f8322fdc4bc3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "27ffe2ce0e9f7d720a0f8322fdc4bc3a");
        } else {
            this.scrollListener = null;
        }
    }

    public CommonScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "bccce7c64112090feedc68bbd0ceab7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "bccce7c64112090feedc68bbd0ceab7d");
        } else {
            this.scrollListener = null;
        }
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, "316cee80e826d17e2490bc1c8c1a29ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, "316cee80e826d17e2490bc1c8c1a29ed");
            return;
        }
        // The base handling runs first, and then the listener gets the new offsets l and t and the
        // previous offsets oldl and oldt.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Takes effect on the next event that passes through onInterceptTouchEvent. Nothing here
     * resets the flag automatically.
     */
    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, while needIntercept is false ScrollView's own interception
        // is never checked and false is returned, which leaves the touch events to the children.
        return needIntercept && super.onInterceptTouchEvent(ev);
    }

    public static interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
