// Stand-in for com.meituan.android.common.badge (outside library not served here): the device and user identifiers that the badge report asks for.
package com.meituan.android.common.badge;

import java.util.List;

public interface BadgeProducer {
    String uuId();

    String oneId();

    String dxId();

    String userId();

    String unionId();

    String channel();

    String pushToken();

    String appHash();

    String accountPhone();

    String cityId();

    String dpId();

    List<CustomizedProvider> customizedInfo();

    String posSN();
}
