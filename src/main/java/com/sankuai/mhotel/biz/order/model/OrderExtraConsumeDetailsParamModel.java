/*
 * Serializable line item with an id, a name, an int amount, and long unit and total prices. Each
 * setter stores its value independently, and nothing ties totalPrice to amount times unitPrice.
 * For example, amount 2 with unit price 100 and total 300 is accepted as given.
 */
package com.sankuai.mhotel.biz.order.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class OrderExtraConsumeDetailsParamModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private String name;
    private int amount;
    /**
     * Both price fields are whole-number longs, so they cannot hold fractional values directly.
     */
    private long unitPrice;
    private long totalPrice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // Only setId, setUnitPrice and setTotalPrice route through PatchProxy, boxing the long
        // first; setName and setAmount assign directly.
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "cd1f50a06f4aa3990476daabe9a11786", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "cd1f50a06f4aa3990476daabe9a11786");
            return;
        }
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * No range check, so zero or negative amounts are kept.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(long unitPrice) {
        if (PatchProxy.isSupport(new Object[]{new Long(unitPrice)}, this, changeQuickRedirect, false, "cca28b0f23a1569938818d1abc585fc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(unitPrice)}, this, changeQuickRedirect, false, "cca28b0f23a1569938818d1abc585fc9");
            return;
        }
        this.unitPrice = unitPrice;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalPrice)}, this, changeQuickRedirect, false, "a8a829f10b632cbc2f82a88bee848389", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(totalPrice)}, this, changeQuickRedirect, false, "a8a829f10b632cbc2f82a88bee848389");
            return;
        }
        this.totalPrice = totalPrice;
    }
}
