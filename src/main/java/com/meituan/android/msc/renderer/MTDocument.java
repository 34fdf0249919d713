/*
 * Wraps one native renderer document in a Java object. The constructor asks RendererNative to
 * create the document and keeps the returned key. Every later call forwards that key and its own
 * arguments, unchanged, to a matching RendererNative entry point. The constructor and every method
 * except the two getters first offer their boxed arguments to PatchProxy; when a patch claims the
 * call, the patch runs in place of the body and the native call is skipped. The class enforces no
 * call order of its own, and onDestroy does not clear the key, so the same key still reaches
 * native code after destruction.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class MTDocument {
    /**
     * Patch hook shared by every instance and every method. While it holds no patch,
     * PatchProxy.isSupport lets each method fall through to its own native call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MTDocument";
    protected volatile long mNativePointer;
    /**
     * Handle returned by jni_CreateMTDocument and assigned only in the constructor. Every
     * forwarding method passes it as the first native argument, so all calls on one instance reach
     * the same native document.
     */
    private long mMTDocumentKey;
    private volatile boolean hasAddCss;
    /**
     * Trace-recorder pointer supplied by the caller. Of the native calls shown, only setUp
     * receives it, read through getTraceRecorderPtr, and onDestroy overwrites it with -1.
     */
    private long mTracePtr;

    public MTDocument(MTDocumentConfig documentConfig, long tracePtr) {
        Object[] objArr = {documentConfig, Long.valueOf(tracePtr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims the constructor, it receives the two boxed arguments and returns
        // early, so no native document is created and both long fields keep their Java defaults.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a5fe7cacf41ad11f685d5425d8ab2e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a5fe7cacf41ad11f685d5425d8ab2e3");
            return;
        }
        hasAddCss = false;
        // The config object is used only for this call and is not stored, so later changes to it
        // do not reach this instance through Java.
        mMTDocumentKey = RendererNative.jni_CreateMTDocument(documentConfig);
        mTracePtr = tracePtr;
    }

    public long getMTDocumentKey() {
        return mMTDocumentKey;
    }

    /**
     * Reports the stored pointer as it stands, so after onDestroy callers read -1 here rather than
     * the value passed to the constructor.
     */
    public long getTraceRecorderPtr() {
        return mTracePtr;
    }

    public void setUp(int documentType, long htmlPtr, int inlinePage) {
        Object[] objArr = {Integer.valueOf(documentType), Long.valueOf(htmlPtr), Integer.valueOf(inlinePage)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe4a9b2fbb280bf71bdc622f5f9b3835", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe4a9b2fbb280bf71bdc622f5f9b3835");
            return;
        }
        // Passes this object as well as the key, which lets native code refer back to this
        // instance. The trace pointer is read through the getter, so a setUp after onDestroy would
        // pass -1.
        RendererNative.jni_DocumentSetUpJNI(this, mMTDocumentKey, documentType, htmlPtr, inlinePage, getTraceRecorderPtr());
    }

    public void setNativeCallBack(boolean isDev, NativeCallback nativeCallback) {
        // Booleans are boxed as Byte 1 or 0 only for the patch argument array, so isDev true
        // becomes Byte 1. The native call still receives the original boolean; every other method
        // with a boolean parameter follows the same pattern.
        Object[] objArr = {Byte.valueOf(isDev ? (byte) 1 : 0), nativeCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d8f3935c8638e37c24496d0d038fbed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d8f3935c8638e37c24496d0d038fbed");
            return;
        }
        // Registers the callback with the native document along with the dev flag; Java keeps no
        // reference of its own to nativeCallback.
        RendererNative.jni_DocumentSetNativeCallBackJNI(mMTDocumentKey, isDev, nativeCallback);
    }

    public void setJSCallBack(JSCallback jsCallback) {
        Object[] objArr = {jsCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19aa8b7c4cb1e299b74be670d4c540cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19aa8b7c4cb1e299b74be670d4c540cc");
            return;
        }
        // As with the native callback, the JS callback is handed straight to native code and not
        // stored in a field.
        RendererNative.jni_DocumentSetJSCallBackJNI(mMTDocumentKey, jsCallback);
    }

    public void registerDocument(int totalTypeCount, long reactNativeContext, int initialContainerTag) {
        Object[] objArr = {Integer.valueOf(totalTypeCount), Long.valueOf(reactNativeContext), Integer.valueOf(initialContainerTag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b53e6a99523fa20b79821e882b2884ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b53e6a99523fa20b79821e882b2884ee");
            return;
        }
        // Links this document to an external context pointer and an initial container tag; the
        // three values pass through without range checks.
        RendererNative.jni_RegisterDocument(mMTDocumentKey, totalTypeCount, reactNativeContext, initialContainerTag);
    }

    public void setSize(float width, float height, float pixelRatio) {
        Object[] objArr = {Float.valueOf(width), Float.valueOf(height), Float.valueOf(pixelRatio)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64c24915d47be3ddb1d98beb06596aab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64c24915d47be3ddb1d98beb06596aab");
            return;
        }
        // Width, height and pixel ratio reach native code exactly as given; zero or negative
        // values are not filtered in Java.
        RendererNative.jni_DocumentSetSizeJNI(mMTDocumentKey, width, height, pixelRatio);
    }

    public void setScreenAdaptation(boolean isAutoFitRootFontSize, float rpxScale) {
        Object[] objArr = {Byte.valueOf(isAutoFitRootFontSize ? (byte) 1 : 0), Float.valueOf(rpxScale)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1b2886dcfa06b10b6bc6f240635be90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1b2886dcfa06b10b6bc6f240635be90");
            return;
        }
        // The root-font flag and the rpx scale travel together in one call, so native code sees
        // both settings at once.
        RendererNative.jni_DocumentSetScreenAdaptationJNI(mMTDocumentKey, isAutoFitRootFontSize, rpxScale);
    }

    public void addCss(String css) {
        Object[] objArr = {css};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6817dad057b342cf35426fdf5429738", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6817dad057b342cf35426fdf5429738");
            return;
        }
        // The CSS string is forwarded as is; this method neither parses it nor changes any field
        // of this object.
        RendererNative.jni_DocumentAddCssJNI(mMTDocumentKey, css);
    }

    public void createNode(long nodeId, String nativeName, long rootTag, Map<String, Object> props) {
        Object[] objArr = {Long.valueOf(nodeId), nativeName, Long.valueOf(rootTag), props};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9f1b3ec17b1887fd569acdb0c21c95b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9f1b3ec17b1887fd569acdb0c21c95b");
            return;
        }
        // The node id and root tag are longs, while the props map is passed by reference with the
        // node's native name.
        RendererNative.jni_DocumentCreateNodeJNI(mMTDocumentKey, nodeId, nativeName, rootTag, props);
    }

    public void setChildren(long nodeId, int[] children) {
        Object[] objArr = {Long.valueOf(nodeId), children};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "605902b60674dbc7424ceb69f0b15dfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "605902b60674dbc7424ceb69f0b15dfc");
            return;
        }
        // The parent id is a long but child ids arrive as an int array, so any child tag beyond
        // the int range cannot be expressed through this method.
        RendererNative.jni_DocumentSetChildrenJNI(mMTDocumentKey, nodeId, children);
    }

    public void managerChildren(
            long nodeId,
            int[] types,
            int[] properties,
            int[] createdChildrenTags,
            int[] recycledChildrenTags,
            int[] childrenPositions
    ) {
        // All six values go into the patch argument array in parameter order, the node id boxed as
        // a Long.
        Object[] objArr = {
                Long.valueOf(nodeId),
                types,
                properties,
                createdChildrenTags,
                recycledChildrenTags,
                childrenPositions
        };
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7c97c62eefb90f89645b36be9a1ce0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7c97c62eefb90f89645b36be9a1ce0c");
            return;
        }
        // The five arrays pass to native code untouched; Java checks neither their lengths nor
        // whether they line up with each other.
        RendererNative.jni_DocumentManagerChildrenJNI(mMTDocumentKey, nodeId, types, properties, createdChildrenTags, recycledChildrenTags, childrenPositions);
    }

    public void updateNode(long nodeId, String nativeName, Map<String, Object> props) {
        Object[] objArr = {Long.valueOf(nodeId), nativeName, props};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "575d4e0bef13969f3471ecd768b77d1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "575d4e0bef13969f3471ecd768b77d1f");
            return;
        }
        // Unlike createNode, no root tag is passed, only the node id, native name and new props.
        RendererNative.jni_DocumentUpdateNodeJNI(mMTDocumentKey, nodeId, nativeName, props);
    }

    public void fireNativeDOMEvent(String eventName, byte[] eventData) {
        Object[] objArr = {eventName, eventData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b8efd7d87c0c28e97ae52c7bf6a206d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b8efd7d87c0c28e97ae52c7bf6a206d");
            return;
        }
        // Event data travels as a raw byte array next to the event name; Java does not decode it.
        RendererNative.jni_fireNativeDomEvent(mMTDocumentKey, eventName, eventData);
    }

    public boolean isDocumentCreatedByDomApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The only boolean query. A patched result comes back as an Object and is unboxed through
        // a Boolean cast; otherwise native code answers, again given this object as well as the
        // key.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a0068146cc9a5bb04382d547794e7d9", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a0068146cc9a5bb04382d547794e7d9")).booleanValue() : RendererNative.jni_DocumentIsCreatedByDomApi(this, mMTDocumentKey);
    }

    public void markInitComplete() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0aa4d95b898e8da19b88d55499f0ac86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0aa4d95b898e8da19b88d55499f0ac86");
            return;
        }
        // Like setUp, hands this object to native code together with the key.
        RendererNative.jni_DocumentMarkInitComplete(this, mMTDocumentKey);
    }

    public void display() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c9e0cb450fe290d6b2860ed1d9d567e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c9e0cb450fe290d6b2860ed1d9d567e");
            return;
        }
        // Takes no argument beyond the key, so whatever display covers is decided entirely on the
        // native side.
        RendererNative.jni_DocumentDisplay(mMTDocumentKey);
    }

    public void layoutRoot(boolean forceLayout, String atFrameTime) {
        Object[] objArr = {Byte.valueOf(forceLayout ? (byte) 1 : 0), atFrameTime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21d1d2fe8f8dd5107ccdac6ae7cdab8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21d1d2fe8f8dd5107ccdac6ae7cdab8a");
            return;
        }
        // The frame time is passed as a String, not a number, together with the force-layout flag.
        RendererNative.jni_DocumentLayoutRootJNI(mMTDocumentKey, forceLayout, atFrameTime);
    }

    public void updateScrollOffset(long reactTag, double contentOffsetX, double contentOffsetY, long now) {
        Object[] objArr = {Long.valueOf(reactTag), Double.valueOf(contentOffsetX), Double.valueOf(contentOffsetY), Long.valueOf(now)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e959e134b7da0a1834a6a0e3a03892a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e959e134b7da0a1834a6a0e3a03892a3");
            return;
        }
        // Offsets travel as doubles and the timestamp as a long; compare
        // setMscScrollViewContentOffset, which takes floats and no time.
        RendererNative.jni_DocumentUpdateScrollOffsetJNI(mMTDocumentKey, reactTag, contentOffsetX, contentOffsetY, now);
    }

    public void flushRemainScrollCommandOneFrame(long reactTag, boolean final_set) {
        Object[] objArr = {Long.valueOf(reactTag), Byte.valueOf(final_set ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92fa6409d6ccc9591cb0d8a9a8803cdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92fa6409d6ccc9591cb0d8a9a8803cdf");
            return;
        }
        // The flag is boxed as a byte for the patch array but reaches native code as a boolean
        // alongside the view tag.
        RendererNative.jni_DocumentFlushRemainScrollCommandOneFrameJNI(mMTDocumentKey, reactTag, final_set);
    }

    public void setWidthHeightFix(long reactTag, boolean widthFix, boolean heightFix, float fixWidth, float fixHeight) {
        Object[] objArr = {Long.valueOf(reactTag), Byte.valueOf(widthFix ? (byte) 1 : 0), Byte.valueOf(heightFix ? (byte) 1 : 0), Float.valueOf(fixWidth), Float.valueOf(fixHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3f1319c2754a97e3778b2a660f69c98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3f1319c2754a97e3778b2a660f69c98");
            return;
        }
        // Both flags and both fixed sizes are always sent together; whether a size is used when
        // its flag is false is not decided in Java.
        RendererNative.jni_DocumentSetWidthHeightFixJNI(mMTDocumentKey, reactTag, widthFix, heightFix, fixWidth, fixHeight);
    }

    public void FlushUITasksIfNeeded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e91112506a775238f024bdebf2cb2e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e91112506a775238f024bdebf2cb2e6");
            return;
        }
        // The "if needed" test happens in native code; this method always makes the call unless a
        // patch claims it.
        RendererNative.jni_DocumentFlushUITasksIfNeededJNI(mMTDocumentKey);
    }

    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8cba5a0b26871844ac2bdff49be51c5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8cba5a0b26871844ac2bdff49be51c5b");
            return;
        }
        // Native teardown runs before the trace pointer is reset. The key is left as is, so
        // methods called later still reach native code with it.
        RendererNative.jni_DocumentOnDestroyJNI(mMTDocumentKey);
        // Marks the trace recorder as gone for any later getTraceRecorderPtr or setUp call.
        mTracePtr = -1;
    }

    public void performBlockOnBlinkThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97fa5ed9cc241258a73c1b8be351ff40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97fa5ed9cc241258a73c1b8be351ff40");
            return;
        }
        // The only forwarding method that does not pass the document key, so the runnable goes to
        // the same native call whichever instance is used.
        RendererNative.jni_runOnBlinkThread(runnable);
    }

    public void setMscScrollViewContentOffset(long reactTag, float contentOffsetX, float contentOffsetY) {
        Object[] objArr = {Long.valueOf(reactTag), Float.valueOf(contentOffsetX), Float.valueOf(contentOffsetY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4393b2630a94842f936cecb908e8bacb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4393b2630a94842f936cecb908e8bacb");
            return;
        }
        // Sets a scroll view's offset directly through native code; reactTag selects the view and
        // the offsets are floats.
        RendererNative.jni_SetMscScrollViewContentOffsetJNI(mMTDocumentKey, reactTag, contentOffsetX, contentOffsetY);
    }

    public void setWXSLoadScriptCallback(WXSLoadScriptCallback wxsLoadScriptCallback) {
        Object[] objArr = {wxsLoadScriptCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0552ed8aeed688c92db1ae589103215f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0552ed8aeed688c92db1ae589103215f");
            return;
        }
        // Registers the script-loading callback for this document by key; the callback is not kept
        // in a Java field.
        RendererNative.jni_setWXSLoadScriptCallback(mMTDocumentKey, wxsLoadScriptCallback);
    }

    public void evaluateScript(String script, String url) {
        Object[] objArr = {script, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b670b626d73e8957aa6b85ea3ee9f45f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b670b626d73e8957aa6b85ea3ee9f45f");
            return;
        }
        // The URL is passed along with the script text to the native evaluator; neither string is
        // checked for null or emptiness in Java.
        RendererNative.jni_evaluateScript(mMTDocumentKey, script, url);
    }

    public void setWXSTransportCallback(WXSTransportEventCallback wxsTransportEventCallback) {
        Object[] objArr = {wxsTransportEventCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "442453addf1842b203a71c75f0d6993e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "442453addf1842b203a71c75f0d6993e");
            return;
        }
        // Same pattern as setWXSLoadScriptCallback: the transport callback is tied to this
        // document's key in native code.
        RendererNative.jni_setWXSTransportCallback(mMTDocumentKey, wxsTransportEventCallback);
    }

    public void triggerWXSEvent(String viewId, long eventName, Map<String, Object> eventPayload) {
        Object[] objArr = {viewId, Long.valueOf(eventName), eventPayload};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21cba363724fc97ac58b1d28c617ad2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21cba363724fc97ac58b1d28c617ad2f");
            return;
        }
        // The view is named by a String id while the event name is a long, and the payload map is
        // passed by reference.
        RendererNative.jni_triggerWXSEvent(mMTDocumentKey, viewId, eventName, eventPayload);
    }

    public void triggerWXSPropChangeEvent(String reactTag, long nativeKey, Map<String, Object> props) {
        Object[] objArr = {reactTag, Long.valueOf(nativeKey), props};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1437d0ebec24ed5c5dd723027b7cef36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1437d0ebec24ed5c5dd723027b7cef36");
            return;
        }
        // Here the view tag is a String and the native key a long; the props map reaches native
        // code as given.
        RendererNative.jni_triggerWXSPropChangeEvent(mMTDocumentKey, reactTag, nativeKey, props);
    }

    public void updateCustomState(long viewId, int state) {
        Object[] objArr = {Long.valueOf(viewId), Integer.valueOf(state)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55dae7a2ef50036a6b0deafb26a25ed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55dae7a2ef50036a6b0deafb26a25ed4");
            return;
        }
        // This overload and the next share the native name jni_updateCustomState; Java overload
        // rules pick the target by argument types, here a long and an int.
        RendererNative.jni_updateCustomState(mMTDocumentKey, viewId, state);
    }

    public void updateCustomState(long viewId, boolean opening, float touchStartX, float touchStartY, float velocity) {
        Object[] objArr = {Long.valueOf(viewId), Byte.valueOf(opening ? (byte) 1 : 0), Float.valueOf(touchStartX), Float.valueOf(touchStartY), Float.valueOf(velocity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fc3b821622c4219b4493be529d8c839", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fc3b821622c4219b4493be529d8c839");
            return;
        }
        // Gesture overload. The opening flag, touch start point and velocity are sent as one call,
        // so native code gets a consistent snapshot.
        RendererNative.jni_updateCustomState(mMTDocumentKey, viewId, opening, touchStartX, touchStartY, velocity);
    }

    public void enableCustomScrollView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a933cf9b31d61b5ba7f03ccf14f23bf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a933cf9b31d61b5ba7f03ccf14f23bf2");
            return;
        }
        // Switches a native feature on for this document only, with no arguments beyond the key
        // and no matching disable method in this class.
        RendererNative.jni_enableCustomScrollView(mMTDocumentKey);
    }

    public void enableCustomScrollViewScheduleInScrolling() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2eea4d300cec04ef0e7a9055d21a7712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2eea4d300cec04ef0e7a9055d21a7712");
            return;
        }
        // Like enableCustomScrollView, a key-only switch; the two are separate calls and neither
        // one calls the other.
        RendererNative.jni_enableCustomScrollViewScheduleInScrolling(mMTDocumentKey);
    }

    public void updateScheduleCommandTime(byte scheduleCommand, double offset) {
        Object[] objArr = {Byte.valueOf(scheduleCommand), Double.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "953b7c1d901802712a46dd623199f265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "953b7c1d901802712a46dd623199f265");
            return;
        }
        // The command is a byte and the offset a double; both are forwarded without validation.
        RendererNative.jni_updateScheduleCommandTime(mMTDocumentKey, scheduleCommand, offset);
    }

    public void setCacheDataMap(Map<Integer, String> cacheMap) {
        Object[] objArr = {cacheMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ced1aaa9c1a578c6e211b099148bce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ced1aaa9c1a578c6e211b099148bce1");
            return;
        }
        // Cache entries are keyed by Integer and passed as a whole map in one call.
        RendererNative.jni_DocumentSetCacheDataMapJNI(mMTDocumentKey, cacheMap);
    }

    public void setCacheConfig(String appId, String codeCachePath, String GLProgramCachePath, float maxCacheSize, String appVersion, String appPlatform, int hardwareAccelerate) {
        Object[] objArr = {appId, codeCachePath, GLProgramCachePath, Float.valueOf(maxCacheSize), appVersion, appPlatform, Integer.valueOf(hardwareAccelerate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "246c7b763661a06f86ad37f64e31abef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "246c7b763661a06f86ad37f64e31abef");
            return;
        }
        // Seven configuration values, including a size limit as float and an int
        // hardware-acceleration setting, are sent in one call.
        RendererNative.jni_DocumentSetCacheConfigJNI(mMTDocumentKey, appId, codeCachePath, GLProgramCachePath, maxCacheSize, appVersion, appPlatform, hardwareAccelerate);
    }

    public int generateRenderingCache(String pageUrl, Map<Integer, String> configInfo, String dds, String pageDir, String pageConfig, float airbusVersion, String fontDir, String cacheDir, int bundleType, boolean withHtml, boolean isProdBundle) {
        Object[] objArr = {pageUrl, configInfo, dds, pageDir, pageConfig, Float.valueOf(airbusVersion), fontDir, cacheDir, Integer.valueOf(bundleType), Byte.valueOf(withHtml ? (byte) 1 : 0), Byte.valueOf(isProdBundle ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "708daac241d3b7ee8495cbf966c536c4", 4611686018427387904L)) {
            // The patched path must return an Integer, which is unboxed here; the boolean flags in
            // the patch array are the byte-encoded copies.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "708daac241d3b7ee8495cbf966c536c4")).intValue();
        }
        // Returns the native int result unchanged; Java gives no meaning to any value of it.
        return RendererNative.jni_DocumentGenerateRenderingCacheJNI(mMTDocumentKey, pageUrl, configInfo, dds, pageDir, pageConfig, airbusVersion, fontDir, cacheDir, bundleType, withHtml, isProdBundle);
    }
}
