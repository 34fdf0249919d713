/*
 * Produces request ids as decimal strings. The canonical text of a random UUID is parsed back into
 * its 128 bits, folded to a single long by XOR, and printed with String.valueOf, so an id may be
 * negative.
 */
package com.sankuai.meituan.kernel.net.okhttp3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

public final class RequestIds {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String generateId() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched replacement, when PatchProxy reports one, supplies the id instead.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect2, true, "1fbeb43946ea37dfd80f004d07d3e1a9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect2, true, "1fbeb43946ea37dfd80f004d07d3e1a9");
        }
        return String.valueOf(uuidToLong(UUID.randomUUID().toString()));
    }

    /**
     * Folds the 128 hex bits of a canonical UUID string into a long by XOR-ing
     * its two halves; returns 0 for anything not in the 8-4-4-4-12 form.
     */
    private static long uuidToLong(String str) {
        long j;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, true, "b375a39ce7b5fe3b49ce89775d87e9f7", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, true, "b375a39ce7b5fe3b49ce89775d87e9f7")).longValue();
        }
        int length = str.length();
        if (36 != length) {
            return 0L;
        }
        long j2 = 0;
        long j3 = 0;
        for (int i = 0; i < length; i++) {
            long j4 = str.charAt(i);
            // Positions 8, 13, 18 and 23 must hold '-' (char 45). Hyphens add no bits.
            if (i == 8 || i == 13 || i == 18 || i == 23) {
                if (j4 != 45) {
                    return 0L;
                }
                continue;
            } else if (j4 >= 65 && j4 <= 70) {
                j = j4 - 65;
                j4 = j + 10;
            } else if (j4 >= 97 && j4 <= 102) {
                j = j4 - 97;
                j4 = j + 10;
            } else if (j4 < 48 || j4 > 57) {
                return 0L;
            } else {
                j = j4 - 48;
                j4 = j;
            }
            // Index 18 is the third hyphen, so the 16 hex digits before it build the high half and
            // the last 16 build the low half. Each shift by 4 packs one digit, so 16 digits fill
            // exactly 64 bits.
            if (i < 18) {
                j2 = (j2 << 4) + j4;
            } else {
                j3 = (j3 << 4) + j4;
            }
        }
        // Example: a high half of 0x...0001 and a low half of 0x...0003 give 1 ^ 3 = 2.
        return j2 ^ j3;
    }
}
