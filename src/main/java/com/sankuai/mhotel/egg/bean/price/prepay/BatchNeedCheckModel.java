/*
 * Holds a batch check answer parsed from JSON: a list of per-goods price change details and an
 * integer needCheck value, read only through getters.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.util.List;

@JsonBean
public class BatchNeedCheckModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ChangePriceDetailModel> detailList;
    private int needCheck;

    public List<ChangePriceDetailModel> getList() {
        return detailList;
    }

    public int getNeedCheck() {
        return needCheck;
    }
}
