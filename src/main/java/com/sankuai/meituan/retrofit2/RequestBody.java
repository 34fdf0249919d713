package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * The body of a request: its content type, its length (-1 when unknown) and its bytes.
 */
public abstract class RequestBody {

    public abstract String contentType();

    public long contentLength() {
        return -1L;
    }

    public abstract void writeTo(OutputStream out) throws IOException;

    public static RequestBody create(String contentType, String content) {
        Charset charset = Charset.forName("UTF-8");
        ContentType2 type = ContentType2.parse(contentType);
        if (type != null) {
            charset = type.charset(charset);
        }
        return create(contentType, content.getBytes(charset));
    }

    public static RequestBody create(String contentType, byte[] content) {
        return RequestBodyBuilder.build(content, contentType);
    }
}
