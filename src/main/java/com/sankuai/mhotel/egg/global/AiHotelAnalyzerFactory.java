/*
 * Builds the analytics Analyzer and supplies what it needs: interceptors that each add fixed keys
 * to the parameter map passed to process, a Gson-based serializer, and start/quit listeners. Most
 * of the added values come from static fields on DensityUtils. LaunchInterceptor also writes some
 * of those fields, so a launch channel and push id it parses from an incoming URI appear in events
 * logged afterwards. LaunchInterceptor keeps a session id and the last quit time in the status
 * preferences and starts a new session, with a launch report, when a tagged launch arrives or the
 * old session has lapsed. Between start and quit events, a crash handler counts uncaught
 * exceptions in the same preferences and clears local state on the third.
 */
package com.sankuai.mhotel.egg.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.common.analyse.MtExceptionHandler;
import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.analyse.mtanalyse.StartQuitEventListener;
import com.meituan.android.common.analyse.mtanalyse.dao.Event;
import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;
import com.meituan.android.common.analyse.mtanalyse.interfaces.JsonSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.AccountProvider;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;

import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * Guice injects every interceptor and listener into the fields below, so getAnalyzer must only run
 * on an instance the injector has populated; otherwise the list and listeners would hold nulls.
 */
public class AiHotelAnalyzerFactory implements Analyzer.AnalyzerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Inject
    HttpClient httpClient;
    @Inject
    AuthenticationInterceptor authenticationInterceptor;
    @Inject
    DeviceInfoInterceptor deviceInfoInterceptor;
    @Inject
    LocationInterceptor locationInterceptor;
    @Inject
    LaunchInterceptor launchInterceptor;
    @Inject
    ChannelInterceptor channelInterceptor;
    @Inject
    ExceptionHandlerLogEventListener exceptionHandlerLogEventListener;

    public AiHotelAnalyzerFactory() {
    }

    @Override
    public Analyzer getAnalyzer(Context context) {
        // When changeQuickRedirect is set and PatchProxy reports support for this method, the call
        // goes through PatchProxy and the body below is skipped; the same guard opens most methods
        // in this file.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 17014)) {
            return (Analyzer)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 17014);
        } else {
            // Interceptors are added in this order, and LaunchInterceptor is the only one that is
            // also registered as a start/quit listener below.
            List<AnalyseInterceptor> interceptors = new ArrayList<>();
            interceptors.add(this.channelInterceptor);
            interceptors.add(this.deviceInfoInterceptor);
            interceptors.add(this.authenticationInterceptor);
            interceptors.add(this.launchInterceptor);
            interceptors.add(this.locationInterceptor);
            // Each call builds a fresh Analyzer, but the injected interceptor and listener objects
            // are shared across every Analyzer it returns.
            Analyzer analyzer = new Analyzer(context, new GsonSerializer(), this.httpClient);
            analyzer.addInterceptors(interceptors);
            // Through this listener, ResetExceptionHandler is installed on each start event and
            // removed again on each quit event.
            analyzer.registerStartQuitEventListener(this.exceptionHandlerLogEventListener);
            analyzer.registerStartQuitEventListener(this.launchInterceptor);
            return analyzer;
        }
    }

    /**
     * Adds bizloginid only for a positive user id, so events from a logged-out user carry no such
     * key, while uuid is added on every call.
     */
    public static class AuthenticationInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Inject
        private AccountProvider accountProvider;

        AuthenticationInterceptor() {
        }

        @Override
        public void process(Map<String, Object> params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 16937)) {
                PatchProxy.accessDispatchVoid(new Object[]{params}, this, changeQuickRedirect, false, 16937);
            } else {
                if (this.accountProvider.getUserId() > 0L) {
                    params.put("bizloginid", Long.valueOf(this.accountProvider.getUserId()));
                }

                params.put("uuid", DensityUtils.uuid);
            }
        }
    }

    /**
     * Copies the channel and sub-channel from DensityUtils on each call, so events carry whatever
     * those static fields hold at that moment.
     */
    public static class ChannelInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;

        ChannelInterceptor() {
        }

        @Override
        public void process(Map<String, Object> params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 16958)) {
                PatchProxy.accessDispatchVoid(new Object[]{params}, this, changeQuickRedirect, false, 16958);
            } else {
                params.put("ch", DensityUtils.channel);
                params.put("subcid", DensityUtils.subChannel);
            }
        }
    }

    /**
     * Adds the device identifiers held in DensityUtils under the mac, iccid and imsi keys.
     */
    public static class DeviceInfoInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;

        DeviceInfoInterceptor() {
        }

        @Override
        public void process(Map<String, Object> params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 17008)) {
                PatchProxy.accessDispatchVoid(new Object[]{params}, this, changeQuickRedirect, false, 17008);
            } else {
                params.put("mac", DensityUtils.mac);
                params.put("iccid", DensityUtils.iccid);
                params.put("imsi", DensityUtils.imsi);
            }
        }
    }

    /**
     * Holds the injected Context only to hand it to ResetExceptionHandler, which keeps just the
     * application context.
     */
    public static class ExceptionHandlerLogEventListener implements StartQuitEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Inject
        Context context;

        ExceptionHandlerLogEventListener() {
        }

        @Override
        public void onStart(Event event, Activity activity) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event, activity}, this, changeQuickRedirect, false, 16960)) {
                PatchProxy.accessDispatchVoid(new Object[]{event, activity}, this, changeQuickRedirect, false, 16960);
            } else {
                // Running this on every start is harmless, because registerExceptionHandler does
                // nothing when an MtExceptionHandler is already the default.
                ResetExceptionHandler.registerExceptionHandler(this.context);
            }
        }

        @Override
        public void onQuit(Event event, Activity activity) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event, activity}, this, changeQuickRedirect, false, 16961)) {
                PatchProxy.accessDispatchVoid(new Object[]{event, activity}, this, changeQuickRedirect, false, 16961);
            } else {
                ResetExceptionHandler.unregisterExceptionHandler();
            }
        }
    }

    /**
     * Turns events into JSON with the Gson instance from MHotelGsonProvider, which is looked up
     * again on every call.
     */
    public static class GsonSerializer implements JsonSerializer {
        public static ChangeQuickRedirect changeQuickRedirect;

        GsonSerializer() {
        }

        @Override
        public String serialize(Object event) {
            return changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17003)?(String)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17003):MHotelGsonProvider.getInstance().get().toJson(event);
        }
    }

    /**
     * Singleton scope means one instance both adds msid to events and updates it on start and
     * quit, so the id that process sends stays in step with onStart.
     */
    @Singleton
    public static class LaunchInterceptor implements StartQuitEventListener, AnalyseInterceptor {
        private static final String KEY_LCH = "lch";
        private static final String KEY_PUSHID = "pushid";
        private static final String KEY_LAST_QUIT_TIME = "lastQuitTime";
        private static final String KEY_MSID = "msid";
        /**
         * Thirty minutes in milliseconds, the same span that isMsidValid compares against.
         */
        private static final long SESSION_VALIDITY = 1800000L;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Wall-clock time of the last quit, restored from preferences. It is 0 when nothing was
         * stored, which makes the first session check fail.
         */
        private long lastQuitTime;
        /**
         * Current session id. It is empty until a session has been stored and is replaced only by
         * startNewSession.
         */
        private String msid;
        @Inject
        @Named("status")
        private SharedPreferences statusPreferences;

        /**
         * Restores the channel, push id, session id and last quit time from the status
         * preferences. The first two go into DensityUtils statics so events carry them before any
         * onStart, and a missing channel defaults to mhotel.
         */
        @Inject
        public LaunchInterceptor(@Named("status") SharedPreferences preferences) {
            this.statusPreferences = preferences;
            DensityUtils.pushId = preferences.getString("pushid", "");
            DensityUtils.lch = preferences.getString("lch", "mhotel");
            this.msid = preferences.getString("msid", "");
            this.lastQuitTime = preferences.getLong("lastQuitTime", 0L);
        }

        /**
         * Returns the current msid, which is the empty string until a session has been stored.
         */
        public final String getSessionId() {
            return this.msid;
        }

        @Override
        public void process(Map<String, Object> params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 16951)) {
                PatchProxy.accessDispatchVoid(new Object[]{params}, this, changeQuickRedirect, false, 16951);
            } else {
                params.put("lch", DensityUtils.lch);
                params.put("pushid", DensityUtils.pushId);
                params.put("msid", this.msid);
            }
        }

        @Override
        public void onStart(Event event, Activity activity) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event, activity}, this, changeQuickRedirect, false, 16952)) {
                PatchProxy.accessDispatchVoid(new Object[]{event, activity}, this, changeQuickRedirect, false, 16952);
            } else {
                // analyseLch runs first and even while the session is valid, so a launch tagged
                // with lch always starts a new session.
                boolean analysedLch = this.analyseLch(activity.getIntent());
                // Example: with no lch and a quit 20 minutes ago, the session continues untouched.
                // With no lch and a quit 40 minutes ago, or on a first run where lastQuitTime is
                // 0, the channel resets and a new session starts.
                if (analysedLch || !this.isMsidValid()) {
                    // A lapsed session without a new lch drops the stored channel and push id, so
                    // the new session's events carry mhotel and an empty push id rather than
                    // earlier values.
                    if (!analysedLch) {
                        DensityUtils.lch = "mhotel";
                        DensityUtils.pushId = "";
                        this.statusPreferences.edit().putString("lch", DensityUtils.lch).putString("pushid", DensityUtils.pushId).apply();
                    }

                    // startNewSession persists a new msid and then sends the launch report.
                    this.startNewSession();
                }

            }
        }

        @Override
        public void onQuit(Event event, Activity activity) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event, activity}, this, changeQuickRedirect, false, 16953)) {
                PatchProxy.accessDispatchVoid(new Object[]{event, activity}, this, changeQuickRedirect, false, 16953);
            } else {
                // Only the quit time is stored; msid is kept, so a start within thirty minutes of
                // this time reuses it.
                this.lastQuitTime = System.currentTimeMillis();
                this.statusPreferences.edit().putLong("lastQuitTime", this.lastQuitTime).apply();
            }
        }

        // A session stays valid for 30 minutes after the last quit.
        private boolean isMsidValid() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16954)) {
                return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16954)).booleanValue();
            } else {
                // A null msid counts as expired, but an empty one does not, so after a normal load
                // only elapsed time decides. Example: a start 29 minutes after quitting gives
                // 1,740,000 ms, valid; 31 minutes gives 1,860,000 ms, expired. A clock moved
                // backwards gives a negative gap, which also counts as valid.
                return this.msid == null?false:System.currentTimeMillis() - this.lastQuitTime <= 1800000L;
            }
        }

        private void startNewSession() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16955)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 16955);
            } else {
                // The id is the sessionPrefix followed by the current time in milliseconds. It is
                // persisted so it survives a restart within the validity window.
                this.msid = DensityUtils.sessionPrefix + System.currentTimeMillis();
                this.statusPreferences.edit().putString("msid", this.msid).apply();
                this.launchReport();
            }
        }

        private void launchReport() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16956)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 16956);
            } else {
                // dtk is added only when non-empty; ps, pts and pt are fixed. The report is sent
                // before the launch event, which is logged with no extra parameters.
                HashMap<String, Object> reportParams = new HashMap<>();
                if (!TextUtils.isEmpty(DensityUtils.dtk)) {
                    reportParams.put("dtk", DensityUtils.dtk);
                }

                reportParams.put("ps", Integer.valueOf(1));
                reportParams.put("pts", Integer.valueOf(Short.MAX_VALUE));
                reportParams.put("pt", Integer.valueOf(560));
                MtAnalyzer.getInstance().launchReport(reportParams);
                MtAnalyzer.getInstance().logEvent("launch", (Map)null);
            }
        }

        private boolean analyseLch(Intent intent) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 16957)) {
                return ((Boolean)PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 16957)).booleanValue();
            // Skip intents relaunched from history and intents already analysed.
            } else if ((intent.getFlags() & 1048576) == 0 && !intent.getBooleanExtra("analysed", false)) {
                // Only a data URI with an lch query parameter counts as a tagged launch; otherwise
                // the stored channel is left as it is and false is returned.
                Uri uri = intent.getData();
                if (uri != null && uri.getQueryParameter("lch") != null) {
                    DensityUtils.lch = uri.getQueryParameter("lch");
                    // The push id is kept only when lch is exactly push and a pushid parameter
                    // exists. Example: ?lch=push&pushid=42 stores push and 42, while
                    // ?lch=link&pushid=42 stores link and an empty push id.
                    if (!"push".equals(DensityUtils.lch) || uri.getQueryParameter("pushid") == null) {
                        DensityUtils.pushId = "";
                    } else {
                        DensityUtils.pushId = uri.getQueryParameter("pushid");
                    }

                    this.statusPreferences.edit().putString("lch", DensityUtils.lch).putString("pushid", DensityUtils.pushId).apply();
                    // Marking the intent keeps it from being counted again when the activity gets
                    // another start event with the same intent, which would otherwise start
                    // another session.
                    intent.putExtra("analysed", true);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Always sends an empty city name and city id 0; no location is read here.
     */
    public static class LocationInterceptor implements AnalyseInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;

        LocationInterceptor() {
        }

        @Override
        public void process(Map<String, Object> params) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 16882)) {
                PatchProxy.accessDispatchVoid(new Object[]{params}, this, changeQuickRedirect, false, 16882);
            } else {
                params.put("city", "");
                params.put("cityid", Integer.valueOf(0));
            }
        }
    }

    /**
     * Wraps the previous default handler and counts crashes under count in the status preferences.
     * At MAX_CRASH_TIMES it calls CrashRecovery.clear and skips the parent's handling.
     */
    public static class ResetExceptionHandler extends MtExceptionHandler {
        private static final int MAX_CRASH_TIMES = 3;
        private static final String PREF_EXCEPTION_COUNT = "count";
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Context context;
        private final SharedPreferences statusPreferences;

        /**
         * Instances come from registerExceptionHandler, which passes the application context so
         * the handler does not hold on to an activity.
         */
        ResetExceptionHandler(Context context, UncaughtExceptionHandler exceptionHandler) {
            super(exceptionHandler);
            this.context = context;
            this.statusPreferences = context.getSharedPreferences("status", 0);
        }

        public static void registerExceptionHandler(Context context) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 16898)) {
                PatchProxy.accessDispatchVoid(new Object[]{context}, (Object)null, changeQuickRedirect, true, 16898);
            } else {
                Context applicationContext = context.getApplicationContext();
                UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
                // The check matches any MtExceptionHandler, including a ResetExceptionHandler
                // installed earlier, so repeated start events never stack wrappers.
                if (!(oldHandler instanceof MtExceptionHandler)) {
                    Thread.setDefaultUncaughtExceptionHandler(new ResetExceptionHandler(applicationContext, oldHandler));
                }

            }
        }

        public static void unregisterExceptionHandler() {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], (Object)null, changeQuickRedirect, true, 16899)) {
                PatchProxy.accessDispatchVoid(new Object[0], (Object)null, changeQuickRedirect, true, 16899);
            } else {
                UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                // Only a ResetExceptionHandler that is currently the default is removed. If
                // another handler has since been set over it, nothing changes.
                if (handler instanceof ResetExceptionHandler) {
                    Thread.setDefaultUncaughtExceptionHandler(((ResetExceptionHandler)handler).getWrappedExceptionHandler());
                }

            }
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{t, e}, this, changeQuickRedirect, false, 16900)) {
                PatchProxy.accessDispatchVoid(new Object[]{t, e}, this, changeQuickRedirect, false, 16900);
            } else {
                // Example: a stored count of 0 gives 1 and 1 gives 2; both are saved and passed to
                // the parent handler. A stored 2 gives 3, which is not saved and takes the reset
                // path. commit writes synchronously, so the new count is on disk before the
                // process dies.
                int count = this.statusPreferences.getInt("count", 0) + 1;
                if(count < MAX_CRASH_TIMES) {
                    this.statusPreferences.edit().putInt("count", count).commit();
                    super.uncaughtException(t, e);
                } else {
                    // Too many crashes: clear local state before handing over.
                    CrashRecovery.clear(this.context);
                    // When no handler was wrapped, the exception stops here after the clear.
                    if (this.getWrappedExceptionHandler() != null) {
                        this.getWrappedExceptionHandler().uncaughtException(t, e);
                    }
                }
            }
        }
    }
}
