/*
 * Launcher task whose init registers the home-order push receiver through HomeOrderPushHandler.
 * getDependencies reports exactly one dependency, the task named "mainSharkPushTask". Both
 * methods, like the constructor, hand the call to PatchProxy.accessDispatch instead of running
 * their own body when a redirect is reported. Apart from the name passed to ReportingTask, the
 * task keeps no state of its own.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.sharkpush.HomeOrderPushHandler;

import java.util.LinkedList;
import java.util.List;

public class SharkPushTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SharkPushTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6effb78215c65b2de1831ec8e54b139", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6effb78215c65b2de1831ec8e54b139");
        }
    }

    /**
     * A new LinkedList is built on every call, so a caller may change the returned list without
     * affecting later calls.
     */
    @Override
    public List<String> getDependencies() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "338532789955f8bcd2ff667d0d31acc7", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "338532789955f8bcd2ff667d0d31acc7");
        }
        LinkedList linkedList = new LinkedList();
        linkedList.add("mainSharkPushTask");
        return linkedList;
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb151dade68bf3b9029f6bfb1e0e8723", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb151dade68bf3b9029f6bfb1e0e8723");
            return;
        }
        HomeOrderPushHandler.registerHomeOrderReceiver();
    }
}
