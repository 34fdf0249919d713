/*
 * Service that drives the push connection. onCreate fetches shared singletons and initialises
 * DeviceStatusManager and PackageRegistry. Each start command's action string is then mapped to
 * calls on PushConnection, PullScheduler and PackageRegistry. Network, retry and wakeup actions
 * call prepare() and then feed an Event into the connection, while package and send_data actions
 * build packets and send them. The stop action and onDestroy both stop the connection, and each
 * command returns START_NOT_STICKY, so the system does not recreate the service just to replay a
 * lost command.
 */
package com.sankuai.mtmp.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtmp.connection.Event;
import com.sankuai.mtmp.connection.PullScheduler;
import com.sankuai.mtmp.connection.PushConnection;
import com.sankuai.mtmp.connection.PackageRegistry;
import com.sankuai.mtmp.packet.AliasPacket;
import com.sankuai.mtmp.packet.AppPacket;
import com.sankuai.mtmp.packet.TagPacket;
import com.sankuai.mtmp.receiver.CommunicateReceiver;
import com.sankuai.mtmp.util.MtmpLogger;
import com.sankuai.mtmp.util.DeviceStatusManager;

public class MtmpService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static application context, set in onCreate; it stays null until the service has been
     * created once.
     */
    public static Context appContext;
    private MtmpLogger logger;
    private PushConnection pushConnection;
    private PullScheduler pullScheduler;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7b4e70c4d643d5b5d28a4abd04bac30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7b4e70c4d643d5b5d28a4abd04bac30");
            return;
        }
        super.onCreate();
        // Every field used by onStartCommand is assigned here, and that method uses them without
        // null checks, so this setup must complete first.
        appContext = this.getApplicationContext();
        logger = MtmpLogger.getInstance(this.getApplicationContext());
        logger.log("PUSH", "create");
        pushConnection = PushConnection.getInstance(this.getApplicationContext());
        pullScheduler = PullScheduler.getInstance(this.getApplicationContext(), logger);
        DeviceStatusManager.init(this.getApplicationContext());
        PackageRegistry.init(this.getApplicationContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "58760f1dafc5b543a241f0da5b939a15", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "58760f1dafc5b543a241f0da5b939a15");
        }
        // The platform may deliver a null intent; it is ignored rather than dispatched.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        logger.log("PUSH", "[action]" + action);
        // action is dereferenced directly, so each start intent must carry an action string.
        if (action.equals("com.sankuai.mtmp.service.start")) {
            // The pull scheduler is started only while the push connection is not connected, and
            // prepare() runs in both cases.
            if (!pushConnection.isConnected()) {
                pullScheduler.start();
            }
            pushConnection.prepare();
        } else if (action.equals("com.sankuai.mtmp.keepalive.send")) {
            // Like the network, retry and wakeup branches, the keepalive branch calls prepare()
            // before using the connection.
            pushConnection.prepare();
            pushConnection.sendKeepAlive();
        } else if (action.equals("com.sankuai.mtmp.pull")) {
            pullScheduler.pull();
        } else if (action.equals("com.sankuai.mtmp.service.stop")) {
            pushConnection.stop();
            this.stopSelf();
        } else if (action.equals("com.sankuai.mtmp.network_changed")) {
            pushConnection.prepare();
            // net_type comes from NetworkReceiver; 0, or a missing extra, maps to NET_DISENALE,
            // and any other value maps to NET_ENABLE.
            if (intent.getIntExtra("net_type", 0) == 0) {
                pushConnection.handleEvent(Event.NET_DISENALE);
            } else {
                pushConnection.handleEvent(Event.NET_ENABLE);
            }
        } else if (action.equals("com.sankuai.mtmp.retry")) {
            pushConnection.prepare();
            pushConnection.handleEvent(Event.RETRY);
        } else if (action.equals("com.sankuai.mtmp.wakeup")) {
            pushConnection.prepare();
            pushConnection.handleEvent(Event.WAKE_UP);
        } else if (action.equals("com.sankuai.mtmp.package.added")) {
            String packageName = intent.getStringExtra("package_name");
            // A null packet from the registry means nothing is sent for this package.
            AppPacket packet = PackageRegistry.getAppPacket(this.getApplicationContext(), packageName);
            if (packet != null) {
                pushConnection.send(packet);
            }
        } else if (action.equals("com.sankuai.mtmp.package.removed")) {
            String packageName = intent.getStringExtra("package_name");
            AppPacket packet = PackageRegistry.removeAppPacket(this.getApplicationContext(), packageName);
            if (packet != null) {
                pushConnection.send(packet);
            }
        } else if (action.equals("com.sankuai.mtmp.send_data")) {
            // The inner "action" extra picks the packet kind, and an unknown or missing kind sends
            // nothing. The two tag kinds differ only in calling setTags or removeTags on a new
            // TagPacket.
            String packetType = intent.getStringExtra("action");
            if (TextUtils.equals("add_tag", packetType)) {
                String app = intent.getStringExtra("app");
                String tags = intent.getStringExtra("tags");
                TagPacket packet = new TagPacket();
                packet.setApp(app);
                packet.setTags(tags);
                pushConnection.send(packet);
            } else if (TextUtils.equals("del_tag", packetType)) {
                String app = intent.getStringExtra("app");
                String tags = intent.getStringExtra("tags");
                TagPacket packet = new TagPacket();
                packet.setApp(app);
                packet.removeTags(tags);
                pushConnection.send(packet);
            } else if (TextUtils.equals("set_alias", packetType)) {
                String app = intent.getStringExtra("app");
                String alias = intent.getStringExtra("alias");
                // Alias packets come from factories, of(alias) to set and removeAlias() to clear,
                // and the app is set on them afterwards.
                AliasPacket packet = AliasPacket.of(alias);
                packet.setApp(app);
                pushConnection.send(packet);
            } else if (TextUtils.equals("remove_alias", packetType)) {
                String app = intent.getStringExtra("app");
                AliasPacket packet = AliasPacket.removeAlias();
                packet.setApp(app);
                pushConnection.send(packet);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82dfff65001d36496a96d42b896cd15b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82dfff65001d36496a96d42b896cd15b");
            return;
        }
        // Stopping here as well means a destroy triggered by the system closes the connection just
        // as the stop action does.
        pushConnection.stop();
        super.onDestroy();
    }

    /**
     * Reads the boolean MTMP_DEBUG meta-data declared on CommunicateReceiver. Any exception, such
     * as a missing receiver entry or a null meta-data bundle, is printed and the result stays
     * false. A missing key also gives false.
     */
    public static final boolean isDebugEnabled(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3891632211330743e01607440627dead", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3891632211330743e01607440627dead");
        }
        PackageManager pm = context.getPackageManager();
        boolean debug = false;
        try {
            ComponentName cn = new ComponentName(context, CommunicateReceiver.class);
            ActivityInfo ai = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA);
            debug = ai.metaData.getBoolean("MTMP_DEBUG");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debug;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service is driven only through start commands.
        return null;
    }

}
