/*
 * Wraps the library scroll view so a caller can learn the vertical scroll offset of the inner
 * ScrollView. The library obtains its inner view through createRefreshableView, which delegates to
 * a(). a() takes the superclass's ScrollView and hooks a ViewTreeObserver scroll listener onto it.
 * That listener reads scrollListener through the static getter on every event, so
 * setOnScrollListener may be called before or after the view is built, and setting null silences
 * it.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullToRefreshScrollView extends com.handmark.pulltorefresh.library.PullToRefreshScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrolled(int y);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super must run first as Java requires, so PatchProxy can only take over the rest of the
        // constructor body.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "49e89d8c14282a1cfe7982d91ac63e3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "49e89d8c14282a1cfe7982d91ac63e3f");
        }
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return a(context, attrs);
    }

    @Override
    public ScrollView a(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "96ec1d64ea8d0a24def1b86d158ab74a", 4611686018427387904L)) {
            return (ScrollView) PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "96ec1d64ea8d0a24def1b86d158ab74a");
        }
        final ScrollView scrollView = super.a(context, attrs);
        // Guards against a null view from super.a, in which case no scroll hook is installed and
        // null is passed on.
        if (scrollView != null) {
            // ViewTreeObserver reports scroll changes anywhere in the view tree, so onScrolled can
            // be called with an unchanged y.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onScrollChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39b25f3d3f074d4dc165245f2f7c8247", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39b25f3d3f074d4dc165245f2f7c8247");
                    } else if (PullToRefreshScrollView.getScrollListener(PullToRefreshScrollView.this) != null) {
                        PullToRefreshScrollView.getScrollListener(PullToRefreshScrollView.this).onScrolled(scrollView.getScrollY());
                    }
                }
            });
        }
        return scrollView;
    }

    /**
     * Static accessor that lets the anonymous listener read the current listener at event time
     * rather than capturing it once.
     */
    public static ScrollListener getScrollListener(PullToRefreshScrollView pullToRefreshScrollView) {
        return pullToRefreshScrollView.scrollListener;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
