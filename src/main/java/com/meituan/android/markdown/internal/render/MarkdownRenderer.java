/*
 * Builds Markwon span factories that turn rendered markdown nodes (paragraphs, headings, list
 * items, links, plain text and thematic breaks) into Android spans styled from a MarkdownTheme.
 * Each public create...Renderer method returns an anonymous SpanFactory that captures its
 * arguments. When Markwon calls getSpans with the configuration and the node's RenderProps, the
 * factory reads node props and passes them to a private helper that constructs the span objects.
 * The Context and markwon config given to the constructor are shared by every factory this
 * instance makes and are handed on to most span constructors. Every method, each getSpans
 * included, first asks PatchProxy whether changeQuickRedirect takes the call over, and if so
 * returns the dispatched result instead of running its own body.
 */
package com.meituan.android.markdown.internal.render;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.internal.spans.BulletSpan;
import com.meituan.android.markdown.internal.spans.ClickSelfSpan;
import com.meituan.android.markdown.internal.spans.DrawableMarginSpan;
import com.meituan.android.markdown.internal.spans.ScaledLineHeightSpan;
import com.meituan.android.markdown.internal.spans.TextMarginSpan;
import com.meituan.android.markdown.internal.spans.ThemeTextSpan;
import com.meituan.android.markdown.internal.spans.UnderlineBackgroundSpan;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.MarkdownTheme.BlockType;
import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.spans.h;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance can serve all block types; its factories hold no per-node state, so a factory can
 * be reused across nodes.
 */
public class MarkdownRenderer {

    /**
     * Static hook checked by every PatchProxy.isSupport call in this class; each anonymous factory
     * declares its own field of the same name, which its getSpans consults instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed unchanged to every span built here except ClickSelfSpan and the thematic-break span.
     */
    private io.noties.markwon.utils.b_2 markdownConfig;
    /**
     * Read only when building heading spans, where it goes to DrawableMarginSpan.
     */
    private Context context;

    /**
     * Stores both arguments as given, with no null check, so a null value only surfaces once a
     * span that uses it is built.
     */
    public MarkdownRenderer(Context context, io.noties.markwon.utils.b_2 markwonConfig) {
        // When the redirect handles construction, both fields stay unset.
        if (PatchProxy.isSupport(new Object[]{context, markwonConfig}, this, changeQuickRedirect, false, "2964d0ce45c625d044fe9be35863fe1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, markwonConfig}, this, changeQuickRedirect, false, "2964d0ce45c625d044fe9be35863fe1e");
            return;
        }
        this.markdownConfig = markwonConfig;
        this.context = context;
    }

    /**
     * Returns a factory for paragraph nodes, where nodes tagged through MarkdownNodeVisitors get a
     * block-specific style.
     */
    public SpanFactory createParagraphRenderer(final MarkdownTheme theme) {
        return PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "b73931a7fbc3ff15230d8223ca225afd", 4611686018427387904L) ? (SpanFactory) PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "b73931a7fbc3ff15230d8223ca225afd") : new SpanFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Looks the node's RenderProps up in the shared tag map; a node with no entry gets
            // null and takes the plain paragraph path.
            @Override
            public Object getSpans(@NonNull MarkwonConfiguration renderContext, @NonNull RenderProps markdownNode) {
                if (PatchProxy.isSupport(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "a7509b9e97c573b26129f6ce6171f136", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "a7509b9e97c573b26129f6ce6171f136");
                }
                // A tagged block merges its own style with the paragraph style
                BlockType blockType = (BlockType) MarkdownNodeVisitors.getListContextTag().get(markdownNode);
                if (blockType != null) {
                    ThemeStyle blockStyle = theme.a(blockType).a();
                    ThemeStyle style = theme.a(BlockType.PARAGRAPH).a();
                    // A tagged block whose own style is null falls through with the paragraph
                    // style unchanged, giving the same spans as an untagged paragraph.
                    if (blockStyle != null) {
                        style = blockStyle.a(style);
                    }
                    // After the merge, field j is overwritten with the block style's value, so for
                    // j the block style wins whatever the merge chose.
                    if (blockStyle != null) {
                        style.j = blockStyle.j;
                    }
                    return createBlockSpans(style);
                }
                // Untagged paragraphs use the paragraph style directly, with no merge step.
                return createBlockSpans(theme.a(BlockType.PARAGRAPH).a());
            }
        };
    }

    /**
     * Returns a factory for heading nodes; the heading level picks both the theme entry and the
     * index passed to the margin span.
     */
    public SpanFactory createHeadingRenderer(final MarkdownTheme theme) {
        return PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "503fb34ded0a561794dc8a1fab61ca36", 4611686018427387904L) ? (SpanFactory) PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "503fb34ded0a561794dc8a1fab61ca36") : new SpanFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public Object getSpans(@NonNull MarkwonConfiguration renderContext, @NonNull RenderProps markdownNode) {
                if (PatchProxy.isSupport(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "f273e6f0113903228f132608ece537e6", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "f273e6f0113903228f132608ece537e6");
                }
                // HEADING_LEVEL is read with require, so the factory relies on Markwon having set
                // it on every heading node.
                int intValue = io.noties.markwon.core.CoreProps.HEADING_LEVEL.require(markdownNode).intValue();
                return createIndexedSpans(renderContext, intValue, headingStyle(theme, intValue));
            }

        };
    }

    /**
     * Returns a factory for list items that chooses bullet or numbered spans from the item type
     * prop.
     */
    public SpanFactory createListRenderer(final MarkdownTheme theme) {
        return PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "9e7d82677e0e68d3b694015de425ddfe", 4611686018427387904L) ? (SpanFactory) PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "9e7d82677e0e68d3b694015de425ddfe") : new SpanFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object getSpans(@NonNull MarkwonConfiguration renderContext, @NonNull RenderProps markdownNode) {
                if (PatchProxy.isSupport(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "586742374a5fc8ae2bd9889322f8c9b1", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "586742374a5fc8ae2bd9889322f8c9b1");
                }
                // Only BULLET takes the bullet path; any other item type is treated as ordered and
                // must carry ORDERED_LIST_ITEM_NUMBER.
                if (io.noties.markwon.core.CoreProps.LIST_ITEM_TYPE.require(markdownNode) == io.noties.markwon.core.CoreProps.ListItemType.BULLET) {
                    return createBulletListSpans(theme);
                }
                // The number is the item's own position as Markwon stored it, for example 3 for
                // the third item of a list starting at 1.
                int intValue = io.noties.markwon.core.CoreProps.ORDERED_LIST_ITEM_NUMBER.require(markdownNode).intValue();
                return createOrderedListSpans(renderContext, theme, intValue);
            }
        };
    }

    /**
     * Returns a factory for link nodes that passes the node's destination and the given click
     * listener into the spans.
     */
    public SpanFactory createLinkRenderer(final MarkdownTheme theme, final LinkClickListener linkClickListener) {
        return PatchProxy.isSupport(new Object[]{theme, linkClickListener}, this, changeQuickRedirect, false, "f289ab8ddf1a7371fbbffcc34d9d5c62", 4611686018427387904L) ? (SpanFactory) PatchProxy.accessDispatch(new Object[]{theme, linkClickListener}, this, changeQuickRedirect, false, "f289ab8ddf1a7371fbbffcc34d9d5c62") : new SpanFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object getSpans(@NonNull MarkwonConfiguration renderContext, @NonNull RenderProps markdownNode) {
                if (PatchProxy.isSupport(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "fd8c1341ccdc8911caabcc629ae9e619", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "fd8c1341ccdc8911caabcc629ae9e619");
                }
                // Uses the LINK entry of the theme directly, with no merge against the paragraph
                // style.
                return createClickSpan(renderContext, markdownNode, theme.a(BlockType.LINK), linkClickListener);
            }
        };
    }

    /**
     * Returns a factory for plain text nodes; the theme argument is not read by the factory.
     */
    public SpanFactory createTextRenderer(final MarkdownTheme theme) {
        return PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "95c0a4947a9dac5e178d3a011896fcd5", 4611686018427387904L) ? (SpanFactory) PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "95c0a4947a9dac5e178d3a011896fcd5") : new SpanFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object getSpans(@NonNull MarkwonConfiguration renderContext, @NonNull RenderProps markdownNode) {
                if (PatchProxy.isSupport(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "dded4397566532c411c576a44289b9a7", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "dded4397566532c411c576a44289b9a7");
                }
                return createTextSpan(renderContext, markdownNode);
            }
        };
    }

    /**
     * Returns a factory for thematic breaks whose span ignores the theme.
     */
    public SpanFactory createThematicBreakRenderer(final MarkdownTheme theme) {
        return PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "9e0a2858e1b5cdaf833a67e2dfa5cf3b", 4611686018427387904L) ? (SpanFactory) PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "9e0a2858e1b5cdaf833a67e2dfa5cf3b") : new SpanFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Nullable
            @Override
            public Object getSpans(@NonNull MarkwonConfiguration renderContext, @NonNull RenderProps markdownNode) {
                if (PatchProxy.isSupport(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "55f266c21e4af3a78ecd031d1a3bc892", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "55f266c21e4af3a78ecd031d1a3bc892");
                }
                // Built from fixed constructor arguments, so every break looks the same whatever
                // theme or configuration is in use.
                return new h(-16777216,
                        505363299, 12.0F, 0, 0);
            }
        };
    }

    /**
     * Maps a heading level onto one of three theme entries.
     */
    private ThemeStyle headingStyle(MarkdownTheme theme, int i) {
        if (PatchProxy.isSupport(new Object[]{theme, new Integer(i)}, this, changeQuickRedirect, false, "566853b725b4176d1d9ceee0faae60fb", 4611686018427387904L)) {
            return (ThemeStyle) PatchProxy.accessDispatch(new Object[]{theme, new Integer(i)}, this, changeQuickRedirect, false, "566853b725b4176d1d9ceee0faae60fb");
        }

        // Only levels 1 and 2 get their own entries; every other value, 0 and negatives included,
        // falls to H3, so a level-5 heading is styled like a level-3 one.
        if (i == 1) {
            return theme.a(BlockType.H1);
        } else if (i == 2) {
            return theme.a(BlockType.H2);
        } else {
            return theme.a(BlockType.H3);
        }
    }

    /**
     * Produces the text and line-height spans shared by paragraphs and tagged blocks, both built
     * from the same style.
     */
    private Object[] createBlockSpans(ThemeStyle themeStyle) {
        if (PatchProxy.isSupport(new Object[]{themeStyle}, this, changeQuickRedirect, false, "fea1a029ee86eede7149bbf65991a495", 4611686018427387904L)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{themeStyle}, this, changeQuickRedirect, false, "fea1a029ee86eede7149bbf65991a495");
        }
        List arrayList = new ArrayList();
        arrayList.add(new ThemeTextSpan(themeStyle, markdownConfig));
        arrayList.add(new ScaledLineHeightSpan(themeStyle, markdownConfig));
        return arrayList.toArray();
    }

    /**
     * Builds heading spans; i is the heading level, which DrawableMarginSpan receives along with
     * the Markwon theme and the Context.
     */
    private Object[] createIndexedSpans(MarkwonConfiguration renderContext, int i, ThemeStyle themeStyle) {
        if (PatchProxy.isSupport(new Object[]{renderContext, new Integer(i), themeStyle}, this, changeQuickRedirect, false, "15227c26d96ddd7c9b1f2aa33bd46b80", 4611686018427387904L)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{renderContext, new Integer(i), themeStyle}, this, changeQuickRedirect, false, "15227c26d96ddd7c9b1f2aa33bd46b80");
        }
        // The line-height span uses the same style as the margin span, so heading text and spacing
        // stay in step.
        return new Object[]{new DrawableMarginSpan(context, renderContext.theme(), i, themeStyle, markdownConfig),
                new ScaledLineHeightSpan(themeStyle, markdownConfig)};
    }

    /**
     * Builds bullet-item spans from the unordered-list style, with field d taken over from the
     * paragraph style.
     */
    private Object[] createBulletListSpans(MarkdownTheme theme) {
        if (PatchProxy.isSupport(new Object[]{theme}, this, changeQuickRedirect, false, "3c027e24d7e60c0351ae984906ef3fe1", 4611686018427387904L)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{theme}, this, changeQuickRedirect, false, "3c027e24d7e60c0351ae984906ef3fe1");
        }
        // Unlike the ordered path, the list style is used as the base and changed in place, not
        // merged into a new object.
        final ThemeStyle listStyle = theme.a(BlockType.UNORDERED_LIST).a();
        final ThemeStyle paragraphStyle = theme.a(BlockType.PARAGRAPH).a();
        List arrayList = new ArrayList();
        // Bullet items take d from the paragraph style, when there is one, so they match ordinary
        // paragraphs in that respect. The list style object is written to directly, not merged.
        if (paragraphStyle != null) {
            listStyle.d = paragraphStyle.d;
        }
        listStyle.j = listStyle.j;
        // Line-height span first, then the bullet span, both sharing the one adjusted style
        // object.
        arrayList.add(new ScaledLineHeightSpan(listStyle, markdownConfig));
        arrayList.add(new BulletSpan(listStyle, markdownConfig));
        return arrayList.toArray();
    }

    /**
     * Builds numbered-item spans: a text margin span showing the number and a line-height span,
     * both from one merged style.
     */
    private Object[] createOrderedListSpans(MarkwonConfiguration renderContext, MarkdownTheme theme, int i) {
        if (PatchProxy.isSupport(new Object[]{renderContext, theme, new Integer(i)}, this, changeQuickRedirect, false, "e14fdea9bb52a85069c820929bfda3c9", 4611686018427387904L)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{renderContext, theme, new Integer(i)}, this, changeQuickRedirect, false, "e14fdea9bb52a85069c820929bfda3c9");
        }
        final ThemeStyle paragraphStyle = theme.a(BlockType.PARAGRAPH).a();
        final ThemeStyle listStyle = theme.a(BlockType.ORDERED_LIST).a();
        // The label is the item number followed by a period, so item 12 gives "12.".
        final String str = i + ".";
        ThemeStyle mergedStyle;
        // With a paragraph style present, the list style is merged onto it; without one, the list
        // style is used as it stands.
        if (paragraphStyle != null) {
            mergedStyle = paragraphStyle.a(listStyle);
            mergedStyle.d = paragraphStyle.d;
        } else {
            mergedStyle = listStyle;
        }
        // After the merge, d is forced from the paragraph style, when there is one, and j from the
        // list style, whatever the merge produced.
        mergedStyle.j = listStyle.j;
        // The label is drawn by TextMarginSpan, so changing its format only needs the str built
        // above.
        return new Object[]{
                new TextMarginSpan(renderContext.theme(), str, mergedStyle, markdownConfig),
                new ScaledLineHeightSpan(mergedStyle, markdownConfig),
        };
    }

    /**
     * Builds link spans, returning either an array or a single span; Markwon accepts either from
     * getSpans.
     */
    private Object createClickSpan(MarkwonConfiguration renderContext, RenderProps markdownNode, ThemeStyle themeStyle, LinkClickListener linkClickListener) {
        if (PatchProxy.isSupport(new Object[]{renderContext, markdownNode, themeStyle, linkClickListener}, this, changeQuickRedirect, false, "df3bdba5cda67e3277b223a9a9010dd8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{renderContext, markdownNode, themeStyle, linkClickListener}, this, changeQuickRedirect, false, "df3bdba5cda67e3277b223a9a9010dd8");
        }
        // On API 29 and above the link gets a separate underline-background span and ClickSelfSpan
        // receives false as its last argument; on API 28 and below only ClickSelfSpan is returned,
        // with true.
        if (Build.VERSION.SDK_INT > 28) {
            return new Object[]{
                    new ClickSelfSpan(renderContext.theme(), themeStyle,
                            io.noties.markwon.core.CoreProps.LINK_DESTINATION.require(markdownNode), renderContext.linkResolver(), linkClickListener, false),
                    new UnderlineBackgroundSpan(themeStyle, markdownConfig)};
        }
        // The older-platform branch carries no UnderlineBackgroundSpan, so any look that span adds
        // is missing there.
        return new ClickSelfSpan(renderContext.theme(), themeStyle,
                io.noties.markwon.core.CoreProps.LINK_DESTINATION.require(markdownNode), renderContext.linkResolver(), linkClickListener, true);
    }

    /**
     * Builds the span for plain text from the Markwon theme and the shared config; the node's
     * props are not consulted.
     */
    private Object createTextSpan(MarkwonConfiguration renderContext, RenderProps markdownNode) {
        if (PatchProxy.isSupport(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "adcff273fcc19b070792f6db07e2c960", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{renderContext, markdownNode}, this, changeQuickRedirect, false, "adcff273fcc19b070792f6db07e2c960");
        }
        return new io.noties.markwon.core.spans.a_2(renderContext.theme(), markdownConfig);
    }

}
