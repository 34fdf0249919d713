/*
 * Supplies a single shared HostnameVerifier that defers every check to the platform's default
 * HTTPS verifier, unless PatchProxy takes over the call.
 */
package com.meituan.android.cashier.alipay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class CashierHostnameVerifier implements HostnameVerifier {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created eagerly once; getInstance always hands out this same stateless object.
	 */
	private static final CashierHostnameVerifier INSTANCE = new CashierHostnameVerifier();

	public static HostnameVerifier getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		if (PatchProxy.isSupport(new Object[]{hostname, session}, this, changeQuickRedirect, false, "563fc93ebe0b492bfadd79c7a785f3f9", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{hostname, session}, this, changeQuickRedirect, false, "563fc93ebe0b492bfadd79c7a785f3f9")).booleanValue();
		}
		// The default verifier is fetched on each call, so a later change to it applies here.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
