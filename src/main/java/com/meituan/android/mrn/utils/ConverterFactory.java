package com.meituan.android.mrn.utils;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * MRN 网络请求默认的结果转换器：Gson。
 */
public class ConverterFactory {
    private static volatile Converter.Factory sInstance;

    public static Converter.Factory getInstance() {
        if (sInstance == null) {
            synchronized (ConverterFactory.class) {
                if (sInstance == null) {
                    sInstance = GsonConverterFactory.create(ConversionUtil.getGson());
                }
            }
        }
        return sInstance;
    }
}
