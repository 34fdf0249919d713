package com.sankuai.xm.group;

import com.sankuai.xm.network.setting.NetworkSettings;

public class GroupIdHelper {

    // Prepends the configured prefix to the given id.
    public static String withPrefix(String xmId) {

        // A null xmId is appended as the text "null" after the prefix.
        return NetworkSettings.api().config().getPrefix(false) + xmId;
    }

}
