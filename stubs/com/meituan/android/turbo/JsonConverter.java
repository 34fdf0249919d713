// Stand-in for com.meituan.android.turbo (outside JSON library not served here): writes JSON through Gson.
package com.meituan.android.turbo;

import com.meituan.android.turbo.exceptions.ConvertException;

public class JsonConverter {

    public static String toJson(Object value) throws ConvertException {
        try {
            return TurboJson.toJson(value);
        } catch (RuntimeException e) {
            throw new ConvertException(e);
        }
    }
}
