/*
 * Wraps a Context so that the activity-starting, intent-sender, service and isRestricted calls go
 * to a Context that can be bound after construction, not only the one passed to the constructor.
 * getBaseContext returns the bound context when bindBaseContext has set one, and otherwise the
 * constructor's base. Every forwarding method below looks up its target through getBaseContext at
 * the moment it runs, so binding or rebinding later redirects all later calls. Each overridden
 * method first asks PatchProxy about changeQuickRedirect; when that check passes, the dispatched
 * result is used and the normal body is skipped.
 */
package com.meituan.doraemon.sdk.prerender;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 指定BaseContext为内部的Context
 * 优先调用 {@link MCContextWrapper#getBaseContext()} 获取Context.
 * 需先调用 {@link MCContextWrapper#bindBaseContext(Context)},如果baseContext为空就会调用父类的{@link MCContextWrapper#getBaseContext()}
 */
public class MCContextWrapper extends ContextWrapper {

    /**
     * Static handle shared by all instances and passed to every PatchProxy check in this class; a
     * method takes its dispatch branch only when PatchProxy.isSupport accepts it for that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional override for the wrapped context; while it is null, the Context given to the
     * constructor is used.
     */
    private Context baseContext;

    public MCContextWrapper(Context base) {
        // The language requires super(base) to run first, so the PatchProxy check after it cannot
        // replace the superclass setup, only follow it.
        super(base);
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, "f018c8d03d83b85cf284cf77faa6c699", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, "f018c8d03d83b85cf284cf77faa6c699");
        }
    }

    /**
     * 绑定Context,如果不绑定{@link MCContextWrapper#getBaseContext()}默认为父类mBase
     */
    public void bindBaseContext(Context con) {
        // Passing null clears the override, so getBaseContext returns the constructor's base
        // again; a later bind replaces the earlier one.
        baseContext = con;
    }

    @Override
    public Context getBaseContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ea3291b891ccd18e67c8f8b9bea0591", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ea3291b891ccd18e67c8f8b9bea0591");
        }
        // Example: built with an Application context and then bound to an Activity, this returns
        // the Activity; before any bind, or after bindBaseContext(null), it returns the
        // Application context through super.
        return baseContext == null ? super.getBaseContext() : baseContext;
    }

    /**
     * 转发给{@link MCContextWrapper#getBaseContext()}返回的Context
     */
    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "bf5dce1df8b0a7d02079b6e54da0a112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "bf5dce1df8b0a7d02079b6e54da0a112");
            // Returning here keeps a dispatched call from also starting the activity on the base
            // context.
            return;
        }
        // The target is looked up on each call rather than cached, so a context bound after
        // construction receives the request.
        getBaseContext().startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{intent, options}, this, changeQuickRedirect, false, "f9cd6fcdee6c0b4d1852bc8f49ebe535", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, options}, this, changeQuickRedirect, false, "f9cd6fcdee6c0b4d1852bc8f49ebe535");
            return;
        }
        getBaseContext().startActivity(intent, options);
    }

    @Override
    public void startActivities(Intent[] intents) {
        if (PatchProxy.isSupport(new Object[]{intents}, this, changeQuickRedirect, false, "518ab45bdaf703dcdddcc119618e70d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intents}, this, changeQuickRedirect, false, "518ab45bdaf703dcdddcc119618e70d6");
            return;
        }
        getBaseContext().startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{intents, options}, this, changeQuickRedirect, false, "7fe7bd479be56c9c094c856b2c23a3c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intents, options}, this, changeQuickRedirect, false, "7fe7bd479be56c9c094c856b2c23a3c0");
            return;
        }
        getBaseContext().startActivities(intents, options);
    }

    @Override
    public void startIntentSender(IntentSender intentSender, Intent intent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        // The int flags are boxed with new Integer because PatchProxy takes the arguments as an
        // Object array.
        if (PatchProxy.isSupport(new Object[]{intentSender, intent, new Integer(flagsMask), new Integer(flagsValues), new Integer(extraFlags)}, this, changeQuickRedirect, false, "8345375348d0e07610a8cd6ab3c9a6a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentSender, intent, new Integer(flagsMask), new Integer(flagsValues), new Integer(extraFlags)}, this, changeQuickRedirect, false, "8345375348d0e07610a8cd6ab3c9a6a4");
            return;
        }
        // A SendIntentException thrown by the target context propagates unchanged to the caller.
        getBaseContext().startIntentSender(intentSender, intent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSender(IntentSender intentSender, Intent intent, int flagsMask, int flagsValues,
            int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        if (PatchProxy.isSupport(new Object[]{intentSender, intent, new Integer(flagsMask), new Integer(flagsValues), new Integer(extraFlags), options}, this, changeQuickRedirect, false, "cd0d62d6b1463958180e079f9a1ab80d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentSender, intent, new Integer(flagsMask), new Integer(flagsValues), new Integer(extraFlags), options}, this, changeQuickRedirect, false, "cd0d62d6b1463958180e079f9a1ab80d");
            return;
        }
        getBaseContext().startIntentSender(intentSender, intent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public ComponentName startService(Intent service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, false, "5ce318c3ace8f0e9b4d3ac9133492bb2", 4611686018427387904L)) {
            // The dispatched Object is cast straight to ComponentName, so a redirect must return
            // that type or null.
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, false, "5ce318c3ace8f0e9b4d3ac9133492bb2");
        }
        return getBaseContext().startService(service);
    }

    /**
     * 在满足8.0以上使用startForegroundService，低于8.0的版本使用startService.
     */
    @Override
    public ComponentName startForegroundService(Intent service) {
        if (PatchProxy.isSupport(new Object[]{service}, this, changeQuickRedirect, false, "1b33a3782db5979fc91088b5cfa70f48", 4611686018427387904L)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{service}, this, changeQuickRedirect, false, "1b33a3782db5979fc91088b5cfa70f48");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Build.VERSION_CODES.O is API 26, the level at which Context.startForegroundService
            // exists; calling it on an older platform would fail because the method is absent
            // there.
            return getBaseContext().startForegroundService(service);
        } else {
            // Below API 26 this falls back to this class's own startService, which runs its own
            // PatchProxy check and then forwards to getBaseContext(); for example, on API 25 a
            // foreground request becomes a plain started service.
            return startService(service);
        }
    }

    @Override
    public boolean stopService(Intent name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "91133a857afee55b738faed523cfc27c", 4611686018427387904L)) {
            // The dispatched Object is cast to Boolean and unboxed, so a redirect must return a
            // non-null Boolean here.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "91133a857afee55b738faed523cfc27c")).booleanValue();
        }
        return getBaseContext().stopService(name);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (PatchProxy.isSupport(new Object[]{service, conn, new Integer(flags)}, this, changeQuickRedirect, false, "14ffd6bcc4fcf4e2ceb07d1709df0278", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{service, conn, new Integer(flags)}, this, changeQuickRedirect, false, "14ffd6bcc4fcf4e2ceb07d1709df0278")).booleanValue();
        }
        return getBaseContext().bindService(service, conn, flags);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        if (PatchProxy.isSupport(new Object[]{conn}, this, changeQuickRedirect, false, "be71a9f83c44c5259aff836ebee8ec56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{conn}, this, changeQuickRedirect, false, "be71a9f83c44c5259aff836ebee8ec56");
            return;
        }
        // Give this the same ServiceConnection that was passed to bindService. Both calls resolve
        // their target through getBaseContext, so binding a different base context in between
        // sends the unbind to a different context than the bind.
        getBaseContext().unbindService(conn);
    }

    @Override
    public boolean isRestricted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f62893d82737d894c3cd31297117b2a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f62893d82737d894c3cd31297117b2a")).booleanValue();
        }
        // Reports the restriction state of whichever context is bound at the time of the call, not
        // of the constructor's base.
        return getBaseContext().isRestricted();
    }
}
