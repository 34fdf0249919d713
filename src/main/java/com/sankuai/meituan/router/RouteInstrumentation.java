/*
 * Intercepts activity starts and activity creation that pass through Instrumentation, rewriting
 * each Intent by a RouteConfig and optionally redirecting it to ArbiterLoadingActivity. Every
 * execStartActivity overload marks the intent as an inner jump and stamps the cold-launch state.
 * Under the instance lock it then resolves a config (getRouteConfig), rewrites the data URI
 * (processIntent2) and asks LoadingActivityHandlers whether loading is needed (dispatchToHandler);
 * a non-null handler result replaces the intent given to the superclass. The newActivity overloads
 * apply the same rewrite to intents that did not come through a start hook, and clear
 * initialLaunch. A PROCESSED_FLAG extra toggles so one intent is not rewritten twice across these
 * hooks.
 */
package com.sankuai.meituan.router;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.arbiter.hook.Utils;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.config.RouteConfigProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each start overload follows the same order: mark, resolve config, rewrite, dispatch, then
 * delegate to MTInstrumentation with either the original intent or the loading intent. The
 * Activity-target overloads without a UserHandle also report a route event; the Fragment,
 * String-target and UserHandle overloads do not.
 */
public class RouteInstrumentation extends MTInstrumentation {
    /**
     * Patch hook shared by every method here: when PatchProxy.isSupport returns true, the call is
     * handed to accessDispatch and the method body below is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 防止重复处理
     */
    private static final String PROCESSED_FLAG = RouteInstrumentation.class.getName() + "_intent_processed";

    /**
     * Static, so all instances share one map. The key is scheme + "://" + authority + path, the
     * same string dispatchToHandler builds; a later registration for the same key replaces the
     * earlier handler.
     */
    private static HashMap<String, LoadingActivityHandler> routeHandlers = new HashMap<>();
    /**
     * Set before the ServiceLoader lookup runs, so the lookup happens at most once per process
     * even when it returns null.
     */
    private static boolean handlersLoaded = false;
    /**
     * 是否第一次打开Activity
     * 用于标记Activity是热启动还是冷启动。
     */
    private volatile boolean initialLaunch;

    /**
     * Context captured at construction; used for event reports and for the key put on the loading
     * intent. The per-call who/context arguments are used everywhere else.
     */
    private volatile Context context;
    /**
     * Passed to RouteResolver.resolveRouteConfig on every config lookup.
     */
    private volatile RouteConfigProvider configProvider;
    /**
     * May be null. When set, it sees every URI-bearing intent dispatched, alongside any matched
     * handler, but its return value never causes a loading redirect.
     */
    private volatile LoadingActivityHandler defaultHandler;

    /**
     * Starts with initialLaunch true, so intents handled before the first newActivity call are
     * stamped as cold launches.
     */
    public RouteInstrumentation(Context context, RouteConfigProvider configProvider
            , LoadingActivityHandler defHandler) {
        if (PatchProxy.isSupport(new Object[]{context, configProvider, defHandler}, this, changeQuickRedirect, false, "499fbe2a23eedfc637af075d91dac92f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, configProvider, defHandler}, this, changeQuickRedirect, false, "499fbe2a23eedfc637af075d91dac92f");
            return;
        }
        // Reset to false only by the newActivity overloads, which means a start hook runs with
        // true until the first activity instance is created.
        initialLaunch = true;
        this.context = context;
        this.configProvider = configProvider;
        this.defaultHandler = defHandler;
    }

    /**
     * No default handler. Because this(...) runs first, the patch check below only runs after the
     * three-argument constructor has finished.
     */
    public RouteInstrumentation(Context context, RouteConfigProvider configProvider) {
        this(context, configProvider, null);
        if (PatchProxy.isSupport(new Object[]{context, configProvider}, this, changeQuickRedirect, false, "02f75c8bf07005ab89b92bdd7e8acc5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, configProvider}, this, changeQuickRedirect, false, "02f75c8bf07005ab89b92bdd7e8acc5e");
            return;
        }
    }

    /**
     * Start path for an Activity without options. The intent is mutated in place, so a clone is
     * taken first for the event report. The superclass receives null options because this overload
     * has none.
     */
    @Override
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode)}, this, changeQuickRedirect, false, "7ba6352e304679889d26fb836a7de26d", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode)}, this, changeQuickRedirect, false, "7ba6352e304679889d26fb836a7de26d");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode)");
        RouterIntentUtils.setInnerJump(intent, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
        RouterIntentUtils.setColdLaunch(intent, initialLaunch);

        // processIntent2 and the handlers mutate intent, so this copy holds the pre-routing state,
        // including the inner-jump and cold-launch marks just set, for the report below.
        Intent oldIntent = (Intent) intent.clone();

        Intent result;
        Intent reportIntent;
        RouteConfig config;
        String error;
        // Config lookup, rewrite and dispatch run as one unit under the instance lock, so two
        // starts on this instance cannot interleave their rewrites or the lazy handler load.
        synchronized (this) {
            config = getRouteConfig(who, intent);//获取config
            // error is the stack-trace string when the rewrite threw, otherwise null; the
            // exception itself never reaches the caller.
            error = processIntent2(who, intent, config);
            //分发到页面路由处理器
            result = dispatchToHandler(who, intent, requestCode, null);
            // The report shows the loading intent when one was produced, otherwise the rewritten
            // intent.
            reportIntent = result != null ? result : intent;
        }
        // Reported outside the lock, and before the activity is actually started.
        com.sankuai.meituan.router.event.RouteEventLogger.getInstance().reportRouteEvent(context, who, oldIntent, reportIntent, config, error);

        Instrumentation.ActivityResult returnValue;
        if (result != null) {
            // The loading intent is newly built, so without this mark newActivity would treat it
            // as external and route it a second time.
            RouterIntentUtils.setInnerJump(result, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
            returnValue = super.execStartActivity(who, contextThread, token, target, result, requestCode, null);
        } else {
            returnValue = super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.execStartActivity");
        return returnValue;
    }

    /**
     * Same sequence as the overload above, except the caller's options bundle is passed both to
     * the handlers and to the superclass.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, "842aed31164484e1b361e0152c6b20b5", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, "842aed31164484e1b361e0152c6b20b5");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle bundle)");
        RouterIntentUtils.setInnerJump(intent, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
        RouterIntentUtils.setColdLaunch(intent, initialLaunch);

        Intent oldIntent = (Intent) intent.clone();
        Intent result;
        Intent reportIntent;
        RouteConfig config;
        String error;
        synchronized (this) {
            config = getRouteConfig(who, intent);//获取config
            error = processIntent2(who, intent, config);
            //分发到页面路由处理器
            result = dispatchToHandler(who, intent, requestCode, options);
            reportIntent = result != null ? result : intent;
        }
        com.sankuai.meituan.router.event.RouteEventLogger.getInstance().reportRouteEvent(context, who, oldIntent, reportIntent, config, error);

        Instrumentation.ActivityResult returnValue;
        if (result != null) {
            RouterIntentUtils.setInnerJump(result, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
            returnValue = super.execStartActivity(who, contextThread, token, target, result, requestCode, options);
        } else {
            returnValue = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.execStartActivity");
        return returnValue;
    }

    /**
     * Creation path with the full attach arguments. It rewrites the intent in place but never
     * calls dispatchToHandler, so no loading redirect can come from here. The rewrite error is
     * discarded and no event is reported.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application,
                                Intent intent, ActivityInfo info, CharSequence title, Activity parent,
                                String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, false, "35cdf8b87297042254816889d8c0d905", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, false, "35cdf8b87297042254816889d8c0d905");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.newActivity");
        DebugLogUtil.d("newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance)");
        //处理Intent
        RouterIntentUtils.setColdLaunch(intent, initialLaunch);
        synchronized (this) {
            RouteConfig config = getRouteConfig(context, intent);//获取config
            processIntent2(context, intent, config);
        }
        // Cleared before the activity is created; every intent handled after this point is stamped
        // as a warm launch.
        initialLaunch = false;
        Activity activity = super.newActivity(clazz, context, token, application,
                intent, info, title, parent, id, lastNonConfigurationInstance);
        Utils.debugExecTimeEnd("HookedInstrumentation.newActivity");
        return activity;
    }

    /**
     * Creation path taken for every activity instantiation through this overload. Intents already
     * marked by a start hook only lose PROCESSED_FLAG. Other intents are rewritten and dispatched,
     * with three outcomes: create the handler's component; create ArbiterLoadingActivity because
     * the resolved component changed; or create className unchanged.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className,
                                Intent intent)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{cl, className, intent}, this, changeQuickRedirect, false, "7e2a272b65260e468968af3188d0684e", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{cl, className, intent}, this, changeQuickRedirect, false, "7e2a272b65260e468968af3188d0684e");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.newActivity");
        DebugLogUtil.d("newActivity(ClassLoader cl, String className, Intent intent)");

        RouterIntentUtils.setColdLaunch(intent, initialLaunch);

        Activity activity = null;
        // Copy taken before the rewrite; it is used below to detect changes with filterEquals and
        // as the "before" intent in reports.
        Intent originalIntent = new Intent(intent);
        if (!RouterIntentUtils.isInnerJump(intent)) {
            //处理页面重定向
            Intent routeIntent = null;
            String error;
            RouteConfig config;
            synchronized (this) {
                config = getRouteConfig(context, intent);//获取config
                error = processIntent2(context, intent, config);
                //分发到页面路由处理器
                routeIntent = dispatchToHandler(context, intent, -1, null);
            }
            // Cleared here rather than at the end because the handler branch returns early below.
            initialLaunch = false;
            if (routeIntent != null) {
                // Snapshot of the rewritten intent taken before its component is replaced; it is
                // embedded under the same extra key dispatchToHandler uses for the original
                // intent.
                Intent newIntent = new Intent(intent);
                ComponentName componentName = routeIntent.getComponent();
                if (componentName != null) {
                    // If the snapshot still names the component it arrived with, that component is
                    // dropped so the embedded intent resolves from its rewritten data and action
                    // instead.
                    clearSameComponent(newIntent, originalIntent);
                    // The intent handed to the new activity now names the handler's component and
                    // carries the route key copied from the handler result.
                    intent.setComponent(componentName);
                    RouterIntentUtils.setIntentKey(context, intent);
                    intent.putExtra(":k:i:e:o:i:", newIntent);
                    intent.putExtra(":k:i:r:", routeIntent.getStringExtra(":k:i:r:"));
                    com.sankuai.meituan.router.event.RouteEventLogger.getInstance().reportRouteEvent(context, null, originalIntent, intent, config, error);

                    // Creates the class named by the handler result, not className.
                    return super.newActivity(cl, componentName.getClassName(), intent);
                }
            }
            // filterEquals ignores extras, so setting PROCESSED_FLAG alone does not enter this
            // branch. Only a change in action, data, type, package, component or categories does;
            // for example a rewritten data URI.
            if (!originalIntent.filterEquals(intent)) {
                ComponentName old = originalIntent.getComponent();
                // Clearing a component that is unchanged lets resolveComponent pick the activity
                // from the rewritten action and data.
                clearSameComponent(intent, originalIntent);
                ComponentName now = RouteResolver.resolveComponent(context, intent);
                // The rewrite now resolves to a different activity than requested. Instantiating
                // className would show the wrong page, so ArbiterLoadingActivity is created
                // instead with componentChanged set.
                if (now != null && !old.equals(now)) {
                    ComponentName component = new ComponentName(context.getPackageName(), ArbiterLoadingActivity.class.getName());
                    intent.setComponent(component);
                    // Despite its name, this is the rewritten intent. It is stripped of its
                    // component so that, when embedded as originIntent, it resolves by data rather
                    // than pointing at the loading activity.
                    Intent oldIntent = new Intent(intent);
                    oldIntent.setComponent(null);
                    RouterIntentUtils.setIntentKey(context, intent);
                    intent.putExtra("componentChanged", true);
                    intent.putExtra("originIntent", oldIntent);
                    com.sankuai.meituan.router.event.RouteEventLogger.getInstance().reportRouteEvent(context, null, originalIntent, intent, config, error);
                    activity = super.newActivity(cl, component.getClassName(), intent);
                } else {
                    // No resolvable change, so the original component, which may have been cleared
                    // above, is put back and className is created as requested.
                    intent.setComponent(old);
                    com.sankuai.meituan.router.event.RouteEventLogger.getInstance().reportRouteEvent(context, null, originalIntent, intent, config, error);
                    activity = super.newActivity(cl, className, intent);
                }
            }
        } else {
            // This intent already went through a start hook that set the flag; removing it means a
            // later pass over the same intent rewrites it again.
            intent.removeExtra(PROCESSED_FLAG);
        }
        initialLaunch = false;
        // Reached with no activity for inner jumps and for external intents whose rewrite changed
        // nothing filterEquals compares.
        if (activity == null) {
            activity = super.newActivity(cl, className, intent);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.newActivity");
        return activity;
    }

    /**
     * Both arguments must be non-null. Clears notNull's component only when it is set and equal to
     * other's; for example two intents naming the same class leave notNull unpinned, while
     * different classes leave it untouched.
     */
    private void clearSameComponent(Intent notNull, Intent other) {
        if (PatchProxy.isSupport(new Object[]{notNull, other}, this, changeQuickRedirect, false, "38002bb9123253d0213c5ab4169e2241", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notNull, other}, this, changeQuickRedirect, false, "38002bb9123253d0213c5ab4169e2241");
            return;
        }
        if (notNull.getComponent() != null && notNull.getComponent().equals(other.getComponent())) {
            notNull.setComponent(null);
        }
    }

    /**
     * 4.0 Fragment启动获取Result
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Fragment fragment,
            Intent intent, int requestCode) {
        // Fragment start without options. It neither snapshots the intent nor reports an event,
        // and the rewrite error is discarded.
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, fragment, intent, new Integer(requestCode)}, this, changeQuickRedirect, false, "03613460f54a2f4c37cc846e0d9693d7", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, fragment, intent, new Integer(requestCode)}, this, changeQuickRedirect, false, "03613460f54a2f4c37cc846e0d9693d7");
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode)");
        RouterIntentUtils.setInnerJump(intent, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
        RouterIntentUtils.setColdLaunch(intent, initialLaunch);

        Intent result;
        synchronized (this) {
            RouteConfig config = getRouteConfig(who, intent);//获取config
            processIntent2(who, intent, config);
            //分发到页面路由处理器
            result = dispatchToHandler(who, intent, requestCode, null);
        }

        Instrumentation.ActivityResult returnValue;
        if (result != null) {
            RouterIntentUtils.setInnerJump(result, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
            returnValue = super.execStartActivity(who, contextThread, token, fragment,
                    result, requestCode, null);
        } else {
            returnValue = super.execStartActivity(who, contextThread, token, fragment,
                    intent, requestCode, null);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return returnValue;
    }

    /**
     * Fragment start with options; the options reach both the handlers and the superclass.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Fragment fragment,
            Intent intent, int requestCode, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, fragment, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, "38c05a68c46ff1fab7188e58abc018d4", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, fragment, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, "38c05a68c46ff1fab7188e58abc018d4");
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode)");
        RouterIntentUtils.setInnerJump(intent, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
        RouterIntentUtils.setColdLaunch(intent, initialLaunch);

        Intent result;
        synchronized (this) {
            RouteConfig config = getRouteConfig(who, intent);//获取config
            processIntent2(who, intent, config);
            //分发到页面路由处理器
            result = dispatchToHandler(who, intent, requestCode, options);
        }

        Instrumentation.ActivityResult returnValue;
        if (result != null) {
            RouterIntentUtils.setInnerJump(result, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
            returnValue = super.execStartActivity(who, contextThread, token, fragment,
                    result, requestCode, options);
        } else {
            returnValue = super.execStartActivity(who, contextThread, token, fragment,
                    intent, requestCode, options);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return returnValue;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options, UserHandle user) {
        // Start on behalf of a specific user; the UserHandle is passed through unchanged, and no
        // event is reported.
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options, user}, this, changeQuickRedirect, false, "46816f4a0af816ad7a89f628f61fc57f", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options, user}, this, changeQuickRedirect, false, "46816f4a0af816ad7a89f628f61fc57f");
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token,  Activity target, Intent intent, int requestCode)");
        RouterIntentUtils.setInnerJump(intent, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
        RouterIntentUtils.setColdLaunch(intent, initialLaunch);

        Intent result;
        synchronized (this) {
            RouteConfig config = getRouteConfig(who, intent);//获取config
            processIntent2(who, intent, config);
            //分发到页面路由处理器
            result = dispatchToHandler(who, intent, requestCode, options);
        }

        Instrumentation.ActivityResult returnValue;
        if (result != null) {
            RouterIntentUtils.setInnerJump(result, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
            returnValue = super.execStartActivity(who, contextThread, token, target,
                    result, requestCode, options, user);
        } else {
            returnValue = super.execStartActivity(who, contextThread, token, target,
                    intent, requestCode, options, user);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return returnValue;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, String target,
            Intent intent, int requestCode, Bundle options, UserHandle user) {
        // Start whose target is given as a String id; otherwise the same flow, with user
        // forwarded.
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options, user}, this, changeQuickRedirect, false, "6f76703f5a3d7d91607bc83da5e50efa", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options, user}, this, changeQuickRedirect, false, "6f76703f5a3d7d91607bc83da5e50efa");
        }
        Utils.debugExecTimeBegin("JELLY_BEAN_MR1.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token,  String target, Intent intent, int requestCode)");
        RouterIntentUtils.setInnerJump(intent, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
        RouterIntentUtils.setColdLaunch(intent, initialLaunch);

        Intent result;
        synchronized (this) {
            RouteConfig config = getRouteConfig(who, intent);//获取config
            processIntent2(who, intent, config);
            //分发到页面路由处理器
            result = dispatchToHandler(who, intent, requestCode, options);
        }

        Instrumentation.ActivityResult returnValue;
        if (result != null) {
            RouterIntentUtils.setInnerJump(result, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
            returnValue = super.execStartActivity(who, contextThread, token, target,
                    result, requestCode, options, user);
        } else {
            returnValue = super.execStartActivity(who, contextThread, token, target,
                    intent, requestCode, options, user);
        }
        Utils.debugExecTimeEnd("JELLY_BEAN_MR1.execStartActivity");
        return returnValue;
    }

    /**
     * Android 6.0
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public Instrumentation.ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, String target,
            Intent intent, int requestCode, Bundle options) {
        // String-target start without a UserHandle; it mirrors the overload above.
        if (PatchProxy.isSupport(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, "69771e6e949a5dd9eed7ac85f2b7942c", 4611686018427387904L)) {
            return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(new Object[]{who, contextThread, token, target, intent, new Integer(requestCode), options}, this, changeQuickRedirect, false, "69771e6e949a5dd9eed7ac85f2b7942c");
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode)");
        RouterIntentUtils.setInnerJump(intent, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
        RouterIntentUtils.setColdLaunch(intent, initialLaunch);

        Intent result;
        synchronized (this) {
            RouteConfig config = getRouteConfig(who, intent);//获取config
            processIntent2(who, intent, config);
            //分发到页面路由处理器
            result = dispatchToHandler(who, intent, requestCode, options);
        }

        Instrumentation.ActivityResult returnValue;
        if (result != null) {
            RouterIntentUtils.setInnerJump(result, true);//标记内部跳转的Intent，Hook以外的Intent不能够设置该Flag
            returnValue = super.execStartActivity(who, contextThread, token, target,
                    result, requestCode, options);
        } else {
            returnValue = super.execStartActivity(who, contextThread, token, target,
                    intent, requestCode, options);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return returnValue;
    }

    /**
     * Returns null for a null intent. Otherwise it takes the class name from an explicit
     * component, or asks RouteResolver to resolve one from the intent, then looks up the config
     * for that class through configProvider. A null config means no routing rule, which
     * processIntent2 treats as a no-op.
     */
    public RouteConfig getRouteConfig(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "6ed18cf4e6afdbfb30adaa645a23e0ad", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "6ed18cf4e6afdbfb30adaa645a23e0ad");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.getConfig");
        String originalClassName;
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            originalClassName = intent.getComponent().getClassName();
        } else {
            originalClassName = RouteResolver.resolveActivityName(context, intent);
        }

        RouteConfig config = RouteResolver.resolveRouteConfig(context, originalClassName, intent, configProvider);
        Utils.debugExecTimeEnd("HookedInstrumentation.getConfig");
        logConfig(originalClassName, config);
        return config;
    }

    /**
     * Debug builds only. Logs the activity rule's src, target and targetActivity, and each param
     * as "key : value,", so the last param also ends with a comma.
     */
    private void logConfig(String originalClassName, RouteConfig config) {
        if (PatchProxy.isSupport(new Object[]{originalClassName, config}, this, changeQuickRedirect, false, "470184b25ec075c4388c6c6d06f2afbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{originalClassName, config}, this, changeQuickRedirect, false, "470184b25ec075c4388c6c6d06f2afbc");
            return;
        }
        if (ArbiterHook.isDebug()) {
            DebugLogUtil.d("getConfig(); originalClassName : " + originalClassName);
            if (config != null) {
                StringBuffer sbActivity = new StringBuffer();
                if (config.activity != null) {
                    sbActivity.append("config.activity.src : ").append(config.activity.src)
                            .append(", config.activity.target : ").append(config.activity.target)
                            .append(", config.activity.targetActivity : ").append(config.activity.targetActivity);
                }
                StringBuffer sbParams = new StringBuffer();
                if (config.params != null) {
                    for (Map.Entry<String, String> entry : config.params.entrySet()) {
                        sbParams.append(entry.getKey() + " : " + entry.getValue()).append(",");
                    }
                }
                DebugLogUtil.d("getConfig(); config.activity = " + sbActivity.toString() + "; config.params = " + sbParams.toString());
            } else {
                DebugLogUtil.d("getConfig(); no config");
            }
        }
    }

    /**
     * 处理Intent的跳转
     */
    public String processIntent2(Context context, Intent originalIntent, RouteConfig config) {
        // Rewrites originalIntent in place and returns a stack trace on failure or null otherwise.
        // It acts only when the config has an activity rule. setPageFrom runs on every path,
        // including with no config or after an exception.
        if (PatchProxy.isSupport(new Object[]{context, originalIntent, config}, this, changeQuickRedirect, false, "b6c438e26e9dfd7440abb8ba181d2de6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, originalIntent, config}, this, changeQuickRedirect, false, "b6c438e26e9dfd7440abb8ba181d2de6");
        }
        logIntent(false, originalIntent);
        Utils.debugExecTimeBegin("HookedInstrumentation.processIntent");
        String errorInfo = null;
        try {
            if (config != null && config.activity != null) {
                // The first pass rewrites and sets the flag; a pass that finds the flag only
                // removes it. A start hook followed by newActivity on the same intent therefore
                // rewrites once.
                if (!originalIntent.hasExtra(PROCESSED_FLAG)) {
                    boolean isTargetChanged = false;
                    Bundle extras = originalIntent.getExtras();
                    Map<String, String> extraMatcherParams;
                    if (extras != null) {
                        Set<String> keys = extras.keySet();
                        // Sized to the key count, because every extra is copied as a matcher
                        // parameter.
                        extraMatcherParams = new HashMap<String, String>(keys.size());
                        for (String key : keys) {
                            // String.valueOf turns a null extra into the string "null" and other
                            // values into their toString form, so the matchers only ever see
                            // strings.
                            extraMatcherParams.put(key, String.valueOf(extras.get(key)));
                        }
                    } else {
                        extraMatcherParams = Collections.emptyMap();
                    }

                    Uri newUri;
                    if (originalIntent.getData() != null) {
                        // Intents with data have their URI transformed, with extras available as
                        // match parameters.
                        newUri = config.transformURIIfNeed(originalIntent.getData(), extraMatcherParams, true);
                    } else {
                        newUri = config.transformNoOriginUri(extraMatcherParams);
                        if (newUri != null) {
                            // A URI made from nothing must decide the target itself, so any
                            // explicit component is dropped and resolution uses the new data.
                            originalIntent.setComponent(null);
                        }
                    }
                    if (newUri != null) {
                        originalIntent.setData(newUri);
                        String target = config.activity.target;
                        // A target such as "https…" starts with "http" and counts as changed; an
                        // empty target or any other prefix does not. In that case the intent
                        // becomes ACTION_VIEW limited to this app's package.
                        isTargetChanged = !TextUtils.isEmpty(target) && target.startsWith("http");
                        if (isTargetChanged) {
                            originalIntent.setAction(Intent.ACTION_VIEW);
                            originalIntent.setPackage(context.getPackageName());
                        }
                    }
                    originalIntent.putExtra(PROCESSED_FLAG, true);
                } else {
                    originalIntent.removeExtra(PROCESSED_FLAG);
                }
                logIntent(true, originalIntent);
            }
        } catch (Throwable e) {
            // Any Throwable is swallowed so the start continues with whatever part of the rewrite
            // was applied.
            DebugLogUtil.e("processIntent error", e);
            String uriStr;
            Uri uri = originalIntent.getData();
            if (uri != null) {
                uriStr = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
            } else {
                uriStr = "default";
            }
            String activityName = RouterIntentUtils.getActivityClassName(context);
            errorInfo = Log.getStackTraceString(e);
            // The key joins the exception's simple name, the URI without query (or "default" when
            // there is no data) and the activity class name with "-".
            String key = e.getClass().getSimpleName() + "-" + uriStr + "-" + activityName;
            ArbiterHook.reportError(key, new RuntimeException("processIntent error", e));
        }
        RouterIntentUtils.setPageFrom(originalIntent, context);
        Utils.debugExecTimeEnd("HookedInstrumentation.processIntent");
        return errorInfo;
    }

    /**
     * Strips the flag before the intent is delivered to an existing activity, so that activity
     * never sees the marker and a later restart of the same intent is rewritten again.
     */
    @Override
    public void callActivityOnNewIntent(Activity activity,
                                        Intent intent) {
        if (PatchProxy.isSupport(new Object[]{activity, intent}, this, changeQuickRedirect, false, "1966351182853c83b88f7db70c4a1e00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, intent}, this, changeQuickRedirect, false, "1966351182853c83b88f7db70c4a1e00");
            return;
        }
        if (intent != null) {
            intent.removeExtra(PROCESSED_FLAG);
        }
        super.callActivityOnNewIntent(activity, intent);
    }

    /**
     * Debug builds only. The label is "new Intent" for the rewritten intent and "originalIntent"
     * before rewriting, and it is logged for a null intent, a null data URI, or the URI itself.
     */
    private void logIntent(boolean isNew, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isNew ? (byte) 1 : (byte) 0), intent}, this, changeQuickRedirect, false, "20031d056379f8c117c72feab6e791c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isNew ? (byte) 1 : (byte) 0), intent}, this, changeQuickRedirect, false, "20031d056379f8c117c72feab6e791c0");
            return;
        }
        if (ArbiterHook.isDebug()) {
            String name = "originalIntent";
            if (isNew) {
                name = "new Intent";
            }
            if (intent == null) {
                DebugLogUtil.d("processIntent();" + name + ", " + name + " == null ");
            } else if (intent.getData() == null) {
                DebugLogUtil.d("processIntent(); " + name + ", " + name + ".getData() == null ");
            } else {
                DebugLogUtil.d("processIntent(); " + name + ", " + name + ".getData() = " + intent.getData().toString());
            }
        }
    }

    /**
     * Called from dispatchToHandler on the first URI-bearing intent, not at startup. Handlers
     * registered earlier through registerHandler are kept, but a loaded handler with the same key
     * replaces them.
     */
    public static void loadHandlers() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "83f06c03e3f3bb743bbdc317357320b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "83f06c03e3f3bb743bbdc317357320b1");
            return;
        }
        //just call once
        if (handlersLoaded) {
            return;
        }
        handlersLoaded = true;
        List<LoadingActivityHandler> filters = ServiceLoader.loadServicesWithArgs(LoadingActivityHandler.class, null, new Object[0]);
        if (filters == null) {
            return;
        }
        for (LoadingActivityHandler filter : filters) {
            registerHandler(filter);
        }
    }

    public static boolean registerHandler(LoadingActivityHandler envHandler) {
        if (PatchProxy.isSupport(new Object[]{envHandler}, null, changeQuickRedirect, true, "71397346d4d03610fe077218f03a21f6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{envHandler}, null, changeQuickRedirect, true, "71397346d4d03610fe077218f03a21f6");
        }
        if (envHandler == null) {
            return false;
        }
        String[] uriKeys = envHandler.uriWithoutQueryFilter();
        if (uriKeys == null || uriKeys.length < 1) {
            return false;
        }
        for (String key : uriKeys) {
            routeHandlers.put(key, envHandler);
        }
        return true;
    }

    /**
     * 获取页面路由处理器
     */
    public static LoadingActivityHandler getHandler(String key) {
        // Exact string lookup with no normalisation, so a path that differs only by a trailing
        // slash gives no handler.
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "b66a07c2e647c81f12b0bba7c8ca0c9a", 4611686018427387904L)) {
            return (LoadingActivityHandler) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "b66a07c2e647c81f12b0bba7c8ca0c9a");
        }
        return routeHandlers.get(key);
    }

    /**
     * 分发Intent数据到页面路由处理器,需要加载时返回跳转到加载页的Intent,否则返回null
     */
    private Intent dispatchToHandler(Context context, Intent intent, int requestCode, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(requestCode), bundle}, this, changeQuickRedirect, false, "e9d84ca3c49015348f87b0809a489739", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(requestCode), bundle}, this, changeQuickRedirect, false, "e9d84ca3c49015348f87b0809a489739");
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        //延迟加载
        loadHandlers();
        String uriWithoutQueryFilter = data.getScheme() + "://" + data.getAuthority() + data.getPath();
        LoadingActivityHandler handler = getHandler(uriWithoutQueryFilter);
        // With no matched handler and no default handler there is nothing to consult, so the
        // intent starts unchanged.
        if ((handler == null && defaultHandler == null)) {
            DebugLogUtil.log("dispatch2PageRouteHandler key=", uriWithoutQueryFilter, " routeHandler=null", 123, null);
            //直接执行，不要执行后续的代码
            return null;
        }

        boolean needLoading = false;
        if (handler != null) {
            // Only the matched handler's answer decides loading; the default handler is still
            // called afterward, and its result is ignored.
            needLoading = handler.processIntent(context, intent, requestCode, bundle);
            if (defaultHandler != null) {
                defaultHandler.processIntent(context, intent, requestCode, bundle);
            }
        } else if (defaultHandler != null) {
            // Reached only for a null handler with a default handler set; needLoading stays false,
            // so this path never redirects.
            defaultHandler.processIntent(context, intent, requestCode, bundle);
        }
        DebugLogUtil.log("dispatch2PageRouteHandler key="
                , uriWithoutQueryFilter
                , " routeHandler=", handler
                , " needLoading=", needLoading);
        if (needLoading) {
            // The loading intent targets ArbiterLoadingActivity, but only when a caller context
            // exists; with a null context it carries no component.
            Intent resultData = new Intent();
            if (context != null) {
                ComponentName component = new ComponentName(context, ArbiterLoadingActivity.class);
                resultData.setComponent(component);
            }
            // Keyed with the instance context captured at construction, not the caller's context.
            RouterIntentUtils.setIntentKey(this.context, resultData);
            resultData.putExtra(":k:i:r:", uriWithoutQueryFilter);
            // Embeds the intent as rewritten by processIntent2 and as left by the handlers, not
            // the pre-routing snapshot.
            resultData.putExtra(":k:i:e:o:i:", intent);
            return resultData;
        }
        return null;
    }

    /**
     * 设置事件监听者
     */
    public static void addEventListener(com.sankuai.meituan.router.event.EventListener2 listener) {
        // Installs the listener on the logger returned by getInstance, which every instance here
        // reports through.
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, "3e999f633f2a276ea0f506251af6614b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, "3e999f633f2a276ea0f506251af6614b");
            return;
        }
        com.sankuai.meituan.router.event.RouteEventLogger.getInstance().setListener(listener);
    }
}
