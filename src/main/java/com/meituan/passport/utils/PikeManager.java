/*
 * Keeps one process-wide holder of a Pike client that listens for pushed account-config versions
 * and refreshes the local feature configuration when a pushed version differs. init first builds,
 * registers and starts the client once, guarded by a static flag, then asks the client to begin
 * syncing the account config topic. Each pushed message is decoded as a UTF-8 version string,
 * answered with an RRPC response, and passed to refreshIfChanged, which compares it against
 * FeatureToggle's current config version. Every method first offers its call to PatchProxy and,
 * when a replacement is reported, dispatches there and skips its own body.
 */
package com.meituan.passport.utils;

import android.text.TextUtils;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.PikeMessageListener;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.RrpcResponseMessage;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PikeManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before it is published.
     */
    private static volatile PikeManager instance;
    /**
     * Static and shared by all callers, so the connection is set up at most once per process no
     * matter how often init runs.
     */
    private static volatile boolean initialized;
    /**
     * Stays null until initConnection builds it; syncAccountConfig returns early while it is null.
     */
    private PikeClient pikeClient;

    public static PikeManager getInstance() {
        if (PatchProxy.isSupport(new Object[] {},
                null,
                changeQuickRedirect,
                true,
                "870d56012dad7083992af9a431907bab",
                4611686018427387904L)) {
            return (PikeManager) PatchProxy.accessDispatch(new Object[] {},
                    null,
                    changeQuickRedirect,
                    true,
                    "870d56012dad7083992af9a431907bab");
        }
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PikeManager.class) {
                if (instance == null) {
                    instance =  new PikeManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[] {},
                this,
                changeQuickRedirect,
                false,
                "492d59338f26b2f5bf87401f8f70d87a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {},
                    this,
                    changeQuickRedirect,
                    false,
                    "492d59338f26b2f5bf87401f8f70d87a");
            return;
        }
        // Order matters: syncAccountConfig needs the client that initConnection creates, and would
        // return without syncing if run first on a fresh process.
        initConnection();
        syncAccountConfig();
    }

    private void initConnection() {
        if (PatchProxy.isSupport(new Object[] {},
                this,
                changeQuickRedirect,
                false,
                "d225d7b984620a7304ad29bcc1d28e2d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {},
                    this,
                    changeQuickRedirect,
                    false,
                    "d225d7b984620a7304ad29bcc1d28e2d");
            return;
        }
        // A repeated init returns here, but init still goes on to call syncAccountConfig again
        // with the existing client.
        if (PikeManager.initialized) {
            return;
        }

        // The flag is set before the client is built, so a call that arrives while construction is
        // under way also returns at once instead of creating a second client.
        PikeManager.initialized = true;
        final PikeConfig pikeConfig = new PikeConfig.PikeConfigBuilder()
                .bizId("pike.account.compass")
                .alias(ApiServiceProvider.getAlias())
                .build();
        this.pikeClient = PikeClient.create(ContextHolder.getContext(), pikeConfig);
        // The listener is registered before start is called on the client, and it captures this
        // manager to reach pikeClient when replying.
        this.pikeClient.addMessageListener(new PikeMessageListener() {
            @Override
            public void onMessageReceived(List<PikeRecvMessage> msgList) {
                if (PatchProxy.isSupport(new Object[] {msgList},
                        this,
                        changeQuickRedirect,
                        false,
                        "b7f981d437c1b4f84612f045b70299b4",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {msgList},
                            this,
                            changeQuickRedirect,
                            false,
                            "b7f981d437c1b4f84612f045b70299b4");
                    return;
                }
                // An empty or null batch is ignored before any reply is sent.
                if (CollectionUtils2.isEmpty(msgList)) {
                    return;
                }
                // Every message of a batch is read; null entries are skipped.
                for (PikeRecvMessage msg : msgList) {
                    if (msg == null) {
                        continue;
                    }
                    // Starts empty so a payload that fails to decode still gets a reply but later
                    // yields no refresh, since refreshIfChanged ignores empty versions.
                    String version = "";
                    try {
                        version = new String(msg.getMessage(), "UTF-8");
                    } catch (Exception e) {
                        ErrorReporter2.report(e);
                    }
                    LogUtils2.log("initPike#onMessageReceived",
                            ",version:",
                            version);
                    // Acknowledge the RRPC message before acting on its payload
                    String rrpcId = msg.getRrpcId();
                    RrpcResponseMessage response = new RrpcResponseMessage(rrpcId);
                    // A reply is sent for every non-null message, whether or not its version leads
                    // to a refresh.
                    pikeClient.sendRrpcResponse(response);
                    refreshIfChanged(version);
                }
            }
        });
        this.pikeClient.start();
    }

    private void syncAccountConfig() {
        if (PatchProxy.isSupport(new Object[] {},
                this,
                changeQuickRedirect,
                false,
                "877bc606c9157789569415af97f847a8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {},
                    this,
                    changeQuickRedirect,
                    false,
                    "877bc606c9157789569415af97f847a8");
            return;
        }
        if (pikeClient == null) {
            return;
        }
        // Both callbacks only write a log line; a failed sync triggers no retry and leaves the
        // message listener in place.
        pikeClient.beginSync("account_config_change_notify",new PikeCallback() {
            @Override
            public void onSuccess(String s) {
                if (PatchProxy.isSupport(new Object[] {s},
                        this,
                        changeQuickRedirect,
                        false,
                        "ae3a8c0e4f5feabfc07385747ab61428",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {s},
                            this,
                            changeQuickRedirect,
                            false,
                            "ae3a8c0e4f5feabfc07385747ab61428");
                    return;
                }
                LogUtils2.log("initPike#beginSync.onSuccess", ",response:", s);
            }

            @Override
            public void onFailed(int i, String s) {
                if (PatchProxy.isSupport(new Object[] {i, s},
                        this,
                        changeQuickRedirect,
                        false,
                        "4d738bae1e3a0d7366f21274bfe49879",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {i, s},
                            this,
                            changeQuickRedirect,
                            false,
                            "4d738bae1e3a0d7366f21274bfe49879");
                    return;
                }
                LogUtils2.log("initPike#beginSync.onFailed",
                        ",errorMessage:",
                        s);
            }
        });
    }

    private void refreshIfChanged(String version) {
        if (PatchProxy.isSupport(new Object[] {version},
                this,
                changeQuickRedirect,
                false,
                "715d62ee2af21b4b4fe36314f11487ff",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {version},
                    this,
                    changeQuickRedirect,
                    false,
                    "715d62ee2af21b4b4fe36314f11487ff");
            return;
        }
        // For example, local "11" with pushed "12" refreshes; pushed "11" matches and does
        // nothing; an empty push does nothing.
        String localVersion = FeatureToggle.getInstance().getConfigVersion();
        // Only refresh when a non-empty pushed version differs from the local one
        if (!TextUtils.isEmpty(version) && !TextUtils.equals(version, localVersion)) {
            FeatureToggle.getInstance().refreshConfig();
        }
    }
}
