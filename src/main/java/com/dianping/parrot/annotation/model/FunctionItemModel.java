/*
 * Pairs an extra name with a function item string; both can be changed after construction through
 * the setters or the public fields. Instances come from the constructor or from the static build
 * factory, which just delegates to it. Build, the constructor and toString each let PatchProxy
 * dispatch the call through changeQuickRedirect before running their own body.
 */
package com.dianping.parrot.annotation.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FunctionItemModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String extraName;
    public String functionItem;

    public String getExtraName() {
        return this.extraName;
    }

    public String getFunctionItem() {
        return this.functionItem;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public void setFunctionItem(String functionItem) {
        this.functionItem = functionItem;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "aecd4eeaaf495f093e1b1493cf783f99", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "aecd4eeaaf495f093e1b1493cf783f99");
        }
        // The label for extraName is name, so a model built with ("share", "item") prints
        // FunctionItemModel{name='share', functionItem=item}.
        return "FunctionItemModel{name='" + this.extraName + "', functionItem=" + this.functionItem + "}";
    }

    public FunctionItemModel(String extraName, String functionItem) {
        Object[] args = new Object[]{extraName, functionItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d2e54daffd53876f793417b1d12b54b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d2e54daffd53876f793417b1d12b54b3");
            // The early return leaves both fields null unless the dispatched code assigns them.
            return;
        }
        this.extraName = extraName;
        this.functionItem = functionItem;
    }

    public static FunctionItemModel build(String extraName, String functionItem) {
        Object[] args = {extraName, functionItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // As a static method it passes null as the receiver and true as the static flag, where the
        // instance methods pass this and false.
        if (PatchProxy.isSupport(args, null, redirect, true, "c582ff72ba959836ade62eeb8052c689", 4611686018427387904L)) {
            return (FunctionItemModel) PatchProxy.accessDispatch(args, null, redirect, true, "c582ff72ba959836ade62eeb8052c689");
        }
        return new FunctionItemModel(extraName, functionItem);
    }
}
