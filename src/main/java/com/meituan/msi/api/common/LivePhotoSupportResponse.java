/*
 * Holds the result of getLivePhotoSupportSync; support is false unless the reflective check
 * returns true.
 */
package com.meituan.msi.api.common;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LivePhotoSupportResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean support;
}
