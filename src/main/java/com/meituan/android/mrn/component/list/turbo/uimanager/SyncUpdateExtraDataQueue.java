/*
 * Stands in for React Native's batched UIViewOperationQueue and does its work immediately instead
 * of holding it for a later flush. UI operations run as soon as they are enqueued. Extra-data
 * updates go straight to the view and view manager that the shared TurboUIImplementation resolves
 * for a react tag. Every method first asks PatchProxy whether a redirect is registered for it on
 * the static changeQuickRedirect field, and if so forwards the call with its arguments packed into
 * an Object array. Without a redirect, only the constructor, enqueueUIOperation and
 * enqueueUpdateExtraData do local work; every other override throws UnsupportedOperationException.
 */
package com.meituan.android.mrn.component.list.turbo.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewAtIndex;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.debug.NotThreadSafeViewHierarchyUpdateDebugListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Runs UI operations and extra-data updates synchronously; every other queue operation is unsupported
 * unless a patch handles it.
 */
public class SyncUpdateExtraDataQueue extends UIViewOperationQueue {

    /**
     * Passed to each PatchProxy.isSupport and accessDispatch call in this class; because it is
     * static, a redirect stored here applies to every instance of this queue at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Resolves react tags to a ViewManager and View for enqueueUpdateExtraData; it is public and
     * mutable, and if it is null an extra-data update throws inside the caught block, so the
     * failure is only logged.
     */
    public TurboUIImplementation turboUIImplementation;

    /**
     * The only way to build this queue; the TurboUIImplementation it receives becomes the lookup
     * source for all local extra-data updates.
     */
    public SyncUpdateExtraDataQueue(TurboUIImplementation turboUIImplementation) {
        // Java requires the super call first, so it runs before the redirect check; the superclass
        // gets null for both object arguments and 0 for the int, and this class's overrides supply
        // the behavior used through it.
        super(null, null, 0);
        // Arguments are packed in declaration order, a convention every method here follows so a
        // redirect can read them by position.
        Object[] os = {turboUIImplementation};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        // When a redirect claims the constructor it runs instead of the assignment below, so
        // turboUIImplementation stays null unless the redirect sets it itself.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c742745f1b94e80e714c55eea5d11ec2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c742745f1b94e80e714c55eea5d11ec2");
            return;
        }
        this.turboUIImplementation = turboUIImplementation;
    }

    /**
     * Has no local implementation; the dispatch result is cast from Object, so a redirect
     * returning another type ends in ClassCastException.
     */
    @Override
    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6f6766f99e538cbca989457e0ed55514",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        return (NativeViewHierarchyManager) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                "6f6766f99e538cbca989457e0ed55514");
    }

    /**
     * A null listener is still placed in the array as a null element, keeping the one-argument
     * layout intact.
     */
    @Override
    public void setViewHierarchyUpdateDebugListener(@Nullable NotThreadSafeViewHierarchyUpdateDebugListener listener) {
        Object[] os = {listener};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "299f256a94f4a69475263da03435b3cd",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "299f256a94f4a69475263da03435b3cd");
    }

    /**
     * Takes no arguments, so an empty array is passed; without a redirect the call always throws.
     */
    @Override
    public void profileNextBatch() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "45b34d29d2a848fd8c7c8eaf72e5230b",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "45b34d29d2a848fd8c7c8eaf72e5230b");
    }

    /**
     * The dispatch result is cast to a raw Map, an unchecked conversion, so the String and Long
     * entry types are not checked here.
     */
    @Override
    public Map<String, Long> getProfiledBatchPerfCounters() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6e83ea9875ef71f12a32e914786b80cc",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        return (Map) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6e83ea9875ef71f12a32e914786b80cc");
    }

    /**
     * The result is cast to Boolean and then auto-unboxed, so a redirect that returns null makes
     * this method throw NullPointerException.
     */
    @Override
    public boolean isEmpty() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f19d48e275db1fdb5cfc7b3300811b03",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                "f19d48e275db1fdb5cfc7b3300811b03");
    }

    /**
     * The int tag is boxed into an Integer so it can sit in the Object array beside the view.
     */
    @Override
    public void addRootView(int tag, View rootView) {
        Object[] os = {new Integer(tag), rootView};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "36699f72f13f55668fbd302e26f37af0",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "36699f72f13f55668fbd302e26f37af0");
    }

    /**
     * With no redirect the operation executes at once on the caller's thread instead of being
     * stored, so operations take effect in exactly the order they are enqueued.
     */
    @Override
    public void enqueueUIOperation(UIOperation uiOperation) {
        Object[] os = {uiOperation};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "12ed3f2ce0eefc3594a83364a01d91c1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "12ed3f2ce0eefc3594a83364a01d91c1");
            return;
        }
        // No try block surrounds this call, so any exception from the operation propagates
        // straight to the code that enqueued it.
        uiOperation.execute();
    }

    /**
     * Only the boxed root tag is forwarded; locally no root-view bookkeeping takes place.
     */
    @Override
    public void enqueueRemoveRootView(int rootViewTag) {
        Object[] os = {new Integer(rootViewTag)};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "01dc6825850ab7e13f82c9ba5072ba33",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "01dc6825850ab7e13f82c9ba5072ba33");
    }

    /**
     * The boolean is packed as a Byte, 1 for true and 0 for false; for example
     * blockNativeResponder=true gives the array {reactTag, initialReactTag, (byte) 1}.
     */
    @Override
    public void enqueueSetJSResponder(int reactTag, int initialReactTag, boolean blockNativeResponder) {
        Object[] os = {new Integer(reactTag), new Integer(initialReactTag),
                new Byte(blockNativeResponder ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fe3c5953f409076c23917292fe76d188",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "fe3c5953f409076c23917292fe76d188");
    }

    /**
     * Works like the other unsupported operations, with an empty argument array.
     */
    @Override
    public void enqueueClearJSResponder() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "6d77f181409f9adf29172e772df1ef14",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "6d77f181409f9adf29172e772df1ef14");
    }

    /**
     * This overload takes an int command id and has its own redirect key, so a redirect for it
     * does not cover the String overload below.
     */
    @Override
    public void enqueueDispatchCommand(int reactTag, int commandId, @Nullable ReadableArray commandArgs) {
        Object[] os = {new Integer(reactTag), new Integer(commandId), commandArgs};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "da2fe770805e30b2ad48bb4a74891fd7",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "da2fe770805e30b2ad48bb4a74891fd7");
    }

    /**
     * The String-command counterpart of the overload above; commandId goes into the array unboxed,
     * and a null commandArgs is kept as a null element.
     */
    @Override
    public void enqueueDispatchCommand(int reactTag, String commandId, @Nullable ReadableArray commandArgs) {
        Object[] os = {new Integer(reactTag), commandId, commandArgs};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "641d8815aeb24c116ac27cc99d8673bb",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "641d8815aeb24c116ac27cc99d8673bb");
    }

    /**
     * The one enqueue path besides UI operations that does local work: it applies the extra data
     * to the live view right away instead of deferring it.
     */
    @Override
    public void enqueueUpdateExtraData(int reactTag, Object extraData) {
        Object[] os = {new Integer(reactTag), extraData};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2cf56c5067032e0f0df3ae244c50209b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "2cf56c5067032e0f0df3ae244c50209b");
            return;
        }
        // Every failure during lookup or update is contained here, so a bad tag or a failing view
        // manager never reaches the caller.
        try {
            // Both the manager and the view are looked up for the same tag; the update needs the
            // pair, and the manager is the one that interprets extraData for that view.
            ViewManager viewManager = turboUIImplementation.resolveViewManager(reactTag);
            View viewToTag = turboUIImplementation.resolveView(reactTag);
            // If either lookup yields null, for example for a tag with no view yet, the update is
            // dropped silently without logging.
            if (viewManager != null && viewToTag != null) {
                viewManager.updateExtraData(viewToTag, extraData);
            }
        } catch (Throwable th) {
            FLog.e("[NativeViewHierarchyManager@updateViewExtraData]", null, th);
        }
    }

    /**
     * The two callbacks are packed error first, then success, matching the parameter order a
     * redirect must follow.
     */
    @Override
    public void enqueueShowPopupMenu(int reactTag, ReadableArray items, Callback error, Callback success) {
        Object[] os = {new Integer(reactTag), items, error, success};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5b9c577f5b12dd5046e5d180d6d25aa7",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "5b9c577f5b12dd5046e5d180d6d25aa7");
    }

    /**
     * Takes no arguments; without a redirect any attempt to dismiss a popup menu throws.
     */
    @Override
    public void enqueueDismissPopupMenu() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fa3fa071f22168a835daca175cb9b715",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "fa3fa071f22168a835daca175cb9b715");
    }

    /**
     * initialProps may be null and is kept as a null element; locally no view is created.
     */
    @Override
    public void enqueueCreateView(ThemedReactContext themedContext, int viewReactTag, String viewClassName, @Nullable ReactStylesDiffMap initialProps) {
        Object[] os = {themedContext, new Integer(viewReactTag), viewClassName, initialProps};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f25a26ad0c5f7781b2189d9aec777428",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f25a26ad0c5f7781b2189d9aec777428");
    }

    /**
     * The long instance handle is boxed as a Long, so a redirect must read that slot as Long, not
     * Integer.
     */
    @Override
    public void enqueueUpdateInstanceHandle(int reactTag, long instanceHandle) {
        Object[] os = {new Integer(reactTag), new Long(instanceHandle)};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9a4b0d01769e016f7ef5a0a893ca98ae",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9a4b0d01769e016f7ef5a0a893ca98ae");
    }

    /**
     * Property updates are never applied locally; only a redirect can act on the props map.
     */
    @Override
    public void enqueueUpdateProperties(int reactTag, String className, ReactStylesDiffMap props) {
        Object[] os = {new Integer(reactTag), className, props};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0241b74de86584080163b97f6ac2e938",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0241b74de86584080163b97f6ac2e938");
    }

    /**
     * The five ints are packed as tag, width, height, top, left, which is the parameter order here
     * even though the parent's layout methods may list them differently.
     */
    @Override
    public void enqueueOnLayoutEvent(int tag, int width, int height, int top, int left) {
        Object[] os = {new Integer(tag), new Integer(width), new Integer(height), new Integer(top), new Integer(left)};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "110f38a33c935e9d2b2b130bded0aa08",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "110f38a33c935e9d2b2b130bded0aa08");
    }

    /**
     * Seven boxed ints are packed in declared order, parentTag first and left2 last, so a redirect
     * reads left2 at index 6.
     */
    @Override
    public void enqueueUpdateLayout(int parentTag, int tag, int top, int left, int width, int height, int left2) {
        Object[] os = {new Integer(parentTag), new Integer(tag), new Integer(top), new Integer(left), new Integer(width),
                new Integer(height), new Integer(left2)};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c6b4895c6070c3e652a76e7e43ed46f5",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c6b4895c6070c3e652a76e7e43ed46f5");
    }

    /**
     * Each of the three nullable arrays goes into the Object array as-is, so a null array shows up
     * as a null element at its position.
     */
    @Override
    public void enqueueManageChildren(int tag, @Nullable int[] indicesToRemove, @Nullable ViewAtIndex[] viewsToAdd, @Nullable int[] tagsToDelete) {
        Object[] os = {new Integer(tag), indicesToRemove, viewsToAdd, tagsToDelete};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0309e8b9cf1b20a31c20e12be4fd5ab2",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "0309e8b9cf1b20a31c20e12be4fd5ab2");
    }

    /**
     * The indices array is forwarded with its tag; locally no children are attached.
     */
    @Override
    public void enqueueSetChildren(int tag, ReadableArray indices) {
        Object[] os = {new Integer(tag), indices};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "12cac2318bc2a7b679fd4e5b7715c88a",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "12cac2318bc2a7b679fd4e5b7715c88a");
    }

    /**
     * As with the responder call, the flag becomes a Byte, 1 when enabled and 0 when disabled.
     */
    @Override
    public void enqueueSetLayoutAnimationEnabled(boolean enabled) {
        Object[] os = {new Byte(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "26710ba759d217892e79a792e5bda9c1",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "26710ba759d217892e79a792e5bda9c1");
    }

    /**
     * Both the config map and the callback are forwarded; without a redirect the callback is never
     * invoked, because the method throws first.
     */
    @Override
    public void enqueueConfigureLayoutAnimation(ReadableMap config, Callback callback) {
        Object[] os = {config, callback};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a5af0f37b3d6ce74a81075d20e243359",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a5af0f37b3d6ce74a81075d20e243359");
    }

    /**
     * Without a redirect the measurement callback never runs, because the
     * UnsupportedOperationException is thrown before anything else.
     */
    @Override
    public void enqueueMeasure(int reactTag, Callback callback) {
        Object[] os = {new Integer(reactTag), callback};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7960979ead9402154efd734378d768c2",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7960979ead9402154efd734378d768c2");
    }

    /**
     * Same layout as enqueueMeasure, with its own redirect key.
     */
    @Override
    public void enqueueMeasureInWindow(int reactTag, Callback callback) {
        Object[] os = {new Integer(reactTag), callback};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "42a9ea639abad9ff535f5c41811df3df",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "42a9ea639abad9ff535f5c41811df3df");
    }

    /**
     * The two coordinates are boxed as Float, and the array order is tag, x, y, callback.
     */
    @Override
    public void enqueueFindTargetForTouch(int reactTag, float targetX, float targetY, Callback callback) {
        Object[] os = {new Integer(reactTag), new Float(targetX), new Float(targetY), callback};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "206752cd0fd93b888454bbd8e2aefe05",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "206752cd0fd93b888454bbd8e2aefe05");
    }

    /**
     * Both ints are boxed; the event type value is passed through without being checked.
     */
    @Override
    public void enqueueSendAccessibilityEvent(int tag, int eventType) {
        Object[] os = {new Integer(tag), new Integer(eventType)};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e859ae027bb1629805aeebb3638388ff",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e859ae027bb1629805aeebb3638388ff");
    }

    /**
     * The shadow node and listener are forwarded as given; locally the listener is never notified.
     */
    @Override
    public void enqueueLayoutUpdateFinished(ReactShadowNode reactShadowNode, UIImplementation.LayoutUpdateListener listener) {
        Object[] os = {reactShadowNode, listener};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c39d952b6c1065db9de6907ce1911fe9",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c39d952b6c1065db9de6907ce1911fe9");
    }

    /**
     * UI blocks are not run locally, unlike UIOperation objects, which enqueueUIOperation executes
     * at once.
     */
    @Override
    public void enqueueUIBlock(UIBlock block) {
        Object[] os = {block};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "428739341cfdff6b3bd3dfaf22a93da1",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "428739341cfdff6b3bd3dfaf22a93da1");
    }

    /**
     * Prepending has no local meaning either, because this queue keeps no list of blocks to put
     * one in front of.
     */
    @Override
    public void prependUIBlock(UIBlock uiBlock) {
        Object[] os = {uiBlock};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9203780c5d329841f41848881fd6c79a",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "9203780c5d329841f41848881fd6c79a");
    }

    /**
     * Batch id and the two timing values are boxed as Integer, Long and Long; without a redirect
     * the call throws, so callers must not rely on it to flush work.
     */
    @Override
    public void dispatchViewUpdates(int batchId, long commitStartTime, long layoutTime) {
        Object[] os = {new Integer(batchId), new Long(commitStartTime), new Long(layoutTime)};
        ChangeQuickRedirect changeQuickRedirect = SyncUpdateExtraDataQueue.changeQuickRedirect;
        if (!PatchProxy.isSupport(os, this, changeQuickRedirect, false, "93baa448050faa33df9b2d887f2d4258",
                4611686018427387904L)) {
            throw new UnsupportedOperationException("Stub Method.");
        }
        PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "93baa448050faa33df9b2d887f2d4258");
    }
}
