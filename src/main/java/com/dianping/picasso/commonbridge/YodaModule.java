/*
 * Bridges the script call "startVerify" on module "yoda" to the YodaConfirm verification flow. A
 * style id is chosen from the argument, and a listener is built that turns each outcome into
 * exactly one bridge reply. Confirmation is then started with the ticket. A response becomes a
 * success reply holding the ticket and response code, while cancel and error both reply
 * error(null). An exception while starting is routed through the same listener's onError, so the
 * caller still gets an answer.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@PCSBModule(name = "yoda")
public class YodaModule {


    /**
     * Style id kept when the argument gives neither a non-zero id nor a non-empty name. It is
     * passed to the builder unchanged.
     */
    private static final int INVALID_INT = -1;


    @Keep
    @PCSModel
    public static class YodaArgument {
        public String ticket;
        public int styleResourceId;
        public String styleResourceName;
    }

    @Keep
    @PCSBMethod(name = "startVerify")
    public void startVerify(final PicassoHost host, final YodaArgument arg, final PicassoBridge callback) {
        final String requestCode = arg.ticket;
        NovaCodeLog.i(YodaModule.class, "checkVerify: requestCode = " + requestCode);

        // A non-zero styleResourceId wins; otherwise a non-empty styleResourceName is looked up;
        // otherwise -1 stays. getIdentifier returns 0 for a name it can't find, so a bad name
        // yields 0, not -1.
        int styleId = INVALID_INT;
        
        if (arg.styleResourceId != 0) {
            styleId = arg.styleResourceId;
        } else if (!TextUtils.isEmpty(arg.styleResourceName)) {
            styleId = host.getContext().getResources().getIdentifier(arg.styleResourceName, "style", host.getContext().getPackageName());
        }
        YodaResponseListener listener = new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String responseCode) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Replies with the ticket from the argument, not the requestCode given to the
                    // listener.
                    jsonObject.put("ticket", arg.ticket);
                    jsonObject.put("responseCode", responseCode);
                    callback.success(jsonObject);
                    NovaCodeLog.i(YodaModule.class, "YodaConfirm sucess: requestCode = " + requestCode + " responseCode = " + responseCode);
                } catch (JSONException e) {
                    NovaCodeLog.i(YodaModule.class, "YodaConfirm fail: requestCode = " + requestCode + " responseCode = " + responseCode);
                    // Even when building the JSON fails, one reply still goes out, as error(null).
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(String requestCode) {
                callback.error(null);
                NovaCodeLog.i(YodaModule.class, "YodaConfirm fail: requestCode = " + requestCode);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error){
                callback.error(null);
                // The code and message are only logged; the script side receives no details about
                // the error.
                int errorCode = error.code;
                String errorMessage = error.message;
                NovaCodeLog.i(YodaModule.class, "YodaConfirm error: requestCode = " + requestCode +
                        " errorCode = " + errorCode + " errMsg = " + errorMessage);
            }
        };
        try {
            // If the context is not a FragmentActivity, the cast throws, and the catch below turns
            // that into an error reply.
            YodaConfirm.getInstance((FragmentActivity) host.getContext(), listener).registerBusinessUIConfig(YodaVerifyBuilder.getInstance().setStyleResourceId(styleId)).startConfirm(arg.ticket);
        } catch (Exception e) {
            e.printStackTrace();
            // A fresh Error object is passed, so the log shows its default code and message.
            listener.onError(arg.ticket, new com.meituan.android.yoda.retrofit.Error());
        }
    }


}
