/*
 * Registers a clipboardManager bridge module whose copyToClipboard call copies nothing. Unless a
 * patch redirects it, every call is answered with a bridge error. The ClipboardContentArgument
 * model describes a payload with a single content string, but the method never reads it.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
@PCSBModule(name = "clipboardManager")
public class ClipboardManagerModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    @PCSBMethod(name = "copyToClipboard")
    public void copyToClipboard(PicassoHost hostRef, ClipboardContentArgument argument, PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "ea8e9a783fcf44ad1d68b4a665af9055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "ea8e9a783fcf44ad1d68b4a665af9055");
            return;
        }
        // Replies with error code 505, a deprecation message and an empty third argument, whatever
        // the argument holds.
        bridge.error(505, "Deprecated!!!", "");
    }

    /**
     * Payload model with one content string that no shown code reads.
     */
    @Keep
    @PCSModel
    public static class ClipboardContentArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
    }
}
