package com.meituan.android.mrn.debug;

import org.json.JSONObject;

/**
 * 调试时记录在某个 bundle 版本上的信息。
 */
public class BundleDebugInfo {
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("locked", locked);
        } catch (Exception ignore) {
        }
        return json.toString();
    }

    static BundleDebugInfo fromJson(String str) {
        BundleDebugInfo info = new BundleDebugInfo();
        try {
            info.locked = new JSONObject(str).optBoolean("locked", false);
        } catch (Exception ignore) {
        }
        return info;
    }
}
