/*
 * Mutable pair of an int code and an untyped body, where the no-argument constructor leaves code
 * at 0 and body null.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;

public class TunnelMessage {

	public static ChangeQuickRedirect changeQuickRedirect;
	public int code;
	public Object body;

	public TunnelMessage() {
	}

	public TunnelMessage(final int code, final Object body) {
		this.code = code;
		this.body = body;
	}
}
