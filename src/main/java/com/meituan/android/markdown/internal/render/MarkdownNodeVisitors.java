package com.meituan.android.markdown.internal.render;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;

import com.meituan.android.markdown.internal.spans.CustomLineHeightSpan;
import com.meituan.android.markdown.internal.spans.SpanRange;
import com.meituan.android.markdown.internal.spans.ThemeTextSpan;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.ThemeStyle;

import io.noties.markwon.l;
import io.noties.markwon.o;
import io.noties.markwon.t;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.h;
import org.commonmark.node.q;
import org.commonmark.node.s;
import org.commonmark.node.u;
import org.commonmark.node.v;
import org.commonmark.node.w;
import org.commonmark.node.x;
import org.commonmark.node.z;

/**
 * Builds the node visitors that render paragraphs, headings, lists, line breaks, links and text
 * using the given theme and utils.
 */
public class MarkdownNodeVisitors {

    public MarkdownNodeVisitors(MarkdownTheme theme, io.noties.markwon.utils.b_2 utils) {
        this.theme = theme;
        this.utils = utils;
    }

    /**
     * Holds the list type of the paragraph last rendered. It is set on every paragraph, and is
     * null outside a list.
     */
    private static final o<MarkdownTheme.BlockType> LIST_CONTEXT_TAG = o.a("list-context-tag");


    private MarkdownTheme theme;

    private io.noties.markwon.utils.b_2 utils;

    /**
     * 段落元素的渲染
     */
    public l.c_2<w> paragraphVisitor() {
        return new l.c_2<w>() {
            @Override
            public void a(@NonNull l visitor, @NonNull w paragraph) {
                // Taken before the leading separator, so the gray-color pass below also covers it.
                int start = visitor.e();
                // A paragraph whose grandparent is a list gets no separators and no bottom spacing
                // here.
                final boolean inList = isListItemParagraph(paragraph);

                if (!inList) {
                    visitor.c();
                }

                // Taken after the separator, so the SpanRange and the node range start at the
                // paragraph text.
                int contentStart = visitor.e();
                visitor.a((u) paragraph);

                io.noties.markwon.core.b_2.f.b(visitor.a(), inList);
                MarkdownTheme.BlockType listType = getListType(paragraph);
                // Written for every paragraph, so a paragraph outside a list stores null rather
                // than keeping an earlier list type.
                listContextTagKey().b(visitor.a(), listType);
                visitor.b(paragraph, contentStart);
                if (paragraph.b() instanceof h) {
                    visitor.a(contentStart, new SpanRange(contentStart, visitor.e()));
                }

                if (!inList) {
                    if (visitor.b(paragraph)) {
                        visitor.c();
                    }
                }
                // Bottom spacing is added only after a separator could have been written by the
                // check just above.
                if (!inList && visitor.b(paragraph) && !isTightListParagraph(paragraph)) {
                    ThemeStyle style = getTheme(MarkdownNodeVisitors.this).getStyle(MarkdownTheme.BlockType.PARAGRAPH);
                    appendIndent(visitor, style.bottomSpacing);
                }

                if (paragraph.b() instanceof org.commonmark.node.c_2) {
                    // 将该段落内的主题文字颜色置为灰色
                    for (t.a_2 entry : visitor.b().a(start, visitor.e())) {
                        if (entry.a instanceof ThemeTextSpan) {
                            ((ThemeTextSpan) entry.a).setColor(0xFF999999);
                        }
                    }


                }
            }
        };
    }

    /**
     * 标题元素的渲染
     */
    public l.c_2<org.commonmark.node.l> headingVisitor() {
        return new l.c_2<org.commonmark.node.l>() {
            @Override
            public void a(@NonNull l visitor, @NonNull org.commonmark.node.l heading) {
                visitor.c();
                // Taken after the separator, so the heading range excludes it.
                int start = visitor.e();
                visitor.a((u) heading);
                if (heading.b() instanceof h) {
                    visitor.a(start, new SpanRange(start, visitor.e()));

                }
                io.noties.markwon.core.b_2.d.b(visitor.a(), heading.a());
                visitor.b(heading, start);

                if (visitor.b(heading)) {
                    visitor.c();

                    ThemeStyle style = getHeadingStyle(heading.a());
                    appendIndent(visitor, style.bottomSpacing);
                }
            }
        };
    }

    /**
     * 无序列表元素的渲染
     */
    public l.c_2<org.commonmark.node.d_2> bulletListVisitor() {
        return new l.c_2<org.commonmark.node.d_2>() {
            @Override
            public void a(@NonNull l visitor, @NonNull org.commonmark.node.d_2 bulletList) {
                int start = visitor.e();

                visitor.c();
                visitor.a((u) bulletList);
                visitor.b(bulletList, start);
                if (bulletList.b() instanceof h) {
                    visitor.a(start, new SpanRange(start, visitor.e()));
                }
            }
        };
    }

    /**
     * 有序列表元素的渲染
     */
    public l.c_2<v> orderedListVisitor() {
        return new l.c_2<v>() {
            @Override
            public void a(@NonNull l visitor, @NonNull v orderedList) {
                int start = visitor.e();

                visitor.c();
                visitor.a((u) orderedList);
                visitor.b(orderedList, start);
                if (orderedList.b() instanceof h) {
                    visitor.a(start, new SpanRange(start, visitor.e()));
                }
            }
        };
    }

    /**
     * 行分割元素的渲染
     */
    public l.c_2<x> lineBreakVisitor() {
        return new l.c_2<x>() {
            @Override
            public void a(@NonNull l visitor, @NonNull x lineBreak) {
                visitor.b().a('\n');
            }
        };
    }

    /**
     * 超链接的渲染
     */
    public l.c_2<q> linkVisitor() {
        return new l.c_2<q>() {
            @Override
            public void a(@NonNull l visitor, @NonNull q link) {
                // The icon is added only when the first child is non-empty text and the LINK style
                // has an icon.
                if (link.h() instanceof z) {
                    if (!TextUtils.isEmpty(((z) link.h()).b())) {
                        ThemeStyle style = getTheme(MarkdownNodeVisitors.this).getStyle(MarkdownTheme.BlockType.LINK);
                        ThemeStyle referrerStyle = ThemeStyle.resolve(link.c(), getTheme(MarkdownNodeVisitors.this));
                        if (style != null && style.icon != null) {
                            io.noties.markwon.core.spans.icon.b_2 iconTextStyle =
                                    new io.noties.markwon.core.spans.icon.b_2(style.icon);
                            iconTextStyle.a(getUtils(MarkdownNodeVisitors.this).a(referrerStyle.textSize));
                            // The icon sits on a single space, so its range is length - 1 to
                            // length.
                            visitor.b().a(' ');
                            t.a(visitor.b(), iconTextStyle, visitor.b().length() - 1, visitor.b().length());
                        }
                    }
                }
                // Taken after the icon, so the link range does not include it.
                int start = visitor.e();
                final String destination = link.b();
                io.noties.markwon.core.b_2.e.b(visitor.a(), destination);
                visitor.a((u) link);

                visitor.b(link, start);
            }
        };
    }

    /**
     * 文本元素的渲染
     */
    public l.c_2<z> textVisitor() {
        return new TextNodeVisitor(this);
    }

    public final void renderText(l visitor, z text) {
        // Renders ~~text~~ as strikethrough and then marks [^label] footnotes. A "~~" with no
        // closing pair stays literal.
        String source = text.b();
        StringBuilder sb = new StringBuilder();
        sb.append(source, 0, source.length());
        source = sb.toString();
        SpannableStringBuilder result = new SpannableStringBuilder();
        // ~~文本~~ 渲染为删除线
        for (int i = 0; i < source.length(); i++) {
            if (i + 1 < source.length()) {
                if (source.charAt(i) == '~' && source.charAt(i + 1) == '~') {
                    // The closing pair is searched from i + 4. For "~~ab~~", end is 4, "ab" is
                    // struck, and i becomes 5, so the loop resumes past the closer.
                    int end = source.indexOf("~~", i + 4);
                    if (end != -1) {
                        int start = result.length();
                        result.append(source.substring(i + 2, end));
                        int spanEnd = result.length();
                        result.setSpan(new StrikethroughSpan(), start, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        i = end + 1;
                    } else {
                        result.append(source.charAt(i));
                    }
                } else {
                    result.append(source.charAt(i));
                }
            } else {
                result.append(source.charAt(i));
            }
        }

        String footNote = result.toString();

        // use regex matching to find footnotes
        final Pattern pattern = Pattern.compile("\\[\\^(.*?)]"); // [^...]

        final Matcher matcher = pattern.matcher(footNote);

        // The copy keeps the strikethrough spans. Offsets found in footNote line up with it
        // because the text is the same.
        SpannableStringBuilder builder = new SpannableStringBuilder(result);

        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();

            final String footNoteLabel = matcher.group(1);

            // The footnote span type depends on the parent node type. Only the non-table variant
            // takes utils.
            if ((text.c() instanceof org.commonmark.ext.gfm.tables.c_2)) {
                builder.setSpan(
                        new io.noties.markwon.core.spans.footnote.a_2(footNoteLabel),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(
                        new io.noties.markwon.core.spans.footnote.b_2(utils, footNoteLabel),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            if (footNoteLabel == null) {
                continue;
            }

            final int begin = Math.min(start + footNoteLabel.length(), end);
        }
        visitor.b().a(builder);


    }

    /**
     * Levels other than 1 and 2, including out-of-range ones, fall back to H3.
     */
    private ThemeStyle getHeadingStyle(int level) {
        if (level == 1) {
            return theme.getStyle(MarkdownTheme.BlockType.H1);
        } else if (level == 2) {
            return theme.getStyle(MarkdownTheme.BlockType.H2);
        } else {
            return theme.getStyle(MarkdownTheme.BlockType.H3);
        }
    }


    /**
     * Same key as getListContextTag(), but returned with a raw type.
     */
    public static o listContextTagKey() {
        return LIST_CONTEXT_TAG;
    }


    /**
     * 判断段落是否位于列表中
     */
    private boolean isListItemParagraph(@NonNull w paragraph) {
        u parent = paragraph.b();
        if (parent != null) {
            u grandParent = parent.c();
            if (grandParent instanceof s) {
                s list = (s) grandParent;
                return true;
            }
        }
        return false;
    }

    /**
     * Tight when the list item has no previous sibling, or when the paragraph's previous sibling
     * is itself a paragraph.
     */
    private boolean isTightListParagraph(@NonNull w paragraph) {
        u parent = paragraph.b();
        if (parent == null) {
            return false;
        }
        boolean inTightList = false;
        u grandParent = parent.c();
        if (grandParent instanceof s) {
            // 父节点没有前一个节点，或段落的前一个节点也是段落
            u previous = parent.f();
            if (previous == null || paragraph.f() instanceof w) {
                inTightList = true;
            }
        }
        return inTightList;
    }

    /**
     * Zero or negative spacing appends nothing. Otherwise a single space carries the spacing as a
     * CustomLineHeightSpan.
     */
    private void appendIndent(l visitor, int indent) {
        if (indent <= 0) {
            return;
        }
        int start = visitor.e();
        visitor.b().a(" ");
        visitor.a(start, new CustomLineHeightSpan(indent,utils));
    }

    /**
     * Returns UNORDERED_LIST or ORDERED_LIST from the grandparent type, or null when there is
     * none.
     */
    private MarkdownTheme.BlockType getListType(@NonNull w paragraph) {
        u parent = paragraph.b();
        if (parent != null) {
            u grandParent = parent.c();
            if (grandParent instanceof org.commonmark.node.d_2) {
                return MarkdownTheme.BlockType.UNORDERED_LIST;
            } else if (grandParent instanceof v) {
                return MarkdownTheme.BlockType.ORDERED_LIST;
            }
        }
        return null;
    }

    public static o<MarkdownTheme.BlockType> getListContextTag() {
        return LIST_CONTEXT_TAG;
    }

    /**
     * These static accessors give other classes access to private state and helpers.
     */
    public static ThemeStyle getHeadingStyle(MarkdownNodeVisitors ins, int level) {
        return ins.getHeadingStyle(level);
    }

    public static MarkdownTheme getTheme(MarkdownNodeVisitors ins) {
        return ins.theme;
    }

    public static void appendIndent(MarkdownNodeVisitors ins, l visitor, int indent) {
        ins.appendIndent(visitor, indent);
    }

    public static boolean isListItemParagraph(MarkdownNodeVisitors ins, w paragraph) {
        return ins.isListItemParagraph(paragraph);
    }

    public static MarkdownTheme.BlockType getListType(MarkdownNodeVisitors ins, w paragraph) {
        return ins.getListType(paragraph);
    }

    public static io.noties.markwon.utils.b_2 getUtils(MarkdownNodeVisitors ins) {
        return ins.utils;
    }

    public static boolean isTightListParagraph(MarkdownNodeVisitors ins, w paragraph) {
        return ins.isTightListParagraph(paragraph);
    }
}
