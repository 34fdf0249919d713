/*
 * Evaluates prefetch parameter templates. A string wrapped in {{ and }} is split into keys joined
 * by ||, with an optional ?? default or a trailing ? that marks it optional. Each key is looked up
 * in turn through the given value sources, and the first non-null value wins. resolveValue returns
 * the raw object, resolve turns it into a string, and isLiteral tells whether a string is not an
 * optional template. Strings without the braces pass through unchanged.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.text.TextUtils;

import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchValueSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PrefetchTemplateParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null when the template is optional and nothing matched. Double, Integer and Boolean
     * go through String.valueOf, so a Double 2.0 becomes "2.0" and true becomes "true".
     */
    public static String resolve(String str, List<PrefetchValueSource> list, PrefetchURLConfig prefetchURLConfig) throws PrefetchParseException {
        if (PatchProxy.isSupport(new Object[]{str, list, prefetchURLConfig}, null, changeQuickRedirect, true, "835cce4c548b2a0bbdbe115b497e3f18", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, list, prefetchURLConfig}, null, changeQuickRedirect, true, "835cce4c548b2a0bbdbe115b497e3f18");
        }
        Object resolveValue = resolveValue(str, list, prefetchURLConfig);
        if (resolveValue == null) {
            return null;
        }
        if (!(resolveValue instanceof Double) && !(resolveValue instanceof Integer) && !(resolveValue instanceof Boolean)) {
            return resolveValue instanceof String ? (String) resolveValue : resolveValue.toString();
        }
        return String.valueOf(resolveValue);
    }

    /**
     * Resolves a template of the form {{key1||key2??default}}; a trailing "?" marks the value as optional.
     */
    public static Object resolveValue(String str, List<PrefetchValueSource> list, PrefetchURLConfig prefetchURLConfig) throws PrefetchParseException {
        Object matchValue;
        if (PatchProxy.isSupport(new Object[]{str, list, prefetchURLConfig}, null, changeQuickRedirect, true, "c7df99799196918fdab8a4cd706ce1e5", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{str, list, prefetchURLConfig}, null, changeQuickRedirect, true, "c7df99799196918fdab8a4cd706ce1e5");
        } else if (TextUtils.isEmpty(str)) {
            return str;
        } else {
            // Any string passing this check is at least 4 long, because no shorter string can both
            // start with {{ and end with }}, so the substring below stays in range.
            if (!str.startsWith("{{") || !str.endsWith("}}")) {
                return str;
            }
            String obj = str.substring(2, str.length() - 2);
            int length = obj.length();
            PrefetchTemplateSegment prefetchTemplateSegment = new PrefetchTemplateSegment();
            // For {{user.id||uuid??guest}} the marker sits at index 13, so the default becomes
            // guest and the key part user.id||uuid. {{a??}} gets an empty default and so can never
            // fail.
            int indexOf = obj.indexOf("??");
            String key = obj;
            if (indexOf != -1) {
                int i = indexOf + 2;
                if (length > i) {
                    prefetchTemplateSegment.defaultValue = obj.substring(i, length);
                } else {
                    prefetchTemplateSegment.defaultValue = "";
                }
                key = obj.substring(0, indexOf);
            }
            // A trailing ? counts only when no ?? was found: {{path?}} becomes optional with key
            // path, while in {{a??b?}} the ? belongs to the default b?.
            if (prefetchTemplateSegment.defaultValue == null && obj.endsWith("?")) {
                prefetchTemplateSegment.optional = true;
                key = obj.substring(0, length - 1);
            }
            // Any ? left in the key part is rejected, as in {{a?b}}.
            if (key.indexOf("?") != -1) {
                throw new PrefetchParseException("parser param failed, condition key has ？ :" + obj);
            }
            String[] split = key.split("\\|\\|");
            if (split != null && split.length > 0) {
                matchValue = null;
                for (String str2 : split) {
                    // Alternatives are tried left to right, and the loop stops at the first
                    // non-null value.
                    matchValue = matchValue(str2, prefetchURLConfig, list);
                    if (matchValue != null) {
                        break;
                    }
                }
            } else {
                matchValue = null;
            }
            if (matchValue == null) {
                matchValue = prefetchTemplateSegment.defaultValue;
            }
            // Throws only when no alternative and no default produced a value and the template is
            // not optional.
            if (matchValue != null || prefetchTemplateSegment.optional) {
                return matchValue;
            }
            throw new PrefetchParseException("parser param failed: " + obj);
        }
    }

    private static Object matchValue(String str, PrefetchURLConfig prefetchURLConfig, List<PrefetchValueSource> list) {
        if (PatchProxy.isSupport(new Object[]{str, prefetchURLConfig, list}, null, changeQuickRedirect, true, "b2ddb91eeea3d10ff97ad5582b359ff4", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{str, prefetchURLConfig, list}, null, changeQuickRedirect, true, "b2ddb91eeea3d10ff97ad5582b359ff4");
        }
        // Only the first source whose isBuiltinKey accepts the key is asked. Its getValue result
        // with the URL config is preferred and resolveValue is the fallback. A null from both is
        // returned without trying later sources.
        if (list == null || list.size() == 0) {
            return null;
        }
        for (PrefetchValueSource prefetchValueSource : list) {
            if (prefetchValueSource != null && prefetchValueSource.isBuiltinKey(str)) {
                Object value = prefetchValueSource.getValue(str, prefetchURLConfig);
                return value != null ? value : prefetchValueSource.resolveValue(str);
            }
        }
        return null;
    }

    public static boolean isLiteral(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "184d1aea0d0fa21de77555e1c84e5df1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "184d1aea0d0fa21de77555e1c84e5df1")).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            if (!str.startsWith("{{") || !str.endsWith("}}")) {
                return true;
            }
            String substring = str.substring(2, str.length() - 2);
            // Returns false only for a wrapped template that resolveValue would mark optional,
            // meaning no ?? and a trailing ?, as in {{path?}}. {{path}} and {{a??b?}} return true.
            return substring.indexOf("??") != -1 || !substring.endsWith("?");
        }
    }
}
