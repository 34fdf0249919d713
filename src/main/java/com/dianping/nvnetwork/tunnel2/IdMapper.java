/*
 * Func1 that maps each Long through the bound TunnelHub's mapId, so it can act as an Rx map step,
 * and whatever mapId returns becomes the output.
 */
package com.dianping.nvnetwork.tunnel2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class IdMapper implements Func1{

	public static ChangeQuickRedirect changeQuickRedirect;
	private final TunnelHub hub;

	public IdMapper(final TunnelHub hub){
		this.hub = hub;
	}

	@Override public Object call(final Object obj){
		Object[] objArr = {obj};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		// The patched path returns accessDispatch's result as it is, with no cast.
		return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2aac63c29e5acb5f4ae5b90d7c9bea15", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2aac63c29e5acb5f4ae5b90d7c9bea15") : hub.mapId((Long) obj);
	}
}
