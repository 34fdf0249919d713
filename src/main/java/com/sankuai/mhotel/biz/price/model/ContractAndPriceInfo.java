/*
 * Holds the contract number, price ratio, prepay change mode and weekend array nested as data in
 * ContractAndPriceResult, so Gson fills these fields when that result is converted.
 */
package com.sankuai.mhotel.biz.price.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class ContractAndPriceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String contractNo;
    /**
     * An int, like PriceBatchChangeModel.prepayChangePriceMode, so the value copies across
     * directly, though the two names order their words differently.
     */
    private int prepayPriceChangeMode;
    private int priceRatio;
    /**
     * Both the getter and the setter pass the same array reference with no copy, so changing the
     * array elsewhere changes this object.
     */
    private int[] weekendDefine;

    public String getContractNo() {
        return this.contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public int getPriceRatio() {
        return this.priceRatio;
    }

    public void setPriceRatio(int priceRatio) {
        this.priceRatio = priceRatio;
    }

    public int getPrepayPriceChangeMode() {
        return this.prepayPriceChangeMode;
    }

    public void setPrepayPriceChangeMode(int prepayPriceChangeMode) {
        this.prepayPriceChangeMode = prepayPriceChangeMode;
    }

    public int[] getWeekendDefine() {
        return this.weekendDefine;
    }

    public void setWeekendDefine(int[] weekendDefine) {
        this.weekendDefine = weekendDefine;
    }
}
