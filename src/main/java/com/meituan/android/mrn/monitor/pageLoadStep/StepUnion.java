/*
 * Holds one step's name with its start and end timestamps. Instances can be copied through
 * Object.clone, after first offering the call to PatchProxy.
 */
package com.meituan.android.mrn.monitor.pageLoadStep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StepUnion implements Cloneable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long endTime;
    public long startTime;
    public StepName stepName;

    @Override
    public StepUnion clone() throws CloneNotSupportedException {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b1f64e6430d4bd6ea000152d04932a5f", 4611686018427387904L)) {
            return (StepUnion) PatchProxy.accessDispatch(params, this, redirect, false, "b1f64e6430d4bd6ea000152d04932a5f");
        }
        // The class implements Cloneable, so this returns a shallow field-by-field copy.
        return (StepUnion) super.clone();
    }
}
