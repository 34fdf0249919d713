/*
 * Keeps a result object and an error object given at construction and returns them unchanged
 * through the DataResponse accessors. Either may be null, and nothing here checks which one is
 * set.
 */
package com.dianping.dataservice.impl;

import com.dianping.dataservice.DataResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataRequestImpl implements DataResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Object primary;
    private Object secondary;

    public DataRequestImpl(Object primary, Object secondary) {
        Object[] args = {primary, secondary};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch takes over this constructor, the early return leaves both fields null even
        // if the arguments were not.
        if (PatchProxy.isSupport(args, this, redirect, false, "453faef5375c23d3a87cf3db37e47cd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "453faef5375c23d3a87cf3db37e47cd4");
            return;
        }
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // com.dianping.dataservice.DataResponse
    public Object result() {
        // Gives back the first constructor argument; error() gives back the second.
        return this.primary;
    }

    @Override // com.dianping.dataservice.DataResponse
    public Object error() {
        return this.secondary;
    }
}
