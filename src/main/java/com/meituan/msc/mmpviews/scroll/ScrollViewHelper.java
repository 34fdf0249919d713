/*
 * Turns a scroll container's state into scroll events, scrolls a container so that an element
 * found by its id comes into view, and resets scroll positions under a render view. The emit
 * methods all go through the five-argument dispatchEvent. It reads the container's offset and
 * first-child size, dispatches the event, and also pushes a dp offset to the native DOM manager
 * and the blink node manager when those are active. scrollIntoView and scrollIntoViewForSelfRender
 * find the target's tag with a depth-first search, sum the left and top offsets up to the
 * container, and apply them through scrollTo or setScrollLeft/Top, depending on a page config.
 * Each method first asks PatchProxy, and when it reports support, the call is handed to
 * accessDispatch and the method's own body is skipped.
 */
package com.meituan.msc.mmpviews.scroll;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.lazyload.LazyLoadScrollView;
import com.meituan.msc.mmpviews.perflist.view.PerfListView;
import com.meituan.msc.mmpviews.swiper.SwiperShellView;
import com.meituan.msc.modules.page.render.RendererView;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.selfrender.ui.SelfRenderComponent;
import com.meituan.msc.selfrender.ui.SelfRenderNode;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIEventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ScrollViewHelper {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch at the start of every method; the normal
     * body runs only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends a SCROLL event that carries the caller's offsets, alongside the container's own
     * scrollX and scrollY, which dispatchEvent reads.
     */
    public static void emitScrollEvent(int viewTag, ViewGroup mmpScrollView, float offsetX, float offsetY) {
        Object[] objArr = {Integer.valueOf(viewTag), mmpScrollView, Float.valueOf(offsetX), Float.valueOf(offsetY)};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ae24a16aa45af65b98bff9f839cc266b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ae24a16aa45af65b98bff9f839cc266b");
        } else {
            dispatchEvent(viewTag, mmpScrollView, ScrollEventType2.SCROLL, offsetX, offsetY);
        }
    }

    /**
     * Drag start carries no offsets: the three-argument overload fills both with 0.
     */
    public static void emitScrollBeginDragEvent(int viewTag, ViewGroup mmpScrollView) {
        Object[] objArr = {Integer.valueOf(viewTag), mmpScrollView};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ca870ecd29f6695980d061eb56d377bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ca870ecd29f6695980d061eb56d377bf");
        } else {
            dispatchEvent(viewTag, mmpScrollView, ScrollEventType2.BEGIN_DRAG);
        }
    }

    /**
     * Unlike drag start, drag end forwards the caller's offsets.
     */
    public static void emitScrollEndDragEvent(int viewTag, ViewGroup mmpScrollView, float offsetX, float offsetY) {
        Object[] objArr = {Integer.valueOf(viewTag), mmpScrollView, Float.valueOf(offsetX), Float.valueOf(offsetY)};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "66d57bd4b8783e5c0e9634c083d9384d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "66d57bd4b8783e5c0e9634c083d9384d");
        } else {
            dispatchEvent(viewTag, mmpScrollView, ScrollEventType2.END_DRAG, offsetX, offsetY);
        }
    }

    /**
     * Reports reaching the upper edge; like the lower-edge event, it goes through the overload
     * that sends 0 offsets.
     */
    public static void emitScrollToUpperEvent(int viewTag, ViewGroup mmpScrollView) {
        Object[] objArr = {Integer.valueOf(viewTag), mmpScrollView};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5751192bbd70fad54c350e9bee03cb4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5751192bbd70fad54c350e9bee03cb4b");
        } else {
            dispatchEvent(viewTag, mmpScrollView, ScrollEventType2.SCROLL_TO_UPPER);
        }
    }

    public static void emitScrollToLowerEvent(int viewTag, ViewGroup mmpScrollView) {
        Object[] objArr = {Integer.valueOf(viewTag), mmpScrollView};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e521a48889e541b230afabb80d09761e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e521a48889e541b230afabb80d09761e");
        } else {
            dispatchEvent(viewTag, mmpScrollView, ScrollEventType2.SCROLL_TO_LOWER);
        }
    }

    /**
     * Convenience overload for events that have no offsets; it delegates with offsetX = offsetY =
     * 0.
     */
    private static void dispatchEvent(int viewTag, ViewGroup mmpScrollView, ScrollEventType2 scrollEventType2) {
        Object[] objArr = {Integer.valueOf(viewTag), mmpScrollView, scrollEventType2};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "666c159eb7f0d04a415db3e38478570a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "666c159eb7f0d04a415db3e38478570a");
        } else {
            dispatchEvent(viewTag, mmpScrollView, scrollEventType2, 0, 0);
        }
    }

    /**
     * Core dispatcher. When the container has no child at index 0, nothing is sent and neither the
     * DOM manager nor the blink manager is updated.
     */
    private static void dispatchEvent(int viewTag, ViewGroup mmpScrollView, ScrollEventType2 scrollEventType2, float offsetX, float offsetY) {
        Object[] objArr = {Integer.valueOf(viewTag), mmpScrollView, scrollEventType2, Float.valueOf(offsetX), Float.valueOf(offsetY)};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "eea843caac6d3b1cf39759cbd9fb8224", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "eea843caac6d3b1cf39759cbd9fb8224");
        } else if (mmpScrollView.getChildAt(0) == null) {
        } else {
            // The container's context must be a ReactContext, or the cast throws. The event
            // carries the current scrollX and scrollY in px, the given offsets, and the first
            // child's width and height as the content size.
            ReactContext reactContext = (ReactContext) mmpScrollView.getContext();
            UIEventDispatcher.getEventDispatcherForTag(reactContext, viewTag).dispatchEvent(ScrollEventBuilder.obtain(viewTag, scrollEventType2, mmpScrollView.getScrollX(), mmpScrollView.getScrollY(), offsetX, offsetY, mmpScrollView.getChildAt(0) == null ? mmpScrollView.getWidth() : mmpScrollView.getChildAt(0).getWidth(), mmpScrollView.getChildAt(0) == null ? mmpScrollView.getHeight() : mmpScrollView.getChildAt(0).getHeight(), mmpScrollView));
            // The native DOM manager receives the offset converted from px to dp, and only when
            // both the UI manager and its nativeDomManager are non-null.
            if (reactContext.nativeDomEnabled()) {
                UIManagerModule uIManagerModule = (UIManagerModule) UIEventDispatcher.getUIManager(reactContext);
                if (!(uIManagerModule == null || uIManagerModule.nativeDomManager == null)) {
                    uIManagerModule.nativeDomManager.onScroll(viewTag, DensityUtil2.pxToDp(mmpScrollView.getScrollX()), DensityUtil2.pxToDp(mmpScrollView.getScrollY()));
                }
            }
            // The blink manager gets the dp offsets truncated to int, for example 12.7dp becomes
            // 12. It is updated only when it exists and the runtime delegate enables the blink
            // custom list.
            if (reactContext.getBlinkNodeManager() != null && reactContext.getRuntimeDelegate().enableBlinkCustomList()) {
                reactContext.getBlinkNodeManager().updateScrollOffset(viewTag, (int) DensityUtil2.pxToDp(mmpScrollView.getScrollX()), (int) DensityUtil2.pxToDp(mmpScrollView.getScrollY()), 0);
            }
        }
    }

    /**
     * Scrolls view so that the element whose id is id lands at the container's origin, plus any
     * configured extra offset. view must also implement ScrollViewInterface, because it is cast to
     * that type. viewTag is used only to find the shadow-tree root when no native DOM manager is
     * present.
     */
    public static void scrollIntoView(String id, View view, int viewTag) {
        Object[] objArr = {id, view, Integer.valueOf(viewTag)};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c554e767a992e0cefa8daa78e2514d5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c554e767a992e0cefa8daa78e2514d5b");
            return;
        }
        ReactContext reactContext = (ReactContext) view.getContext();
        // A null or empty id ends the call without logging anything.
        if (TextUtils.isEmpty(id) || !(reactContext instanceof ReactContext)) {
            return;
        }
        // an id beginning with a digit is rejected
        char firstChar = id.charAt(0);
        // For example, "1item" is logged and dropped, while "item1" goes on.
        if (firstChar >= '0' && firstChar <= '9') {
            ErrorReporter.log("MPScrollViewHelper", "scrollIntoView id should not start with num");
            return;
        }
        int targetTag;
        // With a native DOM manager, the Android view tree under view is searched by the string
        // stored under R.id.wxs_id. Otherwise the shadow tree rooted at viewTag is searched by
        // element id, and a miss is logged and ends the call.
        if (reactContext.getUIManagerModule() != null && reactContext.getUIManagerModule().nativeDomManager != null) {
            targetTag = findTagByIdInView(id, view);
        } else {
            ShadowNode shadowNode = reactContext.getUIImplementation().resolveShadowNode(viewTag);
            if (shadowNode == null) {
                return;
            }
            targetTag = findTagByIdInShadowNode(id, shadowNode);
            if (targetTag == -1) {
                ErrorReporter.log("MPScrollViewHelper", "scrollIntoView no tag for id: " + id);
                return;
            }
        }
        // The tag found above is turned into a live view; a null result is logged as an error and
        // ends the call.
        View targetView = reactContext.getUIImplementation().resolveView(targetTag);
        if (targetView == null) {
            ErrorReporter.logError("MPScrollViewHelper", null, new Object[]{"scrollIntoView no view for tag:" + targetTag, "id:", id});
            return;
        }
        // Sum the target's offset up to the scroll view, keeping the outermost nested scroll container on the way
        View nestedScrollView = null;
        int offsetX = 0;
        int offsetY = 0;
        boolean notFound;
        // Example: a target at top 200 inside a row at top 300, whose parent is view, gives
        // offsetY = 200 + 300 = 500. The walk stops when it reaches view, so view's own position
        // is never added.
        while (true) {
            if (targetView == view) {
                notFound = false;
                break;
            }
            offsetX += targetView.getLeft();
            offsetY += targetView.getTop();
            ViewParent parent = targetView.getParent();
            // Reaching a parent that is not a View means the walk left the hierarchy without
            // meeting view, so the target is not inside this container.
            if (!(parent instanceof View)) {
                notFound = true;
                break;
            }
            // view itself is excluded, so only containers strictly between the target and view are
            // recorded. Just the four listed scrollable types count.
            if (parent != view && (parent instanceof MPScrollView || parent instanceof SwiperShellView
                    || parent instanceof PerfListView || parent instanceof LazyLoadScrollView)) {
                nestedScrollView = (View) parent;
            }
            targetView = (View) parent;
        }
        if (notFound) {
            ErrorReporter.log("MPScrollViewHelper", "scrollIntoView no view found for id: " + id);
            return;
        }
        // A per-page config, keyed by page id, app id and page path, chooses between scrollTo and
        // the setScrollLeft/setScrollTop pair for both moves below.
        boolean useScrollTo = MSCRenderPageConfig.enableScrollIntoViewByScrollTo(reactContext.getRuntimeDelegate().getPageId(),
                reactContext.getRuntimeDelegate().getAppId(), reactContext.getRuntimeDelegate().getPagePath());
        // When a nested container was recorded, view is first moved to that container's left and
        // top. These values are relative to the container's own parent. The final move to the
        // summed offsets follows.
        if (nestedScrollView != null) {
            if (useScrollTo) {
                view.scrollTo(nestedScrollView.getLeft(), nestedScrollView.getTop());
            } else {
                ScrollViewInterface scrollView = (ScrollViewInterface) view;
                scrollView.setScrollLeft(nestedScrollView.getLeft());
                scrollView.setScrollTop(nestedScrollView.getTop());
            }
        }
        // When enabled, the container's extra offsets are added and the sum is truncated to int.
        // For example, offsetY 500 plus 20.7 gives 520.
        if (MSCRenderRealtimeConfig.enableScrollIntoViewOffset()) {
            ScrollViewInterface scrollView = (ScrollViewInterface) view;
            offsetX = (int) (offsetX + scrollView.getScrollIntoViewOffsetX());
            offsetY = (int) (offsetY + scrollView.getScrollIntoViewOffsetY());
        }
        // Final move to the summed position; the debug log below records the values actually
        // applied.
        if (useScrollTo) {
            ((ScrollViewInterface) view).scrollTo(offsetX, offsetY);
        } else {
            ScrollViewInterface scrollView = (ScrollViewInterface) view;
            scrollView.setScrollLeft(offsetX);
            scrollView.setScrollTop(offsetY);
        }
        ErrorReporter.logDebug("MPScrollViewHelper", "scrollIntoView scrollTo: " + id, Integer.valueOf(offsetX), Integer.valueOf(offsetY));
    }

    /**
     * Pre-order depth-first search: the node itself is checked before its children, and the first
     * match in child order wins. -1 means no match or a null node, so a match is only recognised
     * when its react tag is 0 or more.
     */
    public static int findTagByIdInShadowNode(String key, ShadowNode shadowNode) {
        Object[] objArr = {key, shadowNode};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "784257287c0f555663294a726d2d48c1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "784257287c0f555663294a726d2d48c1")).intValue();
        }
        if (shadowNode == null) {
            return -1;
        }
        if (TextUtils.equals(shadowNode.getElementId(), key)) {
            return shadowNode.getReactTag();
        }
        if (shadowNode.getChildCount() > 0) {
            for (int i = 0; i < shadowNode.getChildCount(); i++) {
                int tag = findTagByIdInShadowNode(key, shadowNode.getChildAt(i));
                if (tag > -1) {
                    return tag;
                }
            }
        }
        return -1;
    }

    /**
     * Searches view and its descendants in pre-order. A view matches only when its tag under
     * R.id.wxs_id is a String equal to key, and its getId() is returned as the tag. Non-ViewGroups
     * and empty groups end that branch with -1.
     */
    private static int findTagByIdInView(String key, View view) {
        Object[] objArr = {key, view};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d30816dfbc00012033a272588b053280", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d30816dfbc00012033a272588b053280")).intValue();
        } else if (view == null) {
            return -1;
        } else {
            Object tag = view.getTag(R.id.wxs_id);
            if ((tag instanceof String) && TextUtils.equals((String) tag, key)) {
                return view.getId();
            }
            if (!(view instanceof ViewGroup)) {
                return -1;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() <= 0) {
                return -1;
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                int findTagByIdInView = findTagByIdInView(key, viewGroup.getChildAt(i));
                if (findTagByIdInView > -1) {
                    return findTagByIdInView;
                }
            }
            return -1;
        }
    }

    /**
     * Scrolls every collected scroll container under renderView back to (0, 0). A renderView that
     * is not a ViewGroup, or that has no children, is left alone. The set removes duplicates, and
     * its iteration order, which is also the reset order, is unspecified.
     */
    public static void resetScrollPositions(RendererView renderView) {
        Object[] objArr = {renderView};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9ca766b1918f2b00ce3e02df8310ee56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9ca766b1918f2b00ce3e02df8310ee56");
        } else if (renderView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) renderView;
            if (viewGroup.getChildCount() > 0) {
                Set<ScrollViewInterface> hashSet = new HashSet<>();
                collectScrollViews(viewGroup, hashSet);
                if (hashSet.size() > 0) {
                    Iterator<ScrollViewInterface> it = hashSet.iterator();
                    while (it.hasNext()) {
                        it.next().scrollTo(0, 0);
                    }
                }
            }
        }
    }

    /**
     * A view is added only when it is a ScrollViewInterface and both shouldResetScroll and
     * isScrollable return true. Its children are still searched afterwards, so scroll containers
     * nested inside a collected one are reset as well.
     */
    private static void collectScrollViews(View view, Set<ScrollViewInterface> set) {
        Object[] objArr = {view, set};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b72d7571cfca33cc35c9290eea6d1fb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b72d7571cfca33cc35c9290eea6d1fb0");
            return;
        }
        if (view != null) {
            if ((view instanceof ScrollViewInterface) && ((ScrollViewInterface) view).shouldResetScroll() && ((ScrollViewInterface) view).isScrollable()) {
                set.add((ScrollViewInterface) view);
            }
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() <= 0) {
                return;
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                collectScrollViews(viewGroup.getChildAt(i), set);
            }
        }
    }

    /**
     * Self-render version of scrollIntoView. The target is found in the SelfRenderNode tree under
     * rootNode, and the walk starts from the node's layout position and its component's host view
     * rather than a view resolved from the UI tree. A null rootNode ends the call silently.
     */
    public static void scrollIntoViewForSelfRender(View view, SelfRenderNode rootNode, String id) {
        Object[] objArr = {view, rootNode, id};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        View nestedScrollView = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9c19bc8ae054a875ac9e6cc6350e7e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9c19bc8ae054a875ac9e6cc6350e7e45");
            return;
        }
        ReactContext reactContext = (ReactContext) view.getContext();
        if (TextUtils.isEmpty(id) || !(reactContext instanceof ReactContext) || rootNode == null) {
            return;
        }
        // an id beginning with a digit is rejected
        char firstChar = id.charAt(0);
        if (firstChar >= '0' && firstChar <= '9') {
            ErrorReporter.log("MPScrollViewHelper", "scrollIntoView id should not start with num");
            return;
        }
        // Only the self-render tree is searched here, whether or not a native DOM manager is
        // present.
        int targetTag = findTagByIdInSelfRender(id, rootNode);
        if (targetTag == -1) {
            ErrorReporter.log("MPScrollViewHelper", "scrollIntoView no tag for id: " + id);
            return;
        }
        SelfRenderNode targetNode = reactContext.getUIImplementation().getSelfRenderUIManager().getNodeRegistry().getNode(targetTag);
        // The node must be registered under that tag and have a component, because the walk needs
        // the component's host view.
        if (targetNode == null || targetNode.getComponent() == null) {
            ErrorReporter.logError("MPScrollViewHelper", null, new Object[]{"scrollIntoView no view for tag:" + targetTag, "id:", id});
            return;
        }
        // The starting offset is the node's own layout position; the walk below then adds each
        // view's left and top on the way up to view.
        int offsetX = targetNode.getLayoutX();
        int offsetY = targetNode.getLayoutY();
        View targetView = ((SelfRenderComponent) targetNode.getComponent()).getHostView();
        // When the host is a ScrollShellView, the walk starts from the scroll view it returns
        // instead of from the shell.
        if (targetView instanceof ScrollShellView) {
            targetView = ((ScrollShellView) targetView).getScrollView();
        }
        // Sum the target's offset up to the scroll view, keeping the outermost nested scroll container on the way
        boolean notFound;
        while (true) {
            if (targetView == view) {
                notFound = false;
                break;
            }
            offsetX += targetView.getLeft();
            offsetY += targetView.getTop();
            ViewParent parent = targetView.getParent();
            if (!(parent instanceof View)) {
                notFound = true;
                break;
            }
            if (parent != view && (parent instanceof MPScrollView || parent instanceof SwiperShellView
                    || parent instanceof PerfListView || parent instanceof LazyLoadScrollView)) {
                nestedScrollView = (View) parent;
            }
            targetView = (View) parent;
        }
        if (notFound) {
            ErrorReporter.log("MPScrollViewHelper", "scrollIntoView no view found for id: " + id);
            return;
        }
        boolean useScrollTo = MSCRenderPageConfig.enableScrollIntoViewByScrollTo(reactContext.getRuntimeDelegate().getPageId(),
                reactContext.getRuntimeDelegate().getAppId(), reactContext.getRuntimeDelegate().getPagePath());
        // Same two-step move as scrollIntoView: first to the nested container's left and top, then
        // to the summed offsets.
        if (nestedScrollView != null) {
            if (useScrollTo) {
                view.scrollTo(nestedScrollView.getLeft(), nestedScrollView.getTop());
            } else {
                ScrollViewInterface scrollView = (ScrollViewInterface) view;
                scrollView.setScrollLeft(nestedScrollView.getLeft());
                scrollView.setScrollTop(nestedScrollView.getTop());
            }
        }
        if (MSCRenderRealtimeConfig.enableScrollIntoViewOffset()) {
            ScrollViewInterface scrollView = (ScrollViewInterface) view;
            offsetX = (int) (offsetX + scrollView.getScrollIntoViewOffsetX());
            offsetY = (int) (offsetY + scrollView.getScrollIntoViewOffsetY());
        }
        if (useScrollTo) {
            ((ScrollViewInterface) view).scrollTo(offsetX, offsetY);
        } else {
            ScrollViewInterface scrollView = (ScrollViewInterface) view;
            scrollView.setScrollLeft(offsetX);
            scrollView.setScrollTop(offsetY);
        }
        ErrorReporter.logDebug("MPScrollViewHelper", "scrollIntoView scrollTo: " + id, Integer.valueOf(offsetX), Integer.valueOf(offsetY));
    }

    /**
     * Same pre-order search as findTagByIdInShadowNode, but over SelfRenderNode children,
     * returning getTag() for the first node whose element id equals key, or -1 when there is none.
     */
    public static int findTagByIdInSelfRender(String key, SelfRenderNode node) {
        Object[] objArr = {key, node};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a5fc8169449780c688339ead15ce35aa", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a5fc8169449780c688339ead15ce35aa")).intValue();
        }
        if (node == null) {
            return -1;
        }
        if (TextUtils.equals(node.getElementId(), key)) {
            return node.getTag();
        }
        if (node.getChildCount() > 0) {
            for (int i = 0; i < node.getChildCount(); i++) {
                int findTagByIdInSelfRender = findTagByIdInSelfRender(key, node.getChildAt(i));
                if (findTagByIdInSelfRender > -1) {
                    return findTagByIdInSelfRender;
                }
            }
        }
        return -1;
    }
}
