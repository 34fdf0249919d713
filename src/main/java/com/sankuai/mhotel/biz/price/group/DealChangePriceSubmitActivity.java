/*
 * Shows the confirmation screen after a price change is submitted and routes the user onward.
 * onCreate reads the noNeedCheck flag, which picks the description text and hides the green bars,
 * and it also reads the fromWhere extra. A fromWhere of "from.revenue" changes the edit button
 * label, appends a revenue note, sends the user to the revenue manager instead of the deal
 * manager, and makes recordSuccess log an analytics event. The back key and the edit button both
 * lead through jumpToManagerPage, while the main button opens the home route.
 */
package com.sankuai.mhotel.biz.price.group;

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
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团单调价提交成功的跳转页面
 */
public class DealChangePriceSubmitActivity extends BaseToolbarActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView changePriceSucTitle;
    private TextView changePriceSucDesc;
    private Button goToMainBtn;
    private Button goOnEditBtn;
    private RelativeLayout greenBarDesc;
    private RelativeLayout greenBar;
    /**
     * Origin of the launch, read from the fromWhere extra; it is null when absent, which selects
     * the deal manager route.
     */
    private String fromWhere;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("");
        // This stays false when there is no intent, so the needs-check text and the green bars are
        // shown.
        boolean noCheckNeed = false;
        if (getIntent() != null) {
            noCheckNeed = getIntent().getBooleanExtra("noNeedCheck", false);
            fromWhere = getIntent().getStringExtra("fromWhere");
        }
        goToMainBtn = (Button) findViewById(R.id.go_to_main_btn);
        goOnEditBtn = (Button) findViewById(R.id.go_on_edit_btn);
        changePriceSucTitle = (TextView) findViewById(R.id.change_price_suc_title);
        changePriceSucDesc = (TextView) findViewById(R.id.change_price_suc_desc);
        greenBarDesc = (RelativeLayout) findViewById(R.id.green_bar_desc);
        greenBar = (RelativeLayout) findViewById(R.id.green_bar);

        changePriceSucTitle.setText(noCheckNeed ? "" : "");
        String message = noCheckNeed ? ResourceUtils.getString(R.string.mh_str_change_price_no_check_desc) : ResourceUtils.getString(R.string.mh_str_change_price_need_check_desc);
        // Calling equals on the constant keeps a null fromWhere from throwing.
        if ("from.revenue".equals(fromWhere)) {
            goOnEditBtn.setText(R.string.mh_str_change_price_check_flow);
            message = message + ResourceUtils.getString(R.string.mh_str_change_price_from_revenue_desc);
        }

        changePriceSucDesc.setText(message);
        greenBar.setVisibility(noCheckNeed ? View.GONE : View.VISIBLE);
        greenBarDesc.setVisibility(noCheckNeed ? View.GONE : View.VISIBLE);

        goToMainBtn.setOnClickListener(this);
        goOnEditBtn.setOnClickListener(this);

        recordSuccess();
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_price_deal_change_price_submit;
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        // The default back handling closes this screen, and the manager page is then opened in its
        // place.
        super.onBackPressed();
        jumpToManagerPage();
    }

    private void jumpToManagerPage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        if ((getIntent() != null) && "from.revenue".equals(fromWhere)) {
            UriRoutes.ImhotelUriBuilder builder = new UriRoutes.ImhotelUriBuilder("manager/revenue");
            builder.appendParam("selectIndex", 0);
            Intent intent = builder.toIntent();
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
            // removes the activities above it on the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The revenue route is given tab index 0 and a jump value built from a string resource
            // formatted with 1.
            intent.putExtra("jump", ResourceUtils.getString(R.string.mh_str_competing_url_tab_jump, 1));
            startActivity(intent);
        } else {
            Intent intent = new UriRoutes.ImhotelUriBuilder("manager/deal").toIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("refreshMainPage", true);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "");
            return;
        }
        switch (v.getId()) {
            case R.id.go_to_main_btn:
                AnalyticsUtils.onEvent("", getCid());
                // finish only marks this screen to close, so starting the home route afterwards
                // still works.
                finish();
                Intent intent = new UriRoutes.ImhotelUriBuilder("home").toIntent();
                startActivity(intent);
                break;
            case R.id.go_on_edit_btn:
                AnalyticsUtils.onEvent("", getCid());
                jumpToManagerPage();
                break;
        }
    }


    @Override
    public String getCid() {
        return "";
    }

    /**
     * Logs only for launches from the revenue page, reading fromWhere again from the intent.
     */
    private void recordSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "");
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String from = intent.getStringExtra("fromWhere");
        if (!TextUtils.equals(from, "from.revenue")) {
            return;
        }
        Map<String, Object> custom = new HashMap<>();
        // The service id and partnerId both default to 0 when their extras are missing.
        long serviceId = getIntent().getLongExtra("", 0L);
        custom.put("", serviceId);
        JSONObject result = new JSONObject();
        // A JSONException leaves the object holding the fields put so far, and it is still sent.
        try {
            result.put("partner_id", getIntent().getLongExtra("partnerId", 0L));
            result.put("", userCenter.getUserId());
            result.put("function_id", "hotel_app_6");
        } catch (JSONException e) {
        }
        custom.put("custom", result);
        AnalyticsUtils.onEvent("", custom, getCid());
    }
}
