package com.sankuai.android.share.common.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sankuai.android.share.bean.PTCustomConfig;

import java.util.Collections;
import java.util.List;

/**
 * 分享的远程配置（自定义按钮、签名白名单、微信封禁检测开关）和渠道列表解析。
 * 本应用不拉取分享的远程配置：自定义按钮和签名白名单为空，封禁检测关闭。
 */
public class PosterUtils {

    public static List<PTCustomConfig> getCustomConfigs() {
        return Collections.emptyList();
    }

    public static List<String> getSignList() {
        return Collections.emptyList();
    }

    public static boolean isWechatBanCheckEnabled() {
        return false;
    }

    /**
     * 渠道列表是 JSON 数组的字符串，如 ["wx","pyq"]；空串或不是数组时返回 null
     */
    public static JsonArray getChannelArray(String channels) {
        if (TextUtils.isEmpty(channels)) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(channels);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
