/*
 * Holds a switch state and its result string, set once in the constructor and only read after
 * that.
 */
package com.sankuai.titans.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 开关及其结果
 */
public class HornResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String result;

    private boolean enable;

    public HornResult(boolean enable, String result) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, in the arguments a registered
        // patch receives. With no patch, both fields are just stored.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "92bd9ae06f9f45aa5df4cc1027bd83f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "92bd9ae06f9f45aa5df4cc1027bd83f1");
        } else {
            this.enable = enable;
            this.result = result;
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public String getResult() {
        return result;
    }
}
