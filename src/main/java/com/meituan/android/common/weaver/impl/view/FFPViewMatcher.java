/*
 * Decides whether an FFPView that is not an FFPSelfRenderView has finished rendering. If it has
 * not, one listener per view is registered and stored in a weak map. When rendering ends, that
 * listener notifies the weakly held INativeEnd. clear() removes every stored listener so the
 * matcher can be reused. match(View) labels such views with the same "L" code that getViewType
 * returns and defers to the base class for all other views.
 */
package com.meituan.android.common.weaver.impl.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.common.weaver.impl.natives.INativeEnd;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class FFPViewMatcher extends AbstractViewMatcher {
    /**
     * Held weakly so the matcher does not keep the end callback alive; once it is collected,
     * render-end events are dropped.
     */
    private WeakReference<INativeEnd> nativeEndRef;
    /**
     * Weak keys let finished views be collected, and the map stops a view from getting a second
     * listener on repeated scans.
     */
    private Map<FFPView, FFPView.ViewRenderListener> viewListenerMap;

    public FFPViewMatcher(INativeEnd nativeEnd) {
        viewListenerMap = new WeakHashMap<>();
        nativeEndRef = new WeakReference<>(nativeEnd);
    }

    @Override
    public boolean match(final View view, @NonNull PagePathHelper pagePathHelper) {
        // FFPSelfRenderView instances are FFPViews too, since SelfRenderViewMatcher passes them to
        // matchView, so they are excluded here and left to that subclass.
        if (view instanceof FFPView && !(view instanceof FFPSelfRenderView)) {
            return matchFFPView(view, pagePathHelper);
        } else {
            return false;
        }
    }

    private boolean matchFFPView(View view, PagePathHelper pagePathHelper) {
        // The real render state is checked only when there is no helper or both flags equal 1; in
        // any other case the view counts as matched at once.
        if (pagePathHelper == null || (1 == pagePathHelper.correctFfp() && 1 == pagePathHelper.detectLive())) {
            return matchView((FFPView) view);
        }
        return true;
    }

    public boolean matchView(FFPView view) {
        // A view that has already ended rendering matches without registering anything.
        if (view.isRenderEnd()) {
            return true;
        } else {
            FFPView.ViewRenderListener listener = viewListenerMap.get(view);
            // Scanning the same pending view twice reuses the stored listener, so onViewRender is
            // not stacked.
            if (listener == null) {
                final FFPView.ViewRenderListener finalListener = new FFPView.ViewRenderListener() {
                    @Override
                    public void onRenderEnd(FFPView view) {
                        INativeEnd nativeEnd = nativeEndRef.get();
                        if (nativeEnd != null) {
                            nativeEnd.onViewRender();
                        }
                    }
                };
                view.registerListener(finalListener);
                // Recorded after registering so that clear() can unregister it later.
                viewListenerMap.put(view, finalListener);
            }
            return false;
        }
    }

    @Override
    public void clear() {
        for (Map.Entry<FFPView, FFPView.ViewRenderListener> entry : viewListenerMap.entrySet()) {
            FFPView ffpView = entry.getKey();
            FFPView.ViewRenderListener listener = entry.getValue();
            if (ffpView != null && listener != null) {
                ffpView.unregisterListener(listener);
            }
        }
        // Emptied after unregistering; a later matchView call on a still-pending view then
        // registers a fresh listener.
        viewListenerMap.clear();
    }

    @Nullable
    @Override
    public String match(View view) {
        if (view instanceof FFPView && !(view instanceof FFPSelfRenderView)) {
            return "L";
        } else {
            return super.match(view);
        }
    }

    @Override
    public String getViewType() {
        return "L";
    }
}
