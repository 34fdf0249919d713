/*
 * Computes an MD5 or SHA-256 digest string of a file or of a string, either whole or over only its
 * first or last offset bytes. getHash sends file requests to hashFileRange and text requests to
 * hashStringRange, and both end in FileUtils2 digest helpers, directly or through hashFile and
 * hashBytes. Failures come back as empty strings: the REPORTED instance means an error has already
 * gone out through the context, so getHash stays silent, while any other empty result is reported
 * by getHash as error 20003.
 */
package com.meituan.msi.api.file;

import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.file.FileUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FileHash implements IMsiApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Distinct empty result for failures whose error has already been sent to the caller.
    private static final String REPORTED = new String();

    @MsiApiMethod(name = "getHash",
            request = GetHashParam.class,
            response = GetHashResponse.class)
    public void getHash(GetHashParam param, ApiContext context) {
        // Every method here first asks PatchProxy whether a replacement is registered for it; if
        // so, the call is dispatched there and the body below is skipped.
        Object[] args = {param, context};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ca7fa784ecc804774b88b66a4f50b8b5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ca7fa784ecc804774b88b66a4f50b8b5");
            return;
        }

        int dataType = param.dataType;
        String data = param.data;
        int offset = param.offset;
        String direct = param.direct;
        String hashType = param.hashType;
        // A null or empty hash type means MD5; the helpers also give MD5 for any value other than
        // "sha256".
        if (TextUtils.isEmpty(hashType)) {
            hashType = "md5";
        }
        String ret;
        // A dataType of 0 means data is a file path; any other value means data is the text to
        // hash.
        if (dataType == 0) {
            ret = hashFileRange(data, offset, direct, hashType, context);
        } else {
            ret = hashStringRange(data, offset, direct, hashType);
        }

        // Every failure path returns an empty string; those not already reported reach the caller
        // as 20003 here.
        if (ret == REPORTED) {
            return;
        }
        // TextUtils.isEmpty also counts a null digest as a failure.
        if (TextUtils.isEmpty(ret)) {
            context.onError("failed to obtain hash", ApiError.custom(20003));
        } else {
            GetHashResponse response = new GetHashResponse();
            response.hash = ret;
            context.onSuccess(response);
        }
    }

    /**
     * Checks path permission with mode 2, maps the virtual path to a real one, then hashes either
     * the whole file or a single slice of it.
     */
    private String hashFileRange(String filePath, int offset, String direct, String hashType, ApiContext context) {
        Object[] args = {filePath, offset, direct, hashType, context};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6ff09548562b17a3154702dda745f86d",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "6ff09548562b17a3154702dda745f86d");
        }

        if (!FileUtils2.checkPathPermission(filePath, context, 2)) {
            return "";
        }

        String absPath = context.getFileProvider().getRealPath(filePath);
        File file = new File(absPath);
        long length = file.length();
        // An offset of zero or less, or not smaller than the file, hashes the whole file: for a
        // 100-byte file, offset 100 hashes all of it, while offset 40 hashes a 40-byte slice.
        // File.length() returns 0 for a missing file, so that case also goes to hashFile.
        if (offset <= 0 || offset >= length) {
            return hashFile(file, hashType);
        } else {
            try (RandomAccessFile accessFile = new RandomAccessFile(file, "r")) {
                // Any direction other than "head" takes the tail: for 100 bytes and offset 40 it
                // seeks to 60 and reads bytes 60 to 99.
                if (direct.equals("head")) {
                    accessFile.seek(0);
                } else {
                    accessFile.seek(length - offset);
                }

                ByteBuffer byteBuffer = ByteBuffer.allocate(offset);
                // A single read may return fewer bytes than asked, so a short read is reported as
                // 20002 rather than hashing a partial slice.
                int readLen = accessFile.read(byteBuffer.array(), 0, offset);
                if (readLen != offset) {
                    context.onError("readLen is not offset", ApiError.custom(20002));
                    return REPORTED;
                }

                return hashBytes(byteBuffer.array(), hashType);
            } catch (IOException e) {
                context.onError("get hash exception: " + e.getMessage(), ApiError.custom(20001));
                return REPORTED;
            }
        }
    }

    /**
     * hashType is never null here because getHash defaults it, which matters since a switch on a
     * null String throws; "sha256" picks SHA-256 and every other value picks MD5.
     */
    private String hashFile(File file, String hashType) {
        Object[] args = {file, hashType};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "520b053988a3b05154cf62e95b1badf6",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "520b053988a3b05154cf62e95b1badf6");
        }

        String ret;
        switch (hashType) {
            case "sha256":
                ret = FileUtils2.sha256File(file);
                break;
            default:
                ret = FileUtils2.md5File(file);
                break;
        }
        return ret;
    }

    /**
     * Same choice of digest as hashFile, applied to an in-memory byte slice.
     */
    private String hashBytes(byte[] data, String hashType) {
        Object[] args = {data, hashType};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "515b634315bd7cc995b69e17acbd1e19",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "515b634315bd7cc995b69e17acbd1e19");
        }

        String ret;
        switch (hashType) {
            case "sha256":
                ret = FileUtils2.sha256Bytes(data);
                break;
            default:
                ret = FileUtils2.md5Bytes(data);
                break;
        }
        return ret;
    }

    /**
     * Offsets count UTF-8 bytes, not characters, so a range can split a character: "héllo" is 6
     * bytes, and offset 2 from the head takes "h" and half of "é". This path has no error branch
     * and never returns REPORTED.
     */
    private String hashStringRange(String data, int offset, String direct, String hashType) {
        Object[] args = {data, offset, direct, hashType};
        ChangeQuickRedirect redirect = FileHash.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7213c5cb379d91a79b7410f6250d0e4c",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "7213c5cb379d91a79b7410f6250d0e4c");
        }

        byte[] byteArray = data.getBytes(StandardCharsets.UTF_8);
        if (offset <= 0 || offset >= byteArray.length) {
            if ("sha256".equals(hashType)) {
                return FileUtils2.sha256Bytes(byteArray);
            } else {
                return FileUtils2.md5Bytes(byteArray);
            }
        } else {
            byte[] range;
            if (direct.equals("head")) {
                range = Arrays.copyOfRange(byteArray, 0, offset);
            } else {
                // Tail slice: for 10 bytes and offset 3, bytes 7 to 9 are hashed.
                range = Arrays.copyOfRange(byteArray, byteArray.length - offset, byteArray.length);
            }
            if ("sha256".equals(hashType)) {
                return FileUtils2.sha256Bytes(range);
            } else {
                return FileUtils2.md5Bytes(range);
            }
        }
    }
}
