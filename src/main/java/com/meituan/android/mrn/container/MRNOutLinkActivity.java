/*
 * Hosts pages opened from external links: it tags each launch with a trace id and a creation time,
 * and controls what the back key does. The constructor builds both values, and onCreate writes
 * them into the intent before the base class's onCreate runs. A back press is swallowed while
 * loading if the link sets mrn_loadingBack to false. When the link sets mrn_backRoute to true and
 * config allows it, the press is redirected to an activity named in this activity's manifest
 * metadata. Otherwise it falls through to the default handling.
 */
package com.meituan.android.mrn.container;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.horn.MRNIndexReportConfig;
import com.meituan.android.mrn.utils.MRNRomFixUtils;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNOutLinkActivity extends MRNBaseActivity {

    /**
     * Query keys read from the launching link's data URI, plus the prefix and extra key used for
     * the trace id.
     */
    protected final static String QUERY_LOADING_BACK = "mrn_loadingBack";
    protected final static String QUERY_BACK_ROUTE = "mrn_backRoute";
    protected final static String OUTLINK_PREFIX = "outlink_";
    protected final static String KEY_OUTLINK_TRACE = "outlink_trace";

    protected static final String LX_REPORT_CID = "c_group_lwrsfz8y";
    private static final String TAG = "MRNOutLinkActivity";
    private static final String META_ROUTE_PAGE_KEY = "outlink.back.route.page.className";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds "outlink_" followed by the wall-clock milliseconds at construction. It is used only
     * when the incoming intent carries no trace.
     */
    private String mOutLinkTrace;
    private long mPageCreateTime;
    /**
     * These are Boolean objects so that null can mean "not yet read from the link". Each is cached
     * after its first successful read.
     */
    protected Boolean mAllowLoadingBack;
    protected Boolean mBackRouteEnable;

    public MRNOutLinkActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbfa81f096677a3a096a6ee352979d90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbfa81f096677a3a096a6ee352979d90");
            return;
        }
        mOutLinkTrace = OUTLINK_PREFIX + System.currentTimeMillis();
        mPageCreateTime = TimeUtil.elapsedTimeMillis();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f297aa6b2188b2d0cd0a3d1f69c0bdec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f297aa6b2188b2d0cd0a3d1f69c0bdec");
            return;
        }
        MRNRomFixUtils.fixActivityCreate(this);
        // Passing 0 for both animations suppresses the transition animation for this launch.
        overridePendingTransition(0, 0);
        checkOutLinkTrace();
        // The trace and time extras are written before this call, so they are already on the
        // intent when the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        initLxPageInfo();
    }

    @Override
    public boolean needAutoPVPD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "441fc865515ae21bdd9acae32aba947e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "441fc865515ae21bdd9acae32aba947e");
        }
        return MRNIndexReportConfig.getInstance().mrnLXReportEnable();
    }

    private void checkOutLinkTrace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a36de3cf7b5eab308a3a3c56cf246aae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a36de3cf7b5eab308a3a3c56cf246aae");
            return;
        }
        Intent intent = getIntent();
        // A missing intent is replaced by an empty one so that the extras below can always be
        // written.
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        // A trace id passed in by the caller is kept. The generated one is stored only when the
        // extra is absent or empty.
        if (TextUtils.isEmpty(intent.getStringExtra(KEY_OUTLINK_TRACE))) {
            intent.putExtra(KEY_OUTLINK_TRACE, mOutLinkTrace);
        }
        // Unlike the trace id, the creation time is always overwritten with this instance's value.
        intent.putExtra("mrn_page_new_instance_time", mPageCreateTime);
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af352653454eaffef7b80ddd664641f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af352653454eaffef7b80ddd664641f2");
            return;
        }
        // Order matters. The loading block is checked first, then the redirect, and only then the
        // default back behaviour.
        if (!allowLoadingBack()) {
            return;
        }
        if (backToOtherPage()) {
            return;
        }
        super.onBackPressed();
    }

    public boolean allowLoadingBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2df700c44dbc38b7189e9380fd96d8e9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2df700c44dbc38b7189e9380fd96d8e9");
        }
        // Back is blocked only when all three hold: the config switch is on, the link sets
        // mrn_loadingBack to false, and the progress view exists and is visible.
        if (MRNCommonConfig.getInstance().mrnLoadingBackEnable()) {
            View progressView = getProgressView();
            if (!getLoadingBackValue()
                    && progressView != null
                    && progressView.getVisibility() == View.VISIBLE) {
                FLog.i(TAG, "out_link 已经屏蔽返回键，原因是：mrn_loadingBack=false且处于loading");
                return false;
            }
        }
        return true;
    }

    public boolean getLoadingBackValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d18e119326f6e73d29c2d4d86094af1a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d18e119326f6e73d29c2d4d86094af1a");
        }
        if (mAllowLoadingBack != null) {
            return mAllowLoadingBack;
        }
        Intent intent = getIntent();
        // Without link data this returns true but leaves the cache null, so the link is read again
        // on the next call.
        if (intent == null || intent.getData() == null) {
            return true;
        }
        // An absent parameter defaults to true. Android's Uri treats the values "false" or "0", in
        // any case, as false and every other value as true.
        mAllowLoadingBack = intent.getData().getBooleanQueryParameter(QUERY_LOADING_BACK, true);
        return mAllowLoadingBack;
    }

    public boolean getBackRouteEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c62eafc4b8314624a3ca837d654ec02e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c62eafc4b8314624a3ca837d654ec02e");
        }
        if (mBackRouteEnable != null) {
            return mBackRouteEnable;
        }
        Intent intent = getIntent();
        if (intent == null || intent.getData() == null) {
            // With no link data this returns false, as does a link without mrn_backRoute.
            return false;
        }
        mBackRouteEnable = intent.getData().getBooleanQueryParameter(QUERY_BACK_ROUTE, false);
        return mBackRouteEnable;
    }

    private boolean backToOtherPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "798d172be36d1ef5aaa6ef5fc36d67db", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "798d172be36d1ef5aaa6ef5fc36d67db");
        }
        if (!getBackRouteEnable() || !MRNCommonConfig.getInstance().mrnOutLinkBackToOtherPageEnable()) {
            return false;
        }
        try {
            String className;
            // The target class comes from meta-data on this activity's manifest entry. A missing
            // entry or null metaData throws, which is caught below; the method then returns false
            // and the default back handling runs.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(new ComponentName(this, MRNOutLinkActivity.class), PackageManager.GET_META_DATA);
            className = activityInfo.metaData.getString(META_ROUTE_PAGE_KEY);
            FLog.i(TAG, "backToOtherPage: " + className);

            if (TextUtils.isEmpty(className)) {
                return false;
            }
            // NEW_TASK together with CLEAR_TOP brings an existing instance of the target forward
            // with the activities above it cleared. This activity then finishes itself.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setClassName(this, className);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initLxPageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "571755cddf812f85e829f164f3e6368f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "571755cddf812f85e829f164f3e6368f");
            return;
        }
        // Resets the statistics page name for this activity's page key to LX_REPORT_CID. It runs
        // after the base class's onCreate has completed.
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), LX_REPORT_CID);
    }
}
