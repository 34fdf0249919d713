/*
 * Response model holding a status code and a message, which also serves as its own
 * ResponseConverter: convert turns a JSON element into a new instance using Gson.
 */
package com.meituan.virtualdoctor.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.net.retrofit.ResponseConverter;

import java.io.IOException;

public class VdFeedbackResp implements ResponseConverter<VdFeedbackResp> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled only by Gson, which sets fields by name through reflection; this class has no
     * accessor for it.
     */
    private int status;

    private String message;

    public VdFeedbackResp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bed4f3945519390269a7db082d602698", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bed4f3945519390269a7db082d602698", new Class[0], void.class);
        }
    }

    @Override
    public VdFeedbackResp convert(final JsonElement responseBean) throws IOException {
        if (PatchProxy.isSupport(new Object[]{responseBean}, this, changeQuickRedirect, false, "a8c999293a7b60f1395ece3db7223526", 4611686018427387904L, new Class[]{JsonElement.class}, VdFeedbackResp.class)) {
            return (VdFeedbackResp) PatchProxy.accessDispatch(new Object[]{responseBean}, this, changeQuickRedirect, false, "a8c999293a7b60f1395ece3db7223526", new Class[]{JsonElement.class}, VdFeedbackResp.class);
        }
        // The receiver's own fields play no part: each call creates a new Gson and a new object,
        // and fields missing from the JSON keep their Java defaults, 0 and null.
        return new Gson().fromJson(responseBean, VdFeedbackResp.class);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
