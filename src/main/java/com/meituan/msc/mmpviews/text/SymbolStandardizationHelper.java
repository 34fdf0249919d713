/*
 * Moves a line break so that a laid-out text's last line does not hold a lone Han character.
 * standardize takes a StaticLayout, or rebuilds one for the given text, and hands it to
 * adjustLastLines. That method reads the last two lines, strips the two special space characters
 * and walks a decision tree of character-class checks. When a move is chosen, breakLastLine and
 * insertNewlineAt put one "\n" into a copy of the text, so that 1 to 4 trailing characters of the
 * second-to-last line wrap down. Every other path, including any exception, returns the input
 * unchanged.
 */
package com.meituan.msc.mmpviews.text;

import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.UiThread;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ErrorReporter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 标点符号标准化helper
 *  当最后一行只剩一个汉字（可附加一个标点）时，在倒数第二行末尾的合适位置插入换行，
 *  把若干字符移到最后一行，避免最后一行只有孤字
 */
public class SymbolStandardizationHelper {
    private static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Read by isBracket and isOpeningBracket. An opening bracket found just before the characters
     * being moved is pulled down with them, so it does not stay alone at the end of the line.
     */
    private static final char[] openingBrackets = {
            '(', // 半角括号开
            '（', // 全角括号开
            '【', // 方头括号开
            '[', // 方括号开
            '{', // 花括号开
            '「', // 直角引号开
            '《', // 书名号开
            '<', // 尖括号开
            '“', // 双引号开
            '‘'  // 单引号开
    };

    /**
     * Read only through isBracket, which feeds isPunctuation. A closing bracket ending the
     * second-to-last line therefore counts as punctuation, and the text is left unchanged.
     */
    private static final char[] closingBrackets = {
            ')', // 半角括号关
            '）', // 全角括号关
            '】', // 方头括号关
            ']', // 方括号关
            '}', // 花括号关
            '」', // 直角引号关
            '》', // 书名号闭
            '>', // 尖括号闭
            '”', // 双引号闭
            '’'  // 单引号闭
    };

    /**
     * 特殊符号
     */
    private static final Set<Character> symbolChars = new HashSet<>(Arrays.asList(
            // 特殊字符
            ':', // 冒号
            '@', // @
            '"', // 双引号
            '\'', // 单引号
            '*', // 星号
            '_', // 下划线
            '~', // 波浪号
            '%', // 百分号
            '&', // and
            '·', // 中点
            '\\', // 反斜杠
            ',', // 逗号
            '.', // 句号
            '/', // 斜杠
            ';', // 分号

            // 数学符号
            '+', // 加号
            '-', // 减号
            '×', // 乘号
            '÷', // 除号
            '=', // 等号
            '≈', // 约等于
            '≠', // 不等于
            '＞', // 大于
            '＜', // 小于
            '≥', // 大于等于
            '≮', // 不小于
            '≤', // 小于等于
            '≯', // 不大于
            '→', // 结果为
            '∽', // 相似
            '≌', // 全等
            '∥', // 平行
            '⊥', // 垂直
            '∝', // 成正比
            '∈', // 属于
            '⊆', // 包含于
            '⊇', // 包含
            '±', // 正负
            '∓', // 负正

            // 货币符号
            '$', // 美元
            '¥', // 日元
            '€', // 欧元
            '£', // 英镑
            '₩', // 韩元
            '₹', // 卢比
            '₽', // 卢布
            '′', // 英尺
            '″', // 英寸
            '°',  // 度

            // 全角符号
            '＋',
            '－',
            '＝',
            '＄',
            '￥'
    ));

    /**
     * 引号
     */
    private static final Set<Character> quoteChars = new HashSet<>(Arrays.asList(
            ':', // 冒号
            '"', // 双引号
            '\''  // 单引号
    ));

    /**
     * Looked up by the char's int value in isPunctuation, in addition to the symbol set, the
     * bracket tables and the Unicode ranges listed there.
     */
    private static final Set<Integer> asciiPunctuationCodes = new HashSet<>(Arrays.asList(33, 35, 36, 37, 38, 42, 43, 44, 45, 46, 47, 58, 59, 61, 63, 64, 92, 94, 95, 96, 124, 126));
    /**
     * stripSpaces and insertNewlineAt both skip exactly these characters. Because of that, the
     * n-th character from the end of a stripped line is the same character insertNewlineAt reaches
     * after counting n non-space characters backward in the real text. A plain ' ' is not listed,
     * so it survives stripping and is caught by the end-of-line check in adjustLastLines.
     */
    private static final Set<Character> spaceChars = new HashSet<>(Arrays.asList(
            '\u2006', // SIX-PER-EM SPACE
            '\u2008'  // PUNCTUATION SPACE
    ));

    /**
     * Returns the input Spannable itself when the layout is not a StaticLayout, when no rule
     * applies, or when anything throws. In the exception case the error is also reported through
     * ErrorReporter.d. Only a chosen break produces a new object. With createNewLayout set, line
     * positions are measured on a layout rebuilt for this exact text instead of the passed one, so
     * the line offsets match the characters being edited.
     */
    @UiThread
    public static Spannable standardize(Spannable text, Layout layout, int innerGravity, int lineAlignment, boolean createNewLayout) {
        try {
            if (!(layout instanceof StaticLayout)) {
                return text;
            }

            StaticLayout staticLayout = (StaticLayout) layout;
            Spannable newText;
            if (createNewLayout) {
                // The rebuilt layout keeps width, alignment, spacing and the layout's own paint.
                // The shared static textPaint is still passed below, and since that paint is
                // static, calls must stay on the UI thread.
                Layout newLayout = createStaticLayout(layout, text);
                newText = adjustLastLines(text, (StaticLayout) newLayout, innerGravity, lineAlignment, textPaint);
            } else {
                newText = adjustLastLines(text, staticLayout, innerGravity, lineAlignment, textPaint);
            }
            return newText;
        } catch (Exception e) {
            ErrorReporter.d("[SymbolStandardizationHelper]", String.format("fail to standardize text, err[%s]", e));
            return text;
        }
    }

    /**
     * Works only on the last two lines and inserts at most one newline. The last line must start
     * with a Han character and be either 1 character long, or 2 with punctuation second. The tail
     * of the second-to-last line then picks the outcome. For example, second-to-last "今天天气很" with
     * last "好。" takes the Han branch and moves "很" down, giving "…很好。". Below API level N
     * isHanCharacter is always false, so there the text always comes back unchanged.
     */
    private static Spannable adjustLastLines(Spannable text, StaticLayout layout, int innerGravity, int lineAlignment, TextPaint textPaint) {
        // 获取倒数第2和第1行的文本
        int lineCount = layout.getLineCount();

        // A single line has no previous line to borrow characters from.
        if (lineCount <= 1) {
            return text;
        }

        // 获取倒数第2和第1行的信息
        int lastLineStart = layout.getLineStart(lineCount - 1);
        int lastLineEnd = layout.getLineEnd(lineCount - 1);
        int secondLastLineStart = layout.getLineStart(lineCount - 2);
        int secondLastLineEnd = layout.getLineEnd(lineCount - 2);
        String lastLine = text.subSequence(lastLineStart, lastLineEnd).toString();
        String secondLastLine = text.subSequence(secondLastLineStart, secondLastLineEnd).toString();

        String strippedLastLine = stripSpaces(lastLine);
        String strippedSecondLastLine = stripSpaces(secondLastLine);
        // Past this point both stripped lines hold at least one character, so charAtFromEnd(…, 1)
        // below never returns the 0 fallback.
        if (strippedLastLine.isEmpty() || strippedSecondLastLine.isEmpty()) {
            return text;
        }

        // 仅当最后一行只有一个汉字（可带一个标点）时处理
        char firstChar = strippedLastLine.charAt(0);
        if (!isHanCharacter(firstChar)) {
            return text;
        } else if (strippedLastLine.length() == 1 || (strippedLastLine.length() == 2 && isPunctuation(strippedLastLine.charAt(1)))) {
            char endOfLastChar = charAtFromEnd(strippedSecondLastLine, 1);
            // Ends in a plain space, or in punctuation other than an opening bracket: no change is
            // made.
            if (endOfLastChar == ' ' || (isPunctuation(endOfLastChar) && !isOpeningBracket(endOfLastChar))) {
                return text;
            } else if (isHanCharacter(charAtFromEnd(strippedSecondLastLine, 1))) {
                // 在倒数第二行末尾插入换行，把末尾的汉字移到最后一行
                return breakLastLine(text, secondLastLineStart, secondLastLineEnd, strippedSecondLastLine, 1);
            } else if (isNumericOrHangulTail(strippedSecondLastLine)) {
                return text;
            } else if (strippedSecondLastLine.length() >= 4 && isOnlyBracketsAndSpaces(strippedSecondLastLine.substring(strippedSecondLastLine.length() - 4))) {
                return text;
            } else if (strippedSecondLastLine.length() >= 3 && isOnlyBracketsAndSpaces(strippedSecondLastLine.substring(strippedSecondLastLine.length() - 3))) {
                return text;
            } else if (strippedSecondLastLine.length() >= 2 && isOnlyBracketsAndSpaces(strippedSecondLastLine.substring(strippedSecondLastLine.length() - 2))) {
                // Moves the last 4 or 3 characters when an opening bracket sits at that position,
                // so the bracket travels with what follows it. Otherwise only a last pair accepted
                // by isPercentOrCurrencyPair is moved. Example: "(12" at the end moves all three.
                if (strippedSecondLastLine.length() >= 4 && isOpeningBracket(charAtFromEnd(strippedSecondLastLine, 4))) {
                    return insertNewlineAt(text, secondLastLineStart, secondLastLineEnd, 4);
                } else if (strippedSecondLastLine.length() >= 3 && isOpeningBracket(charAtFromEnd(strippedSecondLastLine, 3))) {
                    return insertNewlineAt(text, secondLastLineStart, secondLastLineEnd, 3);
                } else if (strippedSecondLastLine.length() >= 3 && isQuoteLike(charAtFromEnd(strippedSecondLastLine, 3))) {
                    if (isPercentOrCurrencyPair(strippedSecondLastLine.substring(strippedSecondLastLine.length() - 2))) {
                        return insertNewlineAt(text, secondLastLineStart, secondLastLineEnd, 2);
                    } else {
                        return text;
                    }
                } else {
                    if (isPercentOrCurrencyPair(strippedSecondLastLine.substring(strippedSecondLastLine.length() - 2))) {
                        return insertNewlineAt(text, secondLastLineStart, secondLastLineEnd, 2);
                    } else {
                        return text;
                    }
                }
            } else {
                // Counts up to two trailing digit-or-letter characters. A count of 0 still goes to
                // breakLastLine, which can move only an opening bracket found there; with no
                // bracket, insertNewlineAt gets 0 and returns the text unchanged.
                int consecutiveEndCount = 0;
                if (isDigitOrCjk(charAtFromEnd(strippedSecondLastLine, 1))) {
                    consecutiveEndCount = 1;
                    if (strippedSecondLastLine.length() >= 2 && isDigitOrCjk(charAtFromEnd(strippedSecondLastLine, 2))) {
                        consecutiveEndCount = 2;
                    }
                }

                if (consecutiveEndCount > 0) {
                    return breakLastLine(text, secondLastLineStart, secondLastLineEnd, strippedSecondLastLine, consecutiveEndCount);
                } else {
                    return breakLastLine(text, secondLastLineStart, secondLastLineEnd, strippedSecondLastLine, 0);
                }
            }
        }

        return text;
    }

    /**
     * Widens the count so that opening brackets just before the moved characters go along. The
     * character at position count+2 from the end is checked first and wins if it is an opening
     * bracket; if it is not, position count+1 is checked. Example: count 1 on "…（甲" finds '（' at
     * position 2 and not at 3, so 2 characters move.
     */
    private static Spannable breakLastLine(Spannable text, int secondLastLineStart, int secondLastLineEnd, String strippedSecondLastLine,
                                           int consecutiveEndCount) {
        boolean beginWithTwoOpeningBrackets = strippedSecondLastLine.length() > consecutiveEndCount && isOpeningBracket(charAtFromEnd(strippedSecondLastLine, consecutiveEndCount + 1));
        boolean endWithTwoOpeningBrackets = strippedSecondLastLine.length() > (consecutiveEndCount + 1) && isOpeningBracket(charAtFromEnd(strippedSecondLastLine, consecutiveEndCount + 2));
        if (beginWithTwoOpeningBrackets) {
            if (endWithTwoOpeningBrackets) {
                return insertNewlineAt(text, secondLastLineStart, secondLastLineEnd, consecutiveEndCount + 2);
            } else {
                return insertNewlineAt(text, secondLastLineStart, secondLastLineEnd, consecutiveEndCount + 1);
            }
        } else {
            if (endWithTwoOpeningBrackets) {
                return insertNewlineAt(text, secondLastLineStart, secondLastLineEnd, consecutiveEndCount + 2);
            } else {
                return insertNewlineAt(text, secondLastLineStart, secondLastLineEnd, consecutiveEndCount);
            }
        }
    }

    /**
     * The count is the number of non-space characters, counted backward from endIndex, that should
     * start the next line. The newline is inserted before the last one counted. A count of 0 or
     * less, a bad range, or an endIndex past the text leaves the text as is. If the count runs
     * past startIndex, the original text also comes back.
     */
    private static Spannable insertNewlineAt(Spannable text,
                                             int startIndex,
                                             int endIndex,
                                             int consecutiveEndCount) {
        if (consecutiveEndCount <= 0 || startIndex < 0 || endIndex <= startIndex) {
            return text;
        }

        if (TextUtils.isEmpty(text) || text.length() < endIndex) {
            return text;
        }

        for (int i = endIndex - 1; i >= startIndex; i--) {
            if (spaceChars.contains(text.charAt(i))) {
                continue;
            }

            int lastConsecutiveEnd = --consecutiveEndCount;
            if (lastConsecutiveEnd == 0) {
                // The text is left unchanged if the break would fall just before an ASCII double
                // or single quote.
                if (i > 0 && i < text.length() && (text.charAt(i) == '"' || text.charAt(i) == '\'')) {
                    return text;
                }

                // 在 text 的副本中插入换行符
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                sb.insert(i, "\n");
                return sb;
            }
        }

        return text;
    }


    /**
     * Copies paint, width, alignment and spacing from the old layout, with includepad set to
     * false, so the new line breaks differ from the old ones only because of the text.
     */
    private static StaticLayout createStaticLayout(Layout layout, Spannable text) {
        return new StaticLayout(
                text,
                layout.getPaint(),
                layout.getWidth(),
                layout.getAlignment(),
                layout.getSpacingMultiplier(),
                layout.getSpacingAdd(),
                false
        );
    }

    /**
     * Needs at least three characters. It is true only when the last three are all digits or all
     * accepted by isCjkLetter; a mix such as "1a2" gives false.
     */
    private static boolean isNumericOrHangulTail(String strippedSecondLastLine) {
        if (TextUtils.isEmpty(strippedSecondLastLine) || strippedSecondLastLine.length() < 3) {
            return false;
        }
        char lastChar = charAtFromEnd(strippedSecondLastLine, 1);
        if (isDigit(lastChar)) {
            return isDigit(charAtFromEnd(strippedSecondLastLine, 2)) && isDigit(charAtFromEnd(strippedSecondLastLine, 3));
        } else if (isCjkLetter(lastChar)) {
            return isCjkLetter(charAtFromEnd(strippedSecondLastLine, 2)) && isCjkLetter(charAtFromEnd(strippedSecondLastLine, 3));
        }
        return false;
    }

    /**
     * Removes only the characters in spaceChars and keeps everything else in order. A null or
     * empty line is returned as is.
     */
    private static String stripSpaces(String line) {
        if (TextUtils.isEmpty(line)) {
            return line;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            if (!spaceChars.contains(line.charAt(i))) {
                sb.append(line.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * On API levels below N this always gives false, and that also turns off the whole adjustment.
     */
    private static boolean isHanCharacter(char c) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * Besides the listed code-point ranges and the kana ranges, this also accepts every Latin
     * letter that isLatinLetter accepts, including fullwidth ones.
     */
    private static boolean isCjkLetter(char ch) {
        return (ch >= 0x1100 && ch <= 0x11ff)
                || (ch >= 0x3130 && ch <= 0x318f)
                || (ch >= 0xac00 && ch <= 0xd7af)
                || (ch >= 0xa960 && ch <= 0xa97f)
                || (ch >= 0xD7B0 && ch <= 0xD7FF)
                || (ch >= 0xffa1 && ch <= 0xffdc)
                || (ch >= 0x3040 && ch <= 0x309f) // 日语平假名
                || (ch >= 0x30a0 && ch <= 0x30ff) // 日语片假名
                || (ch >= 0x31f0 && ch <= 0x31ff) // 日语片假名
                || (ch >= 0xff66 && ch <= 0xff9d) // 半角片假名
                || isLatinLetter(ch);
    }

    private static boolean isDigitOrCjk(char ch) {
        return isDigit(ch) || isCjkLetter(ch);
    }

    /**
     * The position is 1-based from the end, so ("abc", 1) gives 'c' and ("abc", 3) gives 'a'. A
     * position of 0 or less, or one past the length, gives char 0, which none of the class checks
     * in this file accept.
     */
    private static char charAtFromEnd(String str, int endIndex) {
        if (endIndex > str.length() || endIndex <= 0) {
            return 0;
        }
        return str.charAt(str.length() - endIndex);
    }

    /**
     * True if the character is in the symbol set, in either bracket table, in the code table, or
     * inside any listed Unicode range.
     */
    private static boolean isPunctuation(char c) {
        return isSymbol(c)
                || isBracket(c)
                || asciiPunctuationCodes.contains((int) c)
                || (c >= 0x2000 && c <= 0x206f) // 常规标点符号
                || (c >= 0x2E00 && c <= 0x2E7F) // 附加标点
                || (c >= 0x3000 && c <= 0x303F) // CJK Symbols and Punctuation
                || (c >= 0x2200 && c <= 0x22FF) // 数学运算符
                || (c >= 0xFF00 && c <= 0xFF0F) // 全角符号
                || (c >= 0xFF1A && c <= 0xFF20) // 全角符号
                || (c >= 0xFF3B && c <= 0xFF40) // 全角符号
                || (c >= 0xFF5B && c <= 0xFF65) // 全角符号
                || (c >= 0xFF9E && c <= 0xFF9F) // 半角符号
                || (c >= 0xFFE0 && c <= 0xFFEF); // 货币符号
    }

    private static boolean isSymbol(char c) {
        return symbolChars.contains(c);
    }

    private static boolean isQuoteLike(char c) {
        return quoteChars.contains(c);
    }

    /**
     * Despite its name, this returns true only when every character is a digit, a Latin letter or
     * a listed symbol, and at least one of them is a symbol. "a:" passes, "ab" fails, and "a好"
     * fails.
     */
    private static boolean isOnlyBracketsAndSpaces(String subString) {
        if (TextUtils.isEmpty(subString)) {
            return false;
        }

        boolean noSymbolString = true;
        for (int i = 0; i < subString.length(); i++) {
            char c = subString.charAt(i);
            if (!isDigit(c) && !isLatinLetter(c) && !isSymbol(c)) {
                return false;
            }

            if (isSymbol(c)) {
                noSymbolString = false;
            }
        }

        return !noSymbolString;
    }

    /**
     * Returns true for a digit followed by a half- or full-width percent sign, and for '¥' or '$'
     * followed by a digit. Any other pair passes only if neither character is in the symbol set:
     * "5%" and "ab" pass, "a:" fails.
     */
    private static boolean isPercentOrCurrencyPair(String subString) {
        // 若是特殊的双字符组合，则认为可以在前面换行
        if (TextUtils.isEmpty(subString) || subString.length() != 2) {
            return false;
        }

        if (isDigit(subString.charAt(0)) && subString.charAt(1) == '%') {
            return true;
        }

        if (isDigit(subString.charAt(0)) && subString.charAt(1) == '％') {
            return true;
        }

        if (subString.charAt(0) == '¥' && isDigit(subString.charAt(1))) {
            return true;
        }

        if (subString.charAt(0) == '$' && isDigit(subString.charAt(1))) {
            return true;
        }

        if (isSymbol(subString.charAt(0)) || isSymbol(subString.charAt(1))) {
            return false;
        }

        return true;
    }

    private static boolean isBracket(char c) {
        for (char bracket : openingBrackets) {
            if (bracket == c) {
                return true;
            }
        }

        for (char bracket : closingBrackets) {
            if (bracket == c) {
                return true;
            }
        }

        return false;
    }

    private static boolean isOpeningBracket(char c) {
        for (char bracket : openingBrackets) {
            if (bracket == c) {
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts both ASCII and fullwidth digits.
     */
    private static boolean isDigit(char c) {
        return (c >= '０' && c <= '９') || (c >= '0' && c <= '9');
    }

    /**
     * Covers fullwidth, ASCII, and the 'À' to 'ÿ' span as one closed range.
     */
    private static boolean isLatinLetter(char c) {
        return (c >= 'Ａ' && c <= 'Ｚ') || (c >= 'ａ' && c <= 'ｚ')
                || (c >= 'À' && c <= 'ÿ') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }
}
