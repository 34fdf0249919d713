/*
 * Serializes values into JSON text appended to a caller-owned StringBuilder, one "name":value
 * member at a time. arrayToJson and the public objectToJson write the quoted name. The private
 * six-argument objectToJson then picks the encoding from the type code: codes 0 and 1 go through
 * escapeString, code 3 is appended raw, and any other code is written by the object as a
 * BasicModel. Callers supply the surrounding braces, and isLast only decides whether a trailing
 * comma follows. Each method first offers its call to PatchProxy and skips its own body when a
 * redirect takes it.
 */
package com.dianping.util;

import com.dianping.model.BasicModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BabelUtils {
    /**
     * When this is set and PatchProxy.isSupport accepts a call, that method's body is skipped and
     * PatchProxy.accessDispatch handles the call instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Type codes read by objectToJson: 0 and 1 both become an escaped string of toString(), 3 is
     * appended as is, and 2 or any other value is cast to BasicModel.
     */
    public static final int TYPE_STRING = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_JSON = 2;
    public static final int TYPE_BASIC = 3;

    public BabelUtils() {
    }

    private static void escapeString(StringBuilder sb, String str) {
        Object[] params = new Object[]{sb, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, redirect, true, "475e64c12177bf2f9cf441a76c60f35a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, (Object)null, redirect, true, "475e64c12177bf2f9cf441a76c60f35a");
        } else {
            sb.append("\"");
            int length = str.length();

            for(int i = 0; i < length; ++i) {
                char c = str.charAt(i);
                switch(c) {
                    case '\b':
                        sb.append("\\b");
                        break;
                    case '\t':
                        sb.append("\\t");
                        break;
                    case '\n':
                        sb.append("\\n");
                        break;
                    case '\f':
                        sb.append("\\f");
                        break;
                    case '\r':
                        sb.append("\\r");
                        break;
                    case '"':
                    // Quote, slash and backslash keep their character but gain a leading
                    // backslash, so a/b is written as a\/b.
                    case '/':
                    case '\\':
                        sb.append('\\');
                        sb.append(c);
                        break;
                    default:
                        // Other control characters below 32 become a backslash, the letter u and
                        // four lowercase hex digits, so character 31 yields 001f after the u.
                        if (c <= 31) {
                            sb.append(String.format("\\u%04x", Integer.valueOf(c)));
                        } else {
                            sb.append(c);
                        }
                }
            }

            sb.append("\"");
        }
    }

    public static void arrayToJson(StringBuilder sb, String name, Object[] array, int objectType, boolean isLast) {
        Object[] params = new Object[]{sb, name, array, new Integer(objectType), isLast ? (byte)1 : 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, redirect, true, "7f99f19db9c2de6e400e1397e799fd5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, (Object)null, redirect, true, "7f99f19db9c2de6e400e1397e799fd5d");
        } else {
            sb.append("\"");
            sb.append(name);
            sb.append("\":");
            if (array == null) {
                sb.append("null");
            } else {
                // length holds the last index, so an empty array gives -1 and is written as [].
                int length = array.length - 1;
                if (length < 0) {
                    sb.append("[]");
                } else {
                    sb.append('[');
                    int i = 0;

                    while(true) {
                        // Elements are written without names (omitName true), and only the final
                        // element gets isLast true, so no comma comes before the closing bracket;
                        // for name k and elements a, b of type 0 this writes "k":["a","b"].
                        objectToJson(sb, name, array[i], objectType, i == length, true);
                        if (i == length) {
                            sb.append("]");
                            break;
                        }

                        ++i;
                    }
                }
            }

            if (!isLast) {
                sb.append(",");
            }
        }
    }

    public static void objectToJson(StringBuilder sb, String name, Object object, int objectType, boolean isLast) {
        Object[] params = new Object[]{sb, name, object, new Integer(objectType), isLast ? (byte)1 : 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, redirect, true, "8771e3cf5cea4a3eb186cf2a26d94d24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, (Object)null, redirect, true, "8771e3cf5cea4a3eb186cf2a26d94d24");
        } else {
            objectToJson(sb, name, object, objectType, isLast, false);
        }
    }

    private static void objectToJson(StringBuilder sb, String name, Object object, int objectType, boolean isLast, boolean omitName) {
        Object[] params = new Object[]{sb, name, object, new Integer(objectType), isLast ? (byte)1 : 0, omitName ? (byte)1 : 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, (Object)null, redirect, true, "9fec1369777d2310399dd21910b6ba7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, (Object)null, redirect, true, "9fec1369777d2310399dd21910b6ba7a");
        } else {
            if (!omitName) {
                sb.append("\"");
                sb.append(name);
                sb.append("\":");
            }

            if (objectType != 0 && objectType != 1) {
                if (objectType == 3) {
                    // StringBuilder.append(Object) writes String.valueOf, so null becomes the bare
                    // word null and other values their unquoted toString().
                    sb.append(object);
                } else {
                    ((BasicModel)object).toJson(sb);
                }
            } else {
                escapeString(sb, object.toString());
            }

            if (!isLast) {
                sb.append(",");
            }
        }
    }
}
