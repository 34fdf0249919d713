/*
 * Sends a Sniffer report for the sendSnifferLog call. It turns the optional extra JSON into a
 * string, logs a normal or an abnormal record by status, and then reports success with no payload.
 */
package com.meituan.msi.api.sniffer;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class SnifferApi implements IMsiApi {

    @MsiApiMethod(name = "sendSnifferLog", request = SendSnifferLogParams.class)
    public void sendSnifferLog(SendSnifferLogParams params, ApiContext ctx) {
        String extraData = null;
        if (params.extra != null) {
            extraData = params.extra.toString();
        }

        // Status 0 is a normal record. Any other value, which the parameter checker limits to 1,
        // is logged as abnormal together with describe.
        if (params.status == 0) {
            Sniffer.normal(params.business, params.module, params.type, extraData);
        } else {
            Sniffer.smell(params.business, params.module, params.type, params.describe, extraData);
        }
        ctx.onSuccess(null);
    }
}
