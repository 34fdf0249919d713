/*
 * Plain holder of three public long values, with no behaviour of its own.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import com.meituan.robust.ChangeQuickRedirect;

public class CounterSet {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long first;
    public long second;
    public long third;
}
