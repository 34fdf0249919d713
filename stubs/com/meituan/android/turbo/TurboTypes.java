// Stand-in for com.meituan.android.turbo (outside JSON library not served here): builds generic types for parsing.
package com.meituan.android.turbo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TurboTypes {

    public static Type newParameterizedType(Class<?> rawType, Type... typeArguments) {
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }
}
