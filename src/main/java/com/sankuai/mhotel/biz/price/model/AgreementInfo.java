/*
 * Holds an agreement's signature status and invalid time, with plain getters and setters and no
 * other logic.
 */
package com.sankuai.mhotel.biz.price.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class AgreementInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed Long, so it can be null when unset, while the int signatureStatus defaults to 0.
     */
    private Long invalidTime;
    private int signatureStatus;

    public int getSignatureStatus() {
        return this.signatureStatus;
    }

    public void setSignatureStatus(int signatureStatus) {
        this.signatureStatus = signatureStatus;
    }

    public Long getInvalidTime() {
        return this.invalidTime;
    }

    public void setInvalidTime(Long invalidTime) {
        this.invalidTime = invalidTime;
    }
}
