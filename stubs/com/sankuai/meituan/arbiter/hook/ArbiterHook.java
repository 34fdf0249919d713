// Stand-in for the arbiter instrumentation-hook library (not served here): puts the app's Instrumentation chain in the place of the system's (ActivityThread.mInstrumentation).
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The links added with addMTInstrumentation run newest first, then the system's Instrumentation.
 * Each activity start through the chain is told to StartActivityRecord's listeners and ends the
 * LogCollector's record of it; errors go to the error listeners.
 */
public class ArbiterHook {

    private static final String TAG = "ArbiterHook";

    public interface OnErrorListener {
        void onError(Context context, String url, Throwable t, Bundle options);
    }

    private static final List<OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private static final List<HookEventListener> hookEventListeners = new CopyOnWriteArrayList<>();
    private static final Head head = new Head();
    private static volatile boolean injected;
    private static volatile Boolean debug;
    private static volatile Context appContext;

    /**
     * The first link: records each start, then hands on to the links added.
     */
    static class Head extends MTInstrumentation {

        private ActivityResult finish(Context who, Intent intent, ActivityResult result, RuntimeException error) {
            LogCollector.instance().finishExecStartActivity(error);
            if (error != null) {
                reportError(intent == null || intent.getData() == null ? "" : intent.getData().toString(), error);
                throw error;
            }
            return result;
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
            StartActivityRecord.notifyStart(who, intent);
            try {
                return finish(who, intent, super.execStartActivity(who, contextThread, token, target, intent, requestCode, options), null);
            } catch (RuntimeException e) {
                return finish(who, intent, null, e);
            }
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
            StartActivityRecord.notifyStart(who, intent);
            try {
                return finish(who, intent, super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user), null);
            } catch (RuntimeException e) {
                return finish(who, intent, null, e);
            }
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
            StartActivityRecord.notifyStart(who, intent);
            try {
                return finish(who, intent, super.execStartActivity(who, contextThread, token, target, intent, requestCode, options), null);
            } catch (RuntimeException e) {
                return finish(who, intent, null, e);
            }
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
            StartActivityRecord.notifyStart(who, intent);
            try {
                return finish(who, intent, super.execStartActivity(who, contextThread, token, target, intent, requestCode, options), null);
            } catch (RuntimeException e) {
                return finish(who, intent, null, e);
            }
        }

        @Override
        public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
            StartActivityRecord.notifyStart(who, intent);
            try {
                return finish(who, intent, super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user), null);
            } catch (RuntimeException e) {
                return finish(who, intent, null, e);
            }
        }
    }

    /**
     * Replaces the process's Instrumentation with the chain, once; links added before or after
     * take part.
     */
    public static synchronized void injectInstrumentationHook(Context context) {
        if (context != null && appContext == null) {
            Context applicationContext = context.getApplicationContext();
            appContext = applicationContext != null ? applicationContext : context;
        }
        if (injected) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            Instrumentation original = (Instrumentation) instrumentationField.get(activityThread);
            if (original == null || original instanceof MTInstrumentation) {
                notifyHookEvent("inject", "injectInstrumentationHook", false);
                return;
            }
            // the links take over the system's state, so calls they don't override behave as before
            copyState(original, head);
            MTInstrumentation tail = head;
            while (tail.next instanceof MTInstrumentation) {
                copyState(original, tail.next);
                tail = (MTInstrumentation) tail.next;
            }
            tail.next = original;
            instrumentationField.set(activityThread, head);
            injected = true;
            notifyHookEvent("inject", "injectInstrumentationHook", true);
        } catch (Throwable e) {
            notifyHookEvent("inject", "injectInstrumentationHook", false);
            Log.e(TAG, "injectInstrumentationHook failed", e);
        }
    }

    /**
     * Puts the link right after the head, so it runs before the links added earlier.
     */
    public static synchronized void addMTInstrumentation(MTInstrumentation instrumentation) {
        if (instrumentation == null || instrumentation == head) {
            return;
        }
        for (Instrumentation link = head.next; link instanceof MTInstrumentation; link = ((MTInstrumentation) link).next) {
            if (link == instrumentation) {
                return;
            }
        }
        instrumentation.next = head.next;
        head.next = instrumentation;
        Instrumentation original = instrumentation.next;
        while (original instanceof MTInstrumentation) {
            original = ((MTInstrumentation) original).next;
        }
        if (original != null) {
            copyState(original, instrumentation);
        }
    }

    private static void copyState(Instrumentation from, Instrumentation to) {
        for (Field field : Instrumentation.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(to, field.get(from));
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * A debuggable build logs each hook step.
     */
    public static boolean isDebug() {
        Boolean value = debug;
        if (value == null) {
            Context context = appContext;
            if (context == null) {
                return false;
            }
            value = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            debug = value;
        }
        return value;
    }

    public static void registerErrorListener(OnErrorListener listener) {
        if (listener != null && !errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    public static void registerHookEventListener(HookEventListener listener) {
        if (listener != null && !hookEventListeners.contains(listener)) {
            hookEventListeners.add(listener);
        }
    }

    public static void reportError(String url, Throwable t) {
        reportError(url, t, null);
    }

    public static void reportError(String url, Throwable t, Bundle options) {
        Log.e(TAG, "route error " + url, t);
        for (OnErrorListener listener : errorListeners) {
            listener.onError(appContext, url, t, options);
        }
    }

    private static void notifyHookEvent(String eventName, String method, boolean succeed) {
        for (HookEventListener listener : hookEventListeners) {
            listener.hookEvent(eventName, method, succeed);
        }
    }
}
