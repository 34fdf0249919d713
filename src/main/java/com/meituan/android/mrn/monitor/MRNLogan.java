package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.LoganUtil;

public class MRNLogan {

    public static void i(String tag, String msg) {
        LoganUtil.i(tag, msg);
    }

    public static void babel(String tag, Throwable throwable) {
        BabelUtil.babel(tag, throwable);
    }
}
