/*
 * Plain bean for one comment label: its text, a count and an isPositive value kept as an int,
 * stored and returned through setters and getters with no checks.
 */
package com.sankuai.mhotel.biz.comment.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class CommentLabelModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String label;
    private int count;
    /**
     * An int rather than a boolean; this class gives no meaning to its values and only stores what
     * it is given.
     */
    private int isPositive;

    public CommentLabelModel() {
        // Constructor patch hook; label stays null and count and isPositive stay 0 whether or not
        // a patch runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d5223583396aecdd660379ce2ee1cfd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d5223583396aecdd660379ce2ee1cfd", new Class[0], Void.TYPE);
        }
    }

    public int getCount() {
        return this.count;
    }

    public int getIsPositive() {
        return this.isPositive;
    }

    public String getLabel() {
        return this.label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsPositive(int isPositive) {
        this.isPositive = isPositive;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
