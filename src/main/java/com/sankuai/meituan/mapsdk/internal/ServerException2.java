/*
 * An IOException that carries a server-side code and detail text; the detail also becomes the
 * exception message.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class ServerException2 extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int code;
    private String detail;

    /**
     * BaseApiClient recognises it only as the cause of a caught exception, and then maps getCode
     * through ApiHost.toErrorCode.
     */
    public ServerException2(int code, String detail) {
        super(detail);
        if (PatchProxy.isSupport(new Object[]{new Integer(code), detail}, this, changeQuickRedirect, false, "6b7f26cc5a4f33d8e4c444f59eb5a988", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), detail}, this, changeQuickRedirect, false, "6b7f26cc5a4f33d8e4c444f59eb5a988");
            return;
        }
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
