/*
 * Defines what a renderer needs from an animation driver: advance time-based animations once per
 * frame, start and stop animations on a set of view tags under one hierarchy manager, and
 * optionally start scroll-linked animations.
 */
package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.modules.page.render.rn.Callback;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public abstract class AnimatedNodesManagerBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void runFrame(long frameTime);

    public abstract void startAnimation(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, ReadableArray readableArray, ReadableArray readableArray2, int i, Callback callback);

    public abstract void stopAnimation(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, ReadableArray readableArray, ReadableMap readableMap, Callback callback);

    /**
     * The default ignores the request, so only subclasses that override it support scroll-linked
     * animations.
     */
    public void startScrollAnimation(ReactContext reactContext, NativeViewHierarchyManager nativeViewHierarchyManager, ReadableArray readableArray, ReadableArray readableArray2, int i, JSONObject jSONObject) {
    }
}
