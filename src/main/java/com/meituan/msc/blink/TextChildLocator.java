/*
 * Finds where an inline child, placed inside text as a ChildSpan, sits on screen, returned in dip
 * and offset by the left and top passed in. The node must be given its TextLayoutNode through
 * setTextLayoutNode before computeCharPosition is called; without one the method returns {0, 0}.
 * computeCharPosition scans the spannable for the span whose tag equals this node's tag and checks
 * that the child is registered and visible on a laid-out line. It derives a horizontal offset from
 * the Layout with right-to-left handling, and takes the vertical position from computeBaseline,
 * which lowers the line baseline by the descent of neighbouring glyphs.
 */
package com.meituan.msc.blink;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.reporter.ReportMessageBuilder;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.views.text.ChildSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class TextChildLocator extends TextShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float offsetX;
    public float offsetY;
    /**
     * Set through setTextLayoutNode; computeCharPosition checks it for null and reads getMaxLines
     * from it, while the spannable and Layout come from the textLayoutNode argument.
     */
    private TextLayoutNode textLayoutNode;

    public TextChildLocator(ReactContext reactContext, int tag, String type) {
        super(reactContext, tag, type);
        Object[] objArr = {reactContext, new Integer(tag), type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cade3559f1facf1c5c5b055b99d5c58f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cade3559f1facf1c5c5b055b99d5c58f");
            return;
        }
    }

    public void setTextLayoutNode(TextLayoutNode textLayoutNode) {
        this.textLayoutNode = textLayoutNode;
    }

    public TextLayoutNode getTextLayoutNode() {
        return this.textLayoutNode;
    }

    /**
     * Returns {left, top} in dip. The first span that carries this node's tag and passes the
     * visibility test decides the result. {0, 0} comes back when no layout node is set, no span
     * carries the tag, the child is missing from nodeRegistry, or the span lies in ellipsized or
     * hidden lines. r and t act as the pixel origin, and currentRight - r gives the width used to
     * mirror right-to-left positions.
     */
    public float[] computeCharPosition(ReactContext reactContext, TextLayoutNode textLayoutNode, Map<Integer, BlinkNode> nodeRegistry, int r, int t, int currentRight, int currentBottom) {
        Object[] objArr = {reactContext, textLayoutNode, nodeRegistry, new Integer(r), new Integer(t), new Integer(currentRight), new Integer(currentBottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5465238d4e331477cfc1e5f862c0e470", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5465238d4e331477cfc1e5f862c0e470");
        }
        if (this.textLayoutNode == null) {
            return new float[]{0f, 0f};
        }
        final Spanned spanned = textLayoutNode.getSpannable();
        Layout layout = textLayoutNode.getLayout();
        // Collects the ChildSpans across the whole text; the loop below keeps only those tagged
        // with this node's tag.
        ChildSpan[] spans = spanned.getSpans(0, spanned.length(), ChildSpan.class);
        int viewWidth = currentRight - r;
        int viewHeight = currentBottom - t;
        for (ChildSpan span : spans) {
            if (span.getTag() == this.tag) {
                BlinkNode blinkNode = nodeRegistry.get(span.getTag());
                // A missing child is only logged and reported here, so its position stays {0, 0}.
                if (blinkNode == null) {
                    ErrorReporter.log("[MPTextView@onLayout] ", "child null, tag: " + span.getTag());
                    if (!(reactContext == null || reactContext.getRuntimeDelegate() == null)) {
                        reactContext.getRuntimeDelegate().reportMessage(
                                ReportMessageBuilder.build("[MPTextView@onLayout] child is null", " appId:" + reactContext.getRuntimeDelegate().getAppId(), " path:" + reactContext.getRuntimeDelegate().getPagePath()));
                    }
                } else {
                    int start = spanned.getSpanStart(span);
                    int end = spanned.getSpanEnd(span);
                    int line = layout.getLineForOffset(start);
                    // skip spans hidden by ellipsis or beyond the visible line count
                    if ((layout.getEllipsisCount(line) <= 0 || start < layout.getLineStart(line) + layout.getEllipsisStart(line))
                            && line < this.textLayoutNode.getMaxLines() && start < layout.getLineEnd(line)) {
                        int width = span.getWidth();
                        int height = span.getHeight();
                        // Inset index 0 shifts the child right and index 3 shifts it up.
                        int left = span.getInset(0);
                        span.getInset(1);
                        span.getInset(2);
                        int bottom = span.getInset(3);
                        boolean rtl = layout.isRtlCharAt(start);
                        boolean paraRtl = layout.getParagraphDirection(line) == -1;
                        int x;
                        // For the final character of the text, x comes from the line edge: in a
                        // right-to-left paragraph x = viewWidth - lineWidth, for example 300 - 120
                        // = 180; otherwise the child's right edge meets lineRight, for example 250
                        // - 40 = 210.
                        if (start == spanned.length() - 1) {
                            if (paraRtl) {
                                x = viewWidth - (int) layout.getLineWidth(line);
                            } else {
                                x = ((int) layout.getLineRight(line)) - width;
                            }
                        } else {
                            // Uses the primary cursor position when the character's direction
                            // matches the paragraph's, and the secondary position at a direction
                            // boundary.
                            if (paraRtl == rtl) {
                                x = (int) layout.getPrimaryHorizontal(start);
                            } else {
                                x = (int) layout.getSecondaryHorizontal(start);
                            }
                            // In a right-to-left paragraph x is re-measured from the view's right
                            // side: viewWidth 300, lineRight 250 and x 200 give 300 - (250 - 200)
                            // = 250.
                            if (paraRtl) {
                                x = viewWidth - (((int) layout.getLineRight(line)) - x);
                            }
                            // For a right-to-left character the offset marks the child's right
                            // edge, so subtracting the width yields its left edge.
                            if (rtl) {
                                x -= width;
                            }
                        }
                        int left2 = r + x;
                        // The child's bottom sits on the adjusted baseline: t 100, baseline 48 and
                        // height 30 give top2 = 118, and an index-3 inset of 4 then gives childTop
                        // 114.
                        int top2 = t + (computeBaseline(this.textLayoutNode, layout, line, start, end) - height);
                        int childLeft = left2 + left;
                        int childTop = top2 - bottom;
                        return new float[]{DensityUtil2.toDip(childLeft), DensityUtil2.toDip(childTop)};
                    }
                }
            }
        }
        return new float[]{0f, 0f};
    }


    /**
     * Returns the line's baseline in pixels, pushed down by the larger of two character descents:
     * the nearest character before start on the same line and the first one from end onward. Each
     * scan skips '0' characters. Each descent is the bottom of that character's text bounds,
     * measured with a new Paint at the layout node's font size; a side with no such character adds
     * 0.
     */
    private int computeBaseline(TextLayoutNode textLayoutNode, Layout layout, int line, int start, int end) {
        Object[] objArr = new Object[5];
        int endInvisibleHeight = 0;
        objArr[0] = textLayoutNode;
        objArr[1] = layout;
        objArr[2] = new Integer(line);
        objArr[3] = new Integer(start);
        objArr[4] = new Integer(end);
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da84126d4d5f7287393b27aac0705e3d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da84126d4d5f7287393b27aac0705e3d");
        }
        int startInvisibleHeight;

        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        String spankedStr = textLayoutNode.getSpannable().toString();
        Paint paint = new Paint();
        paint.setTextSize(textLayoutNode.getFontSize());
        // There is no preceding character on this line when the span starts the line or the text.
        if (start <= lineStart || start <= 0) {
            startInvisibleHeight = 0;
        } else {
            String c2 = "";
            // Walks back by decrementing start itself and stops at the first character that is not
            // '0'; if only '0' characters lie between lineStart and start, c2 stays empty and the
            // height is 0.
            for (; start > lineStart && start > 0; start--) {
                char indexChar = spankedStr.charAt(start - 1);
                if (indexChar != '0') {
                    c2 = String.valueOf(indexChar);
                    break;
                }
            }
            if (!TextUtils.isEmpty(c2)) {
                Rect rect = new Rect();
                paint.getTextBounds(c2, 0, 1, rect);
                startInvisibleHeight = rect.bottom;
            } else {
                startInvisibleHeight = 0;
            }
        }
        // Runs the same scan forward from end, bounded by both the line end and the text length so
        // charAt stays in range.
        if (end < lineEnd && end < spankedStr.length()) {
            String c = "";
            for (; end < lineEnd && end < spankedStr.length(); end++) {
                char indexChar2 = spankedStr.charAt(end);
                if (indexChar2 != '0') {
                    c = String.valueOf(indexChar2);
                    break;
                }
            }
            if (!TextUtils.isEmpty(c)) {
                Rect rect = new Rect();
                paint.getTextBounds(c, 0, 1, rect);
                endInvisibleHeight = rect.bottom;
            }
        }
        // Example: baseline 48 with bottoms of 5 before and 7 after returns 55.
        return layout.getLineBaseline(line) + Math.max(startInvisibleHeight, endInvisibleHeight);
    }
}
