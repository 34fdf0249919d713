/*
 * Static helpers for the cache code: an equality test that tolerates null, a close that swallows
 * checked exceptions, and an MD5 hex digest of a string. Each method first asks
 * PatchProxy.isSupport whether to forward the call. If it returns true, the method returns the
 * accessDispatch result instead of running its own body.
 */
package com.sankuai.meituan.retrofit2.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.ByteString;

public final class CacheUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean equal(Object obj, Object obj2) {
        if (PatchProxy.isSupport(new Object[]{obj, obj2}, null, changeQuickRedirect, true, "d0b2071490499017a798dc22eb9301ff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj, obj2}, null, changeQuickRedirect, true, "d0b2071490499017a798dc22eb9301ff")).booleanValue();
        }
        // True when both arguments are the same reference, including both null; otherwise a null
        // first argument gives false, and any other defers to its equals.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, "176b0cd98cb4adbc6badebda7474513b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, "176b0cd98cb4adbc6badebda7474513b");
            return;
        }
        // A null argument is a no-op; runtime exceptions from close propagate, while checked ones
        // such as IOException are dropped.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception unused) {
            }
        }
    }

    public static String md5(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "d69ee35a529822142ef713ab773ec9a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "d69ee35a529822142ef713ab773ec9a6");
        }
        try {
            // Encodes the string as UTF-8, hashes it and returns the 16-byte digest as 32
            // lowercase hex characters through okio; a null str throws NullPointerException.
            return ByteString.of(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))).hex();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 must be present on every Java platform, so these exceptions are
            // treated as impossible.
            throw new AssertionError(e);
        }
    }
}
