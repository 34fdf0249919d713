/*
 * Sends an error report to the Babel real-time log. The text after the first '=' in the error
 * becomes the message, and the caller's tag is attached as the MCTag entry under the fixed
 * MCThrowable category.
 */
package com.meituan.doraemon.log;

import com.meituan.doraemon.api.log.IPrinterError;

import com.meituan.android.common.babel.Babel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BabelPrinter implements IPrinterError {

    public static final String BABEL_TAG = "MCThrowable";
    /**
     * This is static, so one value is consulted by every call. When PatchProxy reports support,
     * the call goes to accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void printError(String tag, String error) {
        if (PatchProxy.isSupport(new Object[]{tag, error}, this, changeQuickRedirect, false, "9255d9f80d00a274637703dd5ef14a7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, error}, this, changeQuickRedirect, false, "9255d9f80d00a274637703dd5ef14a7b");
            return;
        }

        // A null error logs nothing.
        if (error != null) {
            int index = error.indexOf("=");
            String message = null;
            // An '=' at index 0, or no '=' at all (index -1), leaves message null. For
            // "code=timeout" the index is 4, so the message is "timeout".
            if (index > 0) {
                message = error.substring(index + 1);
            }

            Map<String, Object> tags = new HashMap<>(1);
            tags.put("MCTag", tag);

            Babel.logRT(BABEL_TAG, message, tags);
        }
    }
}
