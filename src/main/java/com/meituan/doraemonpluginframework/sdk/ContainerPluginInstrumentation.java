/*
 * Hooks activity creation so that, when the container plugin feature is on and the launching
 * Intent's data Uri yields a ContainerPluginManager, a manager is prepared before the activity is
 * built and bound to it afterwards. Both newActivity overloads follow the same order:
 * findContainerPluginManager resolves the manager and flags the Intent, dispatchContainerPrepare
 * runs, the matching superNewActivity helper creates the activity through the superclass, and
 * attachContainerPluginManager links the two. With no manager the activity is created with no
 * extra steps. Every method first asks PatchProxy.isSupport and, when it returns true, returns the
 * accessDispatch result instead of running its own body.
 */
package com.meituan.doraemonpluginframework.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public class ContainerPluginInstrumentation extends MTInstrumentation {
    /**
     * Static hook handed to every PatchProxy.isSupport and accessDispatch call in this class,
     * static and instance methods alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * dispatchContainerPrepare runs before the activity exists, so preparation cannot reach the
     * activity; the manager only receives it in attachContainerPluginManager. If superNewActivity
     * throws, the manager has already been prepared but is never attached.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className,
                                Intent intent)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{cl, className, intent}, this, changeQuickRedirect, false, "17036d128505ec2c17ea4235aa42eb99", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{cl, className, intent}, this, changeQuickRedirect, false, "17036d128505ec2c17ea4235aa42eb99");
        }
        Activity activity;
        ContainerPluginManager containerPluginManager = findContainerPluginManager(intent);
        if (containerPluginManager != null) {
            containerPluginManager.dispatchContainerPrepare();
            activity = superNewActivity(cl, className, intent);
            attachContainerPluginManager(activity, containerPluginManager);
        } else {
            activity = superNewActivity(cl, className, intent);
        }
        return activity;
    }

    /**
     * Goes straight to the superclass's newActivity with no plugin lookup; both branches of the
     * override above create their activity through it.
     */
    public Activity superNewActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException,
            IllegalAccessException,
            ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{cl, className, intent}, this, changeQuickRedirect, false, "d550af4e15aae3aacfcdab3997952a93", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{cl, className, intent}, this, changeQuickRedirect, false, "d550af4e15aae3aacfcdab3997952a93");
        }
        return super.newActivity(cl, className, intent);
    }

    /**
     * Same flow as the three-argument override; only the Intent decides whether a plugin manager
     * is used, and the token, application, activity info, parent, id and non-configuration
     * instance pass through untouched.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context,
                                IBinder token, Application application, Intent intent, ActivityInfo info,
                                CharSequence title, Activity parent, String id,
                                Object lastNonConfigurationInstance)
            throws InstantiationException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, false, "ee63087c2c3e8fd93155966a590e4310", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, false, "ee63087c2c3e8fd93155966a590e4310");
        }

        Activity activity;
        ContainerPluginManager containerPluginManager = findContainerPluginManager(intent);
        if (containerPluginManager != null) {
            containerPluginManager.dispatchContainerPrepare();
            activity = superNewActivityDetailed(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
            attachContainerPluginManager(activity, containerPluginManager);
        } else {
            activity = superNewActivityDetailed(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        }
        return activity;
    }

    /**
     * Superclass call for the detailed overload, forwarding all ten arguments in their original
     * order.
     */
    public Activity superNewActivityDetailed(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, false, "41fc7d63d9e76e193d4c3a7ee827e524", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance}, this, changeQuickRedirect, false, "41fc7d63d9e76e193d4c3a7ee827e524");
        }
        return super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    /**
     * Returns a manager only when isContainerPluginOpen() is true, the Intent is non-null with a
     * data Uri, and building from that Uri's string returns non-null; every other case gives null.
     * For example, an Intent with no data gives null even with the feature open. The warning log
     * is written on every call, whichever branch follows.
     */
    private static ContainerPluginManager findContainerPluginManager(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, true, "f64fb0c3c979806274761d7094ae5325", 4611686018427387904L)) {
            return (ContainerPluginManager) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, true, "f64fb0c3c979806274761d7094ae5325");
        }
        boolean isContainerPluginOpen = ContainerPluginEnvironment.isContainerPluginOpen();
        Uri uriStr = null;

        // A null Intent leaves the Uri null, which forces the null result below and keeps
        // intent.putExtra from being reached.
        if (intent != null) {
            uriStr = intent.getData();
        }

        PluginLogger.logWarn("ContainerPluginMTInstrumentation", "tryToGetContainerPluginManager(): isContainerPluginOpen=" + isContainerPluginOpen + ", uriStr=" + uriStr);

        if (isContainerPluginOpen && uriStr != null) {
            ContainerPluginManager containerPluginManager = ContainerPluginManager.buildContainerPluginManager(uriStr.toString());
            if (containerPluginManager != null) {
                // The extra is set on the caller's own Intent object, and only when a manager was
                // built; that same Intent then goes on to the superNewActivity helper carrying the
                // flag.
                intent.putExtra("doraemon_plugin_framework_is_open", true);
                return containerPluginManager;
            }
        }
        return null;
    }

    /**
     * The manager always receives the activity, but the activity receives the manager only if it
     * implements ContainerPluginManagerAware; other activity types get no reference back.
     */
    private static void attachContainerPluginManager(Activity activity, ContainerPluginManager containerPluginManager) {
        if (PatchProxy.isSupport(new Object[]{activity, containerPluginManager}, null, changeQuickRedirect, true, "0ebc788b31933f6226f11c5e3f4e7a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, containerPluginManager}, null, changeQuickRedirect, true, "0ebc788b31933f6226f11c5e3f4e7a0e");
            return;
        }
        containerPluginManager.setActivity(activity);
        if (activity instanceof ContainerPluginManager.ContainerPluginManagerAware) {
            ((ContainerPluginManager.ContainerPluginManagerAware) activity).setContainerPluginManager(containerPluginManager);
        }
    }
}
