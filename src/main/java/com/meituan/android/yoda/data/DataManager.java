package com.meituan.android.yoda.data;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 requestCode 保存验证过程中的数据，验证结束时移除
 */
public class DataManager {

    private static final ConcurrentHashMap<String, RequestData> DATA = new ConcurrentHashMap<>();

    private DataManager() {
    }

    public static void put(String requestCode, RequestData data) {
        if (requestCode != null && data != null) {
            DATA.put(requestCode, data);
        }
    }

    public static RequestData get(String requestCode) {
        return requestCode == null ? null : DATA.get(requestCode);
    }

    public static void remove(String requestCode) {
        if (requestCode != null) {
            DATA.remove(requestCode);
        }
    }
}
