/*
 * Checked exception for the passport flow that carries two messages. The print message is for logs
 * and is either converted from a cause by PassportErrorHandler.convertException or given directly.
 * The show message is meant for the user, and the show flag tells callers whether it should be
 * displayed. Only the (cause, showMessage) constructor sets that flag to true.
 */
package com.meituan.epassport;

import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String printMessage;
    private boolean show;
    private String showMessage;

    public EpassportException(Throwable cause) {
        Object[] params = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "6ca7a35a18692884d6f7dfadafc328b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "6ca7a35a18692884d6f7dfadafc328b0");
            return;
        }
        this.printMessage = PassportErrorHandler.convertException(cause);
        // The show flag stays false and showMessage is never assigned, so getShowMessage returns
        // null for exceptions built this way.
        this.show = false;
    }

    public EpassportException(Throwable cause, String showMessage) {
        Object[] params = {cause, showMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "60615bab7fb4efffd335cbe7bfe3eee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "60615bab7fb4efffd335cbe7bfe3eee9");
            return;
        }
        this.printMessage = PassportErrorHandler.convertException(cause);
        this.showMessage = showMessage;
        // This is the only constructor that marks the exception as displayable, and showMessage
        // can still be null if the caller passed null.
        this.show = true;
    }

    public EpassportException(String printMessage) {
        Object[] params = {printMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "14dc275258f188976c634724a6943922", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "14dc275258f188976c634724a6943922");
            return;
        }
        // The text is stored as-is, without going through PassportErrorHandler.
        this.printMessage = printMessage;
        this.show = false;
    }

    public String getPrintMessage() {
        return this.printMessage;
    }

    public boolean isShow() {
        return this.show;
    }

    public String getShowMessage() {
        return this.showMessage;
    }
}
