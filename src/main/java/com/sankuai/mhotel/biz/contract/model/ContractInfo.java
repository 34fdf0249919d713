package com.sankuai.mhotel.biz.contract.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

/**
 * Passed between screens as a Serializable extra under "detail_bean".
 */
@NoProguard
public class ContractInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int contractId;
    /**
     * 协议正文页地址（收款开通时打开的协议页）。
     */
    private String webUrl;

    public int getContractId() {
        return contractId;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
