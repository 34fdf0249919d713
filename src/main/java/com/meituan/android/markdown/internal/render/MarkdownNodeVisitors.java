/*
 * Renders a commonmark tree into a Markwon visitor's builder, taking spacing, sizes and icons from
 * a MarkdownTheme. Each block visitor records the builder length before visiting children, then
 * applies the node's spans from that offset, and blocks whose parent is the Document also get a
 * SpanRange over their text. Paragraphs and headings followed by a sibling end with a newline and
 * a one-space spacer that carries the theme's bottom spacing. Text nodes reach renderText through
 * TextNodeVisitor, which turns ~~pairs~~ into strikethrough and [^label] markers into footnote
 * spans. Static helpers let callers holding an instance reach the private state and methods.
 */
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

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.Prop;
import io.noties.markwon.SpannableBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.commonmark.node.Document;
import org.commonmark.node.Link;
import org.commonmark.node.ListBlock;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.Text;

public class MarkdownNodeVisitors {

    public MarkdownNodeVisitors(MarkdownTheme theme, io.noties.markwon.utils.b_2 utils) {
        this.theme = theme;
        this.utils = utils;
    }

    /**
     * Render prop holding the list kind of the paragraph being finished, or null outside a list;
     * the paragraph visitor writes it before setSpansForNodeOptional so it is in renderProps when
     * that paragraph's spans are built.
     */
    private static final Prop<MarkdownTheme.BlockType> LIST_CONTEXT_TAG = Prop.of("list-context-tag");


    /**
     * Source of every ThemeStyle looked up here: paragraph and heading bottom spacing, and the
     * link icon.
     */
    private MarkdownTheme theme;

    /**
     * Passed to CustomLineHeightSpan and to the non-table footnote span, and used to size the link
     * icon.
     */
    private io.noties.markwon.utils.b_2 utils;

    /**
     * 段落元素的渲染
     */
    public MarkwonVisitor.NodeVisitor<Paragraph> paragraphVisitor() {
        return new MarkwonVisitor.NodeVisitor<Paragraph>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull Paragraph paragraph) {
                // Taken before ensureNewLine, so the block quote recolouring below also covers any
                // newline inserted here; contentStart excludes it.
                int start = visitor.length();
                // True when the grandparent is a ListBlock (paragraph inside a list item); such
                // paragraphs get no leading or trailing newline and no bottom spacing from this
                // visitor.
                final boolean inList = isListItemParagraph(paragraph);

                if (!inList) {
                    visitor.ensureNewLine();
                }

                int contentStart = visitor.length();
                visitor.visitChildren((Node) paragraph);

                // Set after the children are visited but before setSpansForNodeOptional, so the
                // props describe this paragraph when its spans are created rather than while its
                // children render.
                io.noties.markwon.core.CoreProps.PARAGRAPH_IS_IN_TIGHT_LIST.set(visitor.renderProps(), inList);
                MarkdownTheme.BlockType listType = getListType(paragraph);
                listContextTagKey().set(visitor.renderProps(), listType);
                visitor.setSpansForNodeOptional(paragraph, contentStart);
                // Only top-level paragraphs get a SpanRange; paragraphs nested in quotes or lists
                // are covered by their enclosing block's range.
                if (paragraph.getParent() instanceof Document) {
                    visitor.setSpans(contentStart, new SpanRange(contentStart, visitor.length()));
                }

                if (!inList) {
                    if (visitor.hasNext(paragraph)) {
                        visitor.ensureNewLine();
                    }
                }
                if (!inList && visitor.hasNext(paragraph) && !isTightListParagraph(paragraph)) {
                    ThemeStyle style = getTheme(MarkdownNodeVisitors.this).getStyle(MarkdownTheme.BlockType.PARAGRAPH);
                    // Adds the spacer only when another sibling follows; a bottom spacing of zero
                    // or less adds nothing.
                    appendIndent(visitor, style.bottomSpacing);
                }

                // Runs after the children and node spans are set, so every ThemeTextSpan from
                // start onward, including those added by nested inline nodes, has its colour set
                // to opaque ARGB 0xFF999999.
                if (paragraph.getParent() instanceof org.commonmark.node.BlockQuote) {
                    // 将该段落内的主题文字颜色置为灰色
                    for (SpannableBuilder.Span entry : visitor.builder().getSpans(start, visitor.length())) {
                        if (entry.what instanceof ThemeTextSpan) {
                            ((ThemeTextSpan) entry.what).setColor(0xFF999999);
                        }
                    }


                }
            }
        };
    }

    /**
     * 标题元素的渲染
     */
    public MarkwonVisitor.NodeVisitor<org.commonmark.node.Heading> headingVisitor() {
        return new MarkwonVisitor.NodeVisitor<org.commonmark.node.Heading>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull org.commonmark.node.Heading heading) {
                // The newline comes before start, so heading spans and the SpanRange never include
                // it.
                visitor.ensureNewLine();
                int start = visitor.length();
                visitor.visitChildren((Node) heading);
                if (heading.getParent() instanceof Document) {
                    visitor.setSpans(start, new SpanRange(start, visitor.length()));

                }
                // Level is stored before setSpansForNodeOptional so it is present in renderProps
                // when the heading's spans are built.
                io.noties.markwon.core.CoreProps.HEADING_LEVEL.set(visitor.renderProps(), heading.getLevel());
                visitor.setSpansForNodeOptional(heading, start);

                if (visitor.hasNext(heading)) {
                    visitor.ensureNewLine();

                    // Levels 1 and 2 map to H1 and H2; every other level, for example 4, falls
                    // back to H3.
                    ThemeStyle style = getHeadingStyle(heading.getLevel());
                    appendIndent(visitor, style.bottomSpacing);
                }
            }
        };
    }

    /**
     * 无序列表元素的渲染
     */
    public MarkwonVisitor.NodeVisitor<org.commonmark.node.BulletList> bulletListVisitor() {
        return new MarkwonVisitor.NodeVisitor<org.commonmark.node.BulletList>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull org.commonmark.node.BulletList bulletList) {
                // Unlike paragraphs and headings, start is taken before ensureNewLine, so the
                // list's node spans and SpanRange include any newline inserted here.
                int start = visitor.length();

                visitor.ensureNewLine();
                visitor.visitChildren((Node) bulletList);
                visitor.setSpansForNodeOptional(bulletList, start);
                if (bulletList.getParent() instanceof Document) {
                    visitor.setSpans(start, new SpanRange(start, visitor.length()));
                }
            }
        };
    }

    /**
     * 有序列表元素的渲染
     */
    public MarkwonVisitor.NodeVisitor<OrderedList> orderedListVisitor() {
        return new MarkwonVisitor.NodeVisitor<OrderedList>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull OrderedList orderedList) {
                // Same order as the bullet list: start before ensureNewLine, so the range includes
                // a newline added here.
                int start = visitor.length();

                visitor.ensureNewLine();
                visitor.visitChildren((Node) orderedList);
                visitor.setSpansForNodeOptional(orderedList, start);
                if (orderedList.getParent() instanceof Document) {
                    visitor.setSpans(start, new SpanRange(start, visitor.length()));
                }
            }
        };
    }

    /**
     * 行分割元素的渲染
     */
    public MarkwonVisitor.NodeVisitor<SoftLineBreak> lineBreakVisitor() {
        return new MarkwonVisitor.NodeVisitor<SoftLineBreak>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull SoftLineBreak lineBreak) {
                // A soft break inside a paragraph is always written as a real newline, not a
                // space.
                visitor.builder().append('\n');
            }
        };
    }

    /**
     * 超链接的渲染
     */
    public MarkwonVisitor.NodeVisitor<Link> linkVisitor() {
        return new MarkwonVisitor.NodeVisitor<Link>() {
            @Override
            public void visit(@NonNull MarkwonVisitor visitor, @NonNull Link link) {
                // The icon is added only when the first child is non-empty Text and the LINK style
                // has an icon.
                if (link.getFirstChild() instanceof Text) {
                    if (!TextUtils.isEmpty(((Text) link.getFirstChild()).getLiteral())) {
                        ThemeStyle style = getTheme(MarkdownNodeVisitors.this).getStyle(MarkdownTheme.BlockType.LINK);
                        // Style of the link's parent; its textSize, passed through utils, sizes
                        // the icon.
                        ThemeStyle referrerStyle = ThemeStyle.resolve(link.getParent(), getTheme(MarkdownNodeVisitors.this));
                        if (style != null && style.icon != null) {
                            io.noties.markwon.core.spans.icon.b_2 iconTextStyle =
                                    new io.noties.markwon.core.spans.icon.b_2(style.icon);
                            iconTextStyle.a(getUtils(MarkdownNodeVisitors.this).a(referrerStyle.textSize));
                            // A single space carries the icon span; it is appended before start is
                            // read, so the link's own spans do not cover it.
                            visitor.builder().append(' ');
                            SpannableBuilder.setSpans(visitor.builder(), iconTextStyle, visitor.builder().length() - 1, visitor.builder().length());
                        }
                    }
                }
                int start = visitor.length();
                final String destination = link.getDestination();
                // The destination is set before the children are visited, so it is still in
                // renderProps when setSpansForNodeOptional runs after them.
                io.noties.markwon.core.CoreProps.LINK_DESTINATION.set(visitor.renderProps(), destination);
                visitor.visitChildren((Node) link);

                visitor.setSpansForNodeOptional(link, start);
            }
        };
    }

    /**
     * 文本元素的渲染
     */
    public MarkwonVisitor.NodeVisitor<Text> textVisitor() {
        return new TextNodeVisitor(this);
    }

    public final void renderText(MarkwonVisitor visitor, Text text) {
        String source = text.getLiteral();
        StringBuilder sb = new StringBuilder();
        sb.append(source, 0, source.length());
        source = sb.toString();
        SpannableStringBuilder result = new SpannableStringBuilder();
        // ~~文本~~ 渲染为删除线
        for (int i = 0; i < source.length(); i++) {
            if (i + 1 < source.length()) {
                if (source.charAt(i) == '~' && source.charAt(i + 1) == '~') {
                    // The closing pair is searched from i + 3. For "~~ab~~", end is 4, "ab" is
                    // struck, and i becomes 5, so the loop resumes past the closer.
                    int end = source.indexOf("~~", i + 3);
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

        // Footnotes are matched on the struck result, not the source, so their offsets line up
        // with builder, which starts as a copy of result.
        String footNote = result.toString();

        // use regex matching to find footnotes
        final Pattern pattern = Pattern.compile("\\[\\^(.*?)]"); // [^...]

        final Matcher matcher = pattern.matcher(footNote);

        SpannableStringBuilder builder = new SpannableStringBuilder(result);

        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();

            final String footNoteLabel = matcher.group(1);

            // Text directly inside a table cell gets the a_2 footnote span; all other text gets
            // the b_2 span, which also receives utils.
            if ((text.getParent() instanceof org.commonmark.ext.gfm.tables.TableCell)) {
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
        // All rendered text for the node is appended to the visitor's builder in one step, after
        // every span is set.
        visitor.builder().append(builder);


    }

    /**
     * Maps a heading level to its theme style, with H3 as the default for every level other than 1
     * or 2.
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
     * Returns the same key as getListContextTag, but typed as a raw Prop.
     */
    public static Prop listContextTagKey() {
        return LIST_CONTEXT_TAG;
    }


    /**
     * 判断段落是否位于列表中
     */
    private boolean isListItemParagraph(@NonNull Paragraph paragraph) {
        Node parent = paragraph.getParent();
        if (parent != null) {
            Node grandParent = parent.getParent();
            if (grandParent instanceof ListBlock) {
                ListBlock list = (ListBlock) grandParent;
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the grandparent is a ListBlock and either the list item has no previous
     * sibling (first item) or the paragraph directly follows another paragraph. A first paragraph
     * in a second item gives false.
     */
    private boolean isTightListParagraph(@NonNull Paragraph paragraph) {
        Node parent = paragraph.getParent();
        if (parent == null) {
            return false;
        }
        boolean inTightList = false;
        Node grandParent = parent.getParent();
        if (grandParent instanceof ListBlock) {
            // 父节点没有前一个节点，或段落的前一个节点也是段落
            Node previous = parent.getPrevious();
            if (previous == null || paragraph.getPrevious() instanceof Paragraph) {
                inTightList = true;
            }
        }
        return inTightList;
    }

    /**
     * Vertical space is made by one space character carrying CustomLineHeightSpan(indent, utils),
     * not by extra blank lines.
     */
    private void appendIndent(MarkwonVisitor visitor, int indent) {
        if (indent <= 0) {
            return;
        }
        int start = visitor.length();
        visitor.builder().append(" ");
        visitor.setSpans(start, new CustomLineHeightSpan(indent,utils));
    }

    /**
     * Returns null outside bullet and ordered lists; the paragraph visitor still writes that null
     * into the list prop.
     */
    private MarkdownTheme.BlockType getListType(@NonNull Paragraph paragraph) {
        Node parent = paragraph.getParent();
        if (parent != null) {
            Node grandParent = parent.getParent();
            if (grandParent instanceof org.commonmark.node.BulletList) {
                return MarkdownTheme.BlockType.UNORDERED_LIST;
            } else if (grandParent instanceof OrderedList) {
                return MarkdownTheme.BlockType.ORDERED_LIST;
            }
        }
        return null;
    }

    public static Prop<MarkdownTheme.BlockType> getListContextTag() {
        return LIST_CONTEXT_TAG;
    }

    /**
     * The static forwarders below take an instance and reach its private members; the anonymous
     * visitors above call getTheme and getUtils with MarkdownNodeVisitors.this.
     */
    public static ThemeStyle getHeadingStyle(MarkdownNodeVisitors ins, int level) {
        return ins.getHeadingStyle(level);
    }

    public static MarkdownTheme getTheme(MarkdownNodeVisitors ins) {
        return ins.theme;
    }

    public static void appendIndent(MarkdownNodeVisitors ins, MarkwonVisitor visitor, int indent) {
        ins.appendIndent(visitor, indent);
    }

    public static boolean isListItemParagraph(MarkdownNodeVisitors ins, Paragraph paragraph) {
        return ins.isListItemParagraph(paragraph);
    }

    public static MarkdownTheme.BlockType getListType(MarkdownNodeVisitors ins, Paragraph paragraph) {
        return ins.getListType(paragraph);
    }

    public static io.noties.markwon.utils.b_2 getUtils(MarkdownNodeVisitors ins) {
        return ins.utils;
    }

    public static boolean isTightListParagraph(MarkdownNodeVisitors ins, Paragraph paragraph) {
        return ins.isTightListParagraph(paragraph);
    }
}
