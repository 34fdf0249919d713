// Stand-in for the risk verification (yoda) server: per-requestCode challenges, the slider's behaviour data checked, a response code issued once.
package com.sankuai.mhotel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * 风控验证服务。业务接口要求验证时由 {@link #issue} 发一个 requestCode（带验证方式）；
 * app 取页面数据（/yoda/pageData）得知验证方式，提交验证（/yoda/verify）：
 * 滑块的 behavior 是用 requestCode 作密钥 XXTEA 加密、Base64 的滑动数据，最后一次滑动要是人拖的
 * （至少 5 个点）并拖到头（横向走过滑槽长度减滑块宽度的八成以上）才通过；失败 3 次作废。
 * 通过后发 response_code，业务接口用 {@link #consume} 核对，一次有效。
 * 国家网证（CT_DID_APP）的认证在网证 App 里完成，提交即通过。
 * 应答：{status:1,data} / {status:0,error:{code,message}}。
 */
final class YodaRoutes {

    static final String SLIDER = "slider";
    static final String CT_DID_APP = "CT_DID_APP";
    /** requestCode 不存在、已作废或已用过 */
    static final int REQUEST_INVALID = 121044;
    /** 失败次数过多，这次验证作废 */
    static final int TOO_MANY_FAILURES = 121050;
    /** 这一次没通过，可以再试 */
    static final int NOT_PASSED = 121060;
    static final int MAX_FAILURES = 3;
    static final int MIN_TRACK_POINTS = 5;

    private static final class Challenge {
        final String type;
        int failures;
        String responseCode;

        Challenge(String type) {
            this.type = type;
        }
    }

    private final StandInState state;
    private final Map<String, Challenge> challenges = new HashMap<>();

    YodaRoutes(StandInState state) {
        this.state = state;
    }

    /** 发一个新的验证：返回 requestCode */
    String issue(String type) {
        String requestCode = state.newToken(8);
        challenges.put(requestCode, new Challenge(type));
        return requestCode;
    }

    /** 业务接口核对验证结果：通过过且 responseCode 对得上才算，一次有效 */
    boolean consume(String requestCode, String responseCode) {
        Challenge c = requestCode == null ? null : challenges.get(requestCode);
        if (c == null || c.responseCode == null || !c.responseCode.equals(responseCode)) {
            return false;
        }
        challenges.remove(requestCode);
        return true;
    }

    StandInServer.Answer answer(StandInServer.Call call) {
        switch (call.path) {
            case "/yoda/pageData":
                return pageData(call);
            case "/yoda/verify":
                return verify(call);
            default:
                return null;
        }
    }

    private StandInServer.Answer pageData(StandInServer.Call call) {
        String requestCode = call.param("requestCode");
        Challenge c = requestCode == null ? null : challenges.get(requestCode);
        if (c == null || c.responseCode != null) {
            return error(REQUEST_INVALID, "验证已失效，请重新操作");
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", c.type);
        data.addProperty("action", c.type);
        return ok(data);
    }

    private StandInServer.Answer verify(StandInServer.Call call) {
        String requestCode = call.param("requestCode");
        Challenge c = requestCode == null ? null : challenges.get(requestCode);
        if (c == null || c.responseCode != null || !c.type.equals(call.param("action"))) {
            return error(REQUEST_INVALID, "验证已失效，请重新操作");
        }
        if (SLIDER.equals(c.type) && !slidToEnd(call.param("behavior"), requestCode)) {
            c.failures++;
            if (c.failures >= MAX_FAILURES) {
                challenges.remove(requestCode);
                return error(TOO_MANY_FAILURES, "验证失败次数过多，请稍后重试");
            }
            return error(NOT_PASSED, "验证未通过，请重试");
        }
        c.responseCode = state.newToken(16);
        JsonObject data = new JsonObject();
        data.addProperty("response_code", c.responseCode);
        return ok(data);
    }

    /** 最后一次滑动：至少 5 个点，横向走过滑槽长度减滑块宽度（高度）的八成以上 */
    private static boolean slidToEnd(String behavior, String requestCode) {
        if (behavior == null || behavior.isEmpty()) {
            return false;
        }
        JsonObject data;
        try {
            byte[] plain = Xxtea.decrypt(Base64.getDecoder().decode(behavior), requestCode.getBytes(StandardCharsets.UTF_8));
            if (plain == null) {
                return false;
            }
            data = new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
        if (!data.has("tracks") || !data.has("sliderLength") || !data.has("sliderHeight")) {
            return false;
        }
        JsonArray tracks = data.getAsJsonArray("tracks");
        if (tracks.size() == 0) {
            return false;
        }
        JsonArray last = tracks.get(tracks.size() - 1).getAsJsonArray();
        if (last.size() < MIN_TRACK_POINTS) {
            return false;
        }
        double slip = data.get("sliderLength").getAsDouble() - data.get("sliderHeight").getAsDouble();
        double firstX = last.get(0).getAsJsonArray().get(1).getAsDouble();
        double lastX = last.get(last.size() - 1).getAsJsonArray().get(1).getAsDouble();
        return slip > 0 && lastX - firstX >= slip * 0.8;
    }

    private static StandInServer.Answer ok(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.add("data", data);
        return StandInServer.Answer.json(body);
    }

    private static StandInServer.Answer error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.add("error", error);
        return StandInServer.Answer.json(body);
    }

    /** XXTEA 解密（与 app 的加密对应：32 位小端分组，明文末尾带长度，密钥取前 16 字节不足补 0） */
    static final class Xxtea {
        private static final int DELTA = 0x9E3779B9;

        static byte[] decrypt(byte[] data, byte[] key) {
            if (data.length == 0 || (data.length & 3) != 0) {
                return null;
            }
            byte[] fixed = new byte[16];
            System.arraycopy(key, 0, fixed, 0, Math.min(16, key.length));
            int[] v = toInts(data);
            int[] k = toInts(fixed);
            int n = v.length - 1;
            if (n < 1) {
                return null;
            }
            int rounds = 6 + 52 / (n + 1);
            int sum = rounds * DELTA;
            int y = v[0];
            int z;
            while (sum != 0) {
                int e = sum >>> 2 & 3;
                int p;
                for (p = n; p > 0; p--) {
                    z = v[p - 1];
                    y = v[p] -= mx(sum, y, z, p, e, k);
                }
                z = v[n];
                y = v[0] -= mx(sum, y, z, p, e, k);
                sum -= DELTA;
            }
            int length = v[n];
            if (length < 0 || length > n << 2) {
                return null;
            }
            byte[] out = new byte[length];
            for (int i = 0; i < length; i++) {
                out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
            }
            return out;
        }

        private static int mx(int sum, int y, int z, int p, int e, int[] k) {
            return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
        }

        private static int[] toInts(byte[] data) {
            int[] result = new int[data.length >>> 2];
            for (int i = 0; i < data.length; i++) {
                result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
            }
            return result;
        }
    }
}
