/*
 * EditText for a digit code shown in space-separated groups, by default three groups of four
 * digits. inputDigit and deleteCharBeforeCursor both follow the same steps: read the text and
 * cursor, work out the new cursor with adjustCursor from the unedited text, edit, strip spaces,
 * regroup with formatWithSpaces, then set text and cursor. isGroupInvalid checks whether a string
 * already follows the grouping. The static accessors expose private fields and helpers, and every
 * constructor attaches a CodeTextWatcher built with this instance.
 */
package com.sankuai.mhotel.egg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 输入格式型EditText
 *
 */
public class CodeEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Digits per group; it must stay above zero because formatWithSpaces takes a remainder by it.
     */
    private int maxContinuousNumbers = 4;
    /**
     * With the default group size, maxContinuousNumbers * maxGroups caps the code at 12 digits.
     */
    private int maxGroups = 3;
    private OnCodeCompleteListener codeCompleteListener;

    // Static accessors to the private state and helpers
    public static int getMaxContinuousNumbers(CodeEditText editText) {
        return editText.maxContinuousNumbers;
    }

    public static int adjustCursor(CodeEditText editText, String text, int selectionStart, boolean typing) {
        return editText.adjustCursor(text, selectionStart, typing);
    }

    public static String stripSpaces(CodeEditText editText, String entireCode) {
        return editText.stripSpaces(entireCode);
    }

    public static int getMaxGroups(CodeEditText editText) {
        return editText.maxGroups;
    }

    public static OnCodeCompleteListener getCodeCompleteListener(CodeEditText editText) {
        return editText.codeCompleteListener;
    }

    public static String formatWithSpaces(CodeEditText editText, String text) {
        return editText.formatWithSpaces(text);
    }

    /**
     * Stored only for getCodeCompleteListener; nothing in this class calls it.
     */
    public void setOnCodeCompleteListener(OnCodeCompleteListener listener) {
        codeCompleteListener = listener;
    }

    public CodeEditText(Context context) {
        super(context);
        setupTextWatcher();
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTextWatcher();
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTextWatcher();
    }

    /**
     * Each constructor calls this once, so every instance gets exactly one watcher.
     */
    private void setupTextWatcher() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15970)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15970);
            return;
        }
        addTextChangedListener(new CodeTextWatcher(this));
    }


    public final void deleteCharBeforeCursor() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15972)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 15972);
            return;
        }
        // The cursor and text are read before editing because adjustCursor must see the old text.
        int selectionStart = getSelectionStart();
        // A second PatchProxy check keyed on the cursor position can take over the deletion; when
        // it does, the else branch does not run.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(selectionStart)}, this, changeQuickRedirect, false, 15973)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(selectionStart)}, this, changeQuickRedirect, false, 15973);
        } else if (selectionStart > 0) {
            String text = getText().toString();
            int adjustedCursor = adjustCursor(text, selectionStart, false);
            // If the character removed is a group space, regrouping restores it: at cursor 5 in
            // "1234 5678" the space goes, "12345678" regroups to "1234 5678", and the cursor moves
            // to 4, before the space.
            text = text.substring(0, selectionStart - 1) +
                    text.substring(selectionStart, text.length());

            text = formatWithSpaces(stripSpaces(text));
            setText(text);
            // setSelection has to follow setText, which replaces the content the cursor indexes
            // into.
            setSelection(adjustedCursor);
        }
    }


    public final void inputDigit(int digit) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(digit)}, this, changeQuickRedirect, false, 15974)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(digit)}, this, changeQuickRedirect, false, 15974);
            return;
        }
        int selectionStart = getSelectionStart();
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(digit), new Integer(selectionStart)}, this, changeQuickRedirect, false, 15975)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(digit), new Integer(selectionStart)}, this, changeQuickRedirect, false, 15975);
        } else if (digit >= 0 && digit <= 10) {
            String text = getText().toString();
            int adjustedCursor = adjustCursor(text, selectionStart, true);
            // The digit is inserted at the cursor and all spaces are dropped, so the length check
            // below counts digits only.
            text = stripSpaces(text.substring(0, selectionStart) + String.valueOf(digit) +
                    text.substring(selectionStart, text.length()));

            // An insert that would go past maxContinuousNumbers * maxGroups digits is dropped,
            // leaving text and cursor as they were.
            if (text.length() <= maxContinuousNumbers * maxGroups) {
                text = formatWithSpaces(text);
                setText(text);
                setSelection(adjustedCursor);
            }
        }
    }


    /**
     * Counts the digits between the cursor and the nearest space before it, which tells whether
     * the edit starts or ends a group.
     */
    private int adjustCursor(String text, int selectionStart, boolean typing) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text, new Integer(selectionStart), new Boolean(typing)}, this, changeQuickRedirect, false, 15976)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{text, new Integer(selectionStart), new Boolean(typing)}, this, changeQuickRedirect, false, 15976)).intValue();
        }
        String cursorString = text.substring(0, selectionStart);
        int index, currentLength = 0;

        for (index = cursorString.length() - 1; index >= 0; index--)
            if (cursorString.charAt(index) != ' ')
                currentLength++;
            else
                break;

        // Typing the digit that completes a group also skips the space formatWithSpaces will add:
        // "1234" with the cursor at 4 becomes "1234 5" with the cursor at 6. Otherwise the cursor
        // moves one place.
        if (typing)
            return (currentLength == maxContinuousNumbers) ? selectionStart + 2 : selectionStart + 1;
        // Deleting the only digit of a group also drops the space before it: "1234 5" at 6 becomes
        // "1234" with the cursor at 4. Math.max keeps the result from going below 0.
        if (currentLength == 1) {
            return Math.max(0, selectionStart - 2);
        }
        return Math.max(0, selectionStart - 1);
    }


    /**
     * True when a group has more than maxContinuousNumbers characters, a space follows a group of
     * any other size, or the text ends with a space. For example, "1234 567" is valid, "123 4567"
     * is not, and an empty string is valid; any non-space character counts toward a group.
     */
    public static boolean isGroupInvalid(CodeEditText ce, String entireCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entireCode}, ce, changeQuickRedirect, false, 15977)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{entireCode}, ce, changeQuickRedirect, false, 15977)).booleanValue();
        }
        int counter = 0;
        int length = entireCode.length();
        for (int i = 0; i < length; i++)
            if (entireCode.charAt(i) != ' ') {
                counter++;
                if (counter > ce.maxContinuousNumbers) {
                    return true;
                }
            } else {
                if (counter != ce.maxContinuousNumbers) {
                    return true;
                }
                if (i == length - 1) {
                    return true;
                }
                counter = 0;
            }

        return false;
    }

    /**
     * Inserts a space before every index that is a multiple of maxContinuousNumbers, so
     * "123456789" becomes "1234 5678 9". The input is expected to contain no spaces already.
     */
    private String formatWithSpaces(String text) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 15978)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 15978);
        }
        StringBuilder sb = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (i > 0
                    && i % maxContinuousNumbers == 0) {
                sb.append(" ");
            }
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    private String stripSpaces(String entireCode) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{entireCode}, this, changeQuickRedirect, false, 15979)) {
            return (String) PatchProxy.accessDispatch(new Object[]{entireCode}, this, changeQuickRedirect, false, 15979);
        }
        // replaceAll takes a regex; a single space matches only the ASCII space, so other
        // whitespace is kept.
        return entireCode.replaceAll(" ", "");
    }

    /**
     * Takes effect on the next edit; text already shown is not regrouped.
     */
    public void setMaxContinuousNumbers(int maxContinuousNumbers) {
        this.maxContinuousNumbers = maxContinuousNumbers;
    }
}
