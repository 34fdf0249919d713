/*
 * Defines a checked exception that carries only a message.
 */
package com.dianping.archive;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Being checked, it must be caught or declared by callers.
 */
public class ArchiveException2 extends Exception {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1487813400896347945L;

    public ArchiveException2(String str) {
        super(str);
    }
}
