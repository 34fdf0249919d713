/*
 * Wraps Activity.finish so that a page opened with the boolean extra "_speed_mode" set to true
 * first notifies the registered SpeedModeCallback. finishActivity calls handleSpeedMode and then
 * finishes, while handleSpeedMode can also be called on its own.
 */
package com.sankuai.meituan.mbc.dsp.core;

import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

/**
 * 极速版：finish页面行为扩展
 */
public class SpeedModeFinisher {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final HashSet<String> speedModeActivities = new HashSet<>();

    static {
        speedModeActivities.add("com.meituan.android.mgc.container.MGCRouterActivity");
        speedModeActivities.add("com.sankuai.titans.adapter.mtapp.mofang.MofangActivity");
    }

    /**
     * A single static callback shared by all callers; while it is null, handleSpeedMode does
     * nothing.
     */
    private static SpeedModeCallback listener;

    public interface SpeedModeCallback {
        /**
         * 极速版Activity关闭时，提供给使用方的回调
         *
         * @param curActivity 当前Activity
         */
        void onSpeedModeFinish(Activity curActivity);
    }


    /**
     * 先执行 handleSpeedMode 内的逻辑，再关闭页面。
     */
    public static void finishActivity(final Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "922fbf48ab2da577f7562672cef02897",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "922fbf48ab2da577f7562672cef02897");
            return;
        }
        if (activity == null) {
            return;
        }
        // handleSpeedMode runs before finish, so the callback receives the Activity before it is
        // asked to close.
        handleSpeedMode(activity);
        activity.finish();
    }

    /**
     * 处理回退SpeedMode的流程：极速版页面通知回调，并在Intent中标记已处理。
     *
     * @param curActivity 当前页面Activity
     */
    public static void handleSpeedMode(final Activity curActivity) {
        Object[] args = {curActivity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9afc352b0353d36ad1f74ed92aa8cabc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "9afc352b0353d36ad1f74ed92aa8cabc");
            return;
        }
        if (curActivity == null) {
            return;
        }

        Intent intent = curActivity.getIntent();
        // All three conditions must hold, and a missing extra reads as false, so pages without the
        // flag skip the callback.
        if (listener != null && intent != null && intent.getBooleanExtra("_speed_mode", false)) {
            listener.onSpeedModeFinish(curActivity);
            // The flag is set only after the callback returns; if the callback throws, the Intent
            // is left unmarked.
            intent.putExtra("_isReturnHandled", true);
        }
    }

}
