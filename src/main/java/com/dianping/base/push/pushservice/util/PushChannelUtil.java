/*
 * Builds an Android notification channel from push JSON and registers it with the system
 * NotificationManager. buildNotificationChannel reads each setting through optChannelValue into a
 * ChannelConfig. createChannel then validates it, creates the optional group, parses importance
 * and applies the vibration, lock-screen and light flags before registering the channel. The
 * result is null when no JSON is given, PushConfig has no context, the platform is below Android
 * O, or the channel id or name is empty.
 */
package com.dianping.base.push.pushservice.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushConfig;
import com.dianping.base.push.pushservice.PushLogger;

import org.json.JSONObject;

public final class PushChannelUtil {

    /**
     * Each value comes from the custom JSON under its long key, or else from the default JSON
     * under its short key; for example, custom {"channelId":"a","channelName":"b"} yields channel
     * a named b, with default importance, vibration and lights off and the notification hidden on
     * the lock screen.
     */
    public static NotificationChannel buildNotificationChannel(JSONObject defaultChannelJson, JSONObject customChannelJson) {
        if (defaultChannelJson == null && customChannelJson == null) {
            return null;
        }
        return createChannel(new ChannelConfig()
                .setChannelId(optChannelValue(defaultChannelJson, customChannelJson, "c_id", "channelId"))
                .setDescription(optChannelValue(defaultChannelJson, customChannelJson, "c_des", "description"))
                .setChannelName(optChannelValue(defaultChannelJson, customChannelJson, "c_name", "channelName"))
                .setImportance(optChannelValue(defaultChannelJson, customChannelJson, "c_imp", "importance"))
                .setGroup(optChannelValue(defaultChannelJson, customChannelJson, "c_group", "group"))
                .setVibration(optChannelValue(defaultChannelJson, customChannelJson, "c_vib", "vibration"))
                .setLockVision(optChannelValue(defaultChannelJson, customChannelJson, "c_lock", "lockVision"))
                .setLight(optChannelValue(defaultChannelJson, customChannelJson, "c_light", "light"))
        );
    }

    private static String optChannelValue(JSONObject defaultChannelJson, JSONObject customChannelJson, String prefix, String key) {
        // A non-null custom object wins for every key, even keys it lacks: optString then returns
        // an empty string and the default object is not consulted.
        if (customChannelJson != null) {
            return customChannelJson.optString(key);
        }
        //否则读取缩写的 key
        if (defaultChannelJson != null) {
            return defaultChannelJson.optString(prefix);
        }
        return "";
    }

    private static NotificationChannel createChannel(ChannelConfig channelConfig) {
        if (channelConfig == null) return null;
        // Uses the context held by PushConfig, so nothing is created while PushConfig has no
        // context.
        Context context = PushConfig.getContext();
        if (context == null) {
            PushLogger.error("PushChannelUtil", "push not init");
            return null;
        }
        // NotificationChannel exists only from API 26, so older platforms get null and no channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        String channelId = channelConfig.getChannelId();
        String channelName = channelConfig.getChannelName();
        String channelDesc = channelConfig.getDescription();
        String channelImportance = channelConfig.getImportance();
        String channelGroup = channelConfig.getGroup();
        String channelVibration = channelConfig.getVibration();
        String channelLock = channelConfig.getLockVision();
        String channelLight = channelConfig.getLight();
        PushLogger.debug("PushChannelUtil", "channelId = " + channelId + ", channelName = " + channelName + ", channelDesc = " + channelDesc
                + ", channelImportance = " + channelImportance + ", channelGroup = " + channelGroup + ", channelVibration = " + channelVibration
                + ", channelLock = " + channelLock + ", channelLight = " + channelLight);

        NotificationManager nm = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The system channel needs both an id and a name; this check runs before any group is
        // created, so an invalid config registers nothing.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            return null;
        }
        NotificationChannelGroup group = null;
        if (!TextUtils.isEmpty(channelGroup)) {
            // The same string serves as the group's id and its display name, and the channel below
            // is attached to it by that id.
            group = new NotificationChannelGroup(channelGroup, channelGroup);
            nm.createNotificationChannelGroup(group);
        }
        //importance 服务端没有下发时设置一个默认值
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        try {
            // An empty, missing or non-numeric value throws here and keeps IMPORTANCE_DEFAULT. A
            // value outside IMPORTANCE_NONE..IMPORTANCE_MAX also keeps IMPORTANCE_DEFAULT.
            int parsedImportance = Integer.parseInt(channelImportance);
            // For example, "4" is used as is, while "9" or "-2" keeps the default.
            if (parsedImportance >= NotificationManager.IMPORTANCE_NONE
                    && parsedImportance <= NotificationManager.IMPORTANCE_MAX) {
                importance = parsedImportance;
            }
        } catch (Exception ex) {
            PushLogger.error("PushChannelUtil", ex.toString());
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        if (group != null) {
            channel.setGroup(group.getId());
        }
        if (!TextUtils.isEmpty(channelDesc)) {
            channel.setDescription(channelDesc);
        }
        // Only the exact string "1" turns vibration on, makes the notification public on the lock
        // screen and turns lights on; any other value, including null, turns vibration and lights
        // off and keeps the notification secret on the lock screen.
        channel.enableVibration("1".equals(channelVibration));
        if ("1".equals(channelLock)) {
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        } else {
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        }
        channel.enableLights("1".equals(channelLight));
        // Callers receive a channel that is already registered with the system, so notifications
        // can be posted to its id directly.
        nm.createNotificationChannel(channel);
        return channel;
    }

    /**
     * Holds the raw string settings read from JSON; nothing is parsed or validated until
     * createChannel. The private constructor limits creation to this class, and each setter
     * returns this for chaining.
     */
    public static final class ChannelConfig {
        private String channelId;
        private String channelName;
        private String description;
        private String importance;
        private String group;
        private String vibration;
        private String lockVision;
        private String light;


        public ChannelConfig setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public ChannelConfig setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public ChannelConfig setGroup(String group) {
            this.group = group;
            return this;
        }

        public ChannelConfig setImportance(String importance) {
            this.importance = importance;
            return this;
        }

        public ChannelConfig setDescription(String description) {
            this.description = description;
            return this;
        }

        public ChannelConfig setVibration(String vibration) {
            this.vibration = vibration;
            return this;
        }

        public ChannelConfig setLockVision(String lockVision) {
            this.lockVision = lockVision;
            return this;
        }

        public ChannelConfig setLight(String light) {
            this.light = light;
            return this;
        }

        private ChannelConfig() {

        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getDescription() {
            return description;
        }

        public String getImportance() {
            return importance;
        }

        public String getGroup() {
            return group;
        }

        public String getVibration() {
            return vibration;
        }

        public String getLockVision() {
            return lockVision;
        }

        public String getLight() {
            return light;
        }
    }
}
