/*
 * Gives each activity a statistics page name when it is created, and reports page view and
 * disappear events for mini-app screens. When the global switch is on, dispatchActivity reads the
 * intent's data URI and picks a handler by activity type: MRN screens are keyed by entry and
 * component, web views by a key built from their decoded url, mini-apps by miniappid, and all
 * other activities (or any without a URI) by class name. Each key is turned into a page cid
 * through PageDurationSettings.getPageCid, and a non-empty cid becomes the page name through
 * StatisticsReporter. Mini-apps are the exception: their cid goes into miniAppIds, keyed by
 * AppUtil.generatePageInfoKey, and resume and pause then report against that entry until destroy
 * removes it.
 */
package com.sankuai.mhotel.egg.service.statistic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.statistics.StatisticsActivityLifecycleCallbacks;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.doraemon.sdk.process.MCMiniAppBaseUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.mrn.HTMDynamicPopupActivity;
import com.sankuai.mhotel.egg.mrn.MRNEntryActivity;
import com.sankuai.mhotel.egg.service.abhorn.PageDurationSettings;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ActivityStatisticCallbacks extends StatisticsActivityLifecycleCallbacks {
    /**
     * Every method first asks PatchProxy.isSupport with this field; when it reports support, the
     * call goes to PatchProxy.accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "c";

    /**
     * Maps the page-info key of a mini-app activity to the page cid found for its miniappid. It is
     * filled only by handleMiniApp, read by reportResume and reportPause, and cleared per activity
     * in onActivityDestroyed.
     */
    private Map<String, String> miniAppIds;

    public ActivityStatisticCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "79463332f290bf080970174c82d74111",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, false, "79463332f290bf080970174c82d74111");
            return;
        }
        miniAppIds = new HashMap<>();
    }

    /**
     * Each branch leads to at most one handler, and each handler checks its own
     * PageDurationSettings switch before doing anything.
     */
    private void dispatchActivity(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                activity
        }, this, changeQuickRedirect,
                false, "b75bcf9fee92104deb80016c030d68c1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity
            },
                    this, changeQuickRedirect, false, "b75bcf9fee92104deb80016c030d68c1");
            return;
        }
        final Uri uri = getDataUri(activity);
        // getDataUri also returns null for a finishing activity, so such an activity, even an MRN
        // or web view one, falls through to the class-name handler.
        if (uri == null) {
            handleGenericActivity(activity);
            return;
        }

        // The checks run in this order and the first match wins, so an activity matching more than
        // one type is handled by the earliest branch.
        if (activity instanceof MRNEntryActivity || activity instanceof HTMDynamicPopupActivity) {
            handleMrnEntry(activity, uri);
        } else if (activity instanceof WebViewActivity) {
            handleWebView(activity, uri);
        } else if (activity instanceof MCMiniAppBaseUI) {
            handleMiniApp(activity, uri);
        } else {
            handleGenericActivity(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{
                activity, bundle
        }, this, changeQuickRedirect,
                false, "e03309de9d7648d6678c6a592441ec66",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity, bundle
            },
                    this, changeQuickRedirect, false, "e03309de9d7648d6678c6a592441ec66");
            return;
        }
        super.onActivityCreated(activity, bundle);

        // Page naming happens only at creation. Turning the switch on later does not name
        // activities that already exist.
        if (PageDurationSettings.getAllSwitch()) {
            dispatchActivity(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                activity
        }, this, changeQuickRedirect,
                false, "edf04ce5023dad07fd38204d4a7147fd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity
            },
                    this, changeQuickRedirect, false, "edf04ce5023dad07fd38204d4a7147fd");
            return;
        }
        super.onActivityResumed(activity);

        // This is the same switch that lets handleMiniApp store entries. With it off, nothing is
        // reported even for entries stored earlier.
        if (PageDurationSettings.isMcEnabled()) {
            reportResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                activity
        }, this, changeQuickRedirect,
                false, "a4db6d4318976905827399b98da7e856",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity
            },
                    this, changeQuickRedirect, false, "a4db6d4318976905827399b98da7e856");
            return;
        }
        super.onActivityPaused(activity);

        if (PageDurationSettings.isMcEnabled()) {
            reportPause(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                activity
        }, this, changeQuickRedirect,
                false, "5015a5f87c28497616b6901332afd619",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity
            },
                    this, changeQuickRedirect, false, "5015a5f87c28497616b6901332afd619");
            return;
        }
        super.onActivityDestroyed(activity);

        // Runs whatever the switches say. Removing a key that was never stored does nothing, so
        // every activity can safely pass through here.
        miniAppIds.remove(AppUtil.generatePageInfoKey(activity));
    }

    private void handleMrnEntry(final Activity activity, final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{
                activity, uri
        }, this, changeQuickRedirect,
                false, "101d6ea6c1dfff04370396a8d2e5385c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity, uri
            },
                    this, changeQuickRedirect, false, "101d6ea6c1dfff04370396a8d2e5385c");
            return;
        }
        if (!PageDurationSettings.isMrnEnabled()) {
            return;
        }
        // If a parameter is missing, getQueryParameter gives null and String.format writes it as
        // "null": entry "a" with no component gives the key "a|null".
        final String entry = uri.getQueryParameter("mrn_entry");
        final String component = uri.getQueryParameter("mrn_component");
        openPage(String.format("%s|%s", entry, component), activity);
    }

    private void handleWebView(final Activity activity, final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{
                activity, uri
        }, this, changeQuickRedirect,
                false, "644fa407943fb5f7c71f213821ef1a32",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity, uri
            },
                    this, changeQuickRedirect, false, "644fa407943fb5f7c71f213821ef1a32");
            return;
        }
        if (!PageDurationSettings.isH5Enabled()) {
            return;
        }
        try {
            final String url = uri.getQueryParameter("url");
            // getQueryParameter already percent-decodes the value once, and URLDecoder.decode
            // applies a second round on top.
            final String decodedUrl = url == null ? null : URLDecoder.decode(url, "UTF-8");
            if (decodedUrl != null) {
                // 最简单的方式，直接拼接
                final Uri decodeUri = Uri.parse(decodedUrl);
                final StringBuilder sb = new StringBuilder();
                sb.append(decodeUri.getScheme())
                        .append(":")
                        .append(decodeUri.getHost());
                // deal with path segment
                final List<String> segments = decodeUri.getPathSegments();
                if (segments != null) {
                    for (String segment : segments) {
                        sb.append(".")
                                .append(segment);
                    }
                }
                final String urlKey = sb.toString();
                openPage(urlKey, activity);
            }

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
    }

    private void handleMiniApp(final Activity activity, @NotNull final Uri uri) {
        if (PatchProxy.isSupport(new Object[]{
                activity, uri
        }, this, changeQuickRedirect,
                false, "e27e4329c20f59c5f870603cf486bdac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity, uri
            },
                    this, changeQuickRedirect, false, "e27e4329c20f59c5f870603cf486bdac");
            return;
        }
        if (!PageDurationSettings.isMcEnabled()) {
            return;
        }
        // The lookup runs even when miniappid is absent; only an empty or missing cid stops the
        // entry from being stored.
        final String appId = uri.getQueryParameter("miniappid");
        final String pageName = PageDurationSettings.getPageCid(appId);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Unlike the other handlers, this one does not set a page name. The stored cid is used
        // later by reportResume and reportPause.
        miniAppIds.put(AppUtil.generatePageInfoKey(activity), pageName);
    }

    private void handleGenericActivity(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                activity
        }, this, changeQuickRedirect,
                false, "fda91e2645682b096a11ed1c79991cfe",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity
            },
                    this, changeQuickRedirect, false, "fda91e2645682b096a11ed1c79991cfe");
            return;
        }
        if (!PageDurationSettings.isNativeEnabled()) {
            return;
        }
        // The key is the fully qualified class name, so renaming or moving an activity changes
        // which configured cid it matches.
        openPage(activity.getClass().getName(), activity);
    }

    /**
     * Returns null when the activity is finishing, when it has no intent, or when the intent
     * carries no data.
     */
    private Uri getDataUri(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                activity
        }, this, changeQuickRedirect,
                false, "68291ec9b46b03a093c025c8da1042f3",
                4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{
                    activity
            },
                    this, changeQuickRedirect, false, "68291ec9b46b03a093c025c8da1042f3");

        }
        Uri uri = null;
        if (!activity.isFinishing()) {
            final Intent intent = activity.getIntent();
            if (intent != null) {
                uri = intent.getData();
            }
        }
        return uri;
    }

    private void openPage(final String inputKey, final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                inputKey, activity
        }, this, changeQuickRedirect,
                false, "0d844a35880d6703da632b9cf3434bec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    inputKey, activity
            },
                    this, changeQuickRedirect, false, "0d844a35880d6703da632b9cf3434bec");
            return;
        }
        final String key = inputKey;
        // A key with no configured cid comes back empty, and the activity then keeps whatever page
        // name it already had.
        final String pageName = PageDurationSettings.getPageCid(key);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        StatisticsReporter.setPageName(activity, pageName);
    }

    private void reportResume(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                activity
        }, this, changeQuickRedirect,
                false, "5f881e875e3cecf5ee25a9f7f44df144",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity
            },
                    this, changeQuickRedirect, false, "5f881e875e3cecf5ee25a9f7f44df144");
            return;
        }
        // This key must match the one handleMiniApp stored under, so only activities with a stored
        // cid reach the report call.
        final String key = AppUtil.generatePageInfoKey(activity);
        final String miniAppId = miniAppIds.get(key);
        if (TextUtils.isEmpty(miniAppId)) {
            return;
        }
        // The value passed as miniAppId is the page cid stored by handleMiniApp.
        StatisticsReporter.reportPageView(key, null, miniAppId);
    }

    private void reportPause(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{
                activity
        }, this, changeQuickRedirect,
                false, "7e9c6d237bcc0cf1642edc436507cd1b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{
                    activity
            },
                    this, changeQuickRedirect, false, "7e9c6d237bcc0cf1642edc436507cd1b");
            return;
        }
        final String key = AppUtil.generatePageInfoKey(activity);
        final String miniAppId = miniAppIds.get(key);
        if (TextUtils.isEmpty(miniAppId)) {
            return;
        }
        // Pairs with reportResume: both look up the same key, so an activity that reported a view
        // on resume also reports a disappear on pause.
        StatisticsReporter.reportPageDisappear(key, null, miniAppId);
    }
}
