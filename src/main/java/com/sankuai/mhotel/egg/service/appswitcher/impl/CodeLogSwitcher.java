package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.novacode.CodeLogHelper;

/**
 * 代码级日志（CodeLog）初始化
 */
public class CodeLogSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        CodeLogHelper.init(context);
    }
}
