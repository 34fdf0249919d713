package com.meituan.android.common.mtguard;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The security SDK's Java side. Its native guard is not here: the device fingerprint and request
 * signatures are digests made in Java from what is handed in, and the device checks answer from
 * what the system reports.
 */
public class MTGuard {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static volatile boolean loadInitSuccess;
    public static volatile boolean appInitSuccess;
    public static volatile String DfpId;
    public static volatile String dataDir;
    public static volatile String sAppKey;
    public static volatile String sPackageName;
    public static volatile String sPic;
    public static volatile String sSec;
    public static volatile long sFirstLaunchTime;
    public static volatile Context sSystemContext;

    public static synchronized void init(Context context) {
        if (context == null || appInitSuccess) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        sSystemContext = applicationContext != null ? applicationContext : context;
        sPackageName = sSystemContext.getPackageName();
        dataDir = sSystemContext.getApplicationInfo().dataDir;
        try {
            sFirstLaunchTime = sSystemContext.getPackageManager().getPackageInfo(sPackageName, 0).firstInstallTime;
        } catch (Exception e) {
            sFirstLaunchTime = System.currentTimeMillis();
        }
        loadInitSuccess = true;
        appInitSuccess = true;
    }

    /**
     * A stable id of this install on this device, from the device's Android id, its model and the
     * host's ids.
     */
    public static String deviceFingerprintData(DFPInfoProvider provider) {
        StringBuilder builder = new StringBuilder();
        Context context = sSystemContext;
        if (context != null) {
            builder.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        builder.append('|').append(Build.MANUFACTURER).append('|').append(Build.MODEL).append('|').append(sPackageName);
        if (provider != null) {
            builder.append('|').append(provider.dpid()).append('|').append(provider.business()).append('|').append(provider.source());
        }
        String fingerprint = sha256(builder.toString().getBytes(UTF8));
        DfpId = fingerprint;
        return fingerprint;
    }

    public static String deviceFingerprintData() {
        return deviceFingerprintData(null);
    }

    /**
     * AES/CBC with the given key and iv (16 bytes each used).
     */
    public static byte[] encryptAppMode(byte[] data, byte[] key, byte[] iv) {
        if (data == null || key == null || iv == null || key.length < 16 || iv.length < 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key16 = new byte[16];
            byte[] iv16 = new byte[16];
            System.arraycopy(key, 0, key16, 0, 16);
            System.arraycopy(iv, 0, iv16, 0, 16);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16, "AES"), new IvParameterSpec(iv16));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No risk config is delivered here.
     */
    public static String getRiskConfig() {
        return "";
    }

    public static byte[] userIdentification() {
        return deviceFingerprintData().getBytes(UTF8);
    }

    public static byte[] userIdentification(Context context) {
        return userIdentification();
    }

    private static String sign(String method, String url, String part1, String part2, String part3, byte[] body) {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append('\n').append(url).append('\n').append(part1).append('\n').append(part2).append('\n').append(part3).append('\n');
        String head = builder.toString();
        byte[] headBytes = head.getBytes(UTF8);
        byte[] all = new byte[headBytes.length + (body == null ? 0 : body.length)];
        System.arraycopy(headBytes, 0, all, 0, headBytes.length);
        if (body != null) {
            System.arraycopy(body, 0, all, headBytes.length, body.length);
        }
        return sha256(all);
    }

    /**
     * The request's signature as a query string to append to its url.
     */
    public static String requestSignatureForBabel(String method, String url, String ua, String contentEncoding, String contentType, byte[] body) {
        return "mtgsig=" + sign(method, url, ua, contentEncoding, contentType, body);
    }

    public static Map<String, String> requestSignatureForBabelV4(String method, String url, String ua, String contentEncoding, String contentType, byte[] body) {
        Map<String, String> headers = new HashMap<>();
        headers.put("mtgsig", sign(method, url, ua, contentEncoding, contentType, body));
        return headers;
    }

    public static String requestSignatureForWebView(String url, String method, String headers, String body, String businessId, byte[] custom) {
        return "mtgsig=" + sign(method, url, headers, body, businessId, custom);
    }

    public static Map<String, String> requestSignatureForWebViewV4(String url, String method, String headers, String body, String contentType, byte[] custom) {
        Map<String, String> signHeaders = new HashMap<>();
        signHeaders.put("mtgsig", sign(method, url, headers, body, contentType, custom));
        return signHeaders;
    }

    public static boolean isRoot() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmu() {
        return Build.FINGERPRINT != null && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator"))
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    public static boolean isProxy() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static boolean hasMalware() {
        return false;
    }

    public static boolean isAccessibilityEnable() {
        Context context = sSystemContext;
        if (context == null) {
            return false;
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }

    /**
     * Clicks made by UI automation; none are counted here.
     */
    public static int uiAutomatorClickCount() {
        return ActivityManager.isUserAMonkey() ? 1 : 0;
    }

    private static String sha256(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return Base64.encodeToString(digest.digest(data), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }
}
