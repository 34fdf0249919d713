/*
 * Opens an invoice-title picker web page for a logged-in user and turns what the page sends back
 * into an InvoiceTitleResult. msiChooseInvoiceTitle wraps the caller's context in an ApiContext
 * and hands it to launchInvoiceTitle. launchInvoiceTitle checks the login, builds the page address
 * from the parameters and starts it for a result. The answer arrives later in onActivityResult on
 * that same ApiContext, which reports success, an error or a cancel. Title types are shifted up by
 * one on the way out and back down on the way in, so the caller's "0"/"1" and the page's "1"/"2"
 * stay aligned.
 */
package com.meituan.msi.addapter.invoicetitle;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.base.CommonParams;
import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.MsiApiExtension;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IchooseInvoiceTitle implements IMsiChooseInvoiceTitle, MsiApiExtension {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handles the picker's result: code 0 reports a cancel with common error 10002, code -1 parses
     * the "resultData" JSON extra, and any other code returns without calling back.
     */
    @Override
    public void onActivityResult(int i, Intent intent, ApiContext apiContext) {
        Object[] objArr = {new Integer(i), intent, apiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call goes there and the body
        // below does not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aaa2453f6c83dede89c4a52e21094673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aaa2453f6c83dede89c4a52e21094673");
        } else if (i != 0) {
            if (i == -1) {
                // The intent is read only on this branch; a missing or empty extra ends with error
                // 20002 instead of a result.
                String stringExtra = intent.getStringExtra("resultData");
                if (TextUtils.isEmpty(stringExtra)) {
                    apiContext.onError("resultData is null", ApiError.apiError(20002));
                    return;
                }
                InvoiceTitleResult invoiceTitleResult = new InvoiceTitleResult();
                try {
                    JSONObject jSONObject = new JSONObject(stringExtra);
                    String optString = jSONObject.optString("type");
                    // Maps the page's type back to the caller's: "1" becomes "0", "2" becomes "1",
                    // and anything else passes through unchanged.
                    if ("1".equals(optString)) {
                        invoiceTitleResult.type = "0";
                    } else if ("2".equals(optString)) {
                        invoiceTitleResult.type = "1";
                    } else {
                        invoiceTitleResult.type = optString;
                    }
                    // title and taxNumber fall back to optString's default when absent, while the
                    // remaining fields pass "" explicitly, which has the same effect.
                    invoiceTitleResult.title = jSONObject.optString("title");
                    invoiceTitleResult.taxNumber = jSONObject.optString("companyTaxId");
                    invoiceTitleResult.companyAddress = jSONObject.optString("companyAddress", "");
                    invoiceTitleResult.telephone = jSONObject.optString("phone", "");
                    invoiceTitleResult.bankName = jSONObject.optString("bankName", "");
                    invoiceTitleResult.bankAccount = jSONObject.optString("bankAccount", "");
                } catch (JSONException unused) {
                    apiContext.onError("json exception", ApiError.apiError(57991));
                    return;
                }
            } else {
                return;
            }
            apiContext.onSuccess(invoiceTitleResult);
            return;
        }
        apiContext.onError("cancel", ApiError.commonError(10002));
    }

    @Override
    @MsiApiDefaultImpl
    public void msiChooseInvoiceTitle(InvoiceTitleParam invoiceTitleParam, IMsiContext iMsiContext) {
        Object[] objArr = {invoiceTitleParam, iMsiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "594f66e2d468932e2d3854d0c3a22279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "594f66e2d468932e2d3854d0c3a22279");
            return;
        }
        // The incoming context must already be an ApiContext or the cast throws
        // ClassCastException; the new object serves as error sink, callback target and activity
        // launcher.
        ApiContext apiRequest = new ApiContext((ApiContext) iMsiContext);
        launchInvoiceTitle(apiRequest, invoiceTitleParam, new ApiCallback(apiRequest));
    }

    public void launchInvoiceTitle(ApiContext apiRequest, InvoiceTitleParam invoiceTitleParam, ApiCallback2<InvoiceTitleResult> callback) {
        Object[] objArr = {apiRequest, invoiceTitleParam, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0807b86496a55a51d83cc20d9f81b296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0807b86496a55a51d83cc20d9f81b296");
            return;
        }
        UserCenter instance = UserCenter.getInstance(MsiApp.getContext());
        // Without a logged-in user nothing is launched, and the error carries 500 and common error
        // 10001.
        if (instance == null || !instance.isLogin()) {
            apiRequest.onError(500, "userCenter is null or not login", ApiError.commonError(10001));
            return;
        }
        Uri.Builder appendQueryParameter = new Uri.Builder().scheme("https").authority("invoice.example").path("index.html");
        // Internal test builds may point to a staging or test environment
        if ("meituaninternaltest".equals(CommonParams.channel)) {
            // A missing env counts as production, which keeps the base address; only "staging" and
            // "test" swap the host, and only on this channel.
            if (invoiceTitleParam.env == null) {
                invoiceTitleParam.env = "production";
            }
            if (invoiceTitleParam.env.equals("staging")) {
                appendQueryParameter.scheme("https").authority("invoice-staging.example").path("index.html");
            } else if (invoiceTitleParam.env.equals("test")) {
                appendQueryParameter.scheme("https").authority("invoice-test.example").path("index.html");
            }
        }
        // appChannel joins "mmp_" with the container id, so container "abc" gives "mmp_abc";
        // useInvoice=1 is always added.
        appendQueryParameter.appendQueryParameter("appChannel", "mmp_" + apiRequest.getContainerInfo().containerId).appendQueryParameter("useInvoice", "1");
        // Outgoing types are shifted up by one: caller "0" becomes titleType "1" and "1" becomes
        // "2"; other values add no titleType.
        if ("0".equals(invoiceTitleParam.type)) {
            appendQueryParameter.appendQueryParameter("titleType", "1");
        } else if ("1".equals(invoiceTitleParam.type)) {
            appendQueryParameter.appendQueryParameter("titleType", "2");
        }
        Map<String, String> map = invoiceTitleParam.extras;
        // Each extras entry is appended after the fixed parameters; a key that repeats a fixed
        // name adds a second value rather than replacing it.
        if (map != null) {
            for (Map.Entry next : map.entrySet()) {
                appendQueryParameter.appendQueryParameter((String) next.getKey(), (String) next.getValue());
            }
        }
        Intent intent = new Intent();
        intent.setData(new Uri.Builder().scheme("imeituan").authority("web").appendQueryParameter("url", appendQueryParameter.build().toString()).build());
        intent.setPackage(MsiApp.getContext().getPackageName());
        // The result for request code 97 comes back through onActivityResult.
        apiRequest.startActivityForResult(intent, 97);
    }
}
