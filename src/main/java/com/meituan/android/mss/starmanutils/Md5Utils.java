/*
 * Computes the MD5 of a string as 32 lowercase hex characters, reusing MessageDigest objects
 * through a small pool guarded by the class lock. md5 takes a digest from obtainDigest, hashes the
 * string, resets the digest and hands it back to recycleDigest, which keeps at most five. When no
 * MD5 digest can be made, md5 returns the decimal String.hashCode of the input instead.
 */
package com.meituan.android.mss.starmanutils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

/**
 * Description: 对数据进行MD5编码，编码结果str.
 */


public class Md5Utils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as a stack: push and poll both work at the head, so the most recently returned digest
     * is reused first. All access holds the Md5Utils class lock.
     */
    private static final LinkedList<MessageDigest> digestPool = new LinkedList();

    private static MessageDigest obtainDigest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "efbf605c4e07b9106f8fc96459ca2e11", 4611686018427387904L)) {
            return (MessageDigest) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "efbf605c4e07b9106f8fc96459ca2e11");
        }
        MessageDigest digest;
        synchronized (Md5Utils.class) {
            digest = digestPool.isEmpty() ? null : digestPool.poll();
        }
        // When the pool was empty, a new instance is created outside the lock. If MD5 is
        // unavailable, the exception is only printed and null is returned.
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return digest;
    }

    private static void recycleDigest(MessageDigest aDigest) {
        Object[] objArr = {aDigest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4266cc5418afcbdc6bff811f71ea992b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4266cc5418afcbdc6bff811f71ea992b");
            return;
        }
        synchronized (Md5Utils.class) {
            // Digests returned while five are already pooled are dropped, which caps the pool at
            // five.
            if (digestPool.size() < 5) {
                digestPool.push(aDigest);
            }
        }
    }

    public static String md5(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "00fcfe2653e41d0fb839bef849b70f1f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "00fcfe2653e41d0fb839bef849b70f1f");
        }
        MessageDigest digest = obtainDigest();
        String result = null;
        if (digest != null) {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it. A null str throws here.
            digest.update(str.getBytes());
            // BigInteger drops leading zeros, so the hex is padded back to 32 characters. A digest
            // starting with byte 0x0f still gives 32.
            result = String.format("%032x", new BigInteger(1, digest.digest()));
            // Resetting before recycling clears this input from the pooled digest, so the next
            // caller starts fresh.
            digest.reset();
        } else {
            // The fallback is a decimal int, possibly negative and of varying length, not 32 hex
            // characters.
            result = String.valueOf(str.hashCode());
        }
        if (digest != null) {
            recycleDigest(digest);
        }
        return result;
    }
}
