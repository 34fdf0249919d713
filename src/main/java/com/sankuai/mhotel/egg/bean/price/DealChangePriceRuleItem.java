/*
 * Holds one rule result as an int ruleCode and a ruleMessage string, with plain accessors and no
 * validation.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;

@JsonBean
public class DealChangePriceRuleItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as given; this class gives no meaning to any particular code value.
     */
    private int ruleCode;
    private String ruleMessage;

    public int getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(int ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getRuleMessage() {
        return ruleMessage;
    }

    public void setRuleMessage(String ruleMessage) {
        this.ruleMessage = ruleMessage;
    }
}
