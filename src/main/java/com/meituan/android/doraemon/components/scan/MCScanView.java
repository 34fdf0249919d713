/*
 * Exposes QRScanView to React Native as the native component "MCScanView". createViewInstance
 * builds each view and subscribes a fresh virtual id to the resume-scan event on MCEventRouter. It
 * also registers a ScanReceiver that restarts that view's preview after the delay carried in the
 * event payload. addEventEmitters attaches a scan listener that turns results and errors into
 * onScanResult and onScanError events tagged with the view id.
 * getExportedCustomDirectEventTypeConstants declares those as direct events. The themeColor and
 * tipsText props are forwarded to the view.
 */
package com.meituan.android.doraemon.components.scan;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.android.doraemon.components.scan.event.ScanErrorEvent;
import com.meituan.android.doraemon.components.scan.event.ScanResultEvent;
import com.meituan.doraemon.router.IMCEventReceiver;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class MCScanView extends ViewGroupManager<QRScanView> {
    /**
     * Router event name used both when subscribing in createViewInstance and when matching in
     * onReceive, so a view only reacts to this event.
     */
    private static final String KEY_RESUME_SCAN = "action_resume_scan";
    /**
     * Returned by getName, so JavaScript refers to the component by this name; it also serves as
     * the log tag in ScanReceiver.
     */
    public static final String KEY_SCAN_VIEW = "MCScanView";
    /**
     * Checked at the top of each method: if PatchProxy.isSupport reports a redirect for that
     * method, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Router callback bound to exactly one QRScanView, created once per view in
     * createViewInstance.
     */
    public static class ScanReceiver implements IMCEventReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so the router's registration does not keep a dropped view alive. Once the
         * view is collected, get() returns null and onReceive does nothing.
         */
        private WeakReference<QRScanView> viewRef;

        public ScanReceiver(QRScanView qRScanView) {
            Object[] objArr = {qRScanView};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9952923fac897db9d12ef59f8591ed6a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9952923fac897db9d12ef59f8591ed6a");
                return;
            }
            this.viewRef = new WeakReference<>(qRScanView);
        }

        /**
         * Returns silently when the view is gone, the payload is empty or the event is not
         * KEY_RESUME_SCAN. For example, payload {"delay":500} calls restartPreviewDelayed(500).
         * Malformed JSON or a missing "delay" key throws, the exception is swallowed, and the
         * preview is not restarted.
         */
        @Override
        public void onReceive(String str, String str2) {
            Object[] objArr = {str, str2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bf1fabd7e2655ecb5d3481279b87921", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bf1fabd7e2655ecb5d3481279b87921");
                return;
            }
            WeakReference<QRScanView> weakReference = this.viewRef;
            if (weakReference == null) {
                return;
            }
            QRScanView qRScanView = weakReference.get();
            if (qRScanView == null) {
                return;
            }
            if (TextUtils.isEmpty(str2)) {
                return;
            }
            if (MCScanView.KEY_RESUME_SCAN.equals(str)) {
                // Writes the raw payload at error level under the MCScanView tag before parsing.
                Log.e(MCScanView.KEY_SCAN_VIEW, str2);
                // The payload is JSON carrying the restart delay
                try {
                    qRScanView.restartPreviewDelayed(new JSONObject(str2).getLong("delay"));
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * Called by React Native for each new view. It installs a listener that forwards scan outcomes
     * to JavaScript, replacing whatever listener the view had.
     */
    @Override
    public void addEventEmitters(@Nonnull final ThemedReactContext themedReactContext, @Nonnull final QRScanView qRScanView) {
        Object[] objArr = {themedReactContext, qRScanView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12552d58a951f26e7400449c2feb14e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12552d58a951f26e7400449c2feb14e0");
            return;
        }
        // Keeps the base manager's emitter setup before the scan listener is attached.
        super.addEventEmitters(themedReactContext, qRScanView);
        qRScanView.setOnScanListener(new QRScanView.ScanListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(String str) {
                Object[] objArr2 = {str};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "aea813af6dad8e4cded53db79694b0b3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "aea813af6dad8e4cded53db79694b0b3");
                } else {
                    // The event carries the view id so the dispatcher can deliver it to the
                    // matching component's onScanError prop. The UIManagerModule is looked up
                    // again on every callback.
                    themedReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new ScanErrorEvent(qRScanView.getId(), str));
                }
            }

            @Override
            public void onResult(String str) {
                Object[] objArr2 = {str};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "9687f6fcc3477616afe4539cbf0ebf91", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "9687f6fcc3477616afe4539cbf0ebf91");
                } else {
                    // Same path as onError, with the decoded text delivered to onScanResult.
                    themedReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(new ScanResultEvent(qRScanView.getId(), str));
                }
            }
        });
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named color. For example,
     * "#FF0000" becomes 0xFFFF0000. An unrecognised string throws IllegalArgumentException.
     */
    @ReactProp(name = "themeColor")
    public void setThemeColor(QRScanView qRScanView, String str) {
        Object[] objArr = {qRScanView, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f67c94bb98d0db0175052298c7c2ce39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f67c94bb98d0db0175052298c7c2ce39");
        } else {
            qRScanView.setThemeColor(Color.parseColor(str));
        }
    }

    /**
     * Text is passed through unchanged.
     */
    @ReactProp(name = "tipsText")
    public void setTipsText(QRScanView qRScanView, String str) {
        Object[] objArr = {qRScanView, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1df35f74505fdaf366308c7f32e1c2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1df35f74505fdaf366308c7f32e1c2c");
        } else {
            qRScanView.setTipsText(str);
        }
    }

    /**
     * Only the base cleanup runs. The ScanReceiver registered for this view stays with the router,
     * and its weak reference makes later events return early once the view is collected.
     */
    @Override
    public void onDropViewInstance(@Nonnull QRScanView qRScanView) {
        Object[] objArr = {qRScanView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ba8d1f56f7529bd374104d3214d61b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ba8d1f56f7529bd374104d3214d61b7");
        } else {
            super.onDropViewInstance(qRScanView);
        }
    }

    /**
     * Each view gets its own virtual id, so several scan views on screen each receive resume
     * events through separate receivers. The "mc" string must be the same in subscribe and
     * registerReceiver for events to reach the receiver.
     */
    @Override
    @Nonnull
    public QRScanView createViewInstance(@Nonnull ThemedReactContext themedReactContext) {
        Object[] objArr = {themedReactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4edd5402997840d65317a46054080495", 4611686018427387904L)) {
            return (QRScanView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4edd5402997840d65317a46054080495");
        }
        QRScanView qRScanView = new QRScanView(themedReactContext);
        String generateVirtualId = MCEventRouter.getInstance().generateVirtualId();
        MCEventRouter.getInstance().subscribe(KEY_RESUME_SCAN, "mc", generateVirtualId);
        MCEventRouter.getInstance().registerReceiver("mc", generateVirtualId, new ScanReceiver(qRScanView));
        return qRScanView;
    }

    /**
     * Keys are the event names dispatched by the listener, and each registrationName is the
     * JavaScript prop invoked for that event. Renaming one side without the other stops delivery.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2dc3ed797213b4e8bed06675a6173a48", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2dc3ed797213b4e8bed06675a6173a48");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("onScanResult", MapBuilder.of("registrationName", "onScanResult"));
        map.put("onScanError", MapBuilder.of("registrationName", "onScanError"));
        return map;
    }

    /**
     * Must equal the component name used on the JavaScript side.
     */
    @Override
    @Nonnull
    public String getName() {
        return KEY_SCAN_VIEW;
    }
}
