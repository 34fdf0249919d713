/*
 * Routes string messages between this library and a Chromium-side bridge class reached by
 * reflection. Incoming reports arrive through handleReport, which sorts them by type into
 * connection events, replies for registered callbacks, and records passed to Reporter or Logger2.
 * Outgoing commands go through forwardToChromium to the bridge's commandFromJava method. When a
 * connection is reported, onMojoConnected sends a verification token, which must be echoed within
 * ten seconds, and then flushes queued reports under lock. All state is static and shared by every
 * caller.
 */
package com.meituan.mtwebkit.internal.channel;

import android.support.annotation.NonNull;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.MTWebView;
import com.meituan.mtwebkit.internal.Logger2;
import com.meituan.mtwebkit.internal.MTWebViewFeatureList;
import com.meituan.mtwebkit.internal.ReflectionBridge;
import com.meituan.mtwebkit.internal.reporter.Reporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class MessageChannelManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    //存放mtwebkit侧等待Chromium侧返回的callback
    private static final ConcurrentHashMap<String, MTValueCallback<String>> callbacks = new ConcurrentHashMap<>();
    //存放等待的消息
    private static final List<PendingReport> pendingReports = new LinkedList<>();
    /**
     * Built on the first outgoing call from the bridge class, loaded with MTWebView's WebView
     * class loader.
     */
    private static volatile ReflectionBridge chromiumBridge;
    //lock对象用于保护List
    private static final Object lock = new Object();
    /**
     * Set to true before the lookup is attempted, so only the first outgoing call tries to build
     * chromiumBridge.
     */
    private static volatile boolean bridgeReady = false;
    //channel校验序号
    private static int verifySequence = 0;
    /**
     * Holds tokens that Chromium echoes back in a channelReport with key channelVerify. The
     * delayed check in scheduleChannelVerify looks for its own token here.
     */
    private static volatile List<String> channelCallBackList = Collections.synchronizedList(new ArrayList<String>());
    private static volatile boolean mojoConnected = false;

    /**
     * A queued channel name and value waiting for the connection; the static peek methods and the
     * getters read the same two fields.
     */
    public static class PendingReport {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String channelName;
        private String channelValue;

        public static String peekChannelName(PendingReport report) {
            return report.channelName;
        }

        public static String peekChannelValue(PendingReport report) {
            return report.channelValue;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelValue() {
            return channelValue;
        }
    }

    public static List getChannelCallBackList() {
        return channelCallBackList;
    }

    /**
     * 调用Chromium侧Java方法
     */
    private static void forwardToChromium(@NonNull String channelName, String channelValue) {
        if (PatchProxy.isSupport(new Object[]{channelName, channelValue}, null, changeQuickRedirect, true, "bc5e63db7261eae7896f5cf1e54c3b42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channelName, channelValue}, null, changeQuickRedirect, true, "bc5e63db7261eae7896f5cf1e54c3b42");
            return;
        }
        invokeChromiumBridge(channelName, channelValue);
    }

    /**
     * 通道的callback消费后回收
     */
    private static void removeCallback(@NonNull String channelName) {
        if (PatchProxy.isSupport(new Object[]{channelName}, null, changeQuickRedirect, true, "79e201531f55715c963e0ac6f20de77c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channelName}, null, changeQuickRedirect, true, "79e201531f55715c963e0ac6f20de77c");
            return;
        }
        Logger2.log("MessageChannelManager", "removeFromChannelCallBack: " + channelName);
        callbacks.remove(channelName);
    }


    /**
     * Sends a numbered token on the channelVerify command and does nothing else when the remote
     * feature flag is off. Ten seconds later, on a new single-thread scheduler, it reports status
     * "0" if channelCallBackList still lacks that token.
     */
    private static void scheduleChannelVerify() throws ExecutionException, InterruptedException {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9d23f2eee21e6e2c97907fcd5f93fbf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9d23f2eee21e6e2c97907fcd5f93fbf2");
            return;
        }
        if (!MTWebViewFeatureList.checkRemoteIfSupport("feature_mtwebview_message_channel_report")) {
            return;
        }
        // Post-increment gives tokens "channel verify0", "channel verify1" and so on, one per
        // call.
        final String channelVerifyCallbackName = "channel verify" + verifySequence++;
        forwardToChromium("channelVerify", channelVerifyCallbackName);

        java.util.concurrent.ScheduledExecutorService scheduledExecutorService = Jarvis.newSingleThreadScheduledExecutor("MessageChannelManager");

        scheduledExecutorService.schedule(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "895fb20de8f7bbd26057b4d8c223b770", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "895fb20de8f7bbd26057b4d8c223b770");
                    return;
                }
                if (!MessageChannelManager.getChannelCallBackList().contains(channelVerifyCallbackName)) {
                    Reporter.reportChannel("MTWebViewChannelStatusReport", "0");
                }
            }
        }, 10000, TimeUnit.MILLISECONDS);
        // Each verify uses its own scheduler, which takes no new work after scheduling the check.
        scheduledExecutorService.shutdown();
    }

    /**
     * mojo链接成功的消息派发回调
     */
    public static void onMojoConnected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "19ceb9a62e85497710a7c2be185687ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "19ceb9a62e85497710a7c2be185687ae");
            return;
        }
        mojoConnected = true;
        //向Chromium侧发送channel校验
        try {
            // Failures are swallowed so the queued reports below are still delivered.
            scheduleChannelVerify();
        } catch (Exception e) {

        }
        //将等待的消息转发给chromium
        synchronized (lock) {
            // Forwarded in queue order while holding lock; invokeChromiumBridge catches every
            // failure, so one bad send doesn't stop the rest.
            Iterator<PendingReport> iterator = pendingReports.iterator();
            while (iterator.hasNext()) {
                PendingReport pendingReport = iterator.next();
                Logger2.log("MessageChannelManager", "onMojoConnect " + PendingReport.peekChannelName(pendingReport) + " " + PendingReport.peekChannelValue(pendingReport));
                forwardToChromium(pendingReport.getChannelName(), pendingReport.getChannelValue());
            }
            // Cleared after the loop, so each queued report is sent once.
            pendingReports.clear();
        }
    }

    /**
     * mojo链接断开后发送一次上报
     */
    public static void onMojoDisconnected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7ad31ec92866f7f5fc25a1900dab4ef3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7ad31ec92866f7f5fc25a1900dab4ef3");
            return;
        }
        mojoConnected = false;
        // Pending callbacks and queued reports are left untouched on disconnect.
        Reporter.reportChannel("MTWebViewChannelStatusReport", "4");
    }

    /**
     * 消息返回回调
     */
    public static void onChannelResponse(@NonNull String channelName, String methodName, String data) {
        if (PatchProxy.isSupport(new Object[]{channelName, methodName, data}, null, changeQuickRedirect, true, "6f4217d5babb53fd0cd5ed003eca03e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channelName, methodName, data}, null, changeQuickRedirect, true, "6f4217d5babb53fd0cd5ed003eca03e2");
            return;
        }
        // Keys are type and key joined with no separator, e.g. type "netTraffic" and key "abc"
        // give "netTrafficabc".
        String callBackName = channelName + methodName;
        // The first match receives data and is removed, so a callback fires at most once; with no
        // match, data is dropped.
        for (Map.Entry<String, MTValueCallback<String>> entry : callbacks.entrySet()) {
            if (callBackName != null && callBackName.equals(entry.getKey())) {
                entry.getValue().onReceiveValue(data);
                removeCallback(callBackName);
                break;
            }
        }
    }

    /**
     * 按类型分发上报的消息
     */
    public static void handleReport(String type, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{type, key, value}, null, changeQuickRedirect, true, "ae3ce3606ed55d4093a1078764cf11eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, key, value}, null, changeQuickRedirect, true, "ae3ce3606ed55d4093a1078764cf11eb");
            return;
        }
        Logger2.log("MessageChannelManager", "Report: " + type + " " + key + " " + value);
        // Only connect and disconnect act here; other keys, and types not listed below, are just
        // logged.
        if ("mojoConnect".equals(type)) {
            if ("connect".equals(key)) {
                onMojoConnected();
            } else if ("disconnect".equals(key)) {
                onMojoDisconnected();
            }
        } else if ("mtwebviewTest".equals(type) || "netTraffic".equals(type)) {
            onChannelResponse(type, key, value);
        } else if ("babel".equals(type)) {
            Reporter.reportBabel(key, value);
        } else if ("logan".equals(type)) {
            Logger2.log(key, value);
            //上报日志信息
        } else if ("channelReport".equals(type)) {
            // An echoed verify token is recorded for the pending check rather than reported; every
            // other key goes to Reporter as a channel status.
            if (key.equals("channelVerify")) {
                channelCallBackList.add(value);
            } else {
                Reporter.reportChannel(key, value);
            }

        } else if ("netTrafficReport".equals(type)) {
            Reporter.reportNetTraffic(key, value);
        } else if ("hyperPluginReport".equals(type)) {
            Reporter.reportHyperPlugin(key, value);
        }
    }

    /**
     * Passes both arguments typed as String. Any Throwable, including a failed class lookup on the
     * first call, is caught, logged and reported as status "1", so callers never see an exception.
     */
    private static void invokeChromiumBridge(String channelName, String channelValue) {
        if (PatchProxy.isSupport(new Object[]{channelName, channelValue}, null, changeQuickRedirect, true, "ddc58bcc83f2505b4fbc142a762577de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channelName, channelValue}, null, changeQuickRedirect, true, "ddc58bcc83f2505b4fbc142a762577de");
            return;
        }
        try {
            if (!bridgeReady) {
                bridgeReady = true;
                chromiumBridge = ReflectionBridge.forClass("com.meituan.mtwebview.chromium.reporter.MTWebKitMessageChannelBridge", MTWebView.getWebViewClassLoader());
            }
            Logger2.log("MessageChannelManager", "mtwebkitToChromiumChannel 开始调用");
            chromiumBridge.method("commandFromJava", new Object[]{ReflectionBridge.typedArg(channelName, String.class), ReflectionBridge.typedArg(channelValue, String.class)}).invoke();
        } catch (Throwable th) {
            Logger2.log("MessageChannelManager", "mtwebkitToChromiumChannel 调用失败");
            Reporter.reportChannel("MTWebViewChannelStatusReport", "1");
            th.printStackTrace();
        }
    }
}
