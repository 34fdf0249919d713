/*
 * Sends a cardbin parameter to a caller-chosen path and expects a NamedIcon back; getPath2 returns
 * the path passed to the constructor.
 */
package com.meituan.android.pay.model.request;

import com.meituan.android.pay.model.bean.NamedIcon;

public class CardBinRequest extends BasePayRequest<NamedIcon> {

    private String path4;

    public CardBinRequest(String path, String cardbin) {
        this.path4 = path;
        getParams().put("cardbin", cardbin);
    }

    @Override
    public String getPath2() {
        return path4;
    }
}
