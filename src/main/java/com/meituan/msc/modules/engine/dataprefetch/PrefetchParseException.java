/*
 * Unchecked error thrown by PrefetchTemplateParser when a template is malformed or a required key
 * resolves to no value.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.robust.ChangeQuickRedirect;

public class PrefetchParseException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrefetchParseException(String str) {
        super(str);
    }
}
