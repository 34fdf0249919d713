/*
 * Serializable model carrying a single contract id, exposed read-only through getContractId.
 */
package com.sankuai.mhotel.biz.contract.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class ContractDetail implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays 0 unless assigned, because no code shown here sets it.
     */
    private int contractId;

    public int getContractId() {
        return contractId;
    }
}
