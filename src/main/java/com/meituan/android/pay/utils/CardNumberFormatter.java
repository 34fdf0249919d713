/*
 * Regroups a card-number field into four-digit blocks separated by spaces as the user types, and
 * restores the cursor. formatCardInput strips the spaces, trims the digits to maxLength and
 * rewrites the field through setTextAndSelection, which spaces the digits with formatWithSpaces
 * and clamps the cursor. A five-digit run found by findCardNumberIndex triggers the shift past a
 * newly inserted space.
 */
package com.meituan.android.pay.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Pattern;

public class CardNumberFormatter {
    /**
     * matchesPattern applies this only to five-character windows, so the lookarounds test the
     * window edges and any five consecutive digits match.
     */
    private static final String CARD_NUMBER_HEADER_REGEX = "(?<!\\d)\\d{5}(?!\\d)";// 连续五位数字

    public static void formatCardInput(EditText editText, int maxLength) {
        int before = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        String beforeText = editable.subSequence(0, before).toString();
        String oldText = editable.toString();
        String nonSeparatorStr = oldText.replace(" ", "");
        // Scans the raw text with its spaces, so once the digits are grouped as "1234 5678" no
        // window matches and the result is -1.
        int cardNumberStart = findCardNumberIndex(editable.toString());
        // A negative maxLength turns the cap off.
        if (maxLength >= 0 && nonSeparatorStr.length() > maxLength) {
            nonSeparatorStr = nonSeparatorStr.substring(0, maxLength);
            setTextAndSelection(editText, nonSeparatorStr, before);
        }

        // Typing "12345" with the cursor at 5 gives a start of 0, so the cursor moves to 6, past
        // the space in "1234 5".
        if (cardNumberStart != -1 && before >= cardNumberStart + 4) {
            setTextAndSelection(editText, nonSeparatorStr, before + 1);
        } else if (cardNumberStart != -1) {
            setTextAndSelection(editText, nonSeparatorStr, before);
        }

        if (beforeText.toString().endsWith(" ")) {
            setTextAndSelection(editText, nonSeparatorStr, before - 1);
        }
    }

    private static int findCardNumberIndex(String editable) {
        for (int i = 0; i + 4 < editable.length(); i++) {
            if (matchesPattern(editable.substring(i, i + 5), CARD_NUMBER_HEADER_REGEX)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean matchesPattern(String content, String pattern) {
        if (TextUtils.isEmpty(content)){
            return false;
        }
        Pattern reg = Pattern.compile(pattern);
        if (reg.matcher(content).find()) {
            return true;
        }
        return false;
    }

    public static String formatWithSpaces(String s) {
        // Adds a space after each four-digit block that is not at the end, so "12345678" becomes
        // "1234 5678" with no trailing space.
        return s.replaceAll("\\d{4}(?!$)", "$0 ");
    }

    private static void setTextAndSelection(EditText editText, String text, int cursor) {
        String target = formatWithSpaces(text);
        editText.setText(target);
        // A cursor from 1 up to, but not including, the length is kept, stepping back one if it
        // follows a space; any other value goes to the end.
        if(cursor >= 1 && cursor < target.length()) {
            if(target.charAt(cursor - 1) == ' ') {
                editText.setSelection(cursor - 1);
            } else {
                editText.setSelection(cursor);
            }
        } else {
            editText.setSelection(target.length());
        }
    }

    private static final String[] CARD_PREFIXES = new String[] {"6", "5", "4", "2"};

    public static boolean isCardPrefix(String prefix) {
        if (prefix == null) {
            return false;
        }
        // Compares only the first character, so prefix needs at least one character.
        return Arrays.asList(CARD_PREFIXES).contains(prefix.substring(0,1));
    }

}
