package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * The body of a response, read once from source().
 */
public abstract class ResponseBody implements Closeable {

    public abstract String contentType();

    public abstract long contentLength();

    public abstract InputStream source();

    @Override
    public void close() {
        InputStream in = source();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public final InputStream byteStream() {
        return source();
    }

    public final byte[] bytes() throws IOException {
        InputStream in = source();
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            close();
        }
    }

    public final String string() throws IOException {
        return new String(bytes(), charset());
    }

    public final Reader charStream() {
        return new InputStreamReader(source(), charset());
    }

    private Charset charset() {
        ContentType2 type = ContentType2.parse(contentType());
        return type != null ? type.charset() : Charset.forName("UTF-8");
    }

    public static ResponseBody create(final String contentType, final byte[] content) {
        return new ResponseBodyWrapper(null).contentType(contentType).contentLength(content.length).source(new ByteArrayInputStream(content)).build();
    }

    public ResponseBodyWrapper newBuilder() {
        return new ResponseBodyWrapper(this);
    }

    /**
     * Builds a body from another one, replacing what is set.
     */
    public static class ResponseBodyWrapper {
        private final ResponseBody origin;
        private String contentType;
        private long contentLength;
        private InputStream source;

        public ResponseBodyWrapper(ResponseBody origin) {
            this.origin = origin;
            if (origin != null) {
                this.contentType = origin.contentType();
                this.contentLength = origin.contentLength();
            } else {
                this.contentLength = -1L;
            }
        }

        public ResponseBodyWrapper contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ResponseBodyWrapper contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public ResponseBodyWrapper source(InputStream source) {
            this.source = source;
            return this;
        }

        public ResponseBody build() {
            final String type = contentType;
            final long length = contentLength;
            final InputStream in = source != null ? source : (origin != null ? origin.source() : new ByteArrayInputStream(new byte[0]));
            final ResponseBody from = origin;
            return new ResponseBody() {
                @Override
                public String contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    return length;
                }

                @Override
                public InputStream source() {
                    return in;
                }

                @Override
                public void close() {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                    if (from != null) {
                        from.close();
                    }
                }
            };
        }
    }
}
