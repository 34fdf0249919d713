/*
 * Holds the table text color, text size and the header, even-row and odd-row colors chosen in
 * MarkdownRendererImpl.createTablePlugin. When TablePlugin asks for its theme, it passes them with
 * the TableTheme builder to the renderer's styleTableCell.
 */
package com.meituan.android.markdown.internal.render;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tables.TableTheme;

public final class TableCellStyler implements TablePlugin.ThemeConfigure {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int evenRowColor;
    private final int headerColor;
    private final int oddRowColor;
    private final MarkdownRendererImpl renderer;
    private final int textColor;
    private final int textSize;

    public TableCellStyler(MarkdownRendererImpl renderer2, int textColor2, int textSize2, int headerColor2, int evenRowColor2, int oddRowColor2) {
        this.renderer = renderer2;
        this.textColor = textColor2;
        this.textSize = textSize2;
        this.headerColor = headerColor2;
        this.evenRowColor = evenRowColor2;
        this.oddRowColor = oddRowColor2;
    }

    /**
     * Argument order matches styleTableCell's parameters; all five values are int, so swapping two
     * row colors would still compile.
     */
    @Override
    public void configureTheme(TableTheme.Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c5912389499aff35e82b9373e3c2ea7", 4611686018427387904L)) {
            this.renderer.styleTableCell(this.textColor, this.textSize, this.headerColor, this.evenRowColor, this.oddRowColor, builder);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c5912389499aff35e82b9373e3c2ea7");
    }
}
