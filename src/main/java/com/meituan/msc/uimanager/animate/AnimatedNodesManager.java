/*
 * Drives keyframe animations on native views, grouped by view hierarchy manager and view tag, in
 * two modes: time-based animations advanced on each frame, and scroll-linked animations whose
 * progress follows a scroll container's offset. Both start paths go through
 * startAnimationWithConfig, which saves each target view's starting values once and records one
 * AnimatedNodeBinding per tag. runFrame and the onScroll listener registered in the constructor
 * walk the bindings through visitNodes and push computed values through sendNodeUpdate, which also
 * hands them to the lazy-scroll list controller when the tag belongs to one. stopAnimation drops a
 * tag's bindings and writes final values evaluated against the saved starting snapshot.
 */
package com.meituan.msc.uimanager.animate;

import android.os.Build;
import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.modules.page.render.rn.Callback;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.mmpviews.lazyload.LazyLoadScrollView;
import com.meituan.msc.mmpviews.perflist.node.PerfListNode;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomScrollManager;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.mmpviews.util.ScrollInfo;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.uimanager.util.RenderErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimatedNodesManager extends AnimatedNodesManagerBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per hierarchy manager, maps a view tag to every binding currently running on it; weak keys
     * let a manager that is no longer referenced elsewhere drop out of the map, as WeakHashMap
     * does.
     */
    private WeakHashMap<NativeViewHierarchyManager, Map<Integer, List<AnimatedNodeBinding>>> bindingsByManager;
    /**
     * Per hierarchy manager, maps a view tag to the snapshot taken the first time that tag was
     * animated; later starts never overwrite it and stopAnimation never removes it, so every stop
     * on a tag evaluates against that first snapshot.
     */
    private WeakHashMap<NativeViewHierarchyManager, Map<Integer, Keyframe>> initialValuesByManager;
    /**
     * Set only when the context, its UI manager module and its event dispatcher are all non-null;
     * while null, sendNodeUpdate and stopAnimation treat every tag as outside lazy scroll.
     */
    private CustomScrollManager scrollManager;

    /**
     * Returning true tells visitNodes to skip the remaining bindings of the same view tag; false
     * moves on to the next binding.
     */
    public interface AnimatedNodeVisitor {
        boolean visit(NativeViewHierarchyManager nativeViewHierarchyManager, AnimatedNodeBinding animatedNodeBinding);
    }

    /**
     * The config is non-null only for scroll-linked bindings; callback bindings leave it null,
     * which is how the scroll listener and runFrame tell the two kinds apart.
     */
    public static class AnimatedNodeBinding {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ScrollAnimator.ScrollConfig config;
        public int index;
        public NativeViewHierarchyManager manager;
        public BaseKeyframeAnimator node;
        public int viewTag;
    }

    public AnimatedNodesManager(ReactContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, the call is handed to accessDispatch and
        // nothing below runs, so both binding maps stay null in that case.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6097b75bf5f50dd43956f408e856d75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6097b75bf5f50dd43956f408e856d75");
            return;
        }
        this.bindingsByManager = new WeakHashMap<>();
        this.initialValuesByManager = new WeakHashMap<>();
        // Without an event dispatcher no scroll listener exists, so scroll-linked bindings are
        // only evaluated once, when they are started.
        if (reactContext != null && reactContext.getUIManagerModule() != null && reactContext.getUIManagerModule().getEventDispatcher() != null) {
            this.scrollManager = reactContext.getUIManagerModule().getCustomScrollManager();
            reactContext.getUIManagerModule().getEventDispatcher().addListener(new EventListener2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onEvent(UIEvent uIEvent) {
                    Object[] objArr = {uIEvent};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f467fb8350757564835082419659773b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f467fb8350757564835082419659773b");
                        return;
                    }
                    // Only scroll events matter; each one re-evaluates every binding whose scroll
                    // source is the view that scrolled.
                    if (uIEvent.getEventName().equals("onScroll")) {
                        final int viewTag = uIEvent.getViewTag();
                        AnimatedNodesManager.this.visitNodes(new AnimatedNodeVisitor() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public boolean visit(NativeViewHierarchyManager nativeViewHierarchyManager, AnimatedNodeBinding animatedNodeBinding) {
                                Object[] objArr = {nativeViewHierarchyManager, animatedNodeBinding};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8984a8a50c0f1d6f02e5cdc431035807", 4611686018427387904L)) {
                                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8984a8a50c0f1d6f02e5cdc431035807")).booleanValue();
                                }
                                if (animatedNodeBinding == null || animatedNodeBinding.config == null) {
                                    return false;
                                }
                                // Callback bindings have a null config and were already rejected
                                // above, so only scroll-linked bindings reach this check.
                                if (animatedNodeBinding.config.scrollSourceTag != viewTag) {
                                    return false;
                                }
                                AnimatedNodesManager.this.updateNode(nativeViewHierarchyManager, animatedNodeBinding);
                                // Returning false keeps the walk going, so every scroll binding on
                                // a view tied to this source is updated, not just the first one.
                                return false;
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void startScrollAnimation(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, ReadableArray readableArray, ReadableArray readableArray2, int i, JSONObject jSONObject) {
        Object[] objArr = {reactContext, nativeViewHierarchyManager, readableArray, readableArray2, Integer.valueOf(i), jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78e56a4ae32b06a217bb76f7fb7317ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78e56a4ae32b06a217bb76f7fb7317ee");
        } else if (jSONObject != null && jSONObject.has("scrollSourceTag") && jSONObject.has("startScrollOffset") && jSONObject.has("endScrollOffset") && jSONObject.has("timeRange")) {
            ScrollAnimator.ScrollConfig scrollConfig = new ScrollAnimator.ScrollConfig();
            scrollConfig.scrollSourceTag = jSONObject.optInt("scrollSourceTag");
            // Only the exact string "horizontal" gives 0; a missing or any other value gives 1,
            // which updateNode reads as vertical and answers with scrollTop.
            scrollConfig.orientation = !"horizontal".equals(jSONObject.optString("orientation")) ? 1 : 0;
            // DynamicUtils.toNumber results are truncated to int, so an offset of 120.9 becomes
            // 120.
            scrollConfig.startScrollOffset = (int) DynamicUtils.toNumber(jSONObject.opt("startScrollOffset"));
            scrollConfig.endScrollOffset = (int) DynamicUtils.toNumber(jSONObject.opt("endScrollOffset"));
            scrollConfig.timeRange = (int) DynamicUtils.toNumber(jSONObject.opt("timeRange"));
            startAnimationWithConfig(reactContext, nativeViewHierarchyManager, readableArray, readableArray2, i, scrollConfig, null);
        }
    }

    @Override
    public void startAnimation(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, ReadableArray readableArray, ReadableArray readableArray2, int i, Callback callback) {
        Object[] objArr = {reactContext, nativeViewHierarchyManager, readableArray, readableArray2, Integer.valueOf(i), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16c78e1a8d0c3cc8ad9c4a43c36607dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16c78e1a8d0c3cc8ad9c4a43c36607dd");
            return;
        }
        // A null scroll config selects the time-based path, where a CallbackAnimator is advanced
        // by runFrame.
        startAnimationWithConfig(reactContext, nativeViewHierarchyManager, readableArray, readableArray2, i, null, callback);
    }

    public void startAnimationWithConfig(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, ReadableArray readableArray, ReadableArray readableArray2, int i, ScrollAnimator.ScrollConfig scrollConfig, final Callback callback) {
        Object[] objArr = {reactContext, nativeViewHierarchyManager, readableArray, readableArray2, Integer.valueOf(i), scrollConfig, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16662f921a52d0553d8170bc914832aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16662f921a52d0553d8170bc914832aa");
        } else if (nativeViewHierarchyManager != null && readableArray != null && readableArray2 != null) {
            Map<Integer, List<AnimatedNodeBinding>> map = this.bindingsByManager.get(nativeViewHierarchyManager);
            if (map == null) {
                map = new HashMap<>();
                this.bindingsByManager.put(nativeViewHierarchyManager, map);
            }
            Map<Integer, Keyframe> map2 = this.initialValuesByManager.get(nativeViewHierarchyManager);
            if (map2 == null) {
                map2 = new HashMap<>();
                this.initialValuesByManager.put(nativeViewHierarchyManager, map2);
            }
            for (int i2 = 0; i2 < readableArray.size(); i2++) {
                int tag = readableArray.getInt(i2);
                // The snapshot is taken only the first time a tag is animated, so a second start
                // on the same tag keeps the first start's values.
                if (!map2.containsKey(Integer.valueOf(tag))) {
                    View view = nativeViewHierarchyManager.getView(tag);
                    if (view != null) {
                        // Remember the view's values before the first animation so they can be restored.
                        Keyframe keyframe = new Keyframe();
                        keyframe.alpha = (double) view.getAlpha();
                        WritableArray createArray = Arguments.createArray();
                        createArray.pushDouble(view.getScaleX());
                        createArray.pushDouble(view.getScaleY());
                        keyframe.scales = createArray;
                        WritableArray createArray2 = Arguments.createArray();
                        createArray2.pushDouble(view.getTranslationX());
                        createArray2.pushDouble(view.getTranslationY());
                        keyframe.translations = createArray2;
                        keyframe.rotation = (double) view.getRotation();
                        map2.put(Integer.valueOf(tag), keyframe);
                    } else {
                        // A missing view only loses the snapshot; the binding below is still
                        // created for the tag.
                        ErrorReporter.d("[MSCAnimatedNodesManager]", "createAnimatedNode...Trying to resolve view with tag " + tag + " which doesn't exist");
                        RenderErrorReporter.report(reactContext, "[MSCAnimatedNodesManager] createAnimatedNode can't find view.");
                    }
                }
                // Each tag gets its own binding and its own animator instance, built from the same
                // keyframes, index and config.
                final AnimatedNodeBinding binding = new AnimatedNodeBinding();
                binding.viewTag = tag;
                binding.manager = nativeViewHierarchyManager;
                binding.index = i;
                binding.config = scrollConfig;
                List<AnimatedNodeBinding> list = map.get(Integer.valueOf(tag));
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(Integer.valueOf(tag), list);
                }
                if (scrollConfig != null) {
                    // The scroll binding is evaluated right away against the current scroll
                    // position, so the view matches the offset before any scroll event arrives.
                    binding.node = new ScrollAnimator(readableArray2, i, scrollConfig);
                    list.add(binding);
                    updateNode(nativeViewHierarchyManager, binding);
                } else {
                    final List<AnimatedNodeBinding> list2 = list;
                    // Whenever the animator invokes this callback, the binding leaves its tag's
                    // list and the caller's callback runs, once per tag that reaches this point.
                    binding.node = new CallbackAnimator(readableArray2, i, new Callback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void invoke(Object... objArr) {
                            Object[] objArr2 = {objArr};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "0a042f067c60a24c7360bb0651ffeb86", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "0a042f067c60a24c7360bb0651ffeb86");
                                return;
                            }
                            list2.remove(binding);
                            callback.invoke(new Object[0]);
                        }
                    });
                    // Callback bindings are not evaluated here; their first values come from the
                    // next runFrame.
                    list.add(binding);
                }
            }
        }
    }

    @Override
    public void stopAnimation(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, ReadableArray readableArray, ReadableMap readableMap, Callback callback) {
        Object[] objArr = {reactContext, nativeViewHierarchyManager, readableArray, readableMap, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9de01b455d64f2c6e567560500ffb55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9de01b455d64f2c6e567560500ffb55");
        } else if (nativeViewHierarchyManager != null && readableArray != null) {
            Map<Integer, List<AnimatedNodeBinding>> map = this.bindingsByManager.get(nativeViewHierarchyManager);
            if (map == null) {
                return;
            }
            Map<Integer, Keyframe> map2 = this.initialValuesByManager.get(nativeViewHierarchyManager);
            // The views and the lazy-scroll controller are touched below, so this must run on the
            // UI thread.
            UiThreadUtil.assertOnUiThread();
            for (int i = 0; i < readableArray.size(); i++) {
                int tag = readableArray.getInt(i);
                CustomScrollManager customScrollManager = this.scrollManager;
                // For a tag inside a lazy scroll list, the node's stored styles give the values to
                // restore: opacity defaults to 1 and transform to the identity from
                // createDefaultTransform when the styles lack them.
                if (customScrollManager != null && customScrollManager.isInLazyScroll(tag)) {
                    MSCCustomScrollController findControllerForView = this.scrollManager.findControllerForView(tag);
                    PerfListNode nodeByTag = findControllerForView == null ? null : findControllerForView.getNodeByTag(tag);
                    // With no controller, node or styles the tag is skipped entirely, keeping its
                    // bindings and sending no final values.
                    if (nodeByTag == null || nodeByTag.styles == null) {
                        continue;
                    }
                    JSONObject jSONObject = nodeByTag.styles;
                    View view = nativeViewHierarchyManager.getView(tag);
                    // Attachment is checked with isAttachedToWindow on API 19 and up, and with
                    // isShown below that.
                    boolean isAttachedToWindow = view != null ? Build.VERSION.SDK_INT >= 19 ? view.isAttachedToWindow() : view.isShown() : false;
                    JSONObject jSONObject2 = new JSONObject();
                    try {
                        if (jSONObject.has("opacity")) {
                            jSONObject2.put("opacity", jSONObject.opt("opacity"));
                        } else {
                            jSONObject2.put("opacity", 1);
                        }
                        if (jSONObject.has("transform")) {
                            jSONObject2.put("transform", jSONObject.opt("transform"));
                        } else {
                            jSONObject2.put("transform", createDefaultTransform());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The live view is updated only while attached, but the controller's item
                    // props are always updated so later reads of the item see the restored values.
                    if (isAttachedToWindow) {
                        nativeViewHierarchyManager.updateProperties(tag, "", new NodeEventListener(new MSCReadableMap(jSONObject2)));
                    }
                    findControllerForView.updateItemProps(tag, jSONObject2);
                    // The bindings of lazily scrolled items are only cleared when the page config enables it.
                    if (!MSCRenderPageConfig.isEnableClearAnimationFix(reactContext.getRuntimeDelegate().getPageId(), reactContext.getRuntimeDelegate().getAppId(), reactContext.getRuntimeDelegate().getPagePath())) {
                        continue;
                    }
                }
                // Removes every binding on the tag, scroll-linked and callback alike.
                map.remove(Integer.valueOf(tag));
                // KeyframeRange.evaluate combines the stop map with the tag's first snapshot; a
                // null result, including when no snapshot map exists for the manager, is reported
                // as a missing view.
                WritableMap evaluate = map2 == null ? null : KeyframeRange.evaluate(readableMap, map2.get(Integer.valueOf(tag)));
                if (evaluate != null) {
                    sendNodeUpdate(nativeViewHierarchyManager, tag, evaluate);
                } else {
                    ErrorReporter.d("[MSCAnimatedNodesManager]", "clearAnimatedNode...Trying to resolve view with tag " + tag + " which doesn't exist");
                    RenderErrorReporter.report(reactContext, "[MSCAnimatedNodesManager] clearAnimatedNode can't find view.");
                }
            }
            // The callback runs once, after all tags are handled, not once per tag.
            callback.invoke(new Object[0]);
        }
    }

    private void updateNode(NativeViewHierarchyManager nativeViewHierarchyManager, AnimatedNodeBinding animatedNodeBinding) {
        Object[] objArr = {nativeViewHierarchyManager, animatedNodeBinding};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d2481e414f4e9d2dc1e21aeaf81aaf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d2481e414f4e9d2dc1e21aeaf81aaf1");
        } else if (animatedNodeBinding != null) {
            View view = nativeViewHierarchyManager.findView(animatedNodeBinding.config.scrollSourceTag);
            if (view != null) {
                int orientation = animatedNodeBinding.config.orientation;
                // The value -1 marks "no usable position"; it stays unless the source view exposes
                // a position along the configured orientation.
                int scrollPosition = -1;
                if (view instanceof ScrollInfo) {
                    ScrollInfo scrollInfo = (ScrollInfo) view;
                    // A ScrollInfo view counts only when its own orientation equals the configured
                    // one; orientation 1 reads scrollTop, anything else scrollLeft.
                    if (scrollInfo.getOrientation() == orientation) {
                        if (orientation == 1) {
                            scrollPosition = scrollInfo.getScrollTop();
                        } else {
                            scrollPosition = scrollInfo.getScrollLeft();
                        }
                    }
                } else if ((view instanceof LazyLoadScrollView) && orientation == 1) {
                    scrollPosition = ((LazyLoadScrollView) view).getComputeScrollY();
                }
                if (scrollPosition >= 0) {
                    // The pixel position is converted to dip and truncated, so a result of 40.7
                    // dip reaches the animator as 40.
                    int scrollOffset = (int) DensityUtil2.pixelToDip(scrollPosition);
                    WritableMap convertValue = animatedNodeBinding.node.convertValue(Integer.valueOf(scrollOffset));
                    if (convertValue != null) {
                        sendNodeUpdate(nativeViewHierarchyManager, animatedNodeBinding.viewTag, convertValue);
                    }
                }
            }
        }
    }

    @Override
    public void runFrame(final long frameTime) {
        Object[] objArr = {Long.valueOf(frameTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62f069cb197294e642b634cadc186283", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62f069cb197294e642b634cadc186283");
            return;
        }
        // Must be called on the UI thread, since updates go straight to the views.
        UiThreadUtil.assertOnUiThread();
        visitNodes(new AnimatedNodeVisitor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean visit(NativeViewHierarchyManager nativeViewHierarchyManager, AnimatedNodeBinding animatedNodeBinding) {
                Object[] objArr = {nativeViewHierarchyManager, animatedNodeBinding};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "679faca06e7d43c672fde1133715159b", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "679faca06e7d43c672fde1133715159b")).booleanValue();
                }
                // Scroll-linked bindings are skipped with false, so the walk goes on to the next
                // binding on the same view.
                if (!(animatedNodeBinding.node instanceof CallbackAnimator)) {
                    return false;
                }
                WritableMap convertValue = animatedNodeBinding.node.convertValue(Long.valueOf(frameTime));
                if (convertValue != null) {
                    AnimatedNodesManager.this.sendNodeUpdate(nativeViewHierarchyManager, animatedNodeBinding.viewTag, convertValue);
                }
                // Returning true means at most one callback binding per view tag advances each
                // frame; a later one on the same tag waits until the earlier one leaves the list.
                // It also ends the iteration right after convertValue, so the iterator is not
                // advanced after the completion callback removes the binding.
                return true;
            }
        });
    }

    private void visitNodes(AnimatedNodeVisitor animatedNodeVisitor) {
        Object[] objArr = {animatedNodeVisitor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7900d147bf7a32a74651f7f1ba3d8eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7900d147bf7a32a74651f7f1ba3d8eb");
            return;
        }
        // Walks every manager, then every tag, then that tag's bindings in insertion order.
        for (Map.Entry<NativeViewHierarchyManager, Map<Integer, List<AnimatedNodeBinding>>> entry : this.bindingsByManager.entrySet()) {
            NativeViewHierarchyManager nativeViewHierarchyManager = entry.getKey();
            Map<Integer, List<AnimatedNodeBinding>> map = entry.getValue();
            // A null key or a null map for a manager is skipped rather than visited.
            if (!(nativeViewHierarchyManager == null || map == null)) {
                for (Map.Entry<Integer, List<AnimatedNodeBinding>> entry2 : map.entrySet()) {
                    List<AnimatedNodeBinding> list = entry2.getValue();
                    if (list != null && list.size() > 0) {
                        // Per view, stop at the first binding the visitor reports as handled.
                        Iterator<AnimatedNodeBinding> it = list.iterator();
                        while (it.hasNext()) {
                            if (animatedNodeVisitor.visit(nativeViewHierarchyManager, it.next())) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void sendNodeUpdate(NativeViewHierarchyManager nativeViewHierarchyManager, int i, WritableMap writableMap) {
        Object[] objArr = {nativeViewHierarchyManager, Integer.valueOf(i), writableMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d96346ef82cab0bbfa8437483d73204", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d96346ef82cab0bbfa8437483d73204");
        } else if (nativeViewHierarchyManager != null && writableMap != null) {
            CustomScrollManager customScrollManager = this.scrollManager;
            // A tag outside lazy scroll, or any tag while there is no scroll manager, gets its
            // properties applied directly.
            if (customScrollManager == null || !customScrollManager.isInLazyScroll(i)) {
                nativeViewHierarchyManager.updateProperties(i, "", new NodeEventListener(writableMap));
                return;
            }
            View view = nativeViewHierarchyManager.getView(i);
            boolean isAttachedToWindow = view != null ? Build.VERSION.SDK_INT >= 19 ? view.isAttachedToWindow() : view.isShown() : false;
            // Inside lazy scroll, the live view is updated only while attached, so a detached view
            // is left untouched.
            if (isAttachedToWindow) {
                nativeViewHierarchyManager.updateProperties(i, "", new NodeEventListener(writableMap));
            }
            MSCCustomScrollController findControllerForView = this.scrollManager.findControllerForView(i);
            if (findControllerForView != null) {
                // The value map must be an MSCWritableMap here or the cast throws
                // ClassCastException; its raw data is stored as the item's props so the controller
                // holds the animated values.
                findControllerForView.updateItemProps(i, ((MSCWritableMap) writableMap).getRealData());
            }
        }
    }

    /**
     * Builds the identity transform [{"scale":[1,1]},{"translate":[0,0]},{"rotate":0}], which
     * stopAnimation writes back when a lazy-scroll item's styles have no transform.
     */
    public static JSONArray createDefaultTransform() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6bff07aabc4395e2f8a42831ea43ebc9", 4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6bff07aabc4395e2f8a42831ea43ebc9");
        }
        JSONArray jSONArray = new JSONArray();
        try {
            JSONArray jSONArray2 = new JSONArray();
            jSONArray2.put(1);
            jSONArray2.put(1);
            JSONArray jSONArray3 = new JSONArray();
            jSONArray3.put(0);
            jSONArray3.put(0);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("scale", jSONArray2);
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("translate", jSONArray3);
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("rotate", 0);
            jSONArray.put(jSONObject);
            jSONArray.put(jSONObject2);
            jSONArray.put(jSONObject3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONArray;
    }
}
