/*
 * Request built from a feedback id and a type, with Object as its response type. It supplies its
 * own path and returns false from shouldAddFingerprint.
 */
package com.meituan.android.wallet.paymanager.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;

public class FeedbackRequest extends BaseBusinessRequest<Object>
{

    public FeedbackRequest(int id, String type)
    {
        // The int id goes out as decimal text, so 7 becomes "7". The type is put with no empty
        // check, unlike imsi in the other requests.
        getParams().put("id", String.valueOf(id));
        getParams().put("type", type);
    }

    @Override
    public String getPath2()
    {
        return "/api/wallet/userfeedback";
    }

    @Override
    public boolean shouldAddFingerprint()
    {
        return false;
    }
}
