/*
 * Resolves channel identifiers to canonical names and looks up per-channel aliases, per-mode
 * type/duration settings and LRU strategies in three shared static concurrent maps.
 * normalizeChannel is the common step: every lookup first turns its argument into a canonical key,
 * so numeric codes and alias spellings reach the same entry. getChannelName adds fallbacks when no
 * alias is mapped. A Gson-backed serializer converts string maps to and from JSON.
 */
package com.meituan.android.cipstorage;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelManager {
    /**
     * Keyed by normalized channel name; the value is what getChannelName returns for that channel.
     */
    private final static Map<String, String> aliasMap = new ConcurrentHashMap<>();
    private final static Map<String, TypeDuration> modeConfigMap = new ConcurrentHashMap<>();
    private final static Map<String, CIPSStrategy.LruConfig> strategyMap = new ConcurrentHashMap<>();

    /**
     * A null or empty alias triggers the fallbacks. Example: "game" normalizes to "MGC"; with no
     * alias and the low-frequency check false, API 26 or later returns DeviceInfo.getChannel()
     * when it is non-empty.
     */
    public static String getChannelName(String channel) {
        String tmpChannel = normalizeChannel(channel);

        channel = aliasMap.get(tmpChannel);
        if (TextUtils.isEmpty(channel)) {
            // This check comes before the MGC branch, so when it holds every unmapped channel, MGC
            // included, gets this fixed name.
            if (CIPSStrategy.isLowFreqAndStorageTrans()) {
                return "LflsTrans_Clean";
            } else if ("MGC".equals(tmpChannel) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String deviceInfo = DeviceInfo.getChannel();
                if (!TextUtils.isEmpty(deviceInfo)) {
                    return deviceInfo;
                }
            }
            return "default";
        }

        return channel;
    }

    /**
     * The int goes through String.valueOf, so 3 becomes "MSC", while an unlisted mode such as 9
     * stays "9". The result is null when nothing is mapped.
     */
    public static TypeDuration getModeConfig(int mode) {
        @SuppressWarnings("UnnecessaryLocalVariable") String tmpMode = normalizeChannel(mode);
        return modeConfigMap.get(tmpMode);
    }

    public static CIPSStrategy.LruConfig getStrategy(String channel) {
        // A null channel becomes the string "null" through String.valueOf, so the lookup does not
        // throw and simply misses unless "null" is a key.
        @SuppressWarnings("UnnecessaryLocalVariable") String tmpChannel = normalizeChannel(channel);
        return strategyMap.get(tmpChannel);
    }

    /**
     * Lowercasing first makes matching case-insensitive, e.g. "TitansX" becomes "KNB". Input
     * matching no case is returned lowercased, e.g. "Foo" becomes "foo".
     */
    private static String normalizeChannel(Object channel) {
        channel = String.valueOf(channel).toLowerCase();
        switch ((String) channel) {
            case "1":
            case "mrn":
                channel = "MRN";
                break;
            case "2":
            case "mmp":
                channel = "MMP";
                break;
            case "3":
            case "msc":
            case "mscsdk":
                channel = "MSC";
                break;
            case "4":
            case "titansx":
            case "knb":
                channel = "KNB";
                break;
            case "5":
            case "game":
            case "mgc":
                channel = "MGC";
                break;
            case "6":
            case "mach":
                channel = "MACH";
                break;
            default:
                break;
        }

        return (String) channel;
    }

    /**
     * StringSerializer is used raw here, so serializeAsString must cast its Object argument back
     * to a string map.
     */
    @SuppressWarnings("unchecked")
    public static final StringSerializer<Map<String, String>> mapSerializer = new StringSerializer() {
        public Map<String, String> parseMap(String jsonString) {
            Map<String, String> resultMap = null;
            // Catching Throwable means malformed JSON yields null instead of an exception reaching
            // the caller.
            try {
                Gson gson = new Gson();
                resultMap = gson.fromJson(jsonString, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (@SuppressWarnings("CatchMayIgnoreException") Throwable error) {
                error.printStackTrace();
            }
            return resultMap;
        }

        public String toJson(Map<String, String> stringStringMap) {
            Gson gson = new Gson();
            return gson.toJson(stringStringMap);
        }

        @Override
        public Object deserializeFromString(String value) {
            return parseMap(value);
        }

        @Override
        public String serializeAsString(Object object) {
            // A non-Map argument fails this cast with ClassCastException.
            return toJson((Map<String, String>) object);
        }
    };

    /**
     * Plain holder for a mode's type and duration, looked up by getModeConfig.
     */
    public static class TypeDuration {
        public String type;
        public int duration;

        @Override
        public String toString() {
            return "type:" + type + ",duration:" + duration;
        }
    }
}
