/*
 * Keeps an observer list for subclasses such as UserAccountProvider, created empty in the
 * constructor unless a PatchProxy redirect handles construction instead.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.usercenter.observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ObserverRegistry {
    private ArrayList<Object> observers;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ObserverRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa2e1117166ef7513d293b3d7e0d01ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa2e1117166ef7513d293b3d7e0d01ae");
        } else {
            observers = new ArrayList<>();
        }
    }
}
