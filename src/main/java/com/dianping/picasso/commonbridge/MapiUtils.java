package com.dianping.picasso.commonbridge;

import android.text.TextUtils;

import org.json.JSONObject;

public class MapiUtils {

    /**
     * 打包成 JSON 数组文本 [data, metaInfo]：data 本身是 JSON 文本，原样嵌入，为空时为 null。
     */
    public static String encode(String data, JSONObject metaInfo) {
        StringBuilder sb = new StringBuilder("[");
        sb.append(TextUtils.isEmpty(data) ? "null" : data);
        sb.append(',');
        sb.append(metaInfo == null ? "{}" : metaInfo.toString());
        sb.append(']');
        return sb.toString();
    }
}
