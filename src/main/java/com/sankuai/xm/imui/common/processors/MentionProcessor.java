/*
 * Converts raw mention tokens of the form "@[uid|name] " into "@name " display text. Each
 * converted token carries an EllipsizeSpan that stores the uid and name as extras, and toRawText
 * rebuilds the raw tokens from those spans. process scans left to right and replaces each
 * recognized token in place. prependId and prependIds put ids in front of the text before running
 * the same scan.
 */
package com.sankuai.xm.imui.common.processors;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.sankuai.xm.imui.common.view.EllipsizeSpan;

import java.util.regex.Pattern;

public class MentionProcessor implements TextProcessor {
    
    private int color;
    private static final Pattern mentionPattern = Pattern.compile("");

    public MentionProcessor() {
        // The color field is used in process as the span's maximum width, and only when it is
        // positive.
        color = 0;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public CharSequence process(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int offset = 0;
        int end = 0;
        do {
            offset = TextUtils.indexOf(builder, "@[", offset);
            if (offset >= 0) {
                // The loop repeats only while a "] " was found after the current "@[". If none is
                // found, end is -1 and the while condition ends the scan.
                end = TextUtils.indexOf(builder, "] ", offset);
                if (end <= offset) {
                    continue;
                }
                String subText = TextUtils.substring(builder, offset, end + 2);
                // 不匹配则表明非@某人
                boolean isMentionPrefix = mentionPattern.matcher(subText).find();
                if (!isMentionPrefix) {
                    offset = end;
                    continue;
                }
                // The uid is the part between "@[" and the first '|', and the name runs from there
                // to "]". For "hi @[12|Ann] ok", offset is 3, end is 11 and index is 7, giving uid
                // "12", name "Ann" and display text "@Ann ".
                int index = TextUtils.indexOf(builder, '|', offset + 2, end);
                String uid = TextUtils.substring(builder, offset + 2, index);
                String name = TextUtils.substring(builder, index + 1, end);
                String displayName = "@" + name + " ";
                EllipsizeSpan span = new EllipsizeSpan(displayName);
                span.putExtra("uid", uid);
                span.putExtra("name", name);
                if (color > 0) {
                    span.setMaxWidth(color);
                }
                // Replacing through end + 2 also removes the trailing space, which the display
                // text supplies again, so the range 3 to 13 becomes "@Ann " at 3 to 8.
                builder.replace(offset, end + 2, displayName);
                builder.setSpan(span, offset, offset + displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } while (offset >= 0 && end > offset);
        return builder;
    }

    public CharSequence prependId(CharSequence text, long id) {
        return process("" + id + "" + text + "");
    }

    public CharSequence prependIds(CharSequence text, long[] ids) {
        if (ids == null || ids.length < 1) {
            return text;
        }
        StringBuilder idList = new StringBuilder();

        idList.append("(");
        // The ids become a parenthesized comma list: {1, 2} gives "(1,2)" once the trailing comma
        // is deleted.
        for (long id : ids) {
            idList.append(id);
            idList.append(",");
        }
        idList.deleteCharAt(idList.length() - 1);
        idList.append(")");
        return process("" + idList + "" + text + "");
    }

    public CharSequence toRawText(Editable content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        EllipsizeSpan[] spans = builder.getSpans(0, builder.length(), EllipsizeSpan.class);

        if (spans == null) {
            return builder;
        }
        for (EllipsizeSpan span : spans) {
            if (span != null) {
                // Positions are read from the builder for each span, so spans after an earlier
                // replacement are found at their shifted places.
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                if (start >= 0 && end >= 0 && start <= end) {
                    // Strips the leading '@' and trailing space that process added to the display
                    // text, recovering the name.
                    String name = span.getText().substring(1, span.getText().length() - 1);
                    builder.replace(start, end, "@[" + span.getExtra("uid") + "|" + name + "] ");
                }
            }
        }
        return builder;
    }
}
