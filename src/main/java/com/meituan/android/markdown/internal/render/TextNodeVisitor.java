/*
 * Adapts renderText to the raw NodeVisitor interface: each visited node is cast to Text and
 * passed, with the visitor, to the owning MarkdownNodeVisitors.
 */
package com.meituan.android.markdown.internal.render;

import io.noties.markwon.MarkwonVisitor;

import org.commonmark.node.Node;
import org.commonmark.node.Text;

public final class TextNodeVisitor implements MarkwonVisitor.NodeVisitor {
    private final MarkdownNodeVisitors owner;

    public TextNodeVisitor(MarkdownNodeVisitors owner) {
        this.owner = owner;
    }


    @Override
    public void visit(MarkwonVisitor visitor, Node text) {
        this.owner.renderText(visitor, (Text) text);
    }


}
