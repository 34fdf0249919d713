/*
 * Turns emoji code texts inside a string into image spans. The constructor flattens the type-1
 * MentionEntity groups into a map from text to drawable id, then compiles one alternation regex
 * over the map keys. processWithSize runs that regex over a copy of the text and sets a SmileySpan
 * on each match, optionally forcing square bounds. The map and pattern are built once and
 * afterwards only read, so the emoji list given at construction fixes what is recognized.
 */
package com.sankuai.xm.imui.common.processors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.common.entity.MentionEntity;
import com.sankuai.xm.imui.common.util.EmojiUtils;
import com.sankuai.xm.imui.common.view.SmileySpan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiProcessor implements EmojiTextProcessor {

    private Context context;

    private List<MentionEntity> emojis;
    private Map<String, Integer> emojiMap;

    private Pattern pattern;

    public EmojiProcessor(Context context, int size) {
        // Loads the emoji groups for the given size through EmojiUtils and delegates to the list
        // constructor.
        this(context, EmojiUtils.getEmojiGroups(context, EmojiUtils.getEmojiSet(context, size, 0)));
    }

    public EmojiProcessor(Context context, List<MentionEntity> emojis) {
        // Keeping the application context means the processor does not hold on to an activity
        // context.
        this.context = context.getApplicationContext();
        this.emojis = emojis;
        emojiMap = buildEmojiMap(this.emojis);
        pattern = buildPattern(emojiMap.keySet());
    }

    @Override
    public List<MentionEntity> getEmojis() {
        return emojis;
    }

    private Pattern buildPattern(Set<String> emojis) {
        if (CollectionUtils2.isEmpty(emojis)) {
            return null;
        }
        // The capacity is a rough estimate of six characters per key.
        StringBuilder patternBuilder = new StringBuilder((emojis.size() + 1) * 6);
        patternBuilder.append('(');
        for (String s : emojis) {
            if (s == null) {
                continue;
            }
            // Pattern.quote makes each code match literally, even if it contains regex symbols
            // such as '[' or ')'.
            patternBuilder.append(Pattern.quote(s));
            patternBuilder.append('|');
        }
        // Drops the trailing '|' left by the loop. If every key was null, the pattern is just
        // "()", which matches only empty strings; those find no map entry and are skipped.
        if (patternBuilder.indexOf("|") != -1) {
            patternBuilder.replace(patternBuilder.length() - 1, patternBuilder.length(), ")");
        } else {
            patternBuilder.append(')');
        }
        return Pattern.compile(patternBuilder.toString());
    }

    private Map<String, Integer> buildEmojiMap(List<MentionEntity> emojis) {
        if (CollectionUtils2.isEmpty(emojis)) {
            return Collections.emptyMap();
        }
        // LinkedHashMap keeps list order, which is also the order of the regex alternatives, so
        // when one code is a prefix of another, the earlier one wins at a given position. A
        // repeated text keeps its first position but takes the later resId.
        Map<String, Integer> emojiMap = new LinkedHashMap<>();
        for (MentionEntity entity : emojis) {
            // Only entities of type 1 contribute items; all others are skipped.
            if (entity == null || entity.type != 1) {
                continue;
            }
            for (MentionEntity.EmojiItem emoji : entity.items) {
                emojiMap.put(emoji.text, emoji.resId);
            }
        }
        return emojiMap;
    }

    @Override
    public CharSequence process(CharSequence text) {
        return processWithSize(text, 0);
    }

    @Override
    public CharSequence processWithSize(CharSequence text, int size) {
        // A null pattern means no emoji texts were defined, so the input is returned unchanged.
        if (pattern == null) {
            return text;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        applyEmojiSpans(ssb, size, 0);
        return ssb;
    }

    /**
     * Returns start unless start > 0. In that case it stops at the first match that covers start
     * and returns that match's start, or at the first match past start and returns start. With
     * start 5 and a match from 3 to 7, it returns 3. processWithSize passes 0, so every match gets
     * a span.
     */
    private int applyEmojiSpans(SpannableStringBuilder ssb, int size, int start) {
        if (pattern != null && emojiMap.size() > 0) {
            Matcher matcher = pattern.matcher(ssb.toString());
            while (matcher.find()) {
                Integer id = emojiMap.get(matcher.group());
                if (id == null) {
                    continue;
                }
                Drawable drawable = context.getResources().getDrawable(id);
                // A size of 0 or less leaves the drawable's existing bounds untouched.
                if (size > 0) {
                    drawable.setBounds(0, 0, size, size);
                }
                ssb.setSpan(new SmileySpan(drawable, 2),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (start > 0) {
                    if (matcher.start() <= start && matcher.end() > start) {
                        return matcher.start();
                    } else if (matcher.start() > start) {
                        return start;
                    }
                }
            }
        }
        return start;
    }
}
