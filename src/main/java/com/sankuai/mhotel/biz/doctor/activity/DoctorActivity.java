/*
 * Hosts a DoctorFragment screen for the currently selected poi and builds it only after an
 * authorization check passes. onCreate finishes the activity if no poi is selected; otherwise it
 * calls RevenueAuthUtils.checkAuth, and the success callback runs init. init creates the fragment,
 * places it in the content container and applies the launching intent. Later intents arriving
 * through onNewIntent go through the same parseIntent, whose "tab" extra picks the fragment's task
 * tab. onResume and customizeStatistics report page analytics with the business id and a fixed
 * function id.
 */
package com.sankuai.mhotel.biz.doctor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.doctor.fragment.DoctorFragment;
import com.sankuai.mhotel.biz.revenue.utils.RevenueAuthUtils;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.utils.ActivityUtils;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;

public class DoctorActivity extends BaseToolbarActivity {
    public static final String URL = "imhotel://mhotel.meituan.com/doctor";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in init, after the auth check succeeds, and parseIntent forwards the chosen
     * tab to it.
     */
    private DoctorFragment mDFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each method first asks PatchProxy.isSupport whether the call is redirected. If so,
        // PatchProxy.accessDispatch handles it and the method's own body, including the super
        // call, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("");
        getWindow().getDecorView().setBackgroundResource(R.color.mh_color_white);

        PoiInfo poiInfo = HomePrefs.getSelectedPoi();
        // Without a selected poi there is no poi id or partner id for the permission check, so the
        // screen closes at once.
        if (poiInfo == null) {
            finish();
            return;
        }

        // Content is only set up once the permission check for this poi succeeds
        RevenueAuthUtils.checkAuth(DoctorActivity.this, poiInfo.getPoiId(), poiInfo.getPartnerId(), 2, new RevenueAuthUtils.AuthCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                    return;
                }
                // The check can complete after the user has left the screen, so init is not run on
                // a destroyed activity.
                if (ActivityUtils.isActivityDestroyed(DoctorActivity.this)) {
                    return;
                }
                init();
            }

            @Override
            public void onFailure() {

            }
        });
    }


    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        mDFragment = new DoctorFragment();
        // The fragment is put in place before parseIntent runs because the tab is selected on it.
        replaceFragment(getContentId(), mDFragment);
        parseIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "");
            return;
        }
        if (intent == null) {
            return;
        }
        // A missing "tab" extra falls back to index 0; for example, an intent carrying tab=2
        // passes 2 to selectTaskTab.
        int tabIndex = intent.getIntExtra("tab", 0);
        mDFragment.selectTaskTab(tabIndex);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        super.onResume();
        // Runs on every resume, so returning to the screen logs another page view, with the same
        // business id and function id that customizeStatistics sets as page params.
        AnalyticsUtils.trackPageView("", new AnalyseParams().put("", getBizId())
                .put("function_id", "hotel_app_6").build(), getCid());
    }

    @Override
    public void customizeStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        AnalyticsUtils.setPageParams(new AnalyseParams()
                .put("", getBizId())
                .put("function_id", "hotel_app_6")
                .build());
    }

    @Override
    public String getCid() {
        return "";
    }
}
