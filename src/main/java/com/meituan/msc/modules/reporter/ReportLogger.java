/*
 * Sends a log line to Logan according to its level string. Each branch joins tag and message with
 * a space, and for W, E, WARN and FATAL also adds the throwable's stack trace. The line is then
 * written through Logan.w, Logan.WARN or Logan.FATAL. The static redirect field lets PatchProxy
 * take over the call before any of this runs.
 */
package com.meituan.msc.modules.reporter;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * level is matched case-sensitively against exact strings, and a null level throws
     * NullPointerException at hashCode; logTag, msg and e may be null and are appended as text.
     */
    public void log(String level, String logTag, String msg, Throwable e) {
        Object[] objArr = {level, logTag, msg, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the arguments are dispatched to it
        // and none of the Logan writes below happen.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "105779cac47200a62a0133af5384e08c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "105779cac47200a62a0133af5384e08c");
            return;
        }
        // V, D and unknown levels are not written to Logan.
        char c = 65535;
        // Each case label is the hashCode of the string it then confirms with equals, so another
        // string sharing that hash still falls through unmatched.
        switch (level.hashCode()) {
            case 69:
                if (level.equals("E")) {
                    c = 4;
                    break;
                }
                break;
            case 73:
                if (level.equals("I")) {
                    c = 0;
                    break;
                }
                break;
            case 86:
                if (level.equals("V")) {
                    c = 1;
                    break;
                }
                break;
            case 87:
                if (level.equals("W")) {
                    c = 3;
                    break;
                }
                break;
            case 68:
                if (level.equals("D")) {
                    c = 2;
                    break;
                }
                break;
            case 2656902:
                if (level.equals("WARN")) {
                    c = 6;
                    break;
                }
                break;
            case 66665700:
                if (level.equals("FATAL")) {
                    c = 7;
                    break;
                }
                break;
        }
        if (c == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(logTag);
            sb.append(" ");
            sb.append(msg);
            Logan.w(sb.toString(), 45, new String[]{"MSC"});
        } else if (c != 3) {
            if (c == 4) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(logTag);
                sb2.append(" ");
                sb2.append(msg);
                sb2.append(" ");
                // The ternary is typed String, so a null e appends the text "null"; for example
                // tag "T" and msg "m" give "T m null".
                sb2.append(e != null ? Log.getStackTraceString(e) : null);
                Logan.w(sb2.toString(), 45, new String[]{"MSC"});
            } else if (c == 6) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(logTag);
                sb3.append(" ");
                sb3.append(msg);
                sb3.append(" ");
                // Unlike W and E, a missing throwable here appends an empty string, leaving a
                // trailing space, as in "T m ".
                sb3.append(e != null ? Log.getStackTraceString(e) : "");
                Logan.WARN("4012", sb3.toString(), 45, new String[]{"MSC"});
            } else if (c == 7) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(logTag);
                sb4.append(" ");
                sb4.append(msg);
                sb4.append(" ");
                sb4.append(e != null ? Log.getStackTraceString(e) : "");
                // FATAL writes the same text as WARN and passes an extra "android" argument.
                Logan.FATAL("4012", sb4.toString(), 45, new String[]{"MSC"}, "android");
            }
        } else {
            // This branch is level W; it builds the same text as E, including the "null" suffix,
            // and also writes with Logan.w.
            StringBuilder sb5 = new StringBuilder();
            sb5.append(logTag);
            sb5.append(" ");
            sb5.append(msg);
            sb5.append(" ");
            sb5.append(e != null ? Log.getStackTraceString(e) : null);
            Logan.w(sb5.toString(), 45, new String[]{"MSC"});
        }
    }
}
