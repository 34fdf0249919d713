package com.sankuai.mhotel.egg.service.webs.utils;

import com.dianping.archive.DPObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把 Parrot 的 MApi 返回（code、msg、data）转成 JSON 文本交给网页
 */
public final class ParrotModelHelper {

    private ParrotModelHelper() {
    }

    public static String toJsonString(DPObject object) {
        JSONObject json = new JSONObject();
        if (object == null) {
            return json.toString();
        }
        try {
            json.put("code", object.getInt("code"));
            json.put("msg", object.optString("msg"));
            String data = object.getString("data");
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
