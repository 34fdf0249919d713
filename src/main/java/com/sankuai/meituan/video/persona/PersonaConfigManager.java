/*
 * Holds the latest raw JSON configuration string and an optional hardware-decode model in a
 * process-wide singleton. setConfig stores a new non-empty string, then pulls out the
 * "ksvodplayer" and "ksliveplayer" entries and pushes each non-empty one to the listeners waiting
 * under that key. getConfigValue re-parses the stored string on every lookup. Listeners are kept
 * per key in a map guarded by its own monitor.
 */
package com.sankuai.meituan.video.persona;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PersonaConfigManager {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PersonaConfigManager instance;
    private String configJson;
    private PersonaConfigHWDecodeModel hwDecodeModel;
    private Map<String, List<ConfigChangeListener>> listeners;

    public static PersonaConfigManager getInstance() {
        if (instance == null) {
            synchronized (PersonaConfigManager.class) {
                if (instance == null) {
                    instance = new PersonaConfigManager();
                }
            }
        }
        return instance;
    }

    public PersonaConfigManager() {
        this.listeners = new ConcurrentHashMap<>();
    }

    public PersonaConfigHWDecodeModel getHwDecodeModel() {
        return this.hwDecodeModel;
    }

    public void setHwDecodeModel(PersonaConfigHWDecodeModel model) {
        this.hwDecodeModel = model;
    }

    public boolean hasHwDecodeModel() {
        return this.hwDecodeModel != null;
    }

    /**
     * Parses the stored string afresh on every call and yields "" when nothing is stored, when
     * parsing fails, or when the key is absent, since optString returns "" for a missing key.
     */
    public String getConfigValue(String key) {
        if (!TextUtils.isEmpty(this.configJson)) {
            try {
                return new JSONObject(this.configJson).optString(key);
            } catch (Exception e) {
                Log.d("PersonaServiceConfig", "parse config failed " + e.toString());
            }
        }
        return "";
    }

    public void setConfig(String config) {
        // An empty string, or one equal to the stored string, is ignored, so repeating setConfig
        // with identical text notifies no one.
        if (!TextUtils.isEmpty(config) && !config.equals(this.configJson)) {
            // Stored before parsing, so text that is not valid JSON still replaces the old value
            // and is returned through getConfigValue, though no listener hears of it.
            this.configJson = config;
            try {
                JSONObject json = new JSONObject(config);

                // KsVodPlayer Config
                String ksVodConfig = json.optString("ksvodplayer");
                // For {"ksvodplayer":"a"} only listeners under "ksvodplayer" receive "a"; the
                // live-player block is skipped because its optString is empty.
                if (!TextUtils.isEmpty(ksVodConfig)) {
                    notifyConfigChanged("ksvodplayer", ksVodConfig);
                }

                // KsLivePlayer Config
                String ksLiveConfig = json.optString("ksliveplayer");
                if (!TextUtils.isEmpty(ksLiveConfig)) {
                    notifyConfigChanged("ksliveplayer", ksLiveConfig);
                }
            } catch (Exception e) {
                Log.d("PersonaServiceConfig", "set sdk conifg failed !");
            }
        }
    }

    // Listeners for a key are notified once and then dropped.
    public void notifyConfigChanged(String key, String newValue) {
        if (!TextUtils.isEmpty(newValue) && !TextUtils.isEmpty(key)) {
            // Holding the map's monitor here and in addConfigListener means a listener added
            // concurrently is either in this pass or kept for the next one; callbacks run on the
            // calling thread while the monitor is held.
            synchronized(this.listeners) {
                List<ConfigChangeListener> listeners = this.listeners.get(key);
                if (listeners != null) {
                    Iterator<ConfigChangeListener> it = listeners.iterator();
                    while (it.hasNext()) {
                        ConfigChangeListener listener = it.next();
                        if (listener != null) {
                            try {
                                listener.onConfigChanged(newValue);
                            } catch (Exception e) {
                                Log.d("PersonaServiceConfig", "update sdk conifg failed !");
                            }
                        }
                    }
                    // Because the whole list is removed, a listener registered afterwards waits
                    // for a later setConfig that stores new text with a non-empty value for this
                    // key.
                    this.listeners.remove(key);
                }
            }
        }

    }

    /**
     * Null listeners are ignored; a key's list is created lazily with room for one entry, and the
     * same listener added twice is called twice.
     */
    public void addConfigListener(String key, ConfigChangeListener listener) {
        if (listener != null) {
            synchronized(this.listeners) {
                List<ConfigChangeListener> listeners = this.listeners.get(key);
                if (listeners == null) {
                    listeners = new ArrayList<>(1);
                    this.listeners.put(key, listeners);
                }
                listeners.add(listener);
            }
        }
    }


}
