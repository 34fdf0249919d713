/*
 * Forwards each error unchanged to NovaCodeLog at error level, passing MCLog.class as the class
 * argument along with the caller's tag and text.
 */
package com.meituan.doraemon.log;

import com.meituan.doraemon.api.log.MCLog;

import com.meituan.doraemon.api.log.IPrinterError;

import com.dianping.codelog.NovaCodeLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeLogPrinter implements IPrinterError {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void printError(String tag, String error) {
        // If a redirect is registered, dispatch replaces the logging call entirely.
        if (PatchProxy.isSupport(new Object[]{tag, error}, this, changeQuickRedirect, false, "fa8e0f1eeab8a5008c02a769730fc793", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, error}, this, changeQuickRedirect, false, "fa8e0f1eeab8a5008c02a769730fc793");
            return;
        }

        // The tag and error are passed as received, with no null check or parsing.
        NovaCodeLog.e(MCLog.class, tag, error);
    }
}
