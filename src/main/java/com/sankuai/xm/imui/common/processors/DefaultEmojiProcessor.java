/*
 * Turns emoji text codes inside a CharSequence into image spans, using emoji groups either passed
 * in or loaded through ResourceUtil. Construction builds a text-to-drawable-resource map from the
 * groups, then compiles one alternation regex from that map's keys. Processing scans a
 * SpannableStringBuilder copy of the input with that regex and attaches an EmojiSpan over each
 * matched code, leaving the characters themselves untouched. Every method first asks PatchProxy
 * whether the call is redirected; if so, it returns the dispatched result and skips its own body.
 */
package com.sankuai.xm.imui.common.processors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.common.entity.EmojiGroup;
import com.sankuai.xm.imui.common.util.ResourceUtil;
import com.sankuai.xm.imui.common.view.EmojiSpan;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理表情信息
 *
 */
public class DefaultEmojiProcessor implements EmojiProcessor {

    /**
     * Shared redirect handle that every method passes to PatchProxy.isSupport before running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<EmojiGroup> emojiGroups;
    /**
     * Key order follows insertion order, which also fixes the order of the alternatives in
     * emojiPattern.
     */
    private Map<String, Integer> emojiResources;
    /**
     * Null when the map has no keys; process then returns its input unchanged.
     */
    private Pattern emojiPattern;

    /**
     * emoji处理器
     *
     * @param context             上下文信息
     * @param defaultEmojiCount 默认表情配置
     */
    public DefaultEmojiProcessor(Context context, int defaultEmojiCount) {
        // The groups are loaded before the delegated constructor runs, so the map and pattern
        // already exist when the redirect check below is reached.
        this(context, ResourceUtil.loadEmojiGroups(context, ResourceUtil.getEmojiConfig(context, defaultEmojiCount, 0)));
        Object[] os = {context, new Integer(defaultEmojiCount)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "");
            return;
        }
    }

    /**
     * emoji处理器
     *
     * @param context           上下文信息
     * @param emojiGroups 表情组
     */
    public DefaultEmojiProcessor(Context context, List<EmojiGroup> emojiGroups) {
        Object[] os = {context, emojiGroups};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false, "");
            return;
        }
        // Only the application context is kept, so the instance does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.emojiGroups = emojiGroups;
        emojiResources = buildResourceMap(this.emojiGroups);
        emojiPattern = buildPattern(emojiResources.keySet());
    }

    /**
     * Returns the list as given, including groups whose type is not 1 and so were left out of the
     * resource map.
     */
    @Override
    public List<EmojiGroup> getEmojiGroups() {
        return this.emojiGroups;
    }

    private Pattern buildPattern(Set<String> emojiKeys) {
        Object[] os = {emojiKeys};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "",
                4611686018427387904L)) {
            return (Pattern) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "");
        }
        if (CollectionUtils.isEmpty(emojiKeys)) {
            return null;
        }
        // Each key is quoted, so characters such as '[' or '*' in a code match literally. For
        // example, keys "[a]" and "[b]" yield (\Q[a]\E|\Q[b]\E). In an alternation, the first
        // listed key that matches at a position wins.
        StringBuilder patternString = new StringBuilder((emojiKeys.size() + 1) * 6);
        patternString.append('(');
        for (String s : emojiKeys) {
            if (s != null) {
                patternString.append(Pattern.quote(s));
                patternString.append('|');
            }
        }
        // replace the trailing | with the closing parenthesis
        if (patternString.indexOf("|") != -1) {
            patternString.replace(patternString.length() - 1, patternString.length(), ")");
        } else {
            patternString.append(')');
        }
        return Pattern.compile(patternString.toString());
    }

    private Map<String, Integer> buildResourceMap(List<EmojiGroup> emojiGroups) {
        Object[] os = {emojiGroups};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "",
                4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "");
        }
        if (CollectionUtils.isEmpty(emojiGroups)) {
            return Collections.emptyMap();
        } else {
            Map<String, Integer> map = new LinkedHashMap<>();
            for (EmojiGroup group : emojiGroups) {
                // Only groups of type 1 contribute entries. A repeated text keeps its first
                // position but takes the later resId.
                if (group != null && group.type == 1) {
                    for (EmojiGroup.EmojiEntry entry : group.emojis) {
                        map.put(entry.text, entry.resId);
                    }
                }
            }
            return map;
        }
    }

    @Override
    public CharSequence process(CharSequence content) {
        Object[] os = {content};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "",
                4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "");
        }
        // A size of 0 leaves each drawable's bounds as they are, because setBounds only runs for
        // positive sizes.
        return process(content, 0);
    }

    @Override
    public CharSequence process(CharSequence content, int emojiSize) {
        Object[] os = {content, new Integer(emojiSize)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "",
                4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "");
        }
        if (emojiPattern == null) {
            return content;
        }
        // Spans go on a copy, so the caller's content is not modified.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        replaceEmojis(sb, emojiSize, 0);
        return sb;
    }

    private int replaceEmojis(SpannableStringBuilder sb, int emojiSize, int visibleEndPos) {
        Object[] os = {sb, new Integer(emojiSize), new Integer(visibleEndPos)};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                    "");
        }
        if (emojiPattern == null || emojiResources.size() <= 0) {
            return visibleEndPos;
        }
        // setSpan never changes the text, so match offsets taken from this string snapshot stay
        // valid in sb.
        Matcher m = emojiPattern.matcher(sb.toString());
        while (m.find()) {
            Integer resId = emojiResources.get(m.group());
            if (resId == null) {
                continue;
            }
            Drawable newDrawable = context.getResources().getDrawable(resId.intValue());
            if (emojiSize > 0) {
                newDrawable.setBounds(0, 0, emojiSize, emojiSize);
            }
            // The span is attached before the visibility checks, so even a match that triggers an
            // early return gets its image.
            sb.setSpan(new EmojiSpan(newDrawable, 2), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A visibleEndPos of 0, the only value process passes, disables the cut-off checks, so
            // every match is spanned. For a positive value, a match from 8 to 15 with
            // visibleEndPos 10 straddles the boundary and returns 8, so a cut made there never
            // splits an emoji. A match starting at 12 returns 10 after being spanned.
            if (visibleEndPos > 0) {
                if (m.start() <= visibleEndPos && m.end() > visibleEndPos) {
                    // 避免截断表情
                    return m.start();
                } else if (m.start() > visibleEndPos) {
                    // 表情不在可视区域
                    return visibleEndPos;
                }
            }
        }
        return visibleEndPos;
    }
}
