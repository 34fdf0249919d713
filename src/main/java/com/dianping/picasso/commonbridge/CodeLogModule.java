/*
 * Lets scripts write to NovaCodeLog through a codeLog bridge module. Method i logs at info level
 * and method e logs at error level. Both take a CodeLoggerArgument with a category and a message,
 * ignore calls whose argument is null or whose message is empty, and tag each entry with this
 * class. Neither method replies through the bridge, so callers get no success or failure callback.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
@PCSBModule(name = "codeLog")
public class CodeLogModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @PCSBMethod(name = "i")
    @Keep
    public void i(PicassoHost hostRef, CodeLoggerArgument argument, PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "7ded6d29705010cbedfdd08bd40714c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "7ded6d29705010cbedfdd08bd40714c2");
            return;
        }
         // Only a missing argument or an empty message stops the log call; a null category still
         // passes through. For example, {category: "x", message: ""} is ignored, while {message:
         // "hi"} is logged with a null category.
         if (argument == null || TextUtils.isEmpty(argument.message)) return;
        NovaCodeLog.i(CodeLogModule.class, argument.category, argument.message);
    }

    @PCSBMethod(name = "e")
    @Keep
    public void e(PicassoHost hostRef, CodeLoggerArgument argument, PicassoBridge bridge) {
        if (PatchProxy.isSupport(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "313039e5ac7391ad6395c19c6ac33d30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hostRef, argument, bridge}, this, changeQuickRedirect, false, "313039e5ac7391ad6395c19c6ac33d30");
            return;
        }
         // Same gate as in i, so both levels accept and drop exactly the same inputs.
         if (argument == null || TextUtils.isEmpty(argument.message)) return;
        NovaCodeLog.e(CodeLogModule.class, argument.category, argument.message);
    }

    /**
     * Shared payload for both log methods. Message must be non-empty to be logged, while category
     * may be null.
     */
    @Keep
    @PCSModel
    public static class CodeLoggerArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String category;
        public String message;
    }
}
