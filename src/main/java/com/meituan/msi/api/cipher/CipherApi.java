/*
 * Serves the encrypt, decrypt and encryptFile API calls. encrypt and decrypt turn a numeric type
 * into a cipher transformation string and hand the work to CipherHelper. Its outcome reaches the
 * caller through the callback built by createCallback. encryptFile maps a container path to a real
 * file and checks the type, format and keys. It then encrypts the whole file with encryptAppMode
 * and writes the result under the provider's temp directory. Each check that fails reports through
 * apiContext.onError with one of the static codes and returns.
 */
package com.meituan.msi.api.cipher;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.file.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CipherApi implements IMsiApi {

    /**
     * Error codes handed to ApiError.create by the methods below; they are static but not final,
     * so other code can reassign them.
     */
    public static int encryptTypeErrorCode = 20001;

    public static int processErrorCode = 20002;

    public static int formatErrorCode = 20003;

    public static int keyInvalidCode = 20005;

    public static int encryptTypeUnsupportedCode = 20006;

    public static int realPathErrorCode = 20007;

    public static int fileNotExistCode = 20008;

    public static int encryptFileFailedCode = 20009;

    public static int encryptFileErrorCode = 20002;

    public static int streamCloseErrorCode = 20012;

    public static int responseErrorCode = 20015;

    public static int decryptTypeErrorCode = 29999;

    @MsiApiMethod(name = "decrypt", request = DecryptParam.class, response = CipherResponse.class)
    public void decrypt(DecryptParam param, final ApiContext apiContext) {

        // The switch only picks the transformation string; decryptStr, decryptKey and iv are
        // passed on unchanged, and the iv is also passed to the ECB branch.
        switch (param.decryptType) {
            case 0:
                CipherHelper
                        .aesDecrypt(param.decryptStr, param.decryptKey, param.iv, "AES/ECB/PKCS5Padding", createCallback(apiContext));
                break;
            case 1:
                CipherHelper
                        .aesDecrypt(param.decryptStr, param.decryptKey, param.iv, "AES/CBC/PKCS7Padding", createCallback(apiContext));
                break;
            case 2:
                CipherHelper.rsaDecrypt(param.decryptStr, param.decryptKey, "RSA/None/PKCS1Padding", createCallback(apiContext));
                break;
            default:
                // Any other value, such as 5, reports code 29999 (the value of
                // decryptTypeErrorCode) without calling CipherHelper.
                apiContext.onError("不支持的decryptType : " + param.decryptType, ApiError.create(29999));
                break;
        }
    }


    @MsiApiMethod(name = "encrypt", request = EncryptParam.class, response = CipherResponse.class)
    public void encrypt(EncryptParam param, final ApiContext apiContext) {
        byte[] input;
        // Only "base64" in any letter case switches to Base64 decoding; null, empty, the default
        // "string" or any other value such as "hex" makes encryptStr UTF-8 bytes.
        if (TextUtils.isEmpty(param.encryptStrFormat) || !"base64".equalsIgnoreCase(param.encryptStrFormat)) {
            input = param.encryptStr.getBytes(StandardCharsets.UTF_8);
        } else {
            input = Base64.decode(param.encryptStr, Base64.DEFAULT);
        }

        // Unlike decrypt, the input is already bytes here; types 3 and 4 share one branch that
        // passes the type and biz instead of a key and iv.
        switch (param.encryptType) {
            case 0:
                CipherHelper.aesEncrypt(input, param.encryptKey, param.iv, "AES/ECB/PKCS5Padding",
                        createCallback(apiContext));
                break;
            case 1:
                CipherHelper.aesEncrypt(input, param.encryptKey, param.iv, "AES/CBC/PKCS7Padding",
                        createCallback(apiContext));
                break;
            case 2:
                CipherHelper.rsaEncrypt(input, param.encryptKey, "RSA/None/PKCS1Padding", createCallback(apiContext));
                break;
            case 3:
            case 4:
                CipherHelper.encryptTte(input, param.encryptType, param.biz, createCallback(apiContext));
                break;
            default:
                // Unsupported types report code 20001, the value of encryptTypeErrorCode.
                apiContext.onError("不支持的decryptType : " + param.encryptType, ApiError.create(20001));
                break;
        }
    }

    // Forwards the cipher result to the api context; an empty result counts as a failure.
    public CipherHelper.CipherCallback createCallback(final ApiContext apiContext) {
        return new CipherHelper.CipherCallback() {
            @Override
            public void onSuccess(String result) {
                // A null or empty result becomes an error with processErrorCode rather than a
                // success response with an empty string.
                if (TextUtils.isEmpty(result)) {
                    apiContext.onError("处理失败", ApiError.create(processErrorCode));
                } else {
                    CipherResponse response = new CipherResponse();
                    response.result = result;
                    apiContext.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg, IError error) {
                // The helper's code, message and error are passed through unchanged.
                apiContext.onError(code, msg, error);
            }
        };
    }

    /**
     * Returns null for null or empty input, so a missing key reaches the invalid-key check in
     * encryptFile; other strings use Base64.DEFAULT, which throws IllegalArgumentException on
     * malformed input.
     */
    public static byte[] decodeBase64(String s) {
        return TextUtils.isEmpty(s) ? null : Base64.decode(s, Base64.DEFAULT);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test; the added separator keeps "/tmp/abc/x" from matching the directory "/tmp/ab".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    @MsiApiMethod(name = "encryptFile", request = EncryptFileParam.class, response = EncryptFileResponse.class)
    public void encryptFile(EncryptFileParam param, final ApiContext apiContext) {
        String path = param.path;
        FileProvider2 fileProvider = apiContext.getFileProvider();

        // A path the provider cannot map comes back empty and stops with realPathErrorCode before
        // any I/O.
        String filePath = fileProvider.getRealPath(path);
        if (TextUtils.isEmpty(filePath)) {
            apiContext.onError(400, "real path is not exist", ApiError.create(realPathErrorCode));
            return;
        }

        String encryptType = param.encryptType;
        // A null or empty encryptType is accepted the same as "GCM"; the comparison is
        // case-sensitive, so "gcm" is rejected.
        if (!TextUtils.isEmpty(encryptType) && !encryptType.equals("GCM")) {
            apiContext.onError(400, "encryptType is not support", ApiError.create(encryptTypeUnsupportedCode));
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            apiContext.onError(400, "file is not exist", ApiError.create(fileNotExistCode));
            return;
        }

        byte[] dk = new byte[0];
        byte[] edk = new byte[0];
        EncryptFileParam.EncryptConfig encryptConfig = param.encryptConfig;
        String format = encryptConfig.format;
        // format follows the same rule: null, empty or exactly "base64" passes, and either way dk
        // and edk are Base64-decoded.
        if (!TextUtils.isEmpty(format) && !format.equals("base64")) {
            apiContext.onError(400, "format error", ApiError.create(formatErrorCode));
            return;
        } else {
            dk = decodeBase64(encryptConfig.dk);
            edk = decodeBase64(encryptConfig.edk);
        }
        byte[] data;

        // Both keys must decode to at least one byte; an empty dk or edk string decodes to null
        // and stops here.
        if (edk == null || edk.length == 0 || dk == null || dk.length == 0) {
            apiContext.onError(400, "dk or edk is invalid", ApiError.create(keyInvalidCode));
            return;
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;

        ByteArrayOutputStream memStr = null;
        boolean succeeded = false;
        try {
            fis = new FileInputStream(file);
            memStr = new ByteArrayOutputStream();
            // The whole file is buffered in memory in 1024-byte reads, because encryptAppMode
            // takes one byte array.
            byte[] readBytes = new byte[1024];
            int len;
            while ((len = fis.read(readBytes)) != -1) {
                memStr.write(readBytes, 0, len);
            }

            byte[] fBytes = memStr.toByteArray();

            data = MTGuard.encryptAppMode(fBytes, edk, dk);

            // A null or empty encryption result is reported before any output file is created.
            if (data == null || data.length == 0) {
                apiContext.onError(400, "encrypt file error", ApiError.create(encryptFileErrorCode));
                return;
            }

            String outputFileName;
            // Without an outputFileName, the source file's name is used as the base for the temp
            // name.
            if (!TextUtils.isEmpty(param.outputFileName)) {
                outputFileName = param.outputFileName;
            } else {
                outputFileName = FileUtils2.getFileName(new File(filePath));
            }

            String fileName = fileProvider.getTempFileName(outputFileName, 0);
            // The name can come from the caller, so the target is checked against the temp
            // directory before writing; the "." child canonicalises to that directory itself.
            File tmpFile = new File(apiContext.getFileProvider().getTmpDir(), fileName);
            File tmpDir = new File(apiContext.getFileProvider().getTmpDir(), ".");
            if (!isInsideDir(tmpDir, tmpFile)) {
                apiContext.onError(400, "output file name is invalid", ApiError.create(realPathErrorCode));
                return;
            }
            fos = new FileOutputStream(tmpFile.getAbsolutePath());

            fos.write(data);

            EncryptFileResponse response = new EncryptFileResponse();
            // The response gives the container-side path for fileName, not the absolute path of
            // tmpFile.
            response.path = fileProvider.getContainerTmpFile(fileName);

            // succeeded is set before onSuccess, so a failure while closing in finally does not
            // report an error after a success.
            succeeded = true;
            apiContext.onSuccess(response);
        } catch (Exception e) {
            apiContext.onError(500, "encryptFile error :" + e.getMessage(),
                    ApiError.create(encryptFileFailedCode));
        } finally {
            // Streams close in the order they were opened; an IOException from one skips closing
            // the ones after it.
            try {
                if (null != fis) {
                    fis.close();
                }
                if (null != fos) {
                    fos.close();
                }
                if (null != memStr) {
                    memStr.close();
                }
            } catch (IOException e) {
                if (!succeeded) {
                    apiContext.onError(500, "encryptFile stream close error:" + e.getMessage(),
                            ApiError.create(streamCloseErrorCode));
                }
            }
        }
    }
}
