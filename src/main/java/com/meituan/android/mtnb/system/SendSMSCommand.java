/*
 * Handles a send-SMS command from the bridge. The command data is parsed with Gson into a content
 * and recipients pair. When both fields are present, the command opens the system SMS compose
 * screen through an ACTION_SENDTO intent. The result code is always set to 10, so
 * SendSMSResponseHandler forwards the returned CommonResponse to the script.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.CommandResult;
import com.meituan.android.mtnb.JsBridgeHost;

public class SendSMSCommand extends JsAbstractWebviewCodeCommand {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson fills these fields from the matching JSON keys; missing keys stay null.
     */
    static class SmsMessage {
        String content;
        String recipients;
    }

    SendSMSCommand() {}

    @Override
    protected Object onExecute(CommandResult commandResult) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{commandResult}, this, changeQuickRedirect, false, 9890)) {
            return PatchProxy.accessDispatch(new Object[]{commandResult}, this, changeQuickRedirect, false, 9890);
        }
        String msg = message.getData();
        Gson gson = new Gson();
        // Gson returns null for null or empty data, which leads to the "failed" branch; malformed
        // JSON throws instead.
        SmsMessage smsMessage = gson.fromJson(msg, SmsMessage.class);
        CommonResponse commonResponse = new CommonResponse();
        if (smsMessage != null) {
            sendSMS(smsMessage);
            // "success" means only that the data parsed, because sendSMS may still skip sending
            // when a field is empty or no activity exists.
            commonResponse.message = "success";
        } else {
            commonResponse.message = "failed";
        }
        // Code 10 is the value the response handler checks before forwarding, so both outcomes are
        // sent back.
        commandResult.setResultCode(10);
        commonResponse.status = 0;
        return commonResponse;
    }

    private void sendSMS(SmsMessage smsMessage) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{smsMessage}, this, changeQuickRedirect, false, 9891)) {
            PatchProxy.accessDispatchVoid(new Object[]{smsMessage}, this, changeQuickRedirect, false, 9891);
        } else {
            // Both fields are required; an empty content or an empty recipient list sends nothing
            // and reports nothing extra.
            if (smsMessage != null && !TextUtils.isEmpty(smsMessage.content) && !TextUtils.isEmpty(smsMessage.recipients)) {
                JsBridgeHost jsBridgeHost = getJsBridge();
                if (jsBridgeHost != null) {
                    // For example, recipients "12345" becomes the URI smsto:12345; the value is
                    // used exactly as supplied.
                    Uri uri = Uri.parse("smsto:" + smsMessage.recipients);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    // The body only pre-fills the compose screen; the user still sends the
                    // message.
                    intent.putExtra("sms_body", smsMessage.content);
                    Activity activity = jsBridgeHost.getActivity();
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
