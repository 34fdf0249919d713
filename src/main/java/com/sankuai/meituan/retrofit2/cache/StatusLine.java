/*
 * Holds a status code and reason phrase, parsed from a line that begins with a three-digit code
 * and printed back in the same shape by toString. parse checks that shape and throws
 * ProtocolException for malformed input. The constructor and each method first offer the call to
 * PatchProxy for forwarding.
 */
package com.sankuai.meituan.retrofit2.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.ProtocolException;

public final class StatusLine {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int statusCode;// 响应码

    public String reason;// 状态码消息

    public StatusLine(int i, String str) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "226c7b0da5e2bcd7373923bcfbc248dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, "226c7b0da5e2bcd7373923bcfbc248dc");
            return;
        }
        this.statusCode = i;
        this.reason = str;
    }

    public static StatusLine parse(String str) throws IOException {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "9071b6db6c105640cd88ca4077e2fba7", 4611686018427387904L)) {
            return (StatusLine) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "9071b6db6c105640cd88ca4077e2fba7");
        }
        // Lines shorter than the three code characters are rejected, so substring(0, 3) cannot go
        // out of range; an empty string fails here, and a null str throws NullPointerException.
        if (str.length() < 3) {
            throw new ProtocolException("Unexpected status line: " + str);
        }
        try {
            // Example: "404 Not Found" gives code 404 and reason "Not Found"; "200" alone gives
            // code 200 with an empty reason.
            int parseInt = Integer.parseInt(str.substring(0, 3));
            String reason = "";
            if (str.length() > 3) {
                // the status code must be followed by a space before the reason phrase
                if (str.charAt(3) != ' ') {
                    throw new ProtocolException("Unexpected status line: " + str);
                }
                // The reason is everything after the single space, so "200 " yields an empty
                // reason and any further spaces stay in it.
                reason = str.substring(4);
            }
            return new StatusLine(parseInt, reason);
        } catch (NumberFormatException unused) {
            throw new ProtocolException("Unexpected status line: " + str);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0315dbe0587555d89b446e8010dd4ca4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0315dbe0587555d89b446e8010dd4ca4");
        }
        StringBuilder sb = new StringBuilder();
        // If the public reason field is null, the reason and its space are left out; an empty
        // reason from parse still prints a trailing space, as in "200 ".
        sb.append(this.statusCode);
        if (this.reason != null) {
            sb.append(' ');
            sb.append(this.reason);
        }
        return sb.toString();
    }
}
