/*
 * Event payload pairing a network type string, which defaults to unknown, with a weakNet flag that
 * starts false.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class NetworkWeakChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String networkType = "unknown";
    public boolean weakNet;
}
