package com.meituan.ssologin.utils.base64;

import java.nio.charset.Charset;

public class StrategyConfig {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
}
