package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body made of parts, each with its own headers and body.
 */
public final class MultipartBody extends RequestBody {
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] DASHDASH = {'-', '-'};

    private final String boundary;
    private final List<Part> parts;

    MultipartBody(String boundary, List<Part> parts) {
        this.boundary = boundary;
        this.parts = new ArrayList<>(parts);
    }

    public List<Part> parts() {
        return parts;
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] boundaryBytes = boundary.getBytes("UTF-8");
        for (Part part : parts) {
            out.write(DASHDASH);
            out.write(boundaryBytes);
            out.write(CRLF);
            for (Header2 header : part.headers) {
                out.write((header.name() + ": " + header.value()).getBytes("UTF-8"));
                out.write(CRLF);
            }
            String contentType = part.body.contentType();
            if (contentType != null) {
                out.write(("Content-Type: " + contentType).getBytes("UTF-8"));
                out.write(CRLF);
            }
            long length = part.body.contentLength();
            if (length != -1) {
                out.write(("Content-Length: " + length).getBytes("UTF-8"));
                out.write(CRLF);
            }
            out.write(CRLF);
            part.body.writeTo(out);
            out.write(CRLF);
        }
        out.write(DASHDASH);
        out.write(boundaryBytes);
        out.write(DASHDASH);
        out.write(CRLF);
    }

    /**
     * One part: its headers (Content-Disposition and so on) and its body.
     */
    public static final class Part {
        final List<Header2> headers;
        final RequestBody body;

        Part(List<Header2> headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        public static Part create(List<Header2> headers, RequestBody body) {
            if (body == null) {
                throw new NullPointerException("body == null");
            }
            return new Part(headers != null ? headers : new ArrayList<Header2>(), body);
        }

        public static Part createFormData(String name, String value) {
            return createFormData(name, null, RequestBody.create("text/plain; charset=UTF-8", value));
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            StringBuilder disposition = new StringBuilder("form-data; name=");
            appendQuotedString(disposition, name);
            if (filename != null) {
                disposition.append("; filename=");
                appendQuotedString(disposition, filename);
            }
            List<Header2> headers = new ArrayList<>();
            headers.add(new Header2("Content-Disposition", disposition.toString()));
            return create(headers, body);
        }

        public List<Header2> headers() {
            return headers;
        }

        public RequestBody body() {
            return body;
        }

        private static void appendQuotedString(StringBuilder target, String key) {
            target.append('"');
            for (int i = 0; i < key.length(); i++) {
                char ch = key.charAt(i);
                if (ch == '\n') {
                    target.append("%0A");
                } else if (ch == '\r') {
                    target.append("%0D");
                } else if (ch == '"') {
                    target.append("%22");
                } else {
                    target.append(ch);
                }
            }
            target.append('"');
        }
    }

    public static final class Builder {
        private final String boundary;
        private final List<Part> parts = new ArrayList<>();

        public Builder() {
            this(UUID.randomUUID().toString());
        }

        public Builder(String boundary) {
            this.boundary = boundary;
        }

        public Builder addPart(Part part) {
            parts.add(part);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            return addPart(Part.createFormData(name, value));
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            return addPart(Part.createFormData(name, filename, body));
        }

        public MultipartBody build() {
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultipartBody(boundary, parts);
        }
    }
}
