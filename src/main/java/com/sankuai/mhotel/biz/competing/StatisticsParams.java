package com.sankuai.mhotel.biz.competing;

import java.util.HashMap;
import java.util.Map;

/**
 * 竞对分析的埋点参数。put/putValue 放在顶层，putCommon/putCustom/putExtra/putString/add 放在 "custom" 里，
 * toMap/build 得到上报用的 Map。
 */
public class StatisticsParams {
    private final Map<String, Object> params = new HashMap<>();
    private final Map<String, Object> custom = new HashMap<>();

    public StatisticsParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public StatisticsParams putValue(String key, Object value) {
        return put(key, value);
    }

    public StatisticsParams putCustom(String key, Object value) {
        custom.put(key, value);
        return this;
    }

    public StatisticsParams putCommon(String key, Object value) {
        return putCustom(key, value);
    }

    public StatisticsParams add(String key, Object value) {
        return putCustom(key, value);
    }

    public StatisticsParams putExtra(String key, Object value) {
        return putCustom(key, value);
    }

    public StatisticsParams putString(String key, Object value) {
        return putCustom(key, String.valueOf(value));
    }

    /**
     * 每次返回新的 Map，custom 为空时不放这一项
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>(params);
        if (!custom.isEmpty()) {
            map.put("custom", new HashMap<>(custom));
        }
        return map;
    }

    public Map<String, Object> build() {
        return toMap();
    }
}
