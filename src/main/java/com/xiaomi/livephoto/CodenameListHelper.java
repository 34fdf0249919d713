/*
 * Appends its four codenames to the given list in argument order, one add each.
 */
package com.xiaomi.livephoto;

public abstract class CodenameListHelper {
	public static void addCodenames(DeviceCodenameList list, String first, String second, String third,
			String fourth) {
		list.add(first);
		list.add(second);
		list.add(third);
		list.add(fourth);
	}
}
