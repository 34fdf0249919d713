/*
 * Exposes push subscriptions to Picasso scripts as the sharkPush bridge module. start registers a
 * listener for a command and forwards each matching message through the bridge as a UTF-8 string,
 * then returns the registration id. stop unregisters by that id. isReady reports whether the push
 * client is ready and starts its initialisation when it is not. Registrations made by start are
 * also unregistered when a lifecycle-aware host context is destroyed.
 */
package com.dianping.picassocommonmodules;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.Keep;
import android.util.Log;

import com.dianping.jscore.Value;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoThreadHost;
import com.dianping.sharkpush.SharkPushClient;
import com.dianping.sharkpush.SharkPush;

import java.nio.charset.Charset;

@Keep
@PCSBModule(name = "sharkPush")
public class SharkPushModule {
    private static final String TAG = "SharkPushModule";

    @PCSBMethod(name = "start")
    public int start(final PicassoHost picassoHost, final CommandArgument argument,
                     final PicassoBridge picassoBridge) {
        try {
            // The value register returns is the id that both stop and the destroy observer later
            // pass to unregister.
            final int result = SharkPush.register(argument.cmd, false, true,
                    new SharkPushClient.MessageListener() {
                        @Override
                        public void onReceive(String command, byte[] data) {
                            Log.e(TAG, "shark push receive message from command:" + command);
                            // Drops messages for any other command, so this listener only emits
                            // payloads for argument.cmd.
                            if (!argument.cmd.equals(command)) return;
                            // Decodes the payload bytes as UTF-8 and emits them to the script
                            // wrapped under the "data" key.
                            String str = new String(data, Charset.forName("UTF-8"));
                            picassoBridge.emit(new JSONBuilder().put("data", str).toJSONObject());
                        }
                    }
            );
            // 宿主页面销毁时注销推送
            if (picassoHost.getContext() instanceof LifecycleOwner) {
                ((LifecycleOwner) picassoHost.getContext()).getLifecycle().addObserver(new LifecycleObserver() {
                    // Runs when the owning lifecycle is destroyed and unregisters the id captured
                    // from register.
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        SharkPush.unregister(result);
                    }
                });
            }

            return result;
        } catch (Exception e) {
            // On any exception the script receives fail with the exception message under errCode,
            // and start returns 0 instead of an id.
            picassoBridge.fail(new JSONBuilder().put("errCode", e.getLocalizedMessage()).toJSONObject());
        }
        return 0;
    }

    @Keep
    @PCSModel
    public static class CommandArgument {
        public String cmd;
    }

    @Keep
    @PCSModel
    public static class RequestIdArgument {
        public int requestId;
    }

    @PCSBMethod(name = "stop")
    public void stop(PicassoHost picassoHost, RequestIdArgument id, final PicassoBridge picassoBridge) {
        // Expects the id that start returned. success is sent right after unregister, and the
        // outcome of unregister is not checked.
        SharkPush.unregister(id.requestId);
        picassoBridge.success(null);
    }

    @PCSBMethod(name = "isReady")
    public void isReady(final PicassoHost picassoHost, Value id, final PicassoBridge picassoBridge) {
        // Only a PicassoThreadHost handles this call, and the readiness check is posted to that
        // host's thread instead of running on the caller's.
        if (picassoHost instanceof PicassoThreadHost) {
            ((PicassoThreadHost) picassoHost).post(new Runnable() {
                @Override
                public void run() {
                    if (SharkPush.isReady()) {
                        picassoBridge.success(null);
                    } else {
                        // When the client is not ready, this starts initialisation but still
                        // answers fail for the current call.
                        SharkPush.init();
                        picassoBridge.fail(new JSONBuilder().put("errMsg", "SharkPush is not ready yet").toJSONObject());
                    }
                }
            });
        }
    }
}
