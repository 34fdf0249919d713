/*
 * Holds one promotion configuration result (an int promotion id, a title, a content string and a
 * boolean flag), filled and read only through plain accessors, with no validation or derived
 * values.
 */
package com.sankuai.mhotel.egg.bean.promotion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.JsonBean;

@JsonBean
public class PromotionConfigResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int promotionId;
    private String content;
    /**
     * Read through isFlag rather than a get method; false until setFlag is called, just as
     * promotionId stays 0 until set.
     */
    private boolean flag;
    private String title;

    public PromotionConfigResult() {
        // Construction is handed to accessDispatch only when PatchProxy.isSupport returns true;
        // otherwise nothing runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "753df14699108dd7ce13410f56dcaacb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "753df14699108dd7ce13410f56dcaacb", new Class[0], Void.TYPE);
        }
    }

    public String getContent() {
        return this.content;
    }

    public int getPromotionId() {
        return this.promotionId;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
