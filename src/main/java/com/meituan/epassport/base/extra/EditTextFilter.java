/*
 * Builds input filters that limit an EditText to ASCII letters, digits and underscore and cap its
 * length.
 */
package com.meituan.epassport.base.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditTextFilter {

    /**
     * 设置文本过滤规则
     */
    public static InputFilter getFilterSpecialText() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Each inserted chunk is checked as a whole. Typing "a" is kept, but pasting
                // "ab-c" drops the entire paste, not just the "-".
                return isFilterSpecialText(source);
            }
        };
    }

    /**
     * 是否存在特殊字符
     */
    private static String isFilterSpecialText(CharSequence str) {
        final Pattern pattern = Pattern.compile("[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+");
        // Returning null keeps the source unchanged; returning an empty string replaces it and
        // discards the insertion.
        if (pattern.matcher(str.toString()).matches()) {
            return null;
        }
        return "";
    }

    /**
     * 设置文本过滤
     *
     * @param maxLength 最大长度
     */
    public static void setFilter(EditText edit, int maxLength) {
        if (edit == null) {
            return;
        }
        // Replaces any filters already set on the field; the character filter runs before the
        // length cap.
        InputFilter[] filters = new InputFilter[]{getFilterSpecialText(), new InputFilter.LengthFilter(maxLength)};
        edit.setFilters(filters);
    }
}
