/*
 * Provides a React root view that can be pre-rendered and later reused for a page.
 * startReactApplication takes one of three paths: it reuses the view when the instance manager is
 * the same, swaps apps when the manager differs, or does a plain first start. On the reuse and
 * swap paths it reports to a one-shot listener with flags (same manager, same parameters) and then
 * clears the listener. Callers set pageUri beforehand, because the reuse path compares it with the
 * current app properties. Touch dispatch, markPreRender and onAttachedToWindow fill in timing and
 * interaction fields that the getters expose.
 */
package com.meituan.doraemon.sdk.prerender;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.react.MRNRootView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.log.IReactFsTimeLogger;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.sdk.diff.MCMRNDiffAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MCRootView extends MRNRootView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MCRootView";
    private Uri pageUri;
    /**
     * Set only by markPreRender; onAttachedToWindow reads it.
     */
    private volatile boolean isPreRender;
    /**
     * Stays -1 until markPreRender stamps the wall-clock time.
     */
    private long startTime;
    /**
     * Stays -1 until the first touch event of any action arrives; this class never resets it.
     */
    private long firstInteractEndTime;
    /**
     * Counts ACTION_DOWN events only; it is set back to 0 when a different instance manager takes
     * over.
     */
    private long interactCount;
    /**
     * One-shot listener: each path that fires it nulls it afterwards. The reuse path fires it from
     * a posted runnable, so the listener is read later, after startReactApplication returns.
     */
    private volatile OnRunningJSBundleListener onRunningJSBundleListener;

    /**
     * When PatchProxy dispatches, this returns early and leaves the Java defaults in place, so
     * startTime and firstInteractEndTime are 0 rather than -1.
     */
    public MCRootView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27640511b651f724b43524c4f08074e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27640511b651f724b43524c4f08074e0");
            return;
        }
        this.isPreRender = false;
        this.startTime = -1L;
        this.firstInteractEndTime = -1L;
        this.interactCount = 0L;
    }

    /**
     * Sets the same initial values as the one-argument constructor.
     */
    public MCRootView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b44ff85a655a8483da39c264267f984", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b44ff85a655a8483da39c264267f984");
            return;
        }
        this.isPreRender = false;
        this.startTime = -1L;
        this.firstInteractEndTime = -1L;
        this.interactCount = 0L;
    }

    /**
     * Sets the same initial values as the one-argument constructor.
     */
    public MCRootView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0abea938322ecea88d464970f85d820", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0abea938322ecea88d464970f85d820");
            return;
        }
        this.isPreRender = false;
        this.startTime = -1L;
        this.firstInteractEndTime = -1L;
        this.interactCount = 0L;
    }

    /**
     * Always returns true; no state changes it.
     */
    public boolean isDirectOut() {
        return true;
    }

    /**
     * Should be called before the view is attached, because onAttachedToWindow only re-checks
     * rendering when this flag is already set.
     */
    public void markPreRender() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e3cb7107a0e59fd795e1653735c699b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e3cb7107a0e59fd795e1653735c699b1");
            return;
        }
        this.isPreRender = true;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * The listener fires at most once per call here, in whichever start path runs first; the plain
     * first-start path never fires it.
     */
    public void setRunningJSBundleListener(OnRunningJSBundleListener listener) {
        this.onRunningJSBundleListener = listener;
    }

    @Override // com.facebook.react.MRNRootView
    public void startReactApplication(final ReactInstanceManager reactInstanceManager, final String moduleName, final Bundle initialProperties, @Nullable final String initialUITemplate) {
        Object[] objArr = {reactInstanceManager, moduleName, initialProperties, initialUITemplate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b26b95278896fd0d4f1fa3f59cbe5a98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b26b95278896fd0d4f1fa3f59cbe5a98");
        } else if (reactInstanceManager == getReactInstanceManager()) {
            if (getParent() != null) {
                // When attached with an existing first child, onViewAdded is replayed for that
                // child.
                if (getChildAt(0) != null) {
                    onViewAdded(getChildAt(0));
                    MCLog.logan(TAG + "@startReactApplication", "MCPage 已存在子View");
                }
                MCLog.logan(TAG + "@startReactApplication", "直出命中啦");
            }
            // Same parameters: the listener gets (true, true) on a later turn of the message
            // queue. Different parameters: the properties are replaced now and the listener gets
            // (true, false) at once.
            if (MCRootViewData.bundleCompareUri(this.pageUri, getAppProperties())) {
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4e63709f0f5b4e4ab790e93578c39381", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4e63709f0f5b4e4ab790e93578c39381");
                        } else if (MCRootView.this.onRunningJSBundleListener != null) {
                            MCRootView.this.onRunningJSBundleListener.onRunJSBundle(true, true);
                            MCRootView.this.onRunningJSBundleListener = null;
                        }
                    }
                });
                MCLog.logan(TAG + "@startReactApplication", "MCPage 参数相同，直接复用");
            } else {
                MCLog.logan(TAG + "@startReactApplication", "MCPage 参数不同，更新业务, oldBundle=" + getAppProperties() + "\n , newUri=" + this.pageUri);
                setAppProperties(initialProperties);
                OnRunningJSBundleListener listener = this.onRunningJSBundleListener;
                if (listener != null) {
                    listener.onRunJSBundle(true, false);
                    this.onRunningJSBundleListener = null;
                }
            }
            MCLog.logan(TAG + "@startReactApplication", "reused MCPage moduleName: " + moduleName);
        } else if (getReactInstanceManager() != null) {
            this.interactCount = 0L;
            unmountReactApplication();
            OnRunningJSBundleListener listener = this.onRunningJSBundleListener;
            if (listener != null) {
                listener.onRunJSBundle(false, false);
                this.onRunningJSBundleListener = null;
            }
            // Wait until the old views are gone before starting; force-clear after too many retries
            postDelayed(new Runnable() {
                // Counts failed polls. Polls run every 20 ms, and poll k fails with count k. At
                // poll 11 (220 ms) count exceeds 10, so the views are removed and the id is
                // cleared. Poll 12 (240 ms) then finds no children and starts the app.
                public int count = 0;
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "cc8fb3ccb195c35661a0f8c539015e49", 4611686018427387904L)) {
                        if (MCRootView.this.getChildCount() == 0) {
                            // Calls MRNRootView's start directly, skipping this override's
                            // branching.
                            MCRootView.super.startReactApplication(reactInstanceManager, moduleName, initialProperties, initialUITemplate);
                        } else {
                            this.count++;
                            if (this.count > 10) {
                                MCRootView.this.removeAllViews();
                                // -1 is View.NO_ID, so the view no longer has an id.
                                MCRootView.this.setId(-1);
                            }
                            MCRootView.this.postDelayed(this, 20L);
                        }
                    } else {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "cc8fb3ccb195c35661a0f8c539015e49");
                    }
                }
            }, 20L);
            MCLog.logan(TAG + "@startReactApplication", "replace MCPage moduleName: " + moduleName);
        } else {
            // No manager yet: a normal first start. The listener is left untouched and stays set.
            super.startReactApplication(reactInstanceManager, moduleName, initialProperties, initialUITemplate);
            MCLog.logan(TAG + "@startReactApplication", "new MCPage moduleName: " + moduleName);
        }
    }

    @Override // com.facebook.react.MRNRootView
    public void unmountReactApplication() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3edd26f190dfb72c475525181354848b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3edd26f190dfb72c475525181354848b");
            return;
        }
        super.unmountReactApplication();
        MCLog.logan(TAG + "@unmountReactApplication", "remove MCPage ");
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2405143525771cb1f38a0737d36bdf4f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2405143525771cb1f38a0737d36bdf4f")).booleanValue();
        }
        // Recorded once, on the first event of any action.
        if (this.firstInteractEndTime == -1L) {
            this.firstInteractEndTime = System.currentTimeMillis();
        }
        // Action 0 is ACTION_DOWN, so each gesture counts once, not each move.
        if (motionEvent.getAction() == 0) {
            this.interactCount++;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "277a09a26a1824577ddc4ac45135c641", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "277a09a26a1824577ddc4ac45135c641");
            return;
        }
        super.onAttachedToWindow();
        // Only pre-rendered views continue. It returns when there is no logger or the logger has
        // already reached the root view's bottom.
        if (this.isPreRender) {
            final IReactFsTimeLogger fsTimeLogger = getFsTimeLogger();
            if (fsTimeLogger == null || fsTimeLogger.isReachedRootViewBottom()) {
                return;
            }
            // Posted so it runs after attachment completes. It only acts when the logger is an
            // MRNFsTimeLoggerImpl, and then passes it and this view to
            // MCMRNDiffAdapter.triggerFmpJudgeWithAllView.
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4d9a476800fc361f0266993c4db0f2eb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4d9a476800fc361f0266993c4db0f2eb");
                    } else if (fsTimeLogger instanceof MRNFsTimeLoggerImpl) {
                        MCMRNDiffAdapter.triggerFmpJudgeWithAllView((MRNFsTimeLoggerImpl) fsTimeLogger, MCRootView.this);
                    }
                }
            });
        }
    }

    /**
     * Rebinds only when the view's context is a ContextWrapper whose base is an MCContextWrapper;
     * a null context or any other wrapping leaves everything unchanged.
     */
    public void replaceContext(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "685c5590bc3086134e259c6f3c02da8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "685c5590bc3086134e259c6f3c02da8b");
        } else if (context == null || !(getContext() instanceof ContextWrapper)) {
        } else {
            if (((ContextWrapper) getContext()).getBaseContext() instanceof MCContextWrapper) {
                ((MCContextWrapper) ((ContextWrapper) getContext()).getBaseContext()).bindBaseContext(context);
            }
        }
    }

    /**
     * Must be set before startReactApplication, because the reuse path compares this URI with the
     * current app properties.
     */
    public void setPageUri(Uri uri) {
        this.pageUri = uri;
    }

    public boolean isPreRender() {
        return this.isPreRender;
    }

    public long getInteractCount() {
        return this.interactCount;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getFirstInteractEndTime() {
        return this.firstInteractEndTime;
    }
}
