/*
 * Shows the account cancellation screen: it sets the toolbar title and, on each creation, reports
 * one module view event and then one page view event with the shared common parameters.
 */
package com.sankuai.mhotel.biz.mine;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;

public class AccountCancellationActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "a25ac08ca1428c992d41fd4ea47cb3f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "a25ac08ca1428c992d41fd4ea47cb3f2");
            return;
        }
        super.onCreate(bundle);

        setToolbarTitle("账号注销");
        // Both reports use the same page id, c_hotel_pms_5zfq90md. The module view is sent before
        // the page view.
        StatisticsReporter.reportModelView("b_hotel_pms_6zde80k6_mv", StatisticsReporter.getCommonParams(), "c_hotel_pms_5zfq90md");
        StatisticsReporter.reportPageView("账号注销页", StatisticsReporter.getCommonParams(), "c_hotel_pms_5zfq90md");
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_account_cancellation;
    }
}
