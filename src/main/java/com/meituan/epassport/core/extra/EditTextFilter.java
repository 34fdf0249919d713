/*
 * Builds input filters for EditText fields: one drops any inserted text that is not made only of
 * ASCII letters, digits and underscores, and setFilter pairs it with a length cap on a given
 * field.
 */
package com.meituan.epassport.core.extra;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextFilter {
    /**
     * 过滤特殊字符，允许输入的只有英文、数字和下划线
     *
     * @return 过滤器
     */
    public static InputFilter getFilterSpecialText() {
        // An InputFilter that returns "" discards the inserted text, while null keeps it, so a
        // paste of "ab-c" is dropped whole rather than trimmed to "abc"; a deletion passes an
        // empty source, which fails the + pattern, but replacing nothing with "" still lets the
        // deletion through.
        return (source, start, end, dest, dstart, dend) -> {
            String regex = "[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            }
            return null;
        };
    }

    public static void setFilter(EditText editText, int length) {
        if (editText == null) {
            return;
        }

        // setFilters replaces whatever filters the field had before, and the LengthFilter caps the
        // whole text at length characters.
        editText.setFilters(new InputFilter[]{getFilterSpecialText(), new InputFilter.LengthFilter(length)});
    }

}
