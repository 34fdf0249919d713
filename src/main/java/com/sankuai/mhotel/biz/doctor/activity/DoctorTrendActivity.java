/*
 * Screen that hosts DoctorTrendFragment. It reads poiId and partnerId from the launching intent
 * and passes them, together with getBizId(), to the fragment installed in the content container.
 * customizeStatistics reports the same ids with the function id.
 */
package com.sankuai.mhotel.biz.doctor.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.doctor.fragment.DoctorTrendFragment;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;

public class DoctorTrendActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both stay 0 when the intent or the extra is absent, and are then passed on as 0.
     */
    private long poiId;
    private long partnerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_doctor_trend_title);
        if (getIntent() != null) {
            poiId = getIntent().getLongExtra("", 0);
            partnerId = getIntent().getLongExtra("partnerId", 0);
        }
        // The fragment is placed whenever onCreate runs.
        replaceFragment(getContentId(), DoctorTrendFragment.newInstance(poiId, partnerId, getBizId()));
    }

    @Override
    public void customizeStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        AnalyseParams params = new AnalyseParams();
        // Sends the poi id, business id, partner id and function id as one statistics event.
        params.put("", Long.valueOf(poiId))
                .append("", getBizId())
                .append("partner_id", partnerId)
                .append("function_id", "hotel_app_6");
        AnalyticsUtils.trackStatistics(params.build());
    }

    @Override
    public String getCid() {
        return "";
    }
}
