/*
 * Exposes a static debug flag; as an uninitialized static boolean it starts as false.
 */
package com.meituan.android.hplus.ripper2.debug;

import com.meituan.robust.ChangeQuickRedirect;

public final class RipperDebug {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}
}
