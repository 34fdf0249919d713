/*
 * Groups a ruleTitle, a ruleTag, an int ruleType and a list of DealChangePriceRuleItem entries.
 * All accessors read or write their fields directly, with no patch hook and no checks.
 */
package com.sankuai.mhotel.egg.bean.price;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.JsonBean;

import java.util.List;

@JsonBean
public class DealChangePriceValidateResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String ruleTitle;
    /**
     * Kept by reference: setRuleList stores the caller's list, getRuleList returns that same
     * object, and null passes through both.
     */
    private List<DealChangePriceRuleItem> ruleList;
    private String ruleTag;
    private int ruleType;

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public List<DealChangePriceRuleItem> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<DealChangePriceRuleItem> ruleList) {
        this.ruleList = ruleList;
    }

    public String getRuleTag() {
        return ruleTag;
    }

    public void setRuleTag(String ruleTag) {
        this.ruleTag = ruleTag;
    }

    public int getRuleType() {
        return ruleType;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }
}
