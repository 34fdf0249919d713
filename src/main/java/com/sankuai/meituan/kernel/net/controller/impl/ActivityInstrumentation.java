/*
 * Reports the data URI of each activity launch to NetController before the launch goes on. It is
 * an MTInstrumentation subclass overriding seven execStartActivity overloads, differing by whether
 * the launch comes from an Activity, a Fragment or a String target and whether a Bundle or
 * UserHandle is passed. Each overload first checks PatchProxy for a redirect and returns its
 * result if one applies. Otherwise it calls forwardIntent and then delegates unchanged to the
 * superclass. forwardIntent swallows every failure, so reporting never blocks or alters the launch
 * itself.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.kernel.net.controller.NetController;

public class ActivityInstrumentation extends MTInstrumentation {
    /**
     * Static redirect slot handed to PatchProxy.isSupport at the top of every method; when that
     * check passes, PatchProxy.accessDispatch supplies the result and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, android.app.Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        // Arguments are packed in declared order, with requestCode boxed as an Integer, so a
        // dispatch target receives the same values the caller passed.
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options, user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "45ae523cf34c3d053022e5319240bedc", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45ae523cf34c3d053022e5319240bedc");
        }
        // The report is made before delegating, so NetController learns of the page even if the
        // superclass call then throws.
        forwardIntent(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    /**
     * Same flow as the Activity overload above, for launches whose target is named by a String.
     */
    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options, user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a17f0dd58cd2136e8cb343272796abcf", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a17f0dd58cd2136e8cb343272796abcf");
        }
        forwardIntent(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    /**
     * Fragment-launched variant taking options but no UserHandle; only the target type and the
     * super overload differ.
     */
    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc93e36ea7ab98fef2ca975d5b8004c4", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc93e36ea7ab98fef2ca975d5b8004c4");
        }
        forwardIntent(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /**
     * Activity variant without a UserHandle; the intent is reported and then passed on unchanged.
     */
    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, android.app.Activity target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "faf823b1472321facea16794dcbd3714", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "faf823b1472321facea16794dcbd3714");
        }
        forwardIntent(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /**
     * String-target variant without a UserHandle.
     */
    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64096ad8e2f395e8098179e2abc61fbb", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64096ad8e2f395e8098179e2abc61fbb");
        }
        forwardIntent(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /**
     * Shortest Fragment form, with neither options nor UserHandle in its argument array.
     */
    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b84d853693a3f55600620e140f7ef98", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b84d853693a3f55600620e140f7ef98");
        }
        forwardIntent(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
    }

    /**
     * Shortest Activity form; like the others, its return value is exactly what the superclass
     * returns.
     */
    @Override
    public Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, android.app.Activity target, Intent intent, int requestCode) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "343b06a8c87139f6b679efba71331237", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "343b06a8c87139f6b679efba71331237");
        }
        forwardIntent(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
    }

    /**
     * Passes the intent's data URI to NetController.onPageOpened, and does nothing else to the
     * intent.
     */
    private void forwardIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06f30e60dae41785a782b82459cd1e6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06f30e60dae41785a782b82459cd1e6b");
            return;
        }
        // Catching Throwable covers a null intent, which would throw on getData, as well as any
        // failure inside onPageOpened; both are dropped so the caller's launch proceeds.
        try {
            // Only intents that carry a data URI are reported; an intent that names just a
            // component class has null data and is skipped.
            if (intent.getData() != null) {
                NetController.getInstance().onPageOpened(intent.getData());
            }
        } catch (Throwable th) {
        }
    }
}
