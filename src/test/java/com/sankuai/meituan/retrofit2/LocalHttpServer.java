package com.sankuai.meituan.retrofit2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A server on 127.0.0.1 for the network tests: it answers every request with the queued status,
 * content type and body, and records what it received.
 */
public final class LocalHttpServer implements HttpHandler {
    public static final class Recorded {
        public final String method;
        public final String uri;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Recorded(String method, String uri, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    private final HttpServer server;
    public final List<Recorded> requests = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private volatile String contentType = "application/json";
    private volatile byte[] body = new byte[0];
    private volatile String contentEncoding;

    public LocalHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void answer(int status, String contentType, byte[] body) {
        answer(status, contentType, body, null);
    }

    public void answer(int status, String contentType, byte[] body, String contentEncoding) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.contentEncoding = contentEncoding;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            received.write(buffer, 0, n);
        }
        requests.add(new Recorded(exchange.getRequestMethod(), exchange.getRequestURI().toString(), exchange.getRequestHeaders(), received.toByteArray()));
        exchange.getResponseHeaders().add("Content-Type", contentType);
        if (contentEncoding != null) {
            exchange.getResponseHeaders().add("Content-Encoding", contentEncoding);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
