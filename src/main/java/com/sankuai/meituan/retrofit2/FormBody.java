package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * An application/x-www-form-urlencoded body.
 */
final class FormBody extends RequestBody {
    private final byte[] content;

    private FormBody(byte[] content) {
        this.content = content;
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }

    static final class Builder {
        private final List<String> pairs = new ArrayList<>();

        Builder add(String name, String value, boolean encoded) {
            pairs.add((encoded ? name : encode(name)) + "=" + (encoded ? value : encode(value)));
            return this;
        }

        FormBody build() {
            StringBuilder sb = new StringBuilder();
            for (String pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pair);
            }
            try {
                return new FormBody(sb.toString().getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
