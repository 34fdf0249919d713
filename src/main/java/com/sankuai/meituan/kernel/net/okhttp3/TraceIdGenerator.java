/*
 * Produces a random trace id as a decimal string: a fresh random UUID is turned into text,
 * uuidToLong folds its 32 hex digits into one 64-bit value, and that value is printed when
 * NetConfig reports debug mode. Both methods first offer the call to PatchProxy with the shared
 * static changeQuickRedirect field and return its dispatched result when one is supported.
 */
package com.sankuai.meituan.kernel.net.okhttp3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.base.NetConfig;

import java.util.UUID;

public final class TraceIdGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The id can be negative, because XORing two full 64-bit halves may set the sign bit, so
     * String.valueOf may yield a leading minus sign.
     */
    public static String generateTraceId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, its dispatched value is returned and the UUID code
        // below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1fbeb43946ea37dfd80f004d07d3e1a9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1fbeb43946ea37dfd80f004d07d3e1a9");
        }
        // UUID.toString always gives the 36-character lowercase hyphenated form, so uuidToLong's
        // zero fallbacks are not reached on this path.
        long uuidToLong = uuidToLong(UUID.randomUUID().toString());
        if (NetConfig.isDebug()) {
            System.out.println("generateTraceId: " + uuidToLong);
        }
        return String.valueOf(uuidToLong);
    }

    // Parses the hex digits of a UUID string into two halves and XORs them; returns 0 on malformed input.
    private static long uuidToLong(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b375a39ce7b5fe3b49ce89775d87e9f7", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b375a39ce7b5fe3b49ce89775d87e9f7")).longValue();
        } else if (36 != str.length()) {
            return 0L;
        } else {
            long j = 0;
            long j2 = 0;
            for (int i = 0; i < 36; i++) {
                char charAt = str.charAt(i);
                // These four positions must hold the hyphens, and every other position must be a
                // hex digit in either case.
                if (i == 8 || i == 13 || i == 18 || i == 23) {
                    if (charAt != '-') {
                        return 0L;
                    }
                } else {
                    long digit;
                    if (charAt >= 'A' && charAt <= 'F') {
                        digit = (charAt - 'A') + 10;
                    } else if (charAt < 'a' || charAt > 'f') {
                        if (charAt < '0' || charAt > '9') {
                            return 0L;
                        }
                        digit = charAt - '0';
                    } else {
                        digit = (charAt - 'a') + 10;
                    }
                    // Indexes 0 to 17 hold 16 hex digits and indexes 19 to 35 hold the other 16,
                    // so each accumulator receives exactly 64 bits with nothing shifted out.
                    if (i < 18) {
                        j = (j << 4) + digit;
                    } else {
                        j2 = (j2 << 4) + digit;
                    }
                }
            }
            // For 00000000-0000-0000-0000-000000000001, j is 0 and j2 is 1, so the result is 1.
            return j ^ j2;
        }
    }
}
