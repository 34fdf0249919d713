/*
 * Implements PageViewReporter with every method left empty, so reports passed to it are discarded
 * and nothing is buffered or sent. It can stand wherever a PageViewReporter is required but no
 * monitoring output is wanted.
 */
package com.dianping.nvnetwork;

import com.dianping.monitor.PageViewReporter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public class NoopMonitor implements PageViewReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each pv, pv3, pv4 and pvCat overload ignores all of its arguments and returns at once, so
     * callers see no side effects.
     */
    @Override
    public void pv(final long n, final String s, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7) {
    }

    @Override
    public void pv3(final long n, final String s, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final String s2) {
    }

    @Override
    public void pv3(final long n, final String s, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final String s2, final int n8) {
    }

    @Override
    public void pv4(final long n, final String s, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final String s2, final String s3) {
    }

    @Override
    public void pv4(final long n, final String s, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final String s2, final String s3, final int n8) {
    }

    @Override
    public void pvCat(final long n, final String s, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final String s2, final String s3, final int n9, final String s4, final String s5, final String s6, final HashMap<String, String> hashMap, final HashMap<String, String> hashMap2, final String s7, final String s8) {
    }

    /**
     * Since nothing is ever collected, flushing has nothing to write and returns immediately.
     */
    @Override
    public void flush() {
    }

    @Override
    public String getCommand(final String s) {
        // Callers always get null here, so any caller must handle a null command.
        return null;
    }
}
