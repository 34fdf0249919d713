/*
 * Holds two int price-change mode codes, one for prepay and one for group, as plain fields with
 * accessors and no validation; no code here gives the values any meaning.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PriceSelectMode {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int prepayChangePriceMode;
    private int groupChangePriceMode;

    public int getPrepayChangePriceMode() {
        return prepayChangePriceMode;
    }

    public void setPrepayChangePriceMode(int prepayChangePriceMode) {
        this.prepayChangePriceMode = prepayChangePriceMode;
    }

    public int getGroupChangePriceMode() {
        return groupChangePriceMode;
    }

    public void setGroupChangePriceMode(int groupChangePriceMode) {
        this.groupChangePriceMode = groupChangePriceMode;
    }
}
