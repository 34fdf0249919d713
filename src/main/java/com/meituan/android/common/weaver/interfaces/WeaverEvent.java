package com.meituan.android.common.weaver.interfaces;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经 Weaver 传递的一个事件：有类型和创建时间，能与 JSON 互转（跨进程传递时用）。
 */
public interface WeaverEvent {
    String getType();

    long createMs();

    JSONObject toJson() throws JSONException;

    void fromJson(@NonNull String type, @NonNull JSONObject json, long createMs) throws JSONException;
}
