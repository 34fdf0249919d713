/*
 * Pairs an int index with a list of Long timestamps for one request record.
 */
package com.meituan.cronet.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求记录
 */
public class RequestRecord2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    private int index;
    private List<Long> timestamps;

    public RequestRecord2(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this,
                changeQuickRedirect, false, "af1b05550ca0e7a4af1716b3d4f5845a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this,
                    changeQuickRedirect, false, "af1b05550ca0e7a4af1716b3d4f5845a");
            return;
        }
        // The index is stored as given, with no range check, and the list starts empty rather than
        // null.
        this.index = index;
        this.timestamps = new ArrayList<>();
    }
}
