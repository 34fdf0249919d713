/*
 * Carries five translated strings for a goods entry, covering a remaining-count key, an
 * unlimited-remaining text and three status texts. The class is a plain serializable bean: each
 * getter returns the stored reference, and there is no fallback or default text.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class I18nGoodsTranslation implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * All five fields start null and stay null until their setter runs, so callers must handle a
     * missing translation themselves.
     */
    private String i18nGoodsRemainingKey;

    private String i18nGoodsRemainingUnlimited;

    private String i18nGoodsStatusClose;

    private String i18nGoodsStatusOpen;

    private String i18nGoodsStatusOut;

    /**
     * Getters come first and setters follow in the same field order; each one touches exactly one
     * field.
     */
    public String getI18nGoodsRemainingKey() {
        return this.i18nGoodsRemainingKey;
    }

    public String getI18nGoodsRemainingUnlimited() {
        return this.i18nGoodsRemainingUnlimited;
    }

    public String getI18nGoodsStatusClose() {
        return this.i18nGoodsStatusClose;
    }

    public String getI18nGoodsStatusOpen() {
        return this.i18nGoodsStatusOpen;
    }

    public String getI18nGoodsStatusOut() {
        return this.i18nGoodsStatusOut;
    }

    public void setI18nGoodsRemainingKey(String i18nGoodsRemainingKey) {
        this.i18nGoodsRemainingKey = i18nGoodsRemainingKey;
    }

    public void setI18nGoodsRemainingUnlimited(String i18nGoodsRemainingUnlimited) {
        this.i18nGoodsRemainingUnlimited = i18nGoodsRemainingUnlimited;
    }

    public void setI18nGoodsStatusClose(String i18nGoodsStatusClose) {
        this.i18nGoodsStatusClose = i18nGoodsStatusClose;
    }

    public void setI18nGoodsStatusOpen(String i18nGoodsStatusOpen) {
        this.i18nGoodsStatusOpen = i18nGoodsStatusOpen;
    }

    public void setI18nGoodsStatusOut(String i18nGoodsStatusOut) {
        this.i18nGoodsStatusOut = i18nGoodsStatusOut;
    }
}
