/*
 * Rewrites the URI of intents that launch or create activities so that matching pages open in a
 * standard container page instead. Every execStartActivity override and both newActivity overrides
 * pass the intent to processIntent before delegating to the superclass. processIntent uses a
 * marker extra so that an intent is rewritten only once and later calls just report it as already
 * routed. realProcessIntent checks the URI, an optional login check, an opt-out extra and config
 * switches, then swaps in the container URI carrying the mapped query and saves the original URI
 * as an extra.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.horn.MRNStandardContainerHornConfig;
import com.meituan.android.mrn.container.MRNStandardContainerManager;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.utils.ParamToleranceUtil;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

public class MRNRouterInstrumentation extends MTInstrumentation {

    private static final String TAG = "MRNRouterInstrumentation";


    /**
     * Only the presence of this extra is checked; its boolean value is never read.
     */
    private static final String TAG_INTENT_PROCESSED = "MRNIntentInstrumentation";

    /**
     * Used by the newActivity overload that receives no context, both for processing and for
     * resolving the activity through the package manager.
     */
    private Context mContext;

    public MRNRouterInstrumentation(Context context) {
        // Created lazily on the first login check in realProcessIntent.
        urlParamCheckLoginProcessor = null;
        mContext = context;
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Activity activity, Intent intent, int i) {
        processIntent(context, intent);
        // The overload without options delegates to the superclass form that takes a bundle,
        // passing null; the Fragment overload below does the same.
        return super.execStartActivity(context, iBinder, iBinder1, activity, intent, i, null);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Activity activity, Intent intent, int i, Bundle bundle) {
        processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, activity, intent, i, bundle);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Fragment fragment, Intent intent, int i) {
        processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, fragment, intent, i, null);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Fragment fragment, Intent intent, int i, Bundle bundle) {
        processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, fragment, intent, i, bundle);
    }

    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, Activity activity, Intent intent, int i, Bundle bundle, UserHandle userHandle) {
        processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, activity, intent, i, bundle, userHandle);
    }


    @Override
    public Instrumentation.ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder1, String resultWho, Intent intent, int i, Bundle bundle) {
        processIntent(context, intent);
        return super.execStartActivity(context, iBinder, iBinder1, resultWho, intent, i, bundle);
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder iBinder, Application application, Intent intent, ActivityInfo activityInfo, CharSequence charSequence, Activity activity, String s, Object o) throws InstantiationException, IllegalAccessException {
        processIntent(context, intent);
        return super.newActivity(clazz, context, iBinder, application, intent, activityInfo, charSequence, activity, s, o);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // The intent was rewritten, so the activity class has to be resolved again
        if (processIntent(mContext, intent)) {
            // An explicit component wins; otherwise the rewritten intent is resolved with
            // MATCH_DEFAULT_ONLY, and if nothing matches the original className is kept.
            if (intent.getComponent() != null) {
                className = intent.getComponent().getClassName();
            } else {
                ResolveInfo resolveInfo = mContext.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    className = resolveInfo.activityInfo.name;
                }
            }
        }
        return super.newActivity(cl, className, intent);
    }

    /**
     * Returns true when the intent is rewritten now or was already marked; returns false for a
     * null intent, for no rewrite, or when an exception occurs, which is logged and swallowed.
     */
    public boolean processIntent(Context context, Intent intent) {
        FLog.i(TAG, "processIntent");
        if (intent == null) {
            return false;
        }
        boolean result = false;
        try {
            // The marker extra keeps an already routed intent from being rewritten a second time
            if (!intent.hasExtra(TAG_INTENT_PROCESSED)) {
                result = realProcessIntent(context, intent);
                if (result) {
                    intent.putExtra(TAG_INTENT_PROCESSED, true);
                }
            } else {
                // A second call on the same intent, for example newActivity after
                // execStartActivity, finds the marker, removes it and returns true without
                // rewriting again, so the caller still treats the intent as routed.
                intent.removeExtra(TAG_INTENT_PROCESSED);
                result = true;
            }
        } catch (Exception e) {
            FLog.i(TAG, "failed to process Intent: " + e.getMessage());
        }
        return result;
    }

    public boolean realProcessIntent(final Context context, Intent intent) {

        Uri uri = intent.getData();
        // Opaque URIs such as mailto:x have no path or query to map, so they are never routed.
        if (uri == null || !uri.isHierarchical()) {
            return false;
        }

        // The login check runs only when enabled in config and when the caller is an Activity; a
        // true result means the processor intercepted the launch, so routing stops.
        if (MRNStandardContainerHornConfig.INSTANCE.enableCheckLogin() && context instanceof Activity) {
            if (urlParamCheckLoginProcessor == null) {
                urlParamCheckLoginProcessor = new URLParamCheckLoginProcessor();
            }
            //如果处理成功，并且被拦截了，不再路由
            if (urlParamCheckLoginProcessor.processIntent((Activity) context, intent)) {
                return false;
            }
        }
        // Callers opt out by setting this extra to false; a missing extra counts as true.
        boolean isRouterStandardContainer = intent.getBooleanExtra("route_standard_container", true);
        if (!isRouterStandardContainer) {
            return false;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri.getScheme());
        builder.authority(uri.getAuthority());
        builder.path(uri.getPath());
        Uri mappingUri = routerStandardContainerUri(uri, builder.build());
        if (null == mappingUri) {
            return false;
        }
        // The container URI keeps its own scheme, authority and path, and its query is replaced by
        // the mapped URI's encoded query.
        Uri finalUri = MRNStrategyManager.sharedInstance().getStandardContainerUri()
                .buildUpon()
                .encodedQuery(mappingUri.getEncodedQuery())
                .build();
        intent.setData(finalUri);
        intent.putExtra("originalUri", uri.toString());
        FLog.i(TAG, "Uri Mapping, srcUri: " + uri.toString() + ", targetUri: " + finalUri.toString());
        return true;
    }

    private URLParamCheckLoginProcessor urlParamCheckLoginProcessor;

    /**
     * Returns the URI whose query is carried over, or null when the page is not routed. The global
     * switch is checked first, then the all-pages switch, then the URI whitelist and the two page
     * lists.
     */
    private Uri routerStandardContainerUri(Uri uri, Uri uriWithoutQuery) {
        if (!MRNStandardContainerHornConfig.INSTANCE.enableSwitch()) {
            return null;
        }

        //打开所有标准容器的页面
        if (MRNStandardContainerHornConfig.INSTANCE.enableAllPageOpen()) {
            // Whatever checkUrl returns is used directly; a null result means no routing.
            return ParamToleranceUtil.checkUrl(uri);
        }

        //打开需要走标准容器的页面
        String bundleName = null;
        if (MRNStandardContainerHornConfig.INSTANCE.isUriInWhiteList(uriWithoutQuery.toString())) {
            Uri targetUri = ParamToleranceUtil.checkUrl(uri);
            if (null != targetUri) {
                bundleName = MRNStandardContainerManager.getBundleNameFromUri(targetUri);
                // The name without the component part is the key for the bundle lookup, while the
                // full bundle name is matched against the page lists.
                String fileName = MRNStandardContainerManager.getBundleNameWithoutComponentFromUri(targetUri);
                MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(fileName);
                if (MRNStandardContainerHornConfig.INSTANCE.isPageInDefaultStandardList(bundleName)) {
                    if (MRNStandardContainerManager.canRouterStandardContainer(bundle)) {
                        return targetUri;
                    }
                }
                // If the default-list check fails, the page whitelist is still tried with the
                // stricter local-bundle check.
                if (MRNStandardContainerHornConfig.INSTANCE.isPageInWhiteList(bundleName)) {
                    if (MRNStandardContainerManager.isLocalBundleStandard(bundle)) {
                        return targetUri;
                    }
                }

            }

        }
        return null;
    }
}
