/*
 * Intercepts an incoming intent whose URI asks for login and that would open MRNStandardActivity
 * in this app, and sends a logged-out user to login first. processIntent checks the URI parameters
 * and uses isTargetStandardActivity to test where the intent resolves. It then asks the login
 * check center from MRNStrategyManager whether the user is logged in. If not, it starts login with
 * a listener that reopens the original URI once login succeeds, and it rewrites the caller's
 * intent to point at the login page. A true result means the intent was taken over; false means
 * the caller should handle it unchanged.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.container.MRNStandardActivity;
import com.meituan.android.mrn.user.ILoginCheckCenter;
import com.meituan.android.mrn.user.IUserLoginListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class URLParamCheckLoginProcessor {
    							     /**
    							      * Shared by every method's PatchProxy check in this class;
    							      * together with each method's key it decides whether a call
    							      * is redirected.
    							      */
    							     public static ChangeQuickRedirect changeQuickRedirect;

    							     public boolean processIntent(final Activity activity, final Intent intent) {
            							         // When PatchProxy.isSupport reports a redirect, the
            							         // value from PatchProxy.accessDispatch is returned
            							         // and the body below does not run.
            							         if (PatchProxy.isSupport(new Object[]{activity, intent}, this, URLParamCheckLoginProcessor.changeQuickRedirect, false, "5459ed7225a205e4ea2bb31394e024ed", 4611686018427387904L)) {
                										             return (boolean) PatchProxy.accessDispatch(new Object[]{activity, intent}, this, URLParamCheckLoginProcessor.changeQuickRedirect, false, "5459ed7225a205e4ea2bb31394e024ed");
                										         }
            							         if (activity == null || intent == null || intent.getData() == null) {
                										             return false;
                										         }
            							         Uri url = intent.getData();
            							         if (url == null) {
                										             return false;
                										         }
            							         // All four parameters are required. For example,
            							         // ?mrn_needLogin=true&mrn_biz=a&mrn_entry=b&mrn_component=c
            							         // passes, while mrn_needLogin=TRUE fails because
            							         // TextUtils.equals is case-sensitive, and an empty
            							         // mrn_entry also returns false.
            							         if (!TextUtils.equals(url.getQueryParameter("mrn_needLogin"), "true")
                    								                   || TextUtils.isEmpty(url.getQueryParameter("mrn_biz"))
                    								                   || TextUtils.isEmpty(url.getQueryParameter("mrn_entry"))
                    								                   || TextUtils.isEmpty(url.getQueryParameter("mrn_component"))) {
                										             return false;
                										         }
            							         // Only URIs that would land on MRNStandardActivity
            							         // inside this package are intercepted; any other
            							         // target passes through untouched.
            							         if (!isTargetStandardActivity(activity, intent)) {
                										             return false;
                										         }
            							         ILoginCheckCenter loginCheckCenter = MRNStrategyManager.sharedInstance().getLoginCheckCenter();
            							         if (loginCheckCenter == null) {
                										             return false;
                										         }
            							         // An already logged-in user needs no detour, so
            							         // false lets the caller launch the original intent
            							         // as is.
            							         if (loginCheckCenter.isLogin()) {
                										             return false;
                										         }
            							         // The relaunch intent carries only the original URI,
            							         // not the incoming intent's component, flags or
            							         // extras, so after login it is resolved again from
            							         // the URI alone.
            							         final Intent poiIntent = new Intent();
            							         poiIntent.setData(url);
            							         loginCheckCenter.startLogin(activity, new IUserLoginListener() {
                										             @Override
                										             public void onLogin(boolean isSuccess) {
                												                 // Only a successful login reopens the original URI;
                												                 // a failed login starts nothing.
                												                 if (isSuccess && activity != null) {
                														                     FLog.i("[URLParamProcessor@processIntent]", "MRNLoginChecker the old url is " + poiIntent.getDataString());
                														                     activity.startActivity(poiIntent);
                														                 }
                												             }
                										         }
            								         );
            							         // The caller's intent is changed in place so that
            							         // launching it opens the login page within this app.
            							         // If no login page URI is given, the intent keeps
            							         // its data, but true is still returned because login
            							         // has already been started.
            							         final Uri loginPageUri = loginCheckCenter.getLoginPageUri();
            							         if (loginPageUri != null) {
                										             intent.setData(loginPageUri);
                										             intent.setPackage(activity.getPackageName());
                										         }
            							         return true;
            							     }
    							 
    							     /**
    							      * Resolves a copy of the intent so that setPackage does not
    							      * alter the caller's intent, and returns true only when the
    							      * resolved activity's class name equals MRNStandardActivity.
    							      */
    							     private boolean isTargetStandardActivity(final Activity activity, final Intent intent) {
            							         if (PatchProxy.isSupport(new Object[]{activity, intent}, this, URLParamCheckLoginProcessor.changeQuickRedirect, false, "c3708c28f34022936d2342b4840d5f3f", 4611686018427387904L)) {
                										             return (boolean) PatchProxy.accessDispatch(new Object[]{activity, intent}, this, URLParamCheckLoginProcessor.changeQuickRedirect, false, "c3708c28f34022936d2342b4840d5f3f");
                										         }
            							         if (activity == null) {
                										             return false;
                										         }
            							         PackageManager packageManager = activity.getPackageManager();
            							         if (packageManager == null) {
                										             return false;
                										         }
            							         final Intent copiedIntent = new Intent(intent);
            							         copiedIntent.setPackage(activity.getPackageName());
            							         ResolveInfo resolveInfo = null;
            							         try {
                										             // A PackageManager RuntimeException is swallowed
                										             // here and treated as "not resolved", which leads to
                										             // the fallback below.
                										             resolveInfo = packageManager.resolveActivity(copiedIntent, PackageManager.MATCH_DEFAULT_ONLY);
                										         } catch (RuntimeException e) {
               										         }
            							         // MATCH_DEFAULT_ONLY matches only activities that
            							         // declare CATEGORY_DEFAULT, so a failed first lookup
            							         // is retried with no flags before giving up.
            							         if (resolveInfo == null || resolveInfo.activityInfo == null) {
                										             try {
                												                 resolveInfo = packageManager.resolveActivity(copiedIntent, 0);
                												             } catch (RuntimeException e) {
                										             }
                										         }
            							         return resolveInfo != null && resolveInfo.activityInfo != null && TextUtils.equals(resolveInfo.activityInfo.name, MRNStandardActivity.class.getName());
            							     }
    								 }
