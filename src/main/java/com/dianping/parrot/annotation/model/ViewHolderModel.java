/*
 * Records a view holder class name along with int layout ids for sending and receiving and an
 * extra name. Values are set by the constructor or by the static build factory, which delegates to
 * it. They can be changed later through the setters or the public fields. The constructor, build
 * and toString each route through PatchProxy when changeQuickRedirect claims the call.
 */
package com.dianping.parrot.annotation.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewHolderModel {
    /**
     * This field is static, so one assignment changes the PatchProxy check for every instance and
     * for the static build.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String extraName;
    public int receiveLayoutId;
    public int sendLayoutId;
    public String viewHolderClass;

    public String getExtraName() {
        return this.extraName;
    }

    public int getReceiveLayoutId() {
        return this.receiveLayoutId;
    }

    public int getSendLayoutId() {
        return this.sendLayoutId;
    }

    public String getViewHolderClass() {
        return this.viewHolderClass;
    }

    public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

    public void setReceiveLayoutId(int receiveLayoutId) {
        this.receiveLayoutId = receiveLayoutId;
    }

    public void setSendLayoutId(int sendLayoutId) {
        this.sendLayoutId = sendLayoutId;
    }

    public void setViewHolderClass(String viewHolderClass) {
        this.viewHolderClass = viewHolderClass;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "44fd899a587b21ef9c5221893ab478cb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "44fd899a587b21ef9c5221893ab478cb");
        }
        // Only extraName is quoted; viewHolderClass and both int ids print bare.
        return "ViewHolderModel{extraName='" + this.extraName + "', sendLayoutId=" + this.sendLayoutId + ", receiveLayoutId=" + this.receiveLayoutId + ", viewHolderClass=" + this.viewHolderClass + "}";
    }

    public ViewHolderModel(String extraName, int sendLayoutId, int receiveLayoutId, String viewHolderClass) {
        // The int ids are boxed into Integer because PatchProxy takes an Object array. With ids 5
        // and 7 the array holds extraName, 5, 7, viewHolderClass in parameter order.
        Object[] args = new Object[]{extraName, new Integer(sendLayoutId), new Integer(receiveLayoutId), viewHolderClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "aff657dfc4dc2f90c3896458ab7994b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "aff657dfc4dc2f90c3896458ab7994b9");
            // Returning here skips the assignments, so both ids stay 0 and both strings null
            // unless the dispatched code sets them.
            return;
        }
        this.extraName = extraName;
        this.sendLayoutId = sendLayoutId;
        this.receiveLayoutId = receiveLayoutId;
        this.viewHolderClass = viewHolderClass;
    }

    public static ViewHolderModel build(String extraName, int sendLayoutId, int receiveLayoutId, String viewHolderClass) {
        Object[] args = {extraName, new Integer(sendLayoutId), new Integer(receiveLayoutId), viewHolderClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The receiver is null and the static flag true, matching the static call, and the boxed
        // ids are passed just as in the constructor.
        if (PatchProxy.isSupport(args, null, redirect, true, "bddf3ac19f2d55cde094a069d65b6565", 4611686018427387904L)) {
            return (ViewHolderModel) PatchProxy.accessDispatch(args, null, redirect, true, "bddf3ac19f2d55cde094a069d65b6565");
        }
        return new ViewHolderModel(extraName, sendLayoutId, receiveLayoutId, viewHolderClass);
    }
}
