/*
 * An EditText for a numeric code entered in space-separated groups. By default the groups hold
 * four characters each and there are three groups, so a full code is twelve characters, for
 * example 1234 5678 9012. A single TextWatcher saves the text before each edit and rejects edits
 * that make the code, without spaces, too long. It rewrites badly grouped text through
 * removeSpaces and insertSpaces, and places the cursor using computeCursorPosition. It also tells
 * an OnCodeCompleteListener when the code reaches full length or drops below it. appendNumber and
 * deleteLast let a separate keypad edit the text.
 */
package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeEditText extends AppCompatEditText {

    public static ChangeQuickRedirect changeQuickRedirect;
    /** 连续数字最大个数 */
    private int maxContinuousNumbers;
    private OnCodeCompleteListener completeListener;
    /**
     * Number of groups. The length limit is maxContinuousNumbers * groupCount, which is 4 * 3 = 12
     * by default.
     */
    private int groupCount;

    public CodeEditText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b7d084e94a7b05a3439a210e213c52f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b7d084e94a7b05a3439a210e213c52f7");
        } else {
        // Each constructor sets the same defaults before attaching the watcher, because the
        // watcher reads both fields.
        this.maxContinuousNumbers = 4;
        this.groupCount = 3;
            setupTextWatcher();
        }
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9ef0949c166cae75f8c5b5a51358c540", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9ef0949c166cae75f8c5b5a51358c540");
        } else {
            this.maxContinuousNumbers = 4;
            this.groupCount = 3;
            setupTextWatcher();
        }
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "29982e5df65bee9b293c97740a99d41b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "29982e5df65bee9b293c97740a99d41b");
        } else {
        this.maxContinuousNumbers = 4;
        this.groupCount = 3;
        setupTextWatcher();
        }
    }

    public void setOnCodeCompleteListener(OnCodeCompleteListener listener) {
        this.completeListener = listener;
    }

    private void setupTextWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3a4fa2663a04e6083356bdeb5242eb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3a4fa2663a04e6083356bdeb5242eb1");
            return;
        }
        addTextChangedListener(new TextWatcher() {
            public ChangeQuickRedirect changeQuickRedirect;
            // The text exactly as it was just before the current edit, spaces included. The other
            // two callbacks compare against it.
            private String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "bc255efe51710a98fcdc0caca45a9e8d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "bc255efe51710a98fcdc0caca45a9e8d");
                    return;
                }
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "5baba0e002909c73260a0fbbeceb6348", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "5baba0e002909c73260a0fbbeceb6348");
                    return;
                }
                String current = removeSpaces(s.toString());
                // With the defaults, typing a thirteenth character gives 13 > 12. The old text is
                // then restored and the cursor is put where the edit began.
                if (current.length() > maxContinuousNumbers * groupCount) {
                    // setText runs this watcher again for the restored text. The return right
                    // after it stops the rejected edit from also being regrouped.
                    setText(previousText);
                    setSelection(start);
                    return;
                }
                if (needsRegrouping(s.toString())) {
                    // A longer new text counts as an insert, and anything else as a deletion. For
                    // a deletion, start + 1 is passed so that the prefix still includes the
                    // removed character.
                    boolean isInsertAction = previousText.length() < s.length();
                    int newCursorPosition = computeCursorPosition(previousText, isInsertAction ? start : start + 1, isInsertAction);
                    // Regrouping always starts from the bare characters, so misplaced spaces
                    // disappear. For example, 12345 becomes 1234 5.
                    String insertedContent = insertSpaces(removeSpaces(s.toString()));
                    setText(insertedContent);
                    setSelection(newCursorPosition);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "2a801d90e30c92e1d915f312ff708bb9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "2a801d90e30c92e1d915f312ff708bb9");
                    return;
                }
                final String newStats = removeSpaces(s.toString());
                String previous = removeSpaces(previousText);
                int maxLen = maxContinuousNumbers * groupCount;
                // Completion requires a real change of text. A setText with identical text does
                // not report completion again.
                if (!previousText.equals(s.toString())) {
                    if (newStats.length() == maxLen) {
                        if (completeListener != null) {
                            completeListener.onCodeComplete(newStats);
                        }
                    }
                }
                // Incomplete is reported only on the step from full length to shorter, not on
                // later edits while the code is already short.
                if (previous.length() == maxLen) {
                    if (newStats.length() < maxLen) {
                        if (completeListener != null) {
                            completeListener.onCodeIncomplete();
                        }
                    }
                }
            }
        });
    }

    /**
     * Works on the text as it was before the edit and counts the non-space characters to the left
     * of cursorPosition, back to the nearest space. Insert example: the old text is 1234 and a
     * digit is typed at 4. The run is 4, so the cursor goes to 6, after the 5 in 1234 5. Delete
     * example: the old text is 1234 5 and the 5 is removed at start 5. The method is called with
     * 6, the run is 1, and the cursor goes to 4, the end of 1234.
     */
    private int computeCursorPosition(String currentText, int cursorPosition, boolean isInsertAction) {
        if (PatchProxy.isSupport(new Object[]{currentText, new Integer(cursorPosition), new Byte(isInsertAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "45c02e5f16a8fcf55732411c81b20015", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{currentText, new Integer(cursorPosition), new Byte(isInsertAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "45c02e5f16a8fcf55732411c81b20015")).intValue();
        }
        String prefix = currentText.substring(0, cursorPosition);
        int consecutive = 0;
        for (int i = prefix.length() - 1; i >= 0; i--) {
            if (prefix.charAt(i) == ' ') {
                break;
            }
            consecutive++;
        }
        if (isInsertAction) {
            if (consecutive == maxContinuousNumbers) {
                // 跳过新插入的空格
                return cursorPosition + 2;
            } else {
                return cursorPosition + 1;
            }
        } else {
            if (consecutive == 1) {
                // 减去空格和当前字符
                return Math.max(0, cursorPosition - 2);
            } else {
                return Math.max(0, cursorPosition - 1);
            }
        }
    }

    // 分组不符合格式时返回 true
    private boolean needsRegrouping(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "6ec65034c46d5f5b13ea3ef23fa37adf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "6ec65034c46d5f5b13ea3ef23fa37adf")).booleanValue();
        }
        // Text is well formed when each space follows exactly maxContinuousNumbers non-space
        // characters and the text does not end in a space. Only the last group may be shorter. For
        // example, 1234 5 passes, while 12345 and 12 34 need regrouping. An empty string does not
        // need regrouping.
        int consecutive = 0;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (text.charAt(i) != ' ') {
                consecutive++;
                if (consecutive > maxContinuousNumbers) {
                    return true;
                }
            } else if (consecutive != maxContinuousNumbers) {
                return true;
            } else {
                // A space right after a full final group, as in 1234 followed by a space, also
                // counts as badly grouped.
                if (i == length - 1) {
                    return true;
                }
                consecutive = 0;
            }
        }
        return false;
    }

    private String insertSpaces(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "c7fef94f897e5f10be6417990b781c4d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "c7fef94f897e5f10be6417990b781c4d");
        }
        StringBuilder spaced = new StringBuilder();
        int length = text.length();
        for (int i=0;i<length;i++) {
            // A space goes before every index that is a nonzero multiple of the group size. So
            // 123456789 becomes 1234 5678 9, and an empty input gives an empty result.
            if(i>0&&i%maxContinuousNumbers==0) {
                spaced.append(" ");
            }
            spaced.append(text.charAt(i));
        }
        return spaced.toString();
    }

    private String removeSpaces(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "7db7b53e03c7a813d2ca76ef8395d114", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "7db7b53e03c7a813d2ca76ef8395d114");
        } else {
            // replaceAll takes a regular expression, but a single space matches only itself. Only
            // ordinary spaces are removed, and other whitespace stays.
            return text.replaceAll(" ", "");
        }
    }

    /**
     * 数字键盘输入：在末尾加一位数字，分组和长度上限由 TextWatcher 处理
     */
    public void appendNumber(int number) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        text.append(String.valueOf(number));
        // This runs after the watcher has handled the append, so the cursor lands at the end of
        // the final, possibly regrouped text.
        setSelection(getText().length());
    }

    /**
     * 数字键盘删除：去掉最后一位数字（连同它前面的分组空格）
     */
    public void deleteLast() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        String code = removeSpaces(text.toString());
        if (code.length() == 0) {
            // Reached when the field holds only spaces, in which case it is simply cleared.
            setText("");
            return;
        }
        // Rebuilding from the bare characters also drops the separator that would be left behind.
        // For example, 1234 5 becomes 1234, not 1234 followed by a space.
        setText(insertSpaces(code.substring(0, code.length() - 1)));
        setSelection(getText().length());
    }

    /**
     * 去掉分组空格后是否全是数字
     */
    public boolean isNumber(String input) {
        if (input == null) {
            return false;
        }
        String code = removeSpaces(input);
        // Only ASCII 0-9 pass, and input made only of spaces counts as not a number.
        return code.length() > 0 && code.matches("[0-9]+");
    }

    public int getMaxContinuousNumbers() {
        return maxContinuousNumbers;
    }

    /**
     * Also changes the length limit, because the watcher multiplies this value by groupCount. Text
     * already entered is not regrouped here.
     */
    public void setMaxContinuousNumbers(int maxContinuousNumbers) {
        this.maxContinuousNumbers = maxContinuousNumbers;
    }

    /**
     * onCodeComplete receives the code without spaces. onCodeIncomplete is called when a full code
     * is shortened.
     */
    public interface OnCodeCompleteListener {
        void onCodeComplete(String code);
        void onCodeIncomplete();
    }
}
