/*
 * Serves account requests that arrive from other processes through ProcessManager, and pushes
 * account state changes out as router events and broadcasts limited to this app's package. The
 * constructor builds two request handlers and registers them. The asynchronous handler runs login,
 * logout, getUserInfo and getMerchantInfo on the wrapped AbstractAccountProvider and answers later
 * through the caller's ResultCallback. The synchronous handler answers isLogin, getUserId and
 * getLoginToken at once. Both handlers read the method name from the request bundle and pack each
 * answer with genIPCResult, using that method name as the bundle key.
 */
package com.meituan.doraemon.sdk.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.account.IAccountEvent;
import com.meituan.doraemon.api.account.IGetUserInfoCallback;
import com.meituan.doraemon.api.account.ILoginCallback;
import com.meituan.doraemon.api.account.ILogoutCallback;
import com.meituan.doraemon.api.account.MCUserInfo;
import com.meituan.doraemon.api.merchant.IGetMerchantInfoCallback;
import com.meituan.doraemon.api.merchant.MCMerchantInfo;
import com.meituan.doraemon.router.MCEventRouter;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.ipc.ResultCallback;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

public class IPCMainAccountProviderWrapper implements IAccountEvent {

    /**
     * Read by the PatchProxy.isSupport check at the top of each method; when that check succeeds,
     * the method body is skipped and PatchProxy.accessDispatch runs with the same arguments
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Provider that does the actual account work; every request served by either handler is
     * delegated to it.
     */
    private AbstractAccountProvider proxy;
    /**
     * Handler for requests whose answer is delivered later through a ResultCallback rather than as
     * the return value.
     */
    private RequestHandler eventHandler;
    /**
     * Handler for requests whose answer is returned directly from process.
     */
    private RequestHandler mEventSyncHandler;


    public IPCMainAccountProviderWrapper(@NonNull AbstractAccountProvider proxy) {
        // When a dispatch target accepts the call, construction is delegated entirely: no handlers
        // are built or registered and proxy stays null.
        if (PatchProxy.isSupport(new Object[]{proxy}, this, changeQuickRedirect, false, "b1bf2f0d731471736e6a56f542453351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{proxy}, this, changeQuickRedirect, false, "b1bf2f0d731471736e6a56f542453351");
            return;
        }
        // Asynchronous account requests from other processes; results go back through the remote callback
        this.eventHandler = new RequestHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public IPCResult process(IPCBaseService.WorkerInfo record, final ResultCallback remoteCallback) {
                if (PatchProxy.isSupport(new Object[]{record, remoteCallback}, this, changeQuickRedirect, false, "454ee772351e2e48b2bb32125e451dc5", 4611686018427387904L)) {
                    return (IPCResult) PatchProxy.accessDispatch(new Object[]{record, remoteCallback}, this, changeQuickRedirect, false, "454ee772351e2e48b2bb32125e451dc5");
                }

                // Only the '@app:Account_Manager' action is served; any other action falls through
                // to return null. Unlike the sync handler, record is not checked for null here.
                if ("@app:Account_Manager".equals(record.getAction())) {
                    // A missing bundle or a missing method_key ends the request with null, and the
                    // remote callback is never invoked.
                    Bundle bundle = record.getMsg().getData();
                    if (bundle == null) {
                        return null;
                    }
                    String method = bundle.getString("method_key", null);
                    if (method == null) {
                        return null;
                    }
                    // A method name that matches no case reaches the final return null without any
                    // answer being sent.
                    switch (method) {
                        case "login":
                            // The login outcome goes back as a boolean under key 'login'.
                            // errorCode and errorMsg from onFail are not forwarded, so the caller
                            // only sees false.
                            proxy.login(new ILoginCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e67d59acb986e8da6b86a3d08228d6a", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e67d59acb986e8da6b86a3d08228d6a");
                                        return;
                                    }
                                    // When remoteCallback is null the outcome is dropped.
                                    // record.getCallback() tells the remote side which pending
                                    // call this answer belongs to.
                                    if (remoteCallback != null) {
                                        remoteCallback.onResult(record.getCallback(), genIPCResult("login", true));
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "96b38b3e5ecd20ae203164bdb8f8721c", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "96b38b3e5ecd20ae203164bdb8f8721c");
                                        return;
                                    }
                                    if (remoteCallback != null) {
                                        remoteCallback.onResult(record.getCallback(), genIPCResult("login", false));
                                    }
                                }
                            });
                            break;

                        case "logout":
                            // containsKey is checked first because getInt returns 0 for an absent
                            // key; without param_key the reason passed to logout is 20000, for
                            // example.
                            int reason = bundle.containsKey("param_key") ? bundle.getInt("param_key") : 20000;
                            // Like login, logout reports only true or false under key 'logout',
                            // and the failure details are discarded.
                            proxy.logout(reason, new ILogoutCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b345c5a0f0b87eb13d82c6a92d6ce0ea", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b345c5a0f0b87eb13d82c6a92d6ce0ea");
                                        return;
                                    }
                                    if (remoteCallback != null) {
                                        remoteCallback.onResult(record.getCallback(), genIPCResult("logout", true));
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "f22b535ea88c4cd3d1c1f4c525711ec4", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "f22b535ea88c4cd3d1c1f4c525711ec4");
                                        return;
                                    }
                                    if (remoteCallback != null) {
                                        remoteCallback.onResult(record.getCallback(), genIPCResult("logout", false));
                                    }
                                }
                            });
                            break;
                        case "getUserInfo":
                            // The success payload is stored by genIPCResult as a Parcelable only
                            // if MCUserInfo implements Parcelable. Otherwise the bundle stays
                            // empty, or debug builds throw.
                            proxy.getUserInfo(new IGetUserInfoCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(@NonNull MCUserInfo userInfo) {
                                    if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, "a6cb48a6f3c188a30eaa51755c217f86", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, "a6cb48a6f3c188a30eaa51755c217f86");
                                        return;
                                    }
                                    if (remoteCallback != null) {
                                        remoteCallback.onResult(record.getCallback(), genIPCResult("getUserInfo", userInfo));
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "9bb01df6a47dee4dd7e39c6a8bf55bdb", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "9bb01df6a47dee4dd7e39c6a8bf55bdb");
                                        return;
                                    }
                                    if (remoteCallback != null) {
                                        // On failure an empty MCUserInfo is sent instead of an
                                        // error. The payload alone therefore does not separate a
                                        // failure from an empty profile.
                                        remoteCallback.onResult(record.getCallback(), genIPCResult("getUserInfo", new MCUserInfo()));
                                    }
                                }
                            });
                            break;
                        case "getMerchantInfo":
                            // Mirrors getUserInfo: on success the provider's MCMerchantInfo is
                            // sent under key 'getMerchantInfo', and on failure a fresh empty
                            // MCMerchantInfo is sent.
                            proxy.getMerchantInfo(new IGetMerchantInfoCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onSuccess(@NonNull MCMerchantInfo MerchantInfo) {
                                    if (PatchProxy.isSupport(new Object[]{MerchantInfo}, this, changeQuickRedirect, false, "9e67ef675d844f07850e0ddd92fab84c", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{MerchantInfo}, this, changeQuickRedirect, false, "9e67ef675d844f07850e0ddd92fab84c");
                                        return;
                                    }
                                    if (remoteCallback != null) {
                                        remoteCallback.onResult(record.getCallback(), genIPCResult("getMerchantInfo", MerchantInfo));
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "cf1c06384bc1b9972ff7157c4334a74e", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "cf1c06384bc1b9972ff7157c4334a74e");
                                        return;
                                    }
                                    if (remoteCallback != null) {
                                        remoteCallback.onResult(record.getCallback(), genIPCResult("getMerchantInfo", new MCMerchantInfo()));
                                    }
                                }
                            });
                            break;
                    }
                }

                // Every path in this handler returns null; any answer travels only through
                // remoteCallback once the provider calls back.
                return null;
            }

        };

        // Synchronous account queries from other processes; the result is returned directly
        this.mEventSyncHandler = new RequestHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public IPCResult process(IPCBaseService.WorkerInfo workerInfo, ResultCallback resultCallback) {
                if (PatchProxy.isSupport(new Object[]{workerInfo, resultCallback}, this, changeQuickRedirect, false, "9cfaea7ae650728c2818cfc4f7f0805d", 4611686018427387904L)) {
                    return (IPCResult) PatchProxy.accessDispatch(new Object[]{workerInfo, resultCallback}, this, changeQuickRedirect, false, "9cfaea7ae650728c2818cfc4f7f0805d");
                }

                // A null workerInfo is tolerated here and yields null, as does any other action.
                if (workerInfo != null && "@app:Account_Manager".equals(workerInfo.getAction())) {
                    Bundle bundle = workerInfo.getMsg().getData();
                    if (bundle == null) {
                        return null;
                    }
                    String method = bundle.getString("method_key", null);
                    if (method == null) {
                        return null;
                    }

                    // Each case calls the provider synchronously and returns its value at once.
                    // For example, isLogin() returning true becomes a result with code 0 and a
                    // bundle holding boolean 'isLogin' = true.
                    switch (method) {
                        case "isLogin":
                            return genIPCResult("isLogin", proxy.isLogin());
                        case "getUserId":
                            // A null from getUserId or getLoginToken matches no instanceof branch
                            // in genIPCResult. Debug builds then throw, and other builds return
                            // code 0 with an empty bundle.
                            return genIPCResult("getUserId", proxy.getUserId());
                        case "getLoginToken":
                            return genIPCResult("getLoginToken", proxy.getLoginToken());
                    }
                }

                return null;
            }
        };

        // Both handlers capture the constructor parameter proxy, not this field, so they work with
        // the same instance stored here.
        this.proxy = proxy;
        // Registration comes last, after proxy is stored; nothing in this class unregisters the
        // handlers later.
        ProcessManager.getInstance().addAsyncHandler(eventHandler);
        ProcessManager.getInstance().addSyncHandler(mEventSyncHandler);
    }

    /**
     * Wraps one value in a Bundle under key type and returns it in an IPCResult with code 0. Only
     * Boolean, String and Parcelable values are stored. Any other value, null included, throws
     * UnsupportedOperationException when MCDebug.isDebug() is true; otherwise it leaves the bundle
     * empty.
     */
    private <T> IPCResult genIPCResult(@NonNull String type, @NonNull T object) {
        if (PatchProxy.isSupport(new Object[]{type, object}, this, changeQuickRedirect, false, "cccd9c8ddebab2b592e908f55dd634b8", 4611686018427387904L)) {
            return (IPCResult) PatchProxy.accessDispatch(new Object[]{type, object}, this, changeQuickRedirect, false, "cccd9c8ddebab2b592e908f55dd634b8");
        }
        IPCResult result = new IPCResult();
        Bundle bundle = new Bundle();
        // Checks run from most specific to least. A Boolean true passed with type 'isLogin'
        // becomes putBoolean('isLogin', true).
        if (object instanceof Boolean) {
            bundle.putBoolean(type, (Boolean) object);
        } else if (object instanceof String) {
            bundle.putString(type, (String) object);
        } else if (object instanceof Parcelable) {
            bundle.putParcelable(type, (Parcelable) object);
        } else if (MCDebug.isDebug()) {
            throw new UnsupportedOperationException("IPCMainAccountProviderWrapper：不支持的数据类型，" + object);
        }

        // Code 0 is set on every path that reaches here, including the empty-bundle case for an
        // unsupported value.
        result.setCode(0);
        result.setData(bundle);
        return result;
    }

    /**
     * Announces a login twice: first on MCEventRouter as 'app:login' with an empty payload, then
     * as a broadcast intent with the same action string.
     */
    @Override
    public void onLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7084513dff1cef3204abbaa88a0d65f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7084513dff1cef3204abbaa88a0d65f");
            return;
        }
        MCEventRouter.getInstance().send("app:login", "");
        sendAccountBroadCast(true);
    }

    @Override
    public void onLogout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e440d6429bd12eb6e3812e55ab9c5132", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e440d6429bd12eb6e3812e55ab9c5132");
            return;
        }
        // Same two-step announcement as onLogin, using 'app:logout' for both the router event and
        // the broadcast.
        MCEventRouter.getInstance().send("app:logout", "");
        sendAccountBroadCast(false);
    }

    @Override
    public void onMerchantInfoChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2f8d88eb8abe7837f923d87c6fec8ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2f8d88eb8abe7837f923d87c6fec8ae");
            return;
        }
        // Only a broadcast is sent here; no MCEventRouter event is raised for merchant info
        // changes.
        Intent intent = new Intent("doraemon:merchant_info_changed");
        // setPackage restricts delivery to receivers inside this application's own package.
        intent.setPackage(MCEnviroment.getAppContext().getPackageName());
        MCEnviroment.getAppContext().sendBroadcast(intent);
    }

    /**
     * Shared by onLogin and onLogout: true maps to action 'app:login' and false to 'app:logout'.
     * The intent carries no extras, so receivers learn only which action fired.
     */
    private void sendAccountBroadCast(boolean isLogin) {
        // The boolean is passed to the dispatch check boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0297a4c84193e4cf3e56da79a664a2be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0297a4c84193e4cf3e56da79a664a2be");
            return;
        }
        Intent intent = new Intent(isLogin ? "app:login" : "app:logout");
        // Scoped to the app package in the same way as onMerchantInfoChanged, through the context
        // returned by MCEnviroment.getAppContext().
        intent.setPackage(MCEnviroment.getAppContext().getPackageName());
        MCEnviroment.getAppContext().sendBroadcast(intent);

    }
}
