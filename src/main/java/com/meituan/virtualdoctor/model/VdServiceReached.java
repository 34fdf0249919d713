/*
 * Plain holder for a service state: whether it is open, a tip message and a maximum upload count,
 * each with a getter and a setter. No defaults are assigned, so a new instance reads false, null
 * and 0 until the setters run, and the setters store their values unchecked, negative counts
 * included.
 */
package com.meituan.virtualdoctor.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VdServiceReached {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean isOpen;

    private String tipMessage;

    private int maxUploadCount;

    public VdServiceReached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdf0112415ee4341fd8f3151790e3cd6", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdf0112415ee4341fd8f3151790e3cd6", new Class[0], void.class);
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(final boolean open) {
        isOpen = open;
    }

    public String getTipMessage() {
        return tipMessage;
    }

    public void setTipMessage(final String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public int getMaxUploadCount() {
        return maxUploadCount;
    }

    public void setMaxUploadCount(final int maxUploadCount) {
        this.maxUploadCount = maxUploadCount;
    }
}
