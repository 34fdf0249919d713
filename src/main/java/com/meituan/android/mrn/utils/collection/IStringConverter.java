package com.meituan.android.mrn.utils.collection;

/**
 * 值与字符串之间的转换，用于把集合存进 KV 存储。
 */
public interface IStringConverter<T> {

    IStringConverter<String> DEFAULT_STRING_CONVERTER = new IStringConverter<String>() {
        @Override
        public String toString(String value) {
            return value;
        }

        @Override
        public String fromString(String str) {
            return str;
        }
    };

    String toString(T value);

    T fromString(String str);
}
