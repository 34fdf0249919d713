/*
 * Shares the codename list and a support flag that is set once a codename matches.
 */
package com.xiaomi.livephoto;

public abstract class DeviceSupport {
	public final static DeviceCodenameList devices = new DeviceCodenameList();
	public static boolean supported = false;
}
