/*
 * Converts a Throwable into the full text printStackTrace writes, causes included. It prints into
 * a StringWriter and returns the collected text.
 */
package com.meituan.android.common.holmes.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Util {
	public static ChangeQuickRedirect changeQuickRedirect;
	
    public static String getError(Throwable e) {
    	Object[] objArr = {e};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dafc2954ac555e807a351a99fe39b1e3", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dafc2954ac555e807a351a99fe39b1e3");
		}
        StringWriter writer = new StringWriter();
        // A null argument throws NullPointerException here instead of returning text.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

}
