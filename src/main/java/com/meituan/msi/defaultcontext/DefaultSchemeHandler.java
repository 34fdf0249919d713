/*
 * Permissive scheme handler that accepts every scheme and URL and passes launch intents through
 * unchanged.
 */
package com.meituan.msi.defaultcontext;

import android.content.Intent;

import com.meituan.msi.bean.SchemeException;
import com.meituan.msi.context.SchemeHandler;
import com.meituan.robust.ChangeQuickRedirect;

public class DefaultSchemeHandler implements SchemeHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean support(String scheme, String url) {
        return true;
    }

    @Override
    public Intent extendIntent(String scheme, Intent intent, String url) throws SchemeException {
        // Returns the same Intent object it received and never throws SchemeException, so a null
        // intent yields null.
        return intent;
    }
}
