/*
 * One entry of the point choice list, parsed from JSON keys that match the field names: a point
 * count, a money amount and a minfee value. The double setters go through PatchProxy first and
 * store nothing themselves when a redirect is reported.
 */
package com.sankuai.pay.model.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.JsonBean;

import java.io.Serializable;

@JsonBean
public class PointChoice implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private double minfee;
    private double money;
    private int point;

    public int getPoint() {
        return this.point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public double getMoney() {
        return this.money;
    }

    /**
     * When PatchProxy.isSupport returns true, the call is dispatched through accessDispatch and
     * money is not assigned here.
     */
    public void setMoney(double money) {
        if (PatchProxy.isSupport(new Object[]{new Double(money)}, this, changeQuickRedirect, false, "a329b6a313ea35b548736220481b3441", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(money)}, this, changeQuickRedirect, false, "a329b6a313ea35b548736220481b3441");
            return;
        }
        this.money = money;
    }

    public double getMinfee() {
        return this.minfee;
    }

    /**
     * Same redirect check as setMoney; without a redirect, minfee is stored directly.
     */
    public void setMinfee(double minfee) {
        if (PatchProxy.isSupport(new Object[]{new Double(minfee)}, this, changeQuickRedirect, false, "feb19a5d7f1f371d395902c4776a5482", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(minfee)}, this, changeQuickRedirect, false, "feb19a5d7f1f371d395902c4776a5482");
            return;
        }
        this.minfee = minfee;
    }
}
