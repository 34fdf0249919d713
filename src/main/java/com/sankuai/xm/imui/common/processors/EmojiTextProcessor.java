/*
 * Contract for a TextProcessor that also exposes its emoji groups and can render emoji at a given
 * size.
 */
package com.sankuai.xm.imui.common.processors;

import com.sankuai.xm.imui.common.entity.MentionEntity;

import java.util.List;

public interface EmojiTextProcessor extends TextProcessor {

    List<MentionEntity> getEmojis();

    CharSequence processWithSize(CharSequence text, int size);
}
