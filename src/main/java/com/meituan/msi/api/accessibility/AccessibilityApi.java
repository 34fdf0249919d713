/*
 * Answers whether a screen reader is active, through an asynchronous and a synchronous API entry
 * that both run one shared private query. Each method first lets the Robust PatchProxy substitute
 * a patched body, and returns early when it does. The query reads the system AccessibilityManager
 * and reports the result through the ApiContext callbacks, and also returns it.
 */
package com.meituan.msi.api.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AccessibilityApi implements IMsiApi {
    /**
     * Shared patch redirect that each method passes to PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "checkIsOpenAccessibility", response = AccessibilityResponse.class)
    public void checkIsOpenAccessibility(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityApi.changeQuickRedirect;
        // Hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "13d63ce41246d3a5df228e4f0579ae18",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "13d63ce41246d3a5df228e4f0579ae18");
            return;
        }
        // The returned response is discarded here, so the caller gets the result only through the
        // apiContext callbacks.
        queryAccessibilityStatus(apiContext);
    }

    @MsiApiMethod(name = "checkIsOpenAccessibilitySync", response = AccessibilityResponse.class)
    public AccessibilityResponse checkIsOpenAccessibilitySync(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6536b1951a4be8752403602ee711d28d",
                4611686018427387904L)) {
            return (AccessibilityResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "6536b1951a4be8752403602ee711d28d");
        }
        // Unlike the asynchronous form, this both fires apiContext.onSuccess and hands the
        // response back to the caller.
        return queryAccessibilityStatus(apiContext);
    }

    private AccessibilityResponse queryAccessibilityStatus(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect changeQuickRedirect = AccessibilityApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "88f992bbcf2100a3b8db22f77702d78e",
                4611686018427387904L)) {
            return (AccessibilityResponse) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "88f992bbcf2100a3b8db22f77702d78e");
        }
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) MsiApp.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // FEEDBACK_SPOKEN narrows the list to enabled services that give spoken feedback.
            List<AccessibilityServiceInfo> serviceInfos = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            AccessibilityResponse accessibilityResponse = new AccessibilityResponse();
            // Both conditions are needed: with one spoken service enabled but touch exploration
            // off, open is false, and a null or empty list also gives false.
            accessibilityResponse.open = !(serviceInfos == null || serviceInfos.isEmpty() || !accessibilityManager.isTouchExplorationEnabled());
            apiContext.onSuccess(accessibilityResponse);
            return accessibilityResponse;
        } catch (Exception e) {
            // Any failure, such as a null system service, is reported with code 20001 instead of
            // success.
            apiContext.onError(e.getMessage(), ApiError.fromCode(20001));
        }
        // Reached only after onError, so the fresh response is left in its default state.
        return new AccessibilityResponse();
    }
}
