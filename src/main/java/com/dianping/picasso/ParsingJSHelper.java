package com.dianping.picasso;

import android.content.Context;

/**
 * 模型换算像素时用的 Application Context，由 PicassoManager.setPicassoEnvironment 设置。
 */
public class ParsingJSHelper {
    public static Context sContext;
}
