/*
 * Fixed-path request to /cashier/CardnoFile whose response is parsed as CardnoFileInfo; it extends
 * BaseBusinessRequest directly, so BasePayRequest's shared parameters are not added.
 */
package com.meituan.android.pay.model.request;

import com.meituan.android.pay.model.bean.CardnoFileInfo;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;

public class CardnoFileRequest extends BaseBusinessRequest<CardnoFileInfo> {
    private static String path5 = "/cashier/CardnoFile";

    @Override
    public String getPath2() {
        return path5;
    }
}
