// Stand-in for the arbiter instrumentation-hook library (not served here): one link of the app's Instrumentation chain; each call goes on to the next link.
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;

/**
 * A subclass overrides the calls it cares about and calls super to go on down the chain; the last
 * link is the system's own Instrumentation. ArbiterHook puts the chain in place.
 */
public class MTInstrumentation extends Instrumentation {

    Instrumentation next;

    protected Instrumentation getNext() {
        return next;
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        if (next instanceof MTInstrumentation) {
            return ((MTInstrumentation) next).execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        return next != null ? next.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
                : super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        if (next instanceof MTInstrumentation) {
            return ((MTInstrumentation) next).execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }
        // the system's Instrumentation has no such call on this API level: the per-user start of a
        // caller with no target
        return next != null ? next.execStartActivity(who, contextThread, token, (String) null, intent, requestCode, options, user)
                : super.execStartActivity(who, contextThread, token, (String) null, intent, requestCode, options, user);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        if (next instanceof MTInstrumentation) {
            return ((MTInstrumentation) next).execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        // fragments start activities through their host here: a start with no target activity
        return next != null ? next.execStartActivity(who, contextThread, token, (Activity) null, intent, requestCode, options)
                : super.execStartActivity(who, contextThread, token, (Activity) null, intent, requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        if (next instanceof MTInstrumentation) {
            return ((MTInstrumentation) next).execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        return next != null ? next.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
                : super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        if (next instanceof MTInstrumentation) {
            return ((MTInstrumentation) next).execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }
        return next != null ? next.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user)
                : super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return next != null ? next.newActivity(cl, className, intent) : super.newActivity(cl, className, intent);
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info,
                                CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance)
            throws InstantiationException, IllegalAccessException {
        return next != null ? next.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance)
                : super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        if (next != null) {
            next.callApplicationOnCreate(app);
        } else {
            super.callApplicationOnCreate(app);
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        if (next != null) {
            next.callActivityOnCreate(activity, icicle);
        } else {
            super.callActivityOnCreate(activity, icicle);
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        if (next != null) {
            next.callActivityOnCreate(activity, icicle, persistentState);
        } else {
            super.callActivityOnCreate(activity, icicle, persistentState);
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        if (next != null) {
            next.callActivityOnNewIntent(activity, intent);
        } else {
            super.callActivityOnNewIntent(activity, intent);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        if (next != null) {
            next.callActivityOnResume(activity);
        } else {
            super.callActivityOnResume(activity);
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        if (next != null) {
            next.callActivityOnPause(activity);
        } else {
            super.callActivityOnPause(activity);
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        if (next != null) {
            next.callActivityOnDestroy(activity);
        } else {
            super.callActivityOnDestroy(activity);
        }
    }
}
