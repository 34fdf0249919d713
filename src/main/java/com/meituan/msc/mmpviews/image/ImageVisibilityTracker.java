/*
 * Decides whether an image view lies near enough to the screen to load, and tells the view when
 * that may have changed. isVisibleInViewport answers true in every case where lazy loading does
 * not apply, and false only while tracking is off. Otherwise it tests the view against the
 * container enlarged on each side. startTracking registers three listeners: scroll/change events,
 * completed UI batches and root size changes. Each funnels into notifyIfVisible, which calls
 * onViewportChanged on the view until a visible result is recorded. stopTracking removes the
 * listeners and clears that record, so a later start notifies again.
 */
package com.meituan.msc.mmpviews.image;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.NativeGestureListener;
import com.meituan.msc.uimanager.RootViewUtil;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.UiBatchListener;
import com.meituan.msc.uimanager.events.EventDispatcher2;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.uimanager.rlist.RListUIImplementation;
import com.meituan.msc.views.ReactRootView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageVisibilityTracker {
    private boolean enabled;
    private boolean tracking = false;
    /**
     * Set once an intersection is found and cleared by stopTracking; while set, listener callbacks
     * stop notifying the view.
     */
    private AtomicBoolean hasBeenVisible = new AtomicBoolean(false);
    private boolean inactive = false;
    /**
     * Held weakly so the tracker does not keep the view alive; once it is collected, most checks
     * fall through to a default.
     */
    private WeakReference<MPRoundImageView> viewRef;
    /**
     * Only dispatched events with these names trigger a recheck; all other event names are
     * ignored.
     */
    private final static HashSet<String> visibilityEvents = new HashSet<>(
            Arrays.asList("onScroll", "onChange"));

    private EventListener2 scrollListener = new EventListener2() {
        @Override
        public void onEventDispatch(UIEvent event) {
            if (event == null) {
                return;
            }
            String eventName = event.getEventName();
            if (!visibilityEvents.contains(eventName)) {
                return;
            }
            notifyIfVisible();
        }
    };

    private UiBatchListener layoutListener = new UiBatchListener() {
        @Override
        public void onBatchStart() {
        }

        @Override
        public void onBatchComplete(int batchId) {
            notifyIfVisible();
        }
    };

    private ReactRootView.SizeChangeCallback sizeChangeCallback = new ReactRootView.SizeChangeCallback() {
        @Override
        public void onSizeChanged(int width, int height, int oldW, int oldH) {
            notifyIfVisible();
        }
    };

    // enables the lazy-load visibility checks
    public void setEnabled(boolean enabled) {
        // Should be set before startTracking, because registerListeners returns false without
        // registering anything while this is false.
        this.enabled = enabled;
    }
    public boolean isEnabled() {
        return this.enabled;
    }

    public ImageVisibilityTracker(MPRoundImageView view) {
        viewRef = new WeakReference<>(view);
    }

    public boolean isVisibleInViewport() {
        if (!enabled) {
            // lazy load turned off, treat as visible
            return true;
        }

        if (inactive) {
            // this view is inactive no need to check
            return true;
        }

        if (!(getViewContext() instanceof ReactContext)) {
            // view is gone or not in a react context
            return true;
        }

        ReactContext rctContext = (ReactContext) getViewContext();
        String packageName = rctContext.getRuntimeDelegate().getPageId();
        if (!MSCRenderPageConfig.isImageLazyLoadEnabled(packageName)) {
            return true;
        }

        if (rctContext.getUIImplementation() instanceof RListUIImplementation) {
            return true;
        }

        MPRoundImageView view = viewRef.get();
        if (view == null) {
            return true;
        }

        // Reached only after all opt-out checks pass, so an untracked view counts as not visible
        // and its load waits.
        if (!tracking) {
            return false;
        }

        Rect containerRect = new Rect();
        if (view.getResources() != null) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            containerRect.set(0,0,dm.widthPixels,dm.heightPixels);
        }

        // When the root is a ReactRootView, its on-screen rectangle replaces the full-display
        // rectangle set above.
        NativeGestureListener nativeGestureListener = RootViewUtil.getRootView(view);
        if (nativeGestureListener instanceof ReactRootView) {
            ((ReactRootView) nativeGestureListener).getGlobalVisibleRect(containerRect);
        }

        Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);

        // container grown by twice its size on every side
        Rect rect = new Rect(containerRect);
        int height = rect.bottom - rect.top;
        int width = rect.right - rect.left;
        rect.left -= 2 * width;
        rect.top -= 2 * height;
        rect.right += 2 * width;
        rect.bottom += 2 * height;

        // Rect.intersect overwrites rect with the overlap and returns whether the two rectangles
        // overlap at all.
        boolean result = rect.intersect(viewRect);
        if (result) {
            hasBeenVisible.set(true);
        }
        return result;
    }

    /**
     * Shared callback for all three listeners; it only prompts the view, which is expected to ask
     * isVisibleInViewport itself.
     */
    private void notifyIfVisible() {
        if (!this.enabled) {
            return;
        }
        if (hasBeenVisible.get()) {
            return;
        }
        if (!(getViewContext() instanceof ReactContext)) {
            // view is gone or not in a react context
            return;
        }

        MPRoundImageView mpRoundImageView = viewRef.get();
        if (mpRoundImageView == null) {
            return;
        }

        mpRoundImageView.onViewportChanged();
    }

    public boolean startTracking() {
        // The flag is set even when registration fails, so isVisibleInViewport can still measure,
        // but no listener will prompt a recheck.
        this.tracking = true;
        return registerListeners();
    }

    public boolean stopTracking() {
        this.tracking = false;
        // Clearing the flag lets the next tracking session notify the view again.
        this.hasBeenVisible.set(false);
        return unregisterListeners();
    }

    private boolean registerListeners() {
        if (!enabled) {
            return false;
        }
        if (!(getViewContext() instanceof ReactContext)) {
            return false;
        }

        MPRoundImageView view = viewRef.get();
        if (view == null) {
            return false;
        }

        NativeGestureListener nativeGestureListener = RootViewUtil.getRootView(view);
        if (!(nativeGestureListener instanceof ReactRootView)) {
            return false;
        }

        ReactContext rctContext = (ReactContext) getViewContext();
        // Both the event dispatcher and the layout listener hang off the UI manager module, so
        // nothing is registered without it.
        if (rctContext.getUIManagerModule() == null) {
            return false;
        }
        EventDispatcher2 eventDispatcher = rctContext.getUIManagerModule().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.addListener(scrollListener);
        }

        UIManagerModule uiManagerModule = rctContext.getUIManagerModule();
        if (uiManagerModule != null) {
            uiManagerModule.addUIManagerListener(layoutListener);
        }

        ((ReactRootView) nativeGestureListener).addSizeChangeCallback(sizeChangeCallback);
        return true;
    }

    /**
     * Unlike registration this does not check enabled, so listeners added earlier are still
     * removed after the tracker is disabled.
     */
    private boolean unregisterListeners() {
        MPRoundImageView view = viewRef.get();
        if (view == null) {
            return false;
        }

        NativeGestureListener nativeGestureListener = RootViewUtil.getRootView(view);
        if (!(nativeGestureListener instanceof ReactRootView)) {
            return false;
        }

        if (!(getViewContext() instanceof ReactContext)) {
            return false;
        }

        ReactContext rctContext = (ReactContext) getViewContext();
        if (rctContext.getUIManagerModule() == null) {
            return false;
        }

        EventDispatcher2 eventDispatcher = rctContext.getUIManagerModule().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.removeListener(scrollListener);
        }

        UIManagerModule uiManagerModule = rctContext.getUIManagerModule();
        if (uiManagerModule != null) {
            uiManagerModule.removeUIManagerListener(layoutListener);
        }

        ((ReactRootView) nativeGestureListener).removeSizeChangeCallback(sizeChangeCallback);

        return true;
    }

    /**
     * Returns null once the view has been collected, which fails every instanceof ReactContext
     * check in this class.
     */
    private Context getViewContext() {
        MPRoundImageView view = viewRef.get();
        if (view == null) {
            return null;
        }
        return view.getContext();
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }
}
