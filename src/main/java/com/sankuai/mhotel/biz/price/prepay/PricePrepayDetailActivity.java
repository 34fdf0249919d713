/*
 * Shows the prepay price edit screen and guards against leaving it. onCreate turns the detail_bean
 * route param, a JSON string, into a DetailBean. Depending on
 * CommissionRateChecker.isBasePriceMode, it places one of two detail fragments in the content
 * area. The toolbar button opens the price Q&A route. Back presses do not leave directly: they
 * open a confirm dialog held in the dialog field, whose cancel button dismisses it and whose
 * confirm button performs the real back navigation.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class PricePrepayDetailActivity extends BaseToolbarActivity {

    /**
     * 对话框
     */
    private Dialog dialog;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the toolbar button in onCreate; logs the click, then opens the Q&A route without
     * closing this screen.
     */
    void onQaClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fa3c674a1d13884e938645383f4df20b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fa3c674a1d13884e938645383f4df20b");
            return;
        }
        AnalyticsUtils.logClick("b_c5dveo5c", getCid());
        startActivity(new UriRoutes.ImhotelUriBuilder("deal/change/qa").toIntent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "581b9bb0aa163052c2aaea1c38c027be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "581b9bb0aa163052c2aaea1c38c027be");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_edit_price));
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_price_qa), view -> onQaClick(view));
        final UriRoutes.UriReader intentParamReader = new UriRoutes.UriReader(getIntent());
        final int intentCode = intentParamReader.matchCode();
        // Only route code 42 reads a detail bean; any other code leaves the content area empty.
        if (intentCode == 42) {
            // Any exception while parsing the JSON or choosing and placing the fragment is
            // swallowed, leaving the screen without content.
            try {
                String detailStr = intentParamReader.getParam("detail_bean");
                Gson gson = new Gson();
                final PricePrepayCalendarFragment.DetailBean detailBean = gson.fromJson(detailStr, PricePrepayCalendarFragment.DetailBean.class);
                // Base-price mode gets the base-price fragment; every other bean goes to the other
                // detail fragment.
                if (CommissionRateChecker.isBasePriceMode(detailBean)) {
                    replaceFragment(R.id.content, PricePrepayBasePriceModeDetailFragment.newInstance(detailBean));
                } else {
                    replaceFragment(R.id.content, PricePrepayMeituanPriceModeDetailFragment.createWithDetail(detailBean));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_prepay_detail;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff8087eba20fd99e86ef2da0d4548c4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff8087eba20fd99e86ef2da0d4548c4c");
            return;
        }
        // Does not call super, so pressing back only logs and shows the dialog; each press builds
        // a new dialog and stores it in the field.
        AnalyticsUtils.logClick("b_nj2rku9e", getCid());
        dialog = DialogUtils.createConfirmDialog(this, ResourceUtils.getString(R.string.mh_str_price_info_not_submit),
                ResourceUtils.getString(R.string.mh_str_price_info_not_submit_are_you_confirm_leave),
                ResourceUtils.getString(R.string.mh_str_cancel),
                ResourceUtils.getString(R.string.mh_str_sure),
                view -> onDialogCancelClick(view),
                view -> onDialogConfirmClick(view));
        DialogUtils.show(dialog);
    }

    void onDialogCancelClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1ef1c0c63b73353320ab3bf216fb60cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1ef1c0c63b73353320ab3bf216fb60cb");
            return;
        }
        AnalyticsUtils.logClick("b_6jlgvfq5", getCid());
        // Dismisses whichever dialog the field holds, which is the one built by the latest back
        // press.
        DialogUtils.dismiss(dialog);
    }

    void onDialogConfirmClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b8d9559d24161d816522457c99d2d406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b8d9559d24161d816522457c99d2d406");
            return;
        }
        AnalyticsUtils.logClick("b_txna5rqq", getCid());
        // Calls the parent's onBackPressed directly, skipping this class's override so the dialog
        // is not shown again and the screen can close.
        super.onBackPressed();
    }

    @Override
    public String getCid() {
        return "c_wb4nc7z6";
    }
}
