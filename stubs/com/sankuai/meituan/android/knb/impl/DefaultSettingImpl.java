// Stand-in for com.sankuai.meituan.android.knb.impl (web container, not rebuilt here): the container's default settings.
package com.sankuai.meituan.android.knb.impl;

import com.sankuai.meituan.android.knb.KNBWebManager;

public class DefaultSettingImpl implements KNBWebManager.ISetting {
    @Override
    public boolean isDebug() {
        return false;
    }
}
