package com.meituan.android.markdown.internal.render;

import io.noties.markwon.l;

import org.commonmark.node.u;
import org.commonmark.node.z;

/**
 * Adapter that sends text nodes to the owner's renderText.
 */
public final class TextNodeVisitor implements l.c_2 {
    private final MarkdownNodeVisitors owner;

    public TextNodeVisitor(MarkdownNodeVisitors owner) {
        this.owner = owner;
    }


    @Override
    public void a(l visitor, u text) {
        // A node that is not z fails this cast with ClassCastException.
        this.owner.renderText(visitor, (z) text);
    }


}
