/*
 * Base class that gives each instance its own empty list of observers, built in the constructor;
 * UserCenter2 inherits it through its private constructor. If PatchProxy takes over construction,
 * the list is left null.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.usercenter.observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ObserverList {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<Object> observers;

    public ObserverList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa2e1117166ef7513d293b3d7e0d01ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa2e1117166ef7513d293b3d7e0d01ae");
        } else {
            this.observers = new ArrayList<>();
        }
    }
}
