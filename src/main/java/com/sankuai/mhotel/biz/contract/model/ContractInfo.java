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

    public int getContractId() {
        return contractId;
    }
}
