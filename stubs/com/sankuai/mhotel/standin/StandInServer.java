// Stand-in for the app's servers (account, gateway and business API): a small local HTTP server with in-memory state.
package com.sankuai.mhotel.standin;

import com.dianping.nvnetwork.NVMockManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.epassport.base.network.EPassportEnv;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 本地替身服务：监听 127.0.0.1 的空闲端口，状态在内存里，由旁边的 seed.json 起步。
 * <p>
 * 用法：{@code String base = StandInServer.start();} 然后 {@code StandInServer.pointApp(base);}
 * （在 Application.onCreate 之后调用）。pointApp 打开 app 自己的 mock 开关（NVMockManager，
 * 所有走 NV 的 Retrofit 请求改发到这里）并把登录 SDK 的环境（EPassportEnv）指到这里。
 * <p>
 * 账号 SDK 的接口见 {@link AccountRoutes}，app 的业务接口见 {@link BizRoutes}；按路径分发。
 */
public final class StandInServer {

    /** seed.json 在源码树里的位置（相对工作目录，也就是工程根目录）。 */
    public static final String SEED_PATH = "stubs/com/sankuai/mhotel/standin/seed.json";

    private static StandInServer running;
    /** pointApp 之前登录 SDK 的 scheme 与 host，stop 时还原；没指过为 null */
    private static String[] passportEnvBefore;

    private final HttpServer server;
    private final StandInState state;
    private final AccountRoutes accountRoutes;
    private final BizRoutes bizRoutes;
    /** 与顾客聊天的 MApi 接口（每次启动一份新的会话） */
    private final ImRoutes imRoutes = new ImRoutes();
    /** 支付 SDK 的支付服务（收银台、快捷支付） */
    private final PayRoutes payRoutes;

    private StandInServer(StandInState state) throws IOException {
        this.state = state;
        this.accountRoutes = new AccountRoutes(state);
        this.bizRoutes = new BizRoutes(state);
        this.payRoutes = new PayRoutes(state);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /**
     * 启动一个新的服务（已有的先停掉），状态从 seed 重新开始；返回 base url，如 http://127.0.0.1:40123 。
     * seed 的路径可用系统属性 standin.seed 指定。
     */
    public static synchronized String start() {
        if (running != null) {
            running.stopServer();
            running = null;
        }
        try {
            running = new StandInServer(new StandInState(readSeed()));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return running == null ? null : "http://127.0.0.1:" + running.server.getAddress().getPort();
    }

    /** 停掉服务，并撤销 pointApp 打开的开关。 */
    public static synchronized void stop() {
        if (running != null) {
            running.stopServer();
            running = null;
        }
        if (passportEnvBefore != null) {
            NVMockManager.getInstance().setMockEnabled(false);
            EPassportEnv.INSTANCE.setScheme(passportEnvBefore[0]);
            EPassportEnv.INSTANCE.setHost(passportEnvBefore[1]);
            passportEnvBefore = null;
        }
    }

    /** 正在运行的服务的状态（runner 与测试读它，例如最近一次发出的短信验证码）。 */
    public static synchronized StandInState state() {
        return running == null ? null : running.state;
    }

    /**
     * 把 app 指向替身服务：app 的 mock 开关（NV 网络服务把请求的 scheme 与 host 换成 base 的），
     * 加上登录 SDK 的环境。须在 app 启动（NetworkInitTask 注册它自己的 mock 地址）之后调用。
     */
    public static synchronized void pointApp(String base) {
        if (passportEnvBefore == null) {
            passportEnvBefore = new String[]{EPassportEnv.INSTANCE.getScheme(), EPassportEnv.INSTANCE.getHost()};
        }
        NVMockManager.getInstance().register(base);
        NVMockManager.getInstance().setMockEnabled(true);
        int split = base.indexOf("://");
        EPassportEnv.INSTANCE.setScheme(base.substring(0, split));
        EPassportEnv.INSTANCE.setHost(base.substring(split + 3));
    }

    private void stopServer() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private static JsonObject readSeed() throws IOException {
        String path = System.getProperty("standin.seed");
        File file = new File(path != null ? path : SEED_PATH);
        String text;
        if (file.isFile()) {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } else {
            InputStream in = StandInServer.class.getResourceAsStream("seed.json");
            if (in == null) {
                throw new IOException("seed not found: " + file.getAbsolutePath());
            }
            text = new String(readAll(in), StandardCharsets.UTF_8);
        }
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        Answer answer;
        try {
            answer = accountRoutes.answer(call);
            if (answer == null) {
                answer = new HomeRoutes(state).answer(call, bizRoutes);
            }
            if (answer == null) {
                answer = bizRoutes.answer(call);
            }
            if (answer == null) {
                answer = imRoutes.answer(call);
            }
            if (answer == null) {
                answer = payRoutes.answer(call);
            }
            if (answer == null) {
                answer = new HornRoutes(state).answer(call);
            }
            if (answer == null) {
                answer = new VdRoutes(state).answer(call);
            }
            if (answer == null) {
                answer = Answer.notFound(call.path);
            }
        } catch (RuntimeException e) {
            answer = Answer.serverError(e);
        }
        byte[] out = answer.bytes != null ? answer.bytes : answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", answer.bytes != null ? answer.contentType : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(answer.code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * 一次请求：方法、路径、查询参数、表单字段或 JSON 体、请求头。
     */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final JsonElement json;
        /** 原始请求体（上传的文件从这里取） */
        final byte[] raw;
        private final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            // 调试启动参数 mock=<base>/ 时 app 把整个原地址接在 base 后面（PrefixUrlInterceptor），去掉原 scheme 与 host
            path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/").replaceFirst("^/https?:/[^/]+/", "/");
            parsePairs(exchange.getRequestURI().getRawQuery(), query);
            raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = header("Content-Type");
            JsonElement parsed = JsonNull.INSTANCE;
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parsePairs(body, form);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, form);
            } else if (!body.trim().isEmpty()) {
                try {
                    parsed = new JsonParser().parse(body);
                } catch (RuntimeException e) {
                    parsePairs(body, form);
                }
            }
            json = parsed;
        }

        String header(String name) {
            List<String> values = exchange.getRequestHeaders().get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** 取参数：表单、JSON 体、查询参数依次找。 */
        String param(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            if (json.isJsonObject() && json.getAsJsonObject().has(name) && !json.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement value = json.getAsJsonObject().get(name);
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return query.get(name);
        }

        long longParam(String name, long fallback) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonObject body() {
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** multipart 里的第一个文件：{文件名, Content-Type}，字节放进 into[0]；没有为 null。 */
        String[] filePart(byte[][] into) {
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return null;
            }
            String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
            // ISO-8859-1 一字节一字符，切出来再编回去就是原来的字节
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("filename=\"");
                if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String fileName = part.substring(nameAt + 10, part.indexOf('"', nameAt + 10));
                int typeAt = head.toLowerCase(java.util.Locale.ROOT).indexOf("content-type:");
                String contentType = typeAt < 0 ? "application/octet-stream" : head.substring(typeAt + 13).split("\r\n")[0].trim();
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                into[0] = content.getBytes(StandardCharsets.ISO_8859_1);
                return new String[]{new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), contentType};
            }
            return null;
        }

        private static void parsePairs(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                // 同名参数以第一个为准（拦截器会在后面再追加一遍）
                if (!into.containsKey(key)) {
                    into.put(key, value);
                }
            }
        }

        private static void parseMultipart(String body, String type, Map<String, String> into) {
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int nameAt = part.indexOf("name=\"");
                int headEnd = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || headEnd < 0 || part.substring(0, headEnd).contains("filename=")) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                into.put(name, value);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }
    }

    /**
     * 一个应答：HTTP 状态码与 JSON 文本。
     */
    static final class Answer {
        final int code;
        final String body;
        /** 非 JSON 的应答（如上传的图片）；为 null 时发 body */
        final byte[] bytes;
        final String contentType;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
            this.bytes = null;
            this.contentType = null;
        }

        Answer(byte[] bytes, String contentType) {
            this.code = 200;
            this.body = null;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        static Answer json(JsonElement body) {
            return new Answer(200, body.toString());
        }

        static Answer notFound(String path) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("message", "no such api: " + path);
            JsonObject body = new JsonObject();
            body.addProperty("status", 404);
            body.add("error", error);
            return new Answer(404, body.toString());
        }

        static Answer serverError(RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("message", String.valueOf(e));
            JsonObject body = new JsonObject();
            body.addProperty("status", 500);
            body.add("error", error);
            return new Answer(500, body.toString());
        }
    }
}
