/*
 * A holder for one page of FinancePartyInfo entries stored under pagingData; the constructor does
 * nothing beyond the patch check, so the list stays null until setPagingData is called.
 */
package com.sankuai.mhotel.egg.bean.finance;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class FinancePartyList {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null by default; callers must check before iterating.
     */
    private ArrayList<FinancePartyInfo> pagingData;

    public FinancePartyList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3db723f43fde1fa16770840a34767a95", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3db723f43fde1fa16770840a34767a95", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public ArrayList<FinancePartyInfo> getPagingData() {
        return this.pagingData;
    }

    public void setPagingData(ArrayList<FinancePartyInfo> pagingData) {
        this.pagingData = pagingData;
    }
}
