package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * A response as a raw call returns it, before any conversion.
 */
public interface Response2 {

    String url();

    int code();

    String reason();

    List<Header2> headers();

    ResponseBody body();

    final class ResponseBuilder {
        private String url;
        private int code = -1;
        private String reason;
        private List<Header2> headers = new ArrayList<>();
        private ResponseBody body;

        public ResponseBuilder() {
        }

        public ResponseBuilder(Response2 response) {
            this.url = response.url();
            this.code = response.code();
            this.reason = response.reason();
            this.headers = response.headers();
            this.body = response.body();
        }

        public ResponseBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public ResponseBuilder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public ResponseBuilder headers(List<Header2> headers) {
            this.headers = headers;
            return this;
        }

        public ResponseBuilder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response2 build() {
            final String u = url;
            final int c = code;
            final String r = reason;
            final List<Header2> h = headers;
            final ResponseBody b = body;
            return new Response2() {
                @Override
                public String url() {
                    return u;
                }

                @Override
                public int code() {
                    return c;
                }

                @Override
                public String reason() {
                    return r;
                }

                @Override
                public List<Header2> headers() {
                    return h;
                }

                @Override
                public ResponseBody body() {
                    return b;
                }
            };
        }
    }
}
