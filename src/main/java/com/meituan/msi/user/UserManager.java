/*
 * Keeps a process-wide cached copy of the logged-in passport user, read as JSON from the passport
 * content provider, and tells interested code when it changes. The single instance from
 * getInstance registers a content observer whose notifications go to a main-looper handler. That
 * handler reloads the user and compares it with the previous one, emitting login, update or logout
 * events on an Rx subject and calling the registered listeners. Reads through getUser and
 * isLoggedIn reload the cache when the last reload is two seconds old or more. Logout requests are
 * passed to UserCenter, and success blanks the cached token; every method first asks PatchProxy
 * whether a redirect takes the call, and runs its own body only when none does.
 */
package com.meituan.msi.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.ContentResolverProxy;
import com.meituan.android.singleton.DeviceIdentity;
import com.meituan.msi.MsiApp;
import com.meituan.msi.adapter.mtlogin.IMtLogin;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.passport.PassportContentProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.plugins.FingerprintProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.config.ConfigPlugin;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UserManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written once under the class lock in getInstance; volatile so a thread passing the unlocked
     * null check sees a fully constructed instance.
     */
    public static volatile UserManager instance;
    /**
     * SystemClock.elapsedRealtime value of the last reload done by refreshIfStale. The
     * constructor's own load does not set it, so with the starting value of 0 the first getUser or
     * isLoggedIn call reloads again unless the device has been up for under two seconds.
     */
    private long lastRefreshMillis;
    /**
     * Null until a load finds a row; a later load that finds no row or throws keeps the previous
     * value.
     */
    private User user;
    /**
     * PublishSubject does not replay, so a subscriber sees only events emitted by onUserChange
     * after it subscribed.
     */
    public PublishSubject<UserCenter.LoginEvent> loginEvents;
    /**
     * Used as a concurrent set: the key is the listener and the value is always Boolean.TRUE, so
     * adding the same listener twice keeps one entry.
     */
    private ConcurrentHashMap<UserManager.UserChangeListener, Object> listeners;
    private Handler handler;
    private HandlerContentObserver observer;
    /**
     * Privacy-wrapped resolver shared by the observer registration and the user query in loadUser.
     */
    private ContentResolverProxy resolver;

    /** Forwards content changes to the given handler without keeping it alive. */
    public static class HandlerContentObserver extends ContentObserver {
        private WeakReference<Handler> handlerRef;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Passing the handler to super makes the platform deliver onChange on that handler's
         * thread, which here is the main looper.
         */
        public HandlerContentObserver(Handler handler) {
            super(handler);
            Object[] args = new Object[]{handler};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "53e4feb555fd8735c1093c4582eca773", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "53e4feb555fd8735c1093c4582eca773");
            } else {
                this.handlerRef = new WeakReference<>(handler);
            }
        }

        @Override
        public void onChange(boolean selfChange) {
            Object[] args = new Object[]{selfChange ? (byte)1 : 0};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "7656a748ba32cdea89f606d253b98ef7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "7656a748ba32cdea89f606d253b98ef7");
            } else {
                if (this.handlerRef != null) {
                    Handler handler = (Handler)this.handlerRef.get();
                    if (handler != null) {
                        // The selfChange flag is not passed on; an empty message is the whole
                        // signal. If the handler has been collected, the notification is dropped.
                        handler.sendMessage(new Message());
                    }
                }
            }
        }
    }

    /**
     * Builds the pipeline in order: handler, passport plugins for non-main processes, observer and
     * resolver, an initial load, then the IMtLogin subscriber. The resolver must exist before
     * loadUser, which queries through it. The initial load fills user directly and emits no event.
     */
    public UserManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ad36520ee7155cce954a5388489ff4ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ad36520ee7155cce954a5388489ff4ce");
        } else {
            this.lastRefreshMillis = 0L;
            this.loginEvents = PublishSubject.create();
            this.listeners = new ConcurrentHashMap();
            // Any message posted here means the passport user data changed.
            this.handler = new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SuppressLint({"HandlerLeak"})
                public void handleMessage(Message message) {
                    Object[] args = new Object[]{message};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "cfbf7e49ebe239e05748dcdf013282e8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "cfbf7e49ebe239e05748dcdf013282e8");
                    } else {
                        // Runs on the main looper, so a change signal from the observer leads to
                        // onUserChange and the listener calls on the main thread.
                        UserManager.dispatchUserChange(UserManager.this);
                    }
                }
            };
            // Only outside the main process are these passport plugins registered here: a
            // fingerprint provider backed by DeviceIdentity, and the config plugin.
            if (!this.isMainProcess(MsiApp.getContext())) {
                MsiLog.log("Not InMainProcess Init Passport");
                PluginManager.getInstance().register(new FingerprintProvider() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public String getFingerprint() throws IOException {
                        Object[] args = new Object[0];
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        return PatchProxy.isSupport(args, this, redirect, false, "803ed7fd173c9190a6506582a3c37cd3", 4611686018427387904L) ? (String)PatchProxy.accessDispatch(args, this, redirect, false, "803ed7fd173c9190a6506582a3c37cd3") : DeviceIdentity.getInstance().fingerprint();
                    }
                });
                PluginManager.getInstance().register(new ConfigPlugin());
            }

            this.observer = new UserManager.HandlerContentObserver(this.handler);
            Context context = MsiApp.getContext();
            this.resolver = Privacy.createContentResolver(context, "msi_default_buzId");
            // notifyForDescendants is true, so changes to URIs beneath this one also reach the
            // observer. This URI is built with code 1, while loadUser queries the code 0 URI.
            this.resolver.registerContentObserver(PassportContentProvider.getUri(context.getPackageName(), 1), true, this.observer);
            this.loadUser();
            this.loginEvents.subscribe(new IMtLogin().new LoginEventSubscriber());
        }
    }

    /**
     * Swaps the registered observer for a fresh one bound to the same handler. Unregistering first
     * keeps the old observer from also posting, which would run onUserChange twice for one change.
     */
    public void recreateObserver() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ec865da8a8d082a30513d6321cabc29a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ec865da8a8d082a30513d6321cabc29a");
        } else {
            if (this.observer != null) {
                this.resolver.unregisterContentObserver(this.observer);
            }
            this.observer = new UserManager.HandlerContentObserver(this.handler);
            this.resolver.registerContentObserver(PassportContentProvider.getUri(MsiApp.getContext().getPackageName(), 1), true, this.observer);
        }
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from building two instances.
     */
    public static UserManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "066330109145ef294249fe1308289853", 4611686018427387904L)) {
            return (UserManager)PatchProxy.accessDispatch(args, (Object)null, redirect, true, "066330109145ef294249fe1308289853");
        } else {
            if (instance == null) {
                synchronized(UserManager.class) {
                    if (instance == null) {
                        instance = new UserManager();
                    }
                }
            }

            return instance;
        }
    }

    /**
     * asObservable hides the subject, so callers can subscribe but cannot push events into it.
     */
    public Observable<UserCenter.LoginEvent> getLoginEvents() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "f17e54ba37290f0eb7aa59ebc63b1942", 4611686018427387904L) ? (Observable)PatchProxy.accessDispatch(args, this, redirect, false, "f17e54ba37290f0eb7aa59ebc63b1942") : this.loginEvents.asObservable();
    }

    /**
     * Returns the cached object itself, so an in-place token blanking by clearToken is visible to
     * any caller still holding it.
     */
    public User getUser() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0c8343f7dfee96b327dcf2b87a2806da", 4611686018427387904L)) {
            return (User)PatchProxy.accessDispatch(args, this, redirect, false, "0c8343f7dfee96b327dcf2b87a2806da");
        } else {
            this.refreshIfStale();
            return this.user;
        }
    }

    /**
     * A cached user with an empty token counts as logged out. This is how clearToken takes effect
     * here, until a reload that finds a row replaces the object.
     */
    public boolean isLoggedIn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2009a81a2cef186e0d8559fa34960921", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "2009a81a2cef186e0d8559fa34960921");
        } else {
            this.refreshIfStale();
            return this.user != null && !TextUtils.isEmpty(this.user.token);
        }
    }

    /**
     * Asks UserCenter to log out the given user and reports through two paths. Success goes to the
     * callback; failure, whether reported by UserCenter or thrown synchronously, goes to
     * request.respondError with 500 and ApiError code 20002.
     */
    public void negativeLogout2(final ApiContext request, String userId, String token, final ApiCallback2 callback) {
        Object[] args = new Object[]{request, userId, token, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2cdc3e48031b89866ee9384ee2803e63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2cdc3e48031b89866ee9384ee2803e63");
        } else {
            try {
                UserCenter.getInstance(MsiApp.getContext()).negativeLogout(this.buildLogoutInfo(request, userId, token), new ILogoutCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess() {
                        Object[] args = new Object[0];
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "0b4f94d6fa6bc605cc64a3e4cd31bb61", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "0b4f94d6fa6bc605cc64a3e4cd31bb61");
                        } else {
                            UserManager.this.clearToken();
                            // The token is blanked before the caller hears of success, so a caller
                            // checking isLoggedIn right away within the two-second window sees
                            // false.
                            callback.onResult("");
                        }
                    }

                    @Override
                    public void onFailed() {
                        Object[] args = new Object[0];
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "00d4f159f9a15004573020a6722ec5f2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "00d4f159f9a15004573020a6722ec5f2");
                        } else {
                            request.respondError(500, "log out failed", ApiError.create(20002));
                        }
                    }
                });
            } catch (Exception e) {
                MsiLog.log(" exception when log out: " + e.toString());
                request.respondError(500, "log out failed", ApiError.create(20002));
            }

        }
    }

    /**
     * Picks the payload by a grayscale switch. When it is on, MSIData also carries the user name
     * from the request's user info; otherwise MMPData carries only the id and token. Both use the
     * same source string and a null third argument.
     */
    private LogoutInfo buildLogoutInfo(@NonNull ApiContext request, @NonNull String userId, @NonNull String token) {
        Object[] args = new Object[]{request, userId, token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5f894a1b8e8c41b984275ca3a00e90bb", 4611686018427387904L)) {
            return (LogoutInfo)PatchProxy.accessDispatch(args, this, redirect, false, "5f894a1b8e8c41b984275ca3a00e90bb");
        } else if (GrayscaleManager.isGrayscale("1230200_88698348_logout_info")) {
            // Falls back to an empty string when the request has no user info or the user info has
            // no name.
            String userName = request.getUserInfo() != null && request.getUserInfo().name != null ? request.getUserInfo().name : "";
            return new LogoutInfo("com.meituan.msi", new LogoutInfo.MSIData(userName, userId, token), null);
        } else {
            return new LogoutInfo("com.meituan.msi", new LogoutInfo.MMPData(userId, token), null);
        }
    }

    /**
     * Changes only the local cache, and only when the grayscale switch is on and a user is cached.
     * The provider data is not touched, so a later reload takes whatever the provider then
     * returns.
     */
    public void clearToken() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "30d5685d1e8853b6573538f4c2153165", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "30d5685d1e8853b6573538f4c2153165");
        } else {
            if (GrayscaleManager.isGrayscale("1236200_90074453_fix_logout_cache_issue") && this.user != null) {
                this.user.token = "";
            }

        }
    }

    /**
     * Unlike negativeLogout2, success sends no response. request may be null; then a thrown
     * exception is only logged.
     */
    public void positiveLogout2(ApiContext request) {
        Object[] args = new Object[]{request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "430dffe29027f21ad884734316dae4f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "430dffe29027f21ad884734316dae4f4");
        } else {
            try {
                UserCenter.getInstance(MsiApp.getContext()).positiveLogout();
                this.clearToken();
            } catch (Exception e) {
                MsiLog.log("exception when positiveLogout log out: " + e.toString());
                if (request != null) {
                    request.respondError(500, "positiveLogout log out failed", ApiError.create(20001));
                }
            }

        }
    }

    // Reloads the user at most once every two seconds.
    private void refreshIfStale() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6feb6673619eecc54d104f4e52cdba7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6feb6673619eecc54d104f4e52cdba7a");
        } else if (Math.abs(SystemClock.elapsedRealtime() - this.lastRefreshMillis) >= 2000L) {
            this.loadUser();
            this.lastRefreshMillis = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Queries the passport provider and replaces user with the parsed row. Callers include the
     * constructor, refreshIfStale and onUserChange.
     */
    private void loadUser() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b1fef5b09d1b65387b6c5c092c7b46e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b1fef5b09d1b65387b6c5c092c7b46e5");
        } else {
            Context context = MsiApp.getContext();
            Cursor cursor = null;

            try {
                Uri uri = PassportContentProvider.getUri(context.getPackageName(), 0);
                cursor = this.resolver.query(uri, (String[])null, (String)null, (String[])null, (String)null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String json = cursor.getString(0);
                    // Only the first column of the first row is read; Gson parses it into a new
                    // User object each time.
                    this.user = (User)(new Gson()).fromJson(json, User.class);
                    // Outside the main process, the freshly parsed user is also handed to
                    // UserCenter.
                    if (!this.isMainProcess(MsiApp.getContext())) {
                        UserCenter.getInstance(context).setMultiProcessUser(this.user);
                    }
                }
            } catch (Exception e) {
                // Any failure, from the query or from JSON parsing, leaves user as it was; the
                // finally block still closes the cursor.
                return;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }

        }
    }

    /**
     * Compares the user before and after a reload. No old user and a new one gives login; both
     * present gives update, even if unchanged; an old user and none now gives logout; both null
     * emits no event.
     */
    private void onUserChange() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "135c3c8cd20851794aa5fd9703227b96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "135c3c8cd20851794aa5fd9703227b96");
        } else {
            User oldUser = this.user;
            this.loadUser();
            MsiLog.log("MTUsrCenter onUserChange, old: " + oldUser + " now: " + this.user);
            if (this.user != null) {
                this.loginEvents.onNext(oldUser == null ? new UserCenter.LoginEvent(UserCenter.LoginEventType.login, this.user) : new UserCenter.LoginEvent(UserCenter.LoginEventType.update, this.user));
            } else if (oldUser != null) {
                this.loginEvents.onNext(new UserCenter.LoginEvent(UserCenter.LoginEventType.logout, this.user));
            }

            // Listeners are called on every change signal, including when both users are null. The
            // ConcurrentHashMap iterator is weakly consistent, so adding or removing a listener
            // during the loop throws no ConcurrentModificationException.
            Iterator iterator = this.listeners.keySet().iterator();

            while(iterator.hasNext()) {
                UserManager.UserChangeListener listener = (UserManager.UserChangeListener)iterator.next();
                listener.onUserChanged(oldUser, this.user);
            }

        }
    }

    /**
     * Static entry point that the anonymous handler uses to reach the private onUserChange.
     */
    public static void dispatchUserChange(UserManager manager) {
        manager.onUserChange();
    }

    /**
     * Delegates to ProcessUtils; the constructor and loadUser use it to choose the
     * non-main-process steps.
     */
    public boolean isMainProcess(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "34182c76c993f56bb2cd09a95d6a52a7", 4611686018427387904L) ? (Boolean)PatchProxy.accessDispatch(args, this, redirect, false, "34182c76c993f56bb2cd09a95d6a52a7") : ProcessUtils.isMainProcess(context);
    }

    public void addListener(UserManager.UserChangeListener listener) {
        Object[] args = new Object[]{listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0de83f5dcf72e9c2554bf8342e638626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0de83f5dcf72e9c2554bf8342e638626");
        } else {
            // Null listeners are ignored rather than stored.
            if (listener != null) {
                this.listeners.put(listener, Boolean.TRUE);
            }

        }
    }

    public void removeListener(UserManager.UserChangeListener listener) {
        Object[] args = new Object[]{listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "df919e58a3db5e5145c81e7b29ede769", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "df919e58a3db5e5145c81e7b29ede769");
        } else {
            if (listener != null) {
                // Removing a listener that was never added has no effect.
                this.listeners.remove(listener);
            }

        }
    }

    /**
     * Called once per change signal with the users before and after the reload. Either may be
     * null, and both may hold the same data.
     */
    public interface UserChangeListener {
        void onUserChanged(User oldUser, User newUser);
    }
}
