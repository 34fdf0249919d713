/*
 * Empty class that holds only the PatchProxy hook field.
 */
package com.sankuai.meituan.mtlive.beauty.impl;

import com.meituan.robust.ChangeQuickRedirect;

public class BeautyFilterImpl {
    public static ChangeQuickRedirect changeQuickRedirect;
}
