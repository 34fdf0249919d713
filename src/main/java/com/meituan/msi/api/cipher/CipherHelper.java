/*
 * Runs AES, RSA and TTE encryption or decryption for the cipher API and reports each outcome
 * through a CipherCallback instead of a return value. Each public entry point wraps a private
 * worker in a catch that turns any Throwable into a 500 failure. Base64 decoding of ciphertext
 * happens before the worker runs. The workers share a key-derivation helper, and TTE encryption
 * reuses TteCipher instances kept in a concurrent map for the life of the process.
 */
package com.meituan.msi.api.cipher;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.msi.MsiApp;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IError;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.NetworkUtils2;
import com.sankuai.meituan.tte.TteCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {

    /**
     * Receives the outcome of one operation. Success carries base64 ciphertext after encryption or
     * UTF-8 text after decryption. Failure carries a status code (500 for thrown errors, 400 for
     * TTE input that is turned down), a message and an IError.
     */
    public interface CipherCallback {

        void onSuccess(String encryptStr);

        void onFailure(int statusCode, String errMsg, IError error);
    }


    /**
     * AES解密
     *
     * @param cipherBase64Text base64加密字符串
     */
    public static void aesDecrypt(String cipherBase64Text, String key, String iv, String algorithm, CipherCallback cb) {

        try {
            // A malformed base64 string throws here, before any key work, and the catch below
            // reports it.
            byte[] cipherByte = Base64.decode(cipherBase64Text, Base64.NO_WRAP);

            runAes(cipherByte, key, iv, algorithm, Cipher.DECRYPT_MODE, cb);
        } catch (Throwable e) {
            // Any Throwable ends in this 500 failure with the process error code, including one
            // raised by key parsing or cipher setup in the worker.
            cb.onFailure(500, e.getMessage(), ApiError.fromCode(CipherApi.processErrorCode));
        }
    }


    /**
     * AES加密
     *
     * @param plainByte 待加密内容
     */
    public static void aesEncrypt(byte[] plainByte, String key, String iv, String algorithm, CipherCallback cb) {
        try {
            runAes(plainByte, key, iv, algorithm, Cipher.ENCRYPT_MODE, cb);
        } catch (Throwable e) {
            cb.onFailure(500, e.getMessage(), ApiError.fromCode(CipherApi.processErrorCode));
        }
    }

    /**
     * rsa解密
     *
     * @param cipherBase64Text cipherText
     * @param key              key
     */
    public static void rsaDecrypt(String cipherBase64Text, String key, String algorithm, CipherCallback cb) {
        try {
            byte[] cipherByte = Base64.decode(cipherBase64Text, Base64.NO_WRAP);
            runRsa(cipherByte, key, algorithm, Cipher.DECRYPT_MODE, cb);
        } catch (Throwable e) {
            cb.onFailure(500, e.getMessage(), ApiError.fromCode(CipherApi.processErrorCode));
        }
    }


    /**
     * rsa加密
     *
     * @param plainByte 待加密内容
     * @param key       公钥
     */
    public static void rsaEncrypt(byte[] plainByte, String key, String algorithm, CipherCallback cb) {
        try {
            runRsa(plainByte, key, algorithm, Cipher.ENCRYPT_MODE, cb);
        } catch (Throwable e) {
            cb.onFailure(500, e.getMessage(), ApiError.fromCode(CipherApi.processErrorCode));
        }
    }

    /**
     * Delegates to doTteEncrypt, which reports its own 400 rejections; only thrown errors reach
     * the 500 path here.
     */
    public static void encryptTte(byte[] content, int encryType, String appId, CipherCallback cb) {
        try {
            doTteEncrypt(content, encryType, appId, cb);
        } catch (Throwable t) {
            cb.onFailure(500, t.getMessage(), ApiError.fromCode(CipherApi.processErrorCode));
        }
    }


    /**
     * Only getTteInstance reads or writes this map, and nothing removes entries, so a created
     * TteCipher stays in use for the rest of the process.
     */
    private static final Map<String, TteCipher> instanceCache = new ConcurrentHashMap<>();

    private static byte[] createSecretKey(String keyStr) {
        try {
            byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
            // A new byte array starts zero-filled, so short strings are right-padded with zeros.
            // For example, "abc" yields 3 key bytes followed by 13 zero bytes, and the result is
            // always a 128-bit AES key.
            byte[] key = new byte[16];
            /* 用key数组维护16字节，多余截掉 */
            System.arraycopy(keyBytes, 0, key, 0, Math.min(keyBytes.length, 16));
            return key;
        } catch (Exception e) {
            MsiLog.error("create Secret key error");
            return null;
        }
    }

    /**
     * 解析base64编码的X509公钥
     *
     * @param keyStr 秘钥
     * @return RSAPublicKey 公钥
     */
    private static RSAPublicKey parsePublicKey(String keyStr) throws Exception {
        // The key must be a base64 X.509 encoded public key; any other encoding fails in
        // generatePublic and throws to the caller.
        byte[] keyBytes = Base64.decode(keyStr, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }

    /**
     * 分段执行加密或者解密的通用方法
     *
     * @param opMode        Cipher.DECRYPT_MODE 或者Cipher.ENCRYPT_MODE
     * @param datas         输入参数
     * @param keyLengthBits 密钥长度（bit）
     */
    private static byte[] processBlocks(Cipher cipher, int opMode, byte[] datas, int keyLengthBits) throws Exception {
        // Each doFinal handles at most one modulus-sized block. Decryption reads whole blocks of
        // keyLengthBits/8 bytes, while encryption leaves the 11 bytes of PKCS#1 v1.5 padding
        // overhead. With a 2048-bit key that is 256 and 245 bytes, so a 600-byte plaintext is
        // encrypted as chunks of 245, 245 and 110, each giving 256 output bytes.
        int blockSize =
                opMode == Cipher.DECRYPT_MODE ? keyLengthBits / 8 : keyLengthBits / 8 - 11;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int offSet = 0;
        int i = 0;
        byte[] res;
        // 分段处理block
        while (datas.length > offSet) {
            if (datas.length - offSet > blockSize) {
                res = cipher.doFinal(datas, offSet, blockSize);
            } else {
                res = cipher.doFinal(datas, offSet, datas.length - offSet);
            }
            baos.write(res, 0, res.length);
            i++;
            // The offset comes from the chunk count times the input block size, not from the
            // output size, since input and output chunks differ in length. Empty input skips the
            // loop and returns an empty array.
            offSet = i * blockSize;
        }
        byte[] output = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException ignored) {
        }
        return output;
    }

    private static void runAes(byte[] rawData, String key, String iv, String algorithm, int cipherMode, CipherCallback cb) throws Exception {

        byte[] secretKey = createSecretKey(key);
        Cipher cipher = Cipher.getInstance(algorithm);
        // Only the exact string "AES/ECB/PKCS5Padding" skips the IV. Any other transformation gets
        // an IV built from iv by the same 16-byte pad-or-truncate rule.
        if (TextUtils.equals(algorithm, "AES/ECB/PKCS5Padding")) {
            cipher.init(cipherMode, new SecretKeySpec(secretKey, "AES"));
        } else {
            byte[] ivKey = createSecretKey(iv);
            cipher.init(cipherMode, new SecretKeySpec(secretKey, "AES"), new IvParameterSpec(ivKey));
        }

        byte[] ret = cipher.doFinal(rawData);
        if (cipherMode == Cipher.ENCRYPT_MODE) {
            // Ciphertext is base64-encoded without line breaks before becoming a String. Decrypted
            // bytes are read as UTF-8 text.
            ret = Base64.encode(ret, Base64.NO_WRAP);
        }

        cb.onSuccess(new String(ret, StandardCharsets.UTF_8));
    }

    private static void runRsa(byte[] rawData, String key, String algorithm, int cipherMode, CipherCallback cb) throws Exception {

        // Both modes initialise the cipher with this public key; no private key is ever parsed
        // here.
        RSAPublicKey publicKey = parsePublicKey(key);
        // The modulus bit length, for example 2048, sets the block sizes used by processBlocks.
        int keyLength = publicKey.getModulus().bitLength();

        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(cipherMode, publicKey);

        byte[] ret = processBlocks(cipher, cipherMode, rawData, keyLength);
        if (cipherMode == Cipher.ENCRYPT_MODE) {
            cb.onSuccess(Base64.encodeToString(ret, Base64.NO_WRAP));
        } else {
            cb.onSuccess(new String(ret, StandardCharsets.UTF_8));
        }
    }

    private static void doTteEncrypt(byte[] content, int encryType, String appId, CipherCallback cb) throws Exception {

        // 2097152 bytes is 2 × 1024 × 1024. Larger content is rejected with 400 and the response
        // error code before any TTE work.
        if (content.length > 2097152) {
            cb.onFailure(400, "TTE加密数据超过2M限制", ApiError.fromCode(CipherApi.responseErrorCode));
            return;
        }

        TteCipher.CryptoType encType;
        // Only type 3 (FIPS) and type 4 (SM) are accepted. Any other value fails with 400 and
        // error code 29999, and the message does not include the value that was turned down.
        switch (encryType) {
            case 3:
                encType = TteCipher.CryptoType.FIPS;
                break;
            case 4: {
                encType = TteCipher.CryptoType.SM;

                break;
            }
            default:
                String errorMsg = "TTE当前不支持这种加密类型: ";
                cb.onFailure(400, errorMsg, ApiError.fromCode(29999));
                return;
        }

        String envName = NetworkUtils2.getEnvName();
        TteCipher.Environment envType;

        // "prod" and "stage", in any letter case, select the production environment; every other
        // name, including null, selects TEST.
        if ("prod".equalsIgnoreCase(envName) || "stage".equalsIgnoreCase(envName)) {
            envType = TteCipher.Environment.PROD;
        } else {
            envType = TteCipher.Environment.TEST;
        }

        if (TextUtils.isEmpty(appId)) {
            // Null and empty appIds both fall back to this one identifier, so they share one
            // cached instance.
            appId = "msi-default";
        }

        TteCipher tte = getTteInstance(encType, envType, appId);
        cb.onSuccess(tte.encrypt(content));

    }


    private static TteCipher getTteInstance(@NonNull TteCipher.CryptoType encType, @NonNull TteCipher.Environment envType,
                                            @NonNull String appId) {
        // The key joins the enum names and appId with underscores, for example
        // FIPS_PROD_msi-default, so each crypto type, environment and app gets its own instance.
        String cacheKey = encType.name() + "_" + envType.name() + "_" + appId;
        TteCipher instance = instanceCache.get(cacheKey);
        if (instance == null) {
            TteCipher.Config config = TteCipher.Config.builder()
                    .cryptoType(encType)
                    .environment(envType)
                    .appId(appId)
                    .build();
            // Creating an instance needs the application context from MsiApp, so this path depends
            // on it being available.
            instance = TteCipher.create(MsiApp.getContext(), config);
            instanceCache.put(cacheKey, instance);
        }
        return instance;
    }


}
