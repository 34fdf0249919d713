package com.meituan.android.common.weaver.interfaces;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按事件类型把 JSON 还原成事件；各事件类加载时登记自己的解析器。
 */
public interface WeaverParser {
    List<WeaverParser> PARSERS = new CopyOnWriteArrayList<>();

    /**
     * 不认识该类型时返回 null。
     */
    WeaverEvent fromJson(@NonNull String type, JSONObject json, long createMs) throws JSONException;

    static void register(WeaverParser parser) {
        if (parser != null) {
            PARSERS.add(parser);
        }
    }
}
