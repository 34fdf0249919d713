package com.sankuai.meituan.retrofit2;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A parsed Content-Type header value: type/subtype and the charset parameter.
 */
public final class ContentType2 {
    private final String value;
    private final String type;
    private final String subtype;
    private final String charset;

    private ContentType2(String value, String type, String subtype, String charset) {
        this.value = value;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /** Null for a null or malformed value. */
    public static ContentType2 parse(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(";");
        String mime = parts[0].trim();
        int slash = mime.indexOf('/');
        if (slash <= 0 || slash == mime.length() - 1) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            int eq = param.indexOf('=');
            if (eq > 0 && "charset".equalsIgnoreCase(param.substring(0, eq).trim())) {
                charset = param.substring(eq + 1).trim();
                if (charset.length() > 1 && charset.startsWith("\"") && charset.endsWith("\"")) {
                    charset = charset.substring(1, charset.length() - 1);
                }
            }
        }
        return new ContentType2(value, mime.substring(0, slash).toLowerCase(Locale.US), mime.substring(slash + 1).toLowerCase(Locale.US), charset);
    }

    public String type() {
        return type;
    }

    public String subtype() {
        return subtype;
    }

    /** The charset parameter, or UTF-8 when there is none or it is unknown. */
    public Charset charset() {
        return charset(Charset.forName("UTF-8"));
    }

    public Charset charset(Charset defaultValue) {
        try {
            return charset != null ? Charset.forName(charset) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public Charset getCharset() {
        return charset();
    }

    @Override
    public String toString() {
        return value;
    }
}
