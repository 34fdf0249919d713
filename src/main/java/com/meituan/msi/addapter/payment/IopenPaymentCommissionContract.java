/*
 * Opens a web page under resource/deduction/index.html inside the app's web container and reports
 * success as soon as the page is launched. The public entry copies the context into a new
 * ApiContext, wraps it in a weak callback and passes it through openCommission to
 * launchCommissionPage. That method builds an https page Uri and changes the host only on an
 * internal test channel. It then appends fixed, optional and version query parameters and nests
 * the whole page Uri as the url parameter of a second Uri, which becomes the Intent's data. The
 * callback receives an empty string right after the launch, without waiting for the page.
 */
package com.meituan.msi.addapter.payment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meituan.android.base.CommonParams;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.WeakApiCallback;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;

public class IopenPaymentCommissionContract implements IMsiPaymentCommissionInterface {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void openMsiPaymentCommission(OpenPaymentCommissionContractParam param, IMsiContext iMsiContext) {
        ApiContext request3 = new ApiContext((ApiContext) iMsiContext);
        openCommission(request3, param, new WeakApiCallback(request3, false));
    }

    public void openCommission(ApiContext request3, OpenPaymentCommissionContractParam apiParam, final ApiCallback2 callback) {
        launchCommissionPage(request3, apiParam, callback);
    }

    public static void launchCommissionPage(final ApiContext request3, final OpenPaymentCommissionContractParam apiParam, final ApiCallback2 callback) {
        Uri.Builder uri = new Uri.Builder();
        // This default host is replaced below only when CommonParams.channel equals the
        // internal-test channel string and env is "staging" or "test". On that channel, any other
        // env, null included, keeps the default host and https.
        uri.scheme("https").authority("npay.shopco.example");
        // internal test builds may switch to the staging or test host
        if ("shopcointernaltest".equals(CommonParams.channel)) {
            String env = apiParam.env;
            if ("staging".equals(env)) {
                uri.scheme("http").authority("stable.pay.st.shopco.example");
            } else if ("test".equals(env)) {
                uri.scheme("http").authority("stable.pay.test.shopco.example");
            }
        }
        // The path is set after the host choice, so every host serves the same page path.
        uri.path("resource").appendPath("deduction").appendPath("index.html");
        uri.appendQueryParameter("nb_app", "group");
        appendCommissionParams(uri, apiParam);
        try {
            // If the package lookup fails, version_name is simply left out and the stack trace
            // printed; the page still launches.
            uri.appendQueryParameter("version_name", MsiApp.getContext().getPackageManager().getPackageInfo(MsiApp.getContext().getPackageName(), 128).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Uri.Builder uriIMT = new Uri.Builder();
        // appendQueryParameter encodes the whole page Uri, including its own query string, as one
        // url value of the outer Uri. This keeps the inner parameters from mixing with the outer
        // ones.
        uriIMT.scheme("ishopco").authority("web").appendQueryParameter("url", uri.build().toString());
        Intent intent = new Intent();
        intent.setData(uriIMT.build());
        // No action or component is set, so only the data Uri and the app's own package decide
        // which activity handles it.
        intent.setPackage(MsiApp.getContext().getPackageName());
        request3.startActivityForResult(intent, -1);
        // Success is reported right after the start call, with an empty string as payload,
        // regardless of what the user later does on the page.
        callback.onSuccess("");
    }


    /**
     * Each field is appended only when it is non-null, in this fixed order. Only null is checked,
     * so an empty String is still appended with an empty value. Fields wrapped in String.valueOf
     * are turned into text first. For example, a partner_id whose text is 42 together with a null
     * biz_scene gives partner_id=42 and no biz_scene key.
     */
    private static void appendCommissionParams(Uri.Builder uri, OpenPaymentCommissionContractParam apiParam) {
        if (apiParam.iph_pay_merchant_no != null) {
            uri.appendQueryParameter("iph_pay_merchant_no", apiParam.iph_pay_merchant_no);
        }
        if (apiParam.biz_scene != null) {
            uri.appendQueryParameter("biz_scene", apiParam.biz_scene);
        }
        if (apiParam.partner_id != null) {
            uri.appendQueryParameter("partner_id", String.valueOf(apiParam.partner_id));
        }
        if (apiParam.uuid != null) {
            uri.appendQueryParameter("uuid", String.valueOf(apiParam.uuid));
        }
        if (apiParam.userid != null) {
            uri.appendQueryParameter("userid", String.valueOf(apiParam.userid));
        }
        if (apiParam.envriskParams != null) {
            uri.appendQueryParameter("envriskParams", apiParam.envriskParams);
        }
        if (apiParam.plan_id != null) {
            uri.appendQueryParameter("plan_id", String.valueOf(apiParam.plan_id));
        }
        if (apiParam.mt_plan_id != null) {
            uri.appendQueryParameter("mt_plan_id", String.valueOf(apiParam.mt_plan_id));
        }
        if (apiParam.sellerId != null) {
            uri.appendQueryParameter("sellerId", String.valueOf(apiParam.sellerId));
        }

        if (apiParam.header_marketing != null) {
            uri.appendQueryParameter("header_marketing", apiParam.header_marketing);
        }
        if (apiParam.custom_subtitle != null) {
            uri.appendQueryParameter("custom_subtitle", apiParam.custom_subtitle);
        }
        if (apiParam.show_custom_module != null) {
            uri.appendQueryParameter("show_custom_module", String.valueOf(apiParam.show_custom_module));
        }
        if (apiParam.notice_type != null) {
            uri.appendQueryParameter("notice_type", apiParam.notice_type);
        }
        if (apiParam.callback_type != null) {
            uri.appendQueryParameter("callback_type", apiParam.callback_type);
        }
        if (apiParam.callback_url != null) {
            uri.appendQueryParameter("callback_url", apiParam.callback_url);
        }
        if (apiParam.entry != null) {
            uri.appendQueryParameter("entry", apiParam.entry);
        }

    }
}
