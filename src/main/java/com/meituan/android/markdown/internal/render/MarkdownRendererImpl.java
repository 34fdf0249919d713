/*
 * Wraps a Markwon instance set up with custom span factories, node visitors, a table plugin and a
 * task-list plugin, and uses it to turn markdown text into a Spanned and put that on a TextView.
 * setMarkdownTheme runs from the constructor with null and again on every theme change. Each time
 * it rebuilds the factories, the visitors and the whole Markwon, so later parses use the theme,
 * sizes and link listener held in fields at that moment. Data flows from parse, whose afterRender
 * hook binds layout spans to the render builder, to applyToTextView, which rebinds them to the
 * final text, sizes tables from the width canRenderBatch recorded, then sets the text. Each method
 * other than setLinkClickListener first asks PatchProxy whether a replacement is registered for it
 * and, if so, passes its arguments to PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.markdown.internal.render;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.api.MarkdownRenderer;
import com.meituan.android.markdown.internal.spans.UnderlineBackgroundSpan;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.markdown.theme.ThemeStyle;
import com.meituan.android.markdown.view.MarkdownInternalTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpannableBuilder;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.factory.ThematicBreakSpanFactory;
import io.noties.markwon.core.spans.i;
import io.noties.markwon.ext.tables.TableAwareMovementMethod;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tables.TableRowSpan;
import io.noties.markwon.ext.tables.TableTheme;
import io.noties.markwon.ext.tasklist.TaskListPlugin;
import io.noties.markwon.movement.MovementMethodPlugin;
import io.noties.markwon.utils.b_2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.commonmark.node.Heading;
import org.commonmark.node.Link;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;

public class MarkdownRendererImpl implements MarkdownRenderer {
    /**
     * Passed to every PatchProxy check in this class and in the anonymous plugin below; nothing in
     * this file assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application context taken in the constructor, so the renderer does not keep the caller's own
     * context; it is also used for the default theme, the factories and Markwon.
     */
    private Context context;

    private Markwon markwon;
    /**
     * Built once in the constructor from the two densities and shared with the span factories, the
     * visitors and the thematic-break height, so a theme change keeps the same value.
     */
    private b_2 sizes;
    private MarkdownTheme theme;
    /**
     * Read only when setMarkdownTheme builds the link span factory; see setLinkClickListener.
     */
    private LinkClickListener callback;
    /**
     * Both this and nodeFactories are replaced on every setMarkdownTheme call, together with the
     * theme and sizes current at that point.
     */
    private MarkdownNodeVisitors renderConfig;
    private NodeSpanFactories nodeFactories;

    private Handler mainHandler;
    private ExecutorService executor;
    /**
     * Last exact width accepted by canRenderBatch; 0 means none yet, and applyToTextView then
     * falls back to the view's current width.
     */
    private int viewWidth = 0;

    public MarkdownRendererImpl(Context context, float detailDensity, float listDensity, boolean isRebuild) {
        Object[] objArr = {context, new Float(detailDensity), new Float(listDensity), new Byte(isRebuild ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement, the body is skipped and the same arguments go to
        // accessDispatch below; every guarded method in this file follows this shape.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b61a6b6882595b1a58306d650fe138e5", 4611686018427387904L)) {
            this.context = context.getApplicationContext();
            this.executor = Jarvis.newSingleThreadExecutor("markdown_render");
            this.mainHandler = new Handler(Looper.getMainLooper());
            // Context and sizes must be set before setMarkdownTheme, because that call reads both
            // to build the default theme, the factories and Markwon.
            this.sizes = b_2.a(detailDensity, listDensity);
            setMarkdownTheme((MarkdownTheme) null);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b61a6b6882595b1a58306d650fe138e5");
    }

    @Override
    public void setMarkdownTheme(MarkdownTheme theme2) {
        Object[] objArr = {theme2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfffac0d884fe519df6610a1de0af569", 4611686018427387904L)) {
            // A null argument falls back to a default MarkdownTheme, so this.theme is not null
            // after this line.
            this.theme = theme2 != null ? theme2 : new MarkdownTheme(this.context);
            // Factories and visitors have to exist before build(), since Markwon calls the
            // plugin's configureSpansFactory and configureVisitor while building, and those read
            // these two fields.
            this.nodeFactories = new NodeSpanFactories(this.context, this.sizes);
            this.renderConfig = new MarkdownNodeVisitors(this.theme, this.sizes);
            // createTablePlugin receives the raw argument, not this.theme, so with null the table
            // keeps its built-in colors and size even though a default theme was created above.
            this.markwon = Markwon.builder(this.context).usePlugin(createMarkwonPlugin()).usePlugin(MovementMethodPlugin.create(TableAwareMovementMethod.create())).usePlugin(createTablePlugin(theme2)).usePlugin(TaskListPlugin.create(this.context)).build();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfffac0d884fe519df6610a1de0af569");
    }

    @Override
    public Spanned parse(String markdown) {
        Object[] objArr = {markdown};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d351382df200ff05840a79d071ef8b69", 4611686018427387904L)) {
            return (Spanned) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d351382df200ff05840a79d071ef8b69");
        } else if (markdown == null || this.markwon == null) {
            return null;
        } else {
            return this.markwon.toMarkdown(markdown);
        }
    }

    @Override
    public boolean canRenderBatch(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d81f35f32cdf7439f7a531d2f547e05", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d81f35f32cdf7439f7a531d2f547e05")).booleanValue();
        }
        // Only an EXACTLY width spec (1073741824, that is 1 << 30) counts; AT_MOST or UNSPECIFIED
        // returns false and leaves viewWidth alone.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != 1073741824) {
            return false;
        }
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // True only when the exact width changes: EXACTLY 1080 after 0 stores 1080 and returns
        // true, a second 1080 returns false, and a later 720 returns true again.
        if (this.viewWidth == maxWidth) {
            return false;
        }
        this.viewWidth = maxWidth;
        return true;
    }

    @Override
    public void applyToTextView(@NonNull TextView target, Spanned markdown, boolean isRebuild) {
        Object[] objArr = {target, markdown, new Byte(isRebuild ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60b9d71b235b524250676c13de17b622", 4611686018427387904L)) {
            TableRowSpan[] tableSpans = (TableRowSpan[]) markdown.getSpans(0, markdown.length(), TableRowSpan.class);
            // Width given to tables is the recorded width, or the view's own width if none is
            // recorded, minus left and right padding, floored at 0. For example, viewWidth 1080
            // with paddings 24 and 24 gives 1032, and a view not yet laid out with width 0 and
            // viewWidth 0 gives 0.
            int tableMaxWidth = Math.max((this.viewWidth <= 0 ? target.getWidth() - target.getPaddingLeft() : this.viewWidth - target.getPaddingLeft()) - target.getPaddingRight(), 0);
            for (TableRowSpan tableSpan : tableSpans) {
                tableSpan.a(tableMaxWidth);
            }
            // Each span of type i gets its current start and end plus a new SpannableBuilder over
            // this markdown, because afterRender bound it to the render-time builder and offsets
            // rather than to the text now being shown.
            for (i layoutSpan : (i[]) markdown.getSpans(0, markdown.length(), i.class)) {
                layoutSpan.a(markdown.getSpanStart(layoutSpan), markdown.getSpanEnd(layoutSpan));
                layoutSpan.a(new SpannableBuilder(markdown));
                if (isRebuild && (layoutSpan instanceof UnderlineBackgroundSpan)) {
                    ((UnderlineBackgroundSpan) layoutSpan).setUseLayout(true);
                }
            }
            // Runs after all span updates so the TextView receives them already adjusted; Markwon
            // then calls the plugin's afterSetText.
            this.markwon.setParsedMarkdown(target, markdown);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60b9d71b235b524250676c13de17b622");
    }

    /**
     * Only stores the listener; the link span factory is handed the field's value when
     * setMarkdownTheme rebuilds Markwon, so a listener set afterwards takes effect at the next
     * setMarkdownTheme call.
     */
    @Override
    public void setLinkClickListener(LinkClickListener callback2) {
        this.callback = callback2;
    }

    public void shutdown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef6d650ee355e216f2dd778cfd38345b", 4611686018427387904L)) {
            // Skips the call when already shut down; nothing in this class creates a new executor,
            // so no work can be submitted after this.
            if (!this.executor.isShutdown()) {
                this.executor.shutdown();
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef6d650ee355e216f2dd778cfd38345b");
        }
    }

    /**
     * Builds the plugin that brings this renderer's theme settings, span factories, visitors,
     * post-render span binding and post-setText refresh into Markwon; its methods read this
     * renderer's fields through MarkdownRendererImpl.this.
     */
    private AbstractMarkwonPlugin createMarkwonPlugin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b55d977bec2277ce6975e3a52cd1e84c", 4611686018427387904L) ? (AbstractMarkwonPlugin) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b55d977bec2277ce6975e3a52cd1e84c") : new AbstractMarkwonPlugin() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                Object[] objArr = {builder};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2898e0a42803d9f4758886ef2f96ece0", 4611686018427387904L)) {
                    // Defaults are applied first so that the link color and thematic-break
                    // settings below override them.
                    super.configureTheme(builder);
                    MarkdownRendererImpl.this.applyLinkStyle(builder);
                    builder.thematicBreakColor(Color.parseColor("#979797"));
                    builder.thematicBreakHeight(MarkdownRendererImpl.this.sizes.a(1));
                    return;
                }
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2898e0a42803d9f4758886ef2f96ece0");
            }

            @Override
            public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
                Object[] objArr = {builder};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "deed7d9944bd25af2c6d2221411f68b4", 4611686018427387904L)) {
                    MarkdownRendererImpl.this.registerSpanFactories(builder);
                    return;
                }
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "deed7d9944bd25af2c6d2221411f68b4");
            }

            @Override
            public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
                Object[] objArr = {builder};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "610fe32c97d3ed9d5b700e9af705c3b4", 4611686018427387904L)) {
                    MarkdownRendererImpl.this.registerBlockParsers(builder);
                    return;
                }
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "610fe32c97d3ed9d5b700e9af705c3b4");
            }

            // After Markwon renders a document, hands every span of type i its range and the
            // builder, including spans nested in table cells.
            @Override
            public void afterRender(@NonNull Node node, @NonNull MarkwonVisitor visitor) {
                Object[] objArr = {node, visitor};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14686ddb1cfb620d219cdcdfe56c195d", 4611686018427387904L)) {
                    super.afterRender(node, visitor);
                    SpannableBuilder builder = visitor.builder();
                    // Snapshot of every span over the whole rendered output at this point.
                    List<SpannableBuilder.Span> spans = builder.getSpans(0, builder.length());
                    ThemeStyle tableStyle = MarkdownRendererImpl.this.theme.getStyle(MarkdownTheme.BlockType.TABLE);
                    // cellWidth takes the TABLE style's textSize; a missing style or a value of 0
                    // or less becomes -1, and then layoutSpan.b is not called. For example,
                    // textSize 14 passes 14, and textSize 0 skips the call.
                    int cellWidth = tableStyle == null ? -1 : tableStyle.textSize;
                    if (cellWidth <= 0) {
                        cellWidth = -1;
                    }
                    for (SpannableBuilder.Span span : spans) {
                        if (span.what instanceof i) {
                            ((i) span.what).a(span.start, span.end);
                            ((i) span.what).a(builder);
                        }
                        // Cell text is held by the row span as its own Spanned, so i spans inside
                        // a cell are reached through the row's cells and get offsets within that
                        // cell's text, a builder over it, the cell alignment and, when positive,
                        // cellWidth.
                        if (span.what instanceof TableRowSpan) {
                            for (TableRowSpan.Cell cell : ((TableRowSpan) span.what).b()) {
                                // Cells whose text is not Spanned carry no spans and are skipped.
                                if (cell.text() instanceof Spanned) {
                                    Spanned text = (Spanned) cell.text();
                                    for (i layoutSpan : (i[]) text.getSpans(0, text.length(), i.class)) {
                                        layoutSpan.a(text.getSpanStart(layoutSpan), text.getSpanEnd(layoutSpan));
                                        layoutSpan.a(new SpannableBuilder(text));
                                        layoutSpan.a(Integer.valueOf(cell.alignment()));
                                        if (cellWidth > 0) {
                                            layoutSpan.b(cellWidth);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14686ddb1cfb620d219cdcdfe56c195d");
            }

            @Override
            public void afterSetText(@NonNull TextView textView) {
                Object[] objArr = {textView};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a29c70dae8538dc46b8807719d9ac993", 4611686018427387904L)) {
                    super.afterSetText(textView);
                    // Only MarkdownInternalTextView gets a refreshSpanLayouts call; other
                    // TextViews keep what Markwon set.
                    if (textView instanceof MarkdownInternalTextView) {
                        ((MarkdownInternalTextView) textView).refreshSpanLayouts();
                        return;
                    }
                    return;
                }
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a29c70dae8538dc46b8807719d9ac993");
            }
        };
    }

    /**
     * Reads the text color, the text size and the header, odd-row and even-row backgrounds from
     * the TABLE style and its child styles, each with its own fallback, and wraps them in a
     * TableCellStyler for TablePlugin.
     */
    private AbstractMarkwonPlugin createTablePlugin(MarkdownTheme theme2) {
        Object[] objArr = {theme2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82b33926951499ad1d315b3952f2e046", 4611686018427387904L)) {
            return (AbstractMarkwonPlugin) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82b33926951499ad1d315b3952f2e046");
        }
        // Defaults used when theme2 is null: header and even rows -1 (opaque white as ARGB), text
        // -16777216 (opaque black), size 14, odd rows #f8f8f8.
        int cellColor = -1;
        int cellTextColor = -16777216;
        int cellTextSize = 14;
        int cellColor2 = -1;
        int cellColor3 = -1;
        int cellColor4 = Color.parseColor("#f8f8f8");
        if (theme2 != null) {
            cellTextColor = theme2.getStyle(MarkdownTheme.BlockType.TABLE).textColor;
            cellTextSize = theme2.getStyle(MarkdownTheme.BlockType.TABLE).textSize;
            Map<MarkdownTheme.BlockType, ThemeStyle> rows = theme2.getStyle(MarkdownTheme.BlockType.TABLE).childStyles;
            if (rows != null) {
                ThemeStyle headerRow = rows.get(MarkdownTheme.BlockType.TABLE_HEADER_ROW);
                ThemeStyle oddRow = rows.get(MarkdownTheme.BlockType.TABLE_ODD_ROW);
                ThemeStyle evenRow = rows.get(MarkdownTheme.BlockType.TABLE_EVEN_ROW);
                // A missing child style or a null backgroundColor keeps that row's default; for
                // example, an odd-row style without a background still yields #f8f8f8.
                cellColor = (headerRow == null || headerRow.backgroundColor == null) ? -1 : headerRow.backgroundColor;
                cellColor4 = (oddRow == null || oddRow.backgroundColor == null) ? Color.parseColor("#f8f8f8") : oddRow.backgroundColor;
                cellColor3 = (evenRow == null || evenRow.backgroundColor == null) ? -1 : evenRow.backgroundColor;
            }
            // Even-row color handed to the styler; it stays -1 when the TABLE style has no child
            // styles.
            cellColor2 = cellColor3;
        }
        // Header goes in as cellColor, even rows as cellColor2 and odd rows as cellColor4,
        // matching TableCellStyler's parameter order.
        return TablePlugin.create(new TableCellStyler(this, cellTextColor, cellTextSize, cellColor, cellColor2, cellColor4));
    }

    /**
     * Called back through TableCellStyler when TablePlugin configures its theme. It fills the
     * builder with the text color, the text size passed through i.a, the fixed values i.a(12),
     * i.a(1) and i.a(6), the color #dddddd, and then the header, even-row and odd-row colors in
     * that order.
     */
    public final void styleTableCell(final int color, final int textSize, final int rowColor, final int evenRowColor, final int oddRowColor, final TableTheme.Builder cell) {
        Object[] objArr = {new Integer(color), new Integer(textSize), new Integer(rowColor), new Integer(evenRowColor), new Integer(oddRowColor), cell};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7961b61f9d6d236e1118a2f2799a92b9", 4611686018427387904L)) {
            cell.g(color).h(i.a(textSize)).i(i.a(12)).c(i.a(1)).b(Color.parseColor("#dddddd")).a(i.a(6)).f(rowColor).e(evenRowColor).d(oddRowColor);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7961b61f9d6d236e1118a2f2799a92b9");
    }

    private void applyLinkStyle(@NonNull MarkwonTheme.Builder builder) {
        ThemeStyle linkTextStyle;
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46fda0ddbea99f0c3caaef8e3f92c9db", 4611686018427387904L)) {
            // Keeps Markwon's default link color when there is no theme or the theme has no LINK
            // style.
            if (this.theme != null && (linkTextStyle = this.theme.getStyle(MarkdownTheme.BlockType.LINK)) != null) {
                builder.linkColor(linkTextStyle.textColor);
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46fda0ddbea99f0c3caaef8e3f92c9db");
    }

    private void registerSpanFactories(@NonNull MarkwonSpansFactory.Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e199316b9330849b88031b6561f319a5", 4611686018427387904L)) {
            // Each factory is given the current theme; the Link factory also gets the listener
            // held at build time.
            builder.setFactory(Paragraph.class, this.nodeFactories.paragraphSpanFactory(this.theme));
            builder.setFactory(Heading.class, this.nodeFactories.headingSpanFactory(this.theme));
            builder.setFactory(ListItem.class, this.nodeFactories.listItemSpanFactory(this.theme));
            builder.setFactory(Link.class, this.nodeFactories.linkSpanFactory(this.theme, this.callback));
            // Thematic breaks use Markwon's own factory, drawn with the color and height set in
            // configureTheme.
            builder.setFactory(ThematicBreak.class, new ThematicBreakSpanFactory());
            builder.setFactory(org.commonmark.node.BlockQuote.class, this.nodeFactories.blockQuoteSpanFactory(this.theme));
            builder.setFactory(org.commonmark.node.Code.class, this.nodeFactories.codeSpanFactory(this.theme));
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e199316b9330849b88031b6561f319a5");
    }

    /**
     * Registers this renderer's visitors for paragraphs, headings, bullet and ordered lists, soft
     * line breaks, links and plain text, all taken from the MarkdownNodeVisitors built in
     * setMarkdownTheme.
     */
    private void registerBlockParsers(@NonNull MarkwonVisitor.Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82f50ff4c2bf59a42d35a797c89209c5", 4611686018427387904L)) {
            builder.on(Paragraph.class, this.renderConfig.paragraphVisitor());
            builder.on(Heading.class, this.renderConfig.headingVisitor());
            builder.on(org.commonmark.node.BulletList.class, this.renderConfig.bulletListVisitor());
            builder.on(OrderedList.class, this.renderConfig.orderedListVisitor());
            builder.on(SoftLineBreak.class, this.renderConfig.lineBreakVisitor());
            builder.on(Link.class, this.renderConfig.linkVisitor());
            builder.on(Text.class, this.renderConfig.textVisitor());
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82f50ff4c2bf59a42d35a797c89209c5");
    }
}
