/*
 * Hooks the platform's activity launch and creation calls. Every execStartActivity overload passes
 * the intent through IntentRedirector before delegating, so redirects apply whether the target is
 * an activity, a fragment or a string. Application startup in the main process is held back while
 * the privacy policy still needs to be shown. newActivity finishes that startup when a deferred
 * launch arrives, and it swaps the welcome screen for the privacy screen while consent is pending.
 * Each activity's onCreate is first offered to the privacy helper for redirection.
 */
package com.sankuai.mhotel.egg.service.route;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.text.TextUtils;

import com.meituan.epassport.base.EpassportContextSingleton;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.mhotel.biz.privacypolicy.PrivacyPolicyActivity;
import com.sankuai.mhotel.biz.welcome.WelcomeActivity;
import com.sankuai.mhotel.egg.service.appswitcher.AppSwitcherManager;

public class RouteInstrumentation extends MTInstrumentation {

    public RouteInstrumentation(Context context) {
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        return super.execStartActivity(who, contextThread, token, target, redirectIntent(who, intent), requestCode, options, user);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        return super.execStartActivity(who, contextThread, token, target, redirectIntent(who, intent), requestCode);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        return super.execStartActivity(who, contextThread, token, target, redirectIntent(who, intent), requestCode);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, target, redirectIntent(who, intent), requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, target, redirectIntent(who, intent), requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, target, redirectIntent(who, intent), requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        return super.execStartActivity(who, contextThread, token, target, redirectIntent(who, intent), requestCode, options, user);
    }

    private Intent redirectIntent(Context who,Intent intent){
        // Catching here keeps a failing AB lookup, config match or shared-storage read from
        // aborting the activity start.
        try {
            intent = IntentRedirector.redirect(who,intent);
        }catch (Exception e){
            // on failure the original intent is started unchanged
        }
        return intent;
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        // These context holders are set first, in every process, so they are in place before
        // preCreateAll runs.
        EpassportContextSingleton.bindInstance(app);
        com.meituan.android.singleton.ContextHolder.setContext(app);
        com.sankuai.mhotel.biz.privacypolicy.PrivacyPolicyHelper.setApplication(app);
        boolean isMainProcess = ProcessUtils.isMainProcess(app);
        AppSwitcherManager.preCreateAll(app, isMainProcess);
        // Non-main processes run the normal application onCreate at once.
        if (!isMainProcess) {
            super.callApplicationOnCreate(app);
            return;
        }

        // In the main process onCreate runs now only when no privacy policy is needed; otherwise
        // it is skipped here and left to newActivity.
        if (!com.sankuai.mhotel.biz.privacypolicy.PrivacyPolicyHelper.needsPrivacyPolicy()) {
            super.callApplicationOnCreate(app);
            return;
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // A deferred launch first marks the policy as shown, then calls onCreate on the
        // application held by the helper, completing the startup that callApplicationOnCreate
        // skipped.
        if (WelcomeActivity.isDeferredLaunch(intent)) {
            com.sankuai.mhotel.biz.privacypolicy.PrivacyPolicyHelper.setShown(true);
            com.sankuai.mhotel.biz.privacypolicy.PrivacyPolicyHelper.getApplication().onCreate();
        }

        // While the policy is still needed, a request for the welcome activity instantiates the
        // class named by PrivacyPolicyActivity.TAG with the same intent; any other class is
        // created as requested.
        if (com.sankuai.mhotel.biz.privacypolicy.PrivacyPolicyHelper.needsPrivacyPolicy() && TextUtils.equals(className, WelcomeActivity.class.getName())) {
            return super.newActivity(cl, PrivacyPolicyActivity.TAG, intent);
        }

        return super.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        // The helper sees each activity before the activity's own onCreate runs, in both
        // overloads.
        com.sankuai.mhotel.biz.privacypolicy.PrivacyPolicyHelper.redirectActivity(activity, icicle);
        super.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        com.sankuai.mhotel.biz.privacypolicy.PrivacyPolicyHelper.redirectActivity(activity, icicle);
        super.callActivityOnCreate(activity, icicle);
    }

}
