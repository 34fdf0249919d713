/*
 * Static entry points for reporting tracking events. Each send method forwards its arguments to
 * the one TechStackEventHandler held in delegate, adding the event type "card" or "page". When
 * delegate is null the call does nothing, and each method first offers the call to PatchProxy,
 * which may handle it instead.
 */
package com.meituan.android.techstack;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class TechStackTracker {

    /**
     * Receives every event sent through this class; while it is null, events are dropped without
     * any error.
     */
    private static TechStackEventHandler delegate;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报卡片事件
     *
     * @param activity 传递所在页面的 activity
     * @param catName 埋点分类
     * @param eInfo   埋点事件id
     * @param params  附加的特征参数，可以为null
     */
    public static void sendCardEvent(Activity activity, String catName, String eInfo, String desc, Map<String, Object> params) {
        // The arguments are packed in parameter order so that a PatchProxy dispatch receives the
        // same values the body would use.
        Object[] args = {activity, catName, eInfo, desc, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If isSupport is true, accessDispatch handles the call and the delegate is never reached.
        if (PatchProxy.isSupport(args, null, redirect, true, "9555e04f10b876d503d514bb1ce5f749",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "9555e04f10b876d503d514bb1ce5f749");
            return;
        }
        if (delegate != null){
            // The event type is fixed to "card", while desc and a possibly null params pass
            // through unchanged.
            delegate.reportEvent(activity, catName, eInfo, desc, "card", params);
        }
    }

    /**
     * 上报卡片事件
     *
     * @param activity 传递所在页面的 activity
     * @param fragment 传递所在 activity 的 fragment
     * @param catName 埋点分类
     * @param eInfo   埋点事件id
     * @param params  附加的特征参数，可以为null
     */
    public static void sendCardEvent(Activity activity, android.support.v4.app.Fragment fragment, String catName, String eInfo, String desc, Map<String, Object> params) {
        // The support Fragment is passed on as a plain Object, since the handler's overload
        // accepts any fragment type.
        Object[] args = {activity, fragment, catName, eInfo, desc, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ea51e09fb2f4a1cee82259b60e272bb8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ea51e09fb2f4a1cee82259b60e272bb8");
            return;
        }
        if (delegate != null){
            // Same as the activity-only card event, but this routes to the handler overload that
            // also takes the fragment.
            delegate.reportEvent(activity, fragment, catName, eInfo, desc, "card", params);
        }
    }

    /**
     * 上报页面事件
     *
     * @param activity 传递所在页面的 activity
     * @param catName 埋点分类
     * @param eInfo   埋点事件id
     * @param params  附加的特征参数，可以为null
     */
    public static void sendPageEvent(Activity activity, String catName, String eInfo, String desc, Map<String, Object> params) {
        Object[] args = {activity, catName, eInfo, desc, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d8b4e0943023d4853c2d6b05f9124fc2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "d8b4e0943023d4853c2d6b05f9124fc2");
            return;
        }
        // With no handler installed the page event is silently discarded.
        if (delegate != null){
            // Only the event type differs from the card version: "page" instead of "card".
            delegate.reportEvent(activity, catName, eInfo, desc, "page", params);
        }
    }

}
