/*
 * Decides whether an image node lies within a padded region around its root view, and prompts the
 * node to re-check while tracking. startTracking arms the check and registers three listeners
 * (scroll-type events, UI batch updates and root size changes); each calls notifyVisible, which
 * asks the delegate to re-evaluate through onViewportChanged until a visible result has been
 * latched. isInViewport returns true whenever lazy loading does not apply, false before tracking
 * starts, and otherwise intersects the target with the root rect grown on every side. stopTracking
 * clears both flags and removes the listeners.
 */
package com.meituan.msc.selfrender.ui.image;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.NativeGestureListener;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.UiBatchListener;
import com.meituan.msc.uimanager.events.EventDispatcher2;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.uimanager.rlist.RListUIImplementation;
import com.meituan.msc.views.ReactRootView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageVisibilityTracker {

    /**
     * Only events with these names lead to a re-check; every other event from the same dispatcher
     * is ignored.
     */
    private static final HashSet<String> SCROLL_EVENTS = new HashSet<String>(Arrays.asList("onScroll", "onChange"));

    private boolean enabled;
    private boolean suspended;
    /**
     * Set by startTracking and cleared by stopTracking; while false, isInViewport returns false
     * once all bypass checks have passed.
     */
    private boolean waitingForLayout = false;

    private ReactContext reactContext;
    private ImageDelegate moveableNode;

    /**
     * Latched to true by isInViewport on the first intersection and reset only by stopTracking;
     * while true, notifyVisible sends no further callbacks.
     */
    private AtomicBoolean reportedVisible = new AtomicBoolean(false);

    private EventListener2 scrollListener = new EventListener2() {
        @Override
        public void onEventDispatch(UIEvent event) {
            if (event == null) {
                return;
            }
            String eventName = event.getEventName();
            if (!SCROLL_EVENTS.contains(eventName)) {
                return;
            }
            notifyVisible();
        }
    };

    /**
     * The no-argument onUpdate does nothing; only the count variant triggers a re-check.
     */
    private UiBatchListener batchListener = new UiBatchListener() {
        @Override
        public void onUpdate() {
        }

        @Override
        public void onUpdate(int numViews) {
            notifyVisible();
        }
    };

    private ReactRootView.SizeChangeCallback sizeChangeListener = new ReactRootView.SizeChangeCallback() {
        @Override
        public void onSizeChanged(int x, int y, int right, int bottom) {
            notifyVisible();
        }
    };

    public ImageVisibilityTracker(ReactContext reactContext, ImageDelegate moveableNode) {
        this.moveableNode = moveableNode;
        this.reactContext = reactContext;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Each early true treats the image as visible without any geometry check: tracker disabled,
     * suspended, context not a ReactContext, lazy load off for this page, or an RList UI
     * implementation.
     */
    public boolean isInViewport() {
        if (!enabled) {
            return true;
        }

        if (suspended) {
            return true;
        }

        if (!(getContext() instanceof ReactContext)) {
            return true;
        }

        ReactContext context = (ReactContext)getContext();
        if (!MSCRenderPageConfig.isImageLazyLoadEnabled(context.getRuntimeDelegate().getPageId())) {
            return true;
        }

        if (context.getUIImplementation() instanceof RListUIImplementation) {
            return true;
        }

        if (!waitingForLayout) {
            return false;
        }

        Rect rootVisibleRect = new Rect();

        // The rect starts as the full display size in pixels and is replaced by the root view's
        // on-screen rect when the root is a ReactRootView.
        if (context.getResources() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            rootVisibleRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        }
        NativeGestureListener rootView = moveableNode.getRootView();
        if (rootView instanceof ReactRootView) {
            ((ReactRootView)rootView).getGlobalVisibleRect(rootVisibleRect);
        }

        Rect targetVisibleRect = moveableNode.getVisibleRect();
        if (targetVisibleRect == null) {
            return false;
        }

        // Grow the root rect by twice its width and height on every side
        Rect expand = new Rect(rootVisibleRect);

        // Example: a 1080x1920 root at the origin becomes (-2160, -3840, 3240, 5760), five times
        // the root's size in each dimension.
        int vh = expand.bottom - expand.top;
        int vw = expand.right - expand.left;
        expand.left = expand.left - vw * 2;
        expand.top = expand.top - vh * 2;
        expand.right = expand.right + vw * 2;
        expand.bottom = expand.bottom + vh * 2;
        // Rect.intersect changes the copy in place and leaves targetVisibleRect untouched; it
        // returns false when the two rects do not overlap.
        boolean available = expand.intersect(targetVisibleRect);
        if (available) {
            reportedVisible.set(true);
        }
        return available;
    }

    /**
     * This does not check suspended or waitingForLayout, so any listener that is still attached
     * can trigger a callback.
     */
    private void notifyVisible() {
        if (!enabled) {
            return;
        }
        if (reportedVisible.get()) {
            return;
        }
        if (!(getContext() instanceof ReactContext)) {
            return;
        }
        moveableNode.onViewportChanged();
    }

    public boolean startTracking() {
        // The flag is set before attaching, so isInViewport checks geometry even when attachment
        // fails and this returns false.
        waitingForLayout = true;
        return attachListeners();
    }

    public boolean stopTracking() {
        waitingForLayout = false;
        // Clearing the latch lets a later startTracking send callbacks again.
        reportedVisible.set(false);
        return detachListeners();
    }

    /**
     * Returns false with nothing registered when the tracker is disabled, the context is not a
     * ReactContext or the root is not a ReactRootView; the dispatcher and batch listeners are
     * added only when a UIManagerModule exists.
     */
    private boolean attachListeners() {
        if (!enabled) {
            return false;
        }
        if (!(getContext() instanceof ReactContext)) {
            return false;
        }
        NativeGestureListener rootView = moveableNode.getRootView();
        if (!(rootView instanceof ReactRootView)) {
            return false;
        }
        ReactContext context = (ReactContext)getContext();
        EventDispatcher2 eventDispatcher = context.getUIManagerModule() != null ? context.getUIManagerModule().getEventDispatcher() : null;
        if (eventDispatcher != null) {
            eventDispatcher.addListener(scrollListener);
        }
        UIManagerModule uiManagerModule = context.getUIManagerModule();
        if (uiManagerModule != null) {
            uiManagerModule.addUiBatchListener(batchListener);
        }
        ((ReactRootView)rootView).addSizeChangeCallback(sizeChangeListener);
        return true;
    }

    /**
     * Unlike attach, this ignores enabled; with no UIManagerModule it returns false and removes
     * nothing, including the size callback.
     */
    private boolean detachListeners() {
        NativeGestureListener rootView = moveableNode.getRootView();
        if (!(rootView instanceof ReactRootView)) {
            return false;
        }
        if (!(getContext() instanceof ReactContext)) {
            return false;
        }
        ReactContext context = (ReactContext)getContext();
        if (context.getUIManagerModule() == null) {
            return false;
        }
        EventDispatcher2 eventDispatcher = context.getUIManagerModule().getEventDispatcher();
        if (eventDispatcher != null) {
            eventDispatcher.removeListener(scrollListener);
        }
        UIManagerModule uiManagerModule = context.getUIManagerModule();
        if (uiManagerModule != null) {
            uiManagerModule.removeUiBatchListener(batchListener);
        }
        ((ReactRootView)rootView).removeSizeChangeCallback(sizeChangeListener);
        return true;
    }

    /**
     * A null context fails every instanceof check above, so each caller takes its early return.
     */
    private Context getContext() {
        return reactContext;
    }
}
