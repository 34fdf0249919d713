/*
 * Exposes a setScreenOrientation call that turns an orientation name into an Android ActivityInfo
 * constant and requests it on the caller's activity. setScreenOrientation gets the constant from
 * parseOrientation. A null result reports a parameter error, a missing or finishing activity
 * reports an environment error, and otherwise the request is applied and success is reported. Each
 * method first checks the static redirect and returns early when the dispatch path is taken.
 */
package com.meituan.msi.api.screenorientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenOrientationApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "setScreenOrientation", onUiThread = true, request = SetScreenOrientationParam.class)
    public void setScreenOrientation(SetScreenOrientationParam param, ApiContext context) {
        // Robust hot-patch dispatch
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = ScreenOrientationApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "647f64f45a808dceed68309d39636303",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "647f64f45a808dceed68309d39636303");
            return;
        }
        // A null result covers both an absent name and an unknown one, so "sideways" falls to the
        // default branch and comes back null.
        Integer orientation = parseOrientation(param.orientation);
        if (orientation == null) {
            context.onError("invalid orientation: " + param.orientation, ApiError.paramError(29999));
            return;
        }
        Activity activity = context.getActivity();
        // Success is reported only after the request has been applied to a live activity that is
        // not finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.setRequestedOrientation(orientation);
            context.onSuccess("");
        } else {
            context.onError("activity is null or finishing", ApiError.environmentError(58999));
        }
    }

    /**
     * Returns the constant for one of the five names, matched exactly including case, or null for
     * anything else, so the caller needs one null check.
     */
    private Integer parseOrientation(String orientation) {
        // Robust hot-patch dispatch
        Object[] args = {orientation};
        ChangeQuickRedirect redirect = ScreenOrientationApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d2ca6b7f41783e0670fe7f3faa3b991a",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "d2ca6b7f41783e0670fe7f3faa3b991a");
        }
        // Needed before the switch, since switching on a null String throws NullPointerException.
        if (orientation == null) {
            return null;
        }
        int requestedOrientation;
        switch (orientation) {
            case "portrait":
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case "portrait_inverted":
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case "landscape":
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case "landscape_inverted":
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case "unspecified":
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
            default:
                // Integer.MAX_VALUE marks an unknown name, and none of the five constants equal
                // it, so the check below turns it into null.
                requestedOrientation = Integer.MAX_VALUE;
        }

        if (requestedOrientation != Integer.MAX_VALUE) {
            return requestedOrientation;
        }
        return null;
    }
}
