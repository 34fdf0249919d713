/*
 * Single-check counterpart of BatchNeedCheckModel, holding a list of price change details plus
 * needCheck, which here is a boolean rather than an int.
 */
package com.sankuai.mhotel.egg.bean.price.prepay;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.util.List;

@JsonBean
public class NeedCheckModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ChangePriceDetailModel> changePriceDetailModelList;

    private boolean needCheck;

    public List<ChangePriceDetailModel> getList() {
        return changePriceDetailModelList;
    }

    public boolean getNeedCheck() {
        return needCheck;
    }
}
