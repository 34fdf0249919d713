package com.sankuai.mhotel.egg.service.mapping;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态名（mh_array_order_status_values 的各项）与接口的状态值之间的对应。
 */
public final class StatusMapping {

    /**
     * 与 mh_array_order_status_values 一一对应：待确认、待入住、已入住、已离店、已取消、已拒单
     */
    private static final String[] KEYS = {OrderDetail.BOOKING, OrderDetail.BOOK_SUC, OrderDetail.BOOK_CHECKIN,
            OrderDetail.BOOK_CHECKOUT, "cancel", "refuse"};

    private static volatile StatusMapping instance;

    private final Map<String, String> keyByName = new HashMap<>();
    private final Map<String, String> nameByKey = new HashMap<>();

    private StatusMapping() {
        String[] names = ResourceUtils.getStringArray(R.array.mh_array_order_status_values);
        for (int i = 0; i < names.length && i < KEYS.length; i++) {
            keyByName.put(names[i], KEYS[i]);
            nameByKey.put(KEYS[i], names[i]);
        }
    }

    public static StatusMapping getInstance() {
        if (instance == null) {
            synchronized (StatusMapping.class) {
                if (instance == null) {
                    instance = new StatusMapping();
                }
            }
        }
        return instance;
    }

    /**
     * 状态名对应的状态值，不认识的名字（如“全部”）为 null
     */
    public String getKey(String name) {
        return keyByName.get(name);
    }

    /**
     * 状态值对应的状态名，没有时为 null
     */
    public String getValue(String key) {
        return nameByKey.get(key);
    }
}
