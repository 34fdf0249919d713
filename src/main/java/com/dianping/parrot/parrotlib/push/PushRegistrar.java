/*
 * Registers the four push command strings with the shared push manager in one call, in the order
 * chat, im, msg, notice; each step stores one command on the singleton and subscribes a receiver
 * for it.
 */
package com.dianping.parrot.parrotlib.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushRegistrar {
    private static final String KEY = "a";

    /**
     * When the patch proxy reports support for this method, the call goes to it and none of the
     * four registrations below run here.
     */
    public static void registerAll(String chatCmd, String imCmd, String msgCmd, String noticeCmd) {
        ChangeQuickRedirect changeQuickRedirect = PushRegistrar.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chatCmd, imCmd, msgCmd, noticeCmd}, null, changeQuickRedirect, true, "f0caaab50927699d9f61f1b26eb6b004", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{chatCmd, imCmd, msgCmd, noticeCmd}, null, changeQuickRedirect, true, "f0caaab50927699d9f61f1b26eb6b004");
            return;
        }
        // Each register call overwrites the manager's subscriptionId, so after this sequence only
        // the id returned for the notice command is kept.
        SharkPushManager.getInstance().registerChat(chatCmd);
        SharkPushManager.getInstance().registerIm(imCmd);
        SharkPushManager.getInstance().registerMsg(msgCmd);
        SharkPushManager.getInstance().registerNotice(noticeCmd);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
