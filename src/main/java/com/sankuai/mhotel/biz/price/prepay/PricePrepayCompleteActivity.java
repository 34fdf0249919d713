/*
 * Shows the result page after a prepay price change is submitted, then sends the user on to
 * another page. onCreate reads poiId, partnerId and fromWhere from the launching intent and logs a
 * success event through recordSuccess. It then uses the no-review flag to pick the title and
 * description and to decide whether the green bars show. When fromWhere is "from.revenue", the
 * page adds extra description text and relabels the edit button, and both the back key and that
 * button lead through jumpToManagerPage to the revenue manager route instead of the deal manager
 * route. The home button finishes this page and opens the home route.
 */
package com.sankuai.mhotel.biz.price.prepay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParams;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.mhotel.egg.utils.TimeRecorder;

public class PricePrepayCompleteActivity extends BaseToolbarActivity implements View.OnClickListener {

    private Button goToMainBtn, goOnEditBtn;
    private TextView changePriceSucTitle, changePriceSucDesc;
    private RelativeLayout greenBarDesc, greenBar;
    private String poiId, partnerId, fromWhere;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call is handed to it and the
        // body below is skipped; the same guard opens each method in these files.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d479a6aa70368df38fafd6e5e214bf59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d479a6aa70368df38fafd6e5e214bf59");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("提交成功");
        // Defaults to false, so a missing intent or any route code other than 43 shows the
        // review-pending text and keeps the green bars visible.
        boolean noNeedCheck = false;
        if (getIntent() != null) {
            final UriRoutes.UriReader intentParamReader = new UriRoutes.UriReader(getIntent());
            poiId = intentParamReader.getParam("poiId");
            partnerId = intentParamReader.getParam("partnerId");
            fromWhere = intentParamReader.getParam("fromWhere");
            if (intentParamReader.matchCode() == 43) {
                // Boolean.valueOf yields true only for the text "true" in any letter case; a
                // missing or different value stays false.
                noNeedCheck = Boolean.valueOf(intentParamReader.getParam("no_need_check"));
            }
            // Runs after the three fields are read because recordSuccess puts them into the logged
            // events; with no intent nothing is logged.
            recordSuccess(noNeedCheck);
        }
        goToMainBtn = (Button) findViewById(R.id.go_to_main_btn);
        goOnEditBtn = (Button) findViewById(R.id.go_on_edit_btn);
        changePriceSucTitle = (TextView) findViewById(R.id.change_price_suc_title);
        changePriceSucDesc = (TextView) findViewById(R.id.change_price_suc_desc);
        greenBarDesc = (RelativeLayout) findViewById(R.id.green_bar_desc);
        greenBar = (RelativeLayout) findViewById(R.id.green_bar);
        changePriceSucTitle.setText(noNeedCheck ? "改价成功" : "提交成功");
        // Example: no review needed and fromWhere "from.revenue" gives the no-check text followed
        // by the revenue text, and the edit button is relabelled.
        String prefix = noNeedCheck ? ResourceUtils.getString(R.string.mh_str_change_price_no_check_desc) : ResourceUtils.getString(R.string.mh_str_change_price_need_check_desc);
        if ("from.revenue".equals(fromWhere)) {
            goOnEditBtn.setText(R.string.mh_str_change_price_check_flow);
            prefix += ResourceUtils.getString(R.string.mh_str_change_price_from_revenue_desc);
        }
        changePriceSucDesc.setText(prefix);
        // The green bar and its description are shown only while the change still waits for
        // review.
        greenBar.setVisibility(noNeedCheck ? View.GONE : View.VISIBLE);
        greenBarDesc.setVisibility(noNeedCheck ? View.GONE : View.VISIBLE);
        goToMainBtn.setOnClickListener(this);
        goOnEditBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e5fd39232a1aa9cdeef1ac3e9082e13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e5fd39232a1aa9cdeef1ac3e9082e13");
            return;
        }
        // Both the default back handling and the manager-page jump run, so leaving by back always
        // opens one of the two manager routes.
        super.onBackPressed();
        jumpToManagerPage();
    }

    private void jumpToManagerPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fea38f405dc968d7a745ea29f5b8a51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fea38f405dc968d7a745ea29f5b8a51");
            return;
        }
        if ("from.revenue".equals(fromWhere)) {
            UriRoutes.ImhotelUriBuilder builder = new UriRoutes.ImhotelUriBuilder("manager/revenue");
            builder.appendParam("selectIndex", 0);
            Intent intent = builder.toIntent();
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity in the
            // task and removes the activities above it, rather than stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The jump extra is a resource string formatted with 1, while the selectIndex param is
            // 0.
            intent.putExtra("jump", ResourceUtils.getFormattedString(R.string.mh_str_competing_url_tab_jump, new Object[]{1}));
            startActivity(intent);
        } else {
            Intent intent = new UriRoutes.ImhotelUriBuilder("manager/deal").toIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The deal route gets only the refreshMainPage extra set to true, in place of the
            // revenue param and jump extra.
            intent.putExtra("refreshMainPage", true);
            startActivity(intent);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_prepay_complete;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b18eaf3d890fd51ebb4aec85e25822bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b18eaf3d890fd51ebb4aec85e25822bf");
            return;
        }
        switch (v.getId()) {
            // The home button finishes this page before starting the home route, so the result
            // page is not left behind it.
            case R.id.go_to_main_btn:
                AnalyticsUtils.logClick("b_yu1hoy57", getCid());
                finish();
                startActivity(new UriRoutes.ImhotelUriBuilder("home").toIntent());
                break;
            // Unlike the home button, this path does not call finish; the page leaves the stack
            // only if the flags on the manager intent clear it.
            case R.id.go_on_edit_btn:
                AnalyticsUtils.logClick("b_gxir13oi", getCid());
                jumpToManagerPage();
                break;
        }
    }

    @Override
    public String getCid() {
        // Page id attached to each click and event logged here; recordSuccess also passes the same
        // literal directly for its first event.
        return "c_ghi2fxkh";
    }

    private void recordSuccess(boolean noNeedCheck) {
        if (PatchProxy.isSupport(new Object[]{new Byte(noNeedCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "06694ca4ad9089549c027016c983ba3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noNeedCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "06694ca4ad9089549c027016c983ba3e");
            return;
        }
        // Example: noNeedCheck true logs "b_y3wo34es" and false logs "b_y18qg64y"; both read the
        // same TimeRecorder key built from the two ids.
        String bid = noNeedCheck ? "b_y3wo34es" : "b_y18qg64y";
        AnalyticsUtils.logEvent(bid, new AnalyseParams()
                .put("poi_id", poiId)
                .append("partner_id", partnerId)
                .append("biz_id", userCenter != null ? userCenter.getUserId() : 0L)
                .append("price_time", TimeRecorder.getInstance().getTime("b_y3wo34es_b_y18qg64y"))
                .build(), "c_ghi2fxkh");
        // TextUtils.equals accepts a null fromWhere, so a missing param simply skips this second
        // event.
        if (TextUtils.equals(fromWhere, "from.revenue")) {
            AnalyticsUtils.logEvent("b_41mu5m36", new AnalyseParams().put("poi_id", poiId).append("partner_id", partnerId).append("biz_id", userCenter != null ? userCenter.getUserId() : 0L).append("function_id", "hotel_app_6").build(), getCid());
        }
    }
}
