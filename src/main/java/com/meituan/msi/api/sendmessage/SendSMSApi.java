/*
 * Exposes an SMS-composing API under two names, sendSMS and sendSms, both run on the UI thread,
 * and the deprecated name only forwards to the other. sendSms turns comma-separated phone numbers
 * into a semicolon-separated smsto: URI, attaches the message body if there is one, starts a
 * SENDTO activity from the API context and reports success. join does the separator conversion.
 * Each method first offers the call to PatchProxy and skips its own body when that dispatch is
 * taken.
 */
package com.meituan.msi.api.sendmessage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSMSApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    @MsiApiMethod(onUiThread = true, name = "sendSMS", request = SendSMSParams.class)
    public void sendSMS(SendSMSParams params, ApiContext context) {
        Object[] objArr = {params, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc4dae87430d6313236afe7d50e28973", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc4dae87430d6313236afe7d50e28973");
        } else {
            sendSms(params, context);
        }
    }

    @MsiApiMethod(onUiThread = true, name = "sendSms", request = SendSMSParams.class)
    public void sendSms(SendSMSParams params, ApiContext context) {
        Object[] objArr = {params, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35fc3fb33ed6d9c3fbf9931f7feb2d4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35fc3fb33ed6d9c3fbf9931f7feb2d4f");
            return;
        }
        Context activity = context.getContext();
        // With no context no activity can be started, so the call fails through onError instead of
        // throwing.
        if (activity == null) {
            context.onError("activity is null", ApiError.fromCode(58999));
            return;
        }
        // Null or empty content and phone number both become empty strings, so the split below
        // never sees null.
        String smsBody = TextUtils.isEmpty(params.content) ? "" : params.content;
        String allPhoneNumber = TextUtils.isEmpty(params.phoneNumber) ? "" : params.phoneNumber;
        String[] phoneItems = allPhoneNumber.split(",");
        // Example: "123,,456" splits to ["123", "", "456"] and joins to "123;456". An empty number
        // list yields the bare URI "smsto:".
        String phoneNumber = join(";", phoneItems);
        String uriData = "smsto:" + (TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SENDTO");
        intent.setData(Uri.parse(uriData));
        // The sms_body extra is only added when there is text to prefill.
        if (!TextUtils.isEmpty(smsBody)) {
            intent.putExtra("sms_body", smsBody);
        }
        intent.addFlags(268435456);
        activity.startActivity(intent);
        // Success is reported as soon as the activity is started, not when a message is actually
        // sent.
        context.onSuccess("");
    }

    // Joins the items with the separator; empty items after the first are skipped.
    private String join(@NonNull CharSequence cs, String[] strArr) {
        Object[] objArr = {cs, strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3fae519b4a27b415a2f51715bcb7fdae", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3fae519b4a27b415a2f51715bcb7fdae");
        } else if (strArr == null || strArr.length == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            // The first item is appended even when it is empty, so ",123" becomes ";123".
            sb.append(strArr[0]);
            for (int i = 1; i < strArr.length; i++) {
                if (!TextUtils.isEmpty(strArr[i])) {
                    sb.append(cs);
                    sb.append(strArr[i]);
                }
            }
            return sb.toString();
        }
    }
}
