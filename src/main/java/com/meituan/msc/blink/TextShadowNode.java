/*
 * Holds the text styling of one text node and turns a subtree of text nodes into a styled
 * Spannable. createSpannableText places optional own text first. buildSpans then walks the
 * children depth first: it appends plain text, recurses into nested text nodes and inserts one
 * placeholder character per embedded child, while collecting span ranges for each node's slice of
 * text. Nested nodes inherit through TextAttributes.applyChild, and they get size, letter-spacing
 * and line-height spans only where their effective value differs from the parent's. The setters
 * turn style strings and maps into the fields that buildSpans reads.
 */
package com.meituan.msc.blink;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meituan.msc.jse.bridge.JSApplicationIllegalArgumentException;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.views.text.ChildSpan;
import com.meituan.msc.views.text.FontStyleSpan;
import com.meituan.msc.views.text.InlineContentSpan;
import com.meituan.msc.views.text.IntValueHolder;
import com.meituan.msc.views.text.LetterSpacingSpan;
import com.meituan.msc.views.text.LineHeightMarginSpan;
import com.meituan.msc.views.text.ReactAbsoluteSizeSpan;
import com.meituan.msc.views.text.ReactBackgroundColorSpan;
import com.meituan.msc.views.text.ReactForegroundColorSpan;
import com.meituan.msc.views.text.ReactStrikethroughSpan;
import com.meituan.msc.views.text.ReactUnderlineSpan;
import com.meituan.msc.views.text.TextAttributes;
import com.meituan.msc.views.text.TextShadowSpan;
import com.meituan.msc.views.text.TextTransform;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TextShadowNode extends BlinkNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not assigned by the constructor. createSpannableText and buildSpans dereference it, so it
     * must be set before either runs.
     */
    protected TextAttributes textAttributes;
    protected int color;
    protected int backgroundColor;
    protected boolean hasBackgroundColor;
    protected int numberOfLines;
    private int maxLines;
    protected TextUtils.TruncateAt ellipsizeMode;
    public int textAlign;
    public int textBreakStrategy;
    public int hyphenationFrequency;
    public int justificationMode;
    protected float shadowOffsetX;
    protected float shadowOffsetY;
    protected float shadowRadius;
    protected int shadowColor;
    protected boolean underlineText;
    protected boolean strikeThrough;
    protected boolean fontScalingEnabled;
    protected boolean includeFontPadding;
    protected float letterSpacing;
    protected int fontStyle;
    protected int fontWeight;
    @Nullable
    protected String fontFamily;
    protected boolean textSelectable;
    protected boolean hasLetterSpacing;
    protected boolean isRtl;
    @Nullable
    protected String fontVariant;
    protected boolean adjustsFontSizeToFit;
    public ReactContext reactContext;

    public TextShadowNode(ReactContext reactContext, int methodID, String group) {
        super(methodID, group);
        Object[] objects = {reactContext, methodID, group};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "56e56900f0373e9f61a31379075b44b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "56e56900f0373e9f61a31379075b44b9");
            return;
        }
        // These defaults are set only when the constructor body runs; if PatchProxy takes the
        // call, none of them are assigned here.
        this.color = -16777216;
        this.hasBackgroundColor = false;
        this.numberOfLines = -1;
        this.maxLines = Integer.MAX_VALUE;
        this.ellipsizeMode = TextUtils.TruncateAt.END;
        this.textAlign = 0;
        // The strategy code is 0 before API 23 and 1 from API 23 on.
        this.textBreakStrategy = Build.VERSION.SDK_INT < 23 ? 0 : 1;
        this.hyphenationFrequency = 0;
        this.justificationMode = 0;
        this.shadowOffsetX = 0.0F;
        this.shadowOffsetY = 0.0F;
        this.shadowRadius = 0.0F;
        this.shadowColor = 1426063360;
        this.underlineText = false;
        this.strikeThrough = false;
        this.fontScalingEnabled = true;
        this.includeFontPadding = false;
        this.letterSpacing = 0.0F;
        this.fontStyle = 0;
        this.fontWeight = 0;
        // Set to an empty string, not null, so the fontFamily != null test in buildSpans passes
        // until a null is stored.
        this.fontFamily = "";
        this.textSelectable = false;
        this.hasLetterSpacing = false;
        this.isRtl = false;
        this.fontVariant = null;
        this.adjustsFontSizeToFit = false;
        this.reactContext = reactContext;
    }

    /**
     * Builds the styled text for a subtree. root supplies the text transform and receives the
     * tallest inline height. nodeText, which may be null, is placed first. isNew is passed to
     * buildSpans as preventShadowNodeRecursion.
     */
    public Spannable createSpannableText(TextShadowNode root, String nodeText, boolean isNew) {
        Object[] objects = {root, nodeText, isNew ? (byte) 1 : 0};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "a493d193050c8c10bc6d7a5dbdf2dc18", 4611686018427387904L)) {
            return (Spannable) PatchProxy.accessDispatch(objects, this, redirect, false, "a493d193050c8c10bc6d7a5dbdf2dc18");
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<TextLayoutNode.SpanRange> spanRanges = new ArrayList();
        if (nodeText != null) {
            // Own text sits at the start of the builder, so the ranges buildSpans records from
            // offset 0 also cover it.
            sb.append(TextTransform.apply(nodeText, root.textAttributes.getTextTransform()));
        }

        // Called with this node's reactContext but with root as the node, so root's children and
        // styles are what gets walked.
        buildSpans(this.reactContext, root, sb, spanRanges, null, isNew, 0);

        // Tallest inline element, handed back to the root's text attributes
        float tallestInlineHeight = Float.NaN;
        // Each range's position in the list, passed to applySpan. A nested node adds its ranges
        // before its parent does, so inner ranges get lower indices.
        int parIdx = 0;

        for (TextLayoutNode.SpanRange range : spanRanges) {
            if (range.span instanceof InlineContentSpan || range.span instanceof ChildSpan) {
                int height;
                if (range.span instanceof InlineContentSpan) {
                    height = ((InlineContentSpan) range.span).getHeight();
                } else {
                    height = ((ChildSpan) range.span).getHeight();
                }

                // NaN means no inline element has been seen yet. For example, heights 12, 30 and
                // 18 leave 30, and text with no inline elements passes NaN to
                // setTallestInlineHeight.
                if (Float.isNaN(tallestInlineHeight) || (float) height > tallestInlineHeight) {
                    tallestInlineHeight = (float) height;
                }
            }
            range.applySpan(sb, parIdx++);
        }
        root.textAttributes.setTallestInlineHeight(tallestInlineHeight);

        return sb;
    }

    /**
     * Appends textShadowNode's children to the builder recursively and records ranges from start
     * to the builder's length at the end of this call. createSpannableText passes null as the
     * parent attributes, and the recursion passes the merged attributes of the level above.
     */
    public static void buildSpans(ReactContext reactContext, TextShadowNode textShadowNode,
                SpannableStringBuilder spannableStringBuilder,
                List<TextLayoutNode.SpanRange> ranges, TextAttributes parentReactTextAttribute,
                boolean preventShadowNodeRecursion, int start) {
        Object[] objects = {reactContext, textShadowNode, spannableStringBuilder, ranges, parentReactTextAttribute, preventShadowNodeRecursion ? (byte) 1 : 0, start};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "1e0bea6a78deb2ea4e14b770f1673ec4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, redirect, true, "1e0bea6a78deb2ea4e14b770f1673ec4");
            return;
        }

        TextAttributes effectiveAttributes;
        // The child's attributes are merged onto the parent's. The result styles this node's spans
        // and becomes the parent attributes for the next level down.
        if (parentReactTextAttribute != null) {
            effectiveAttributes = parentReactTextAttribute.applyChild(textShadowNode.textAttributes);
        } else {
            effectiveAttributes = textShadowNode.textAttributes;
        }

        // With no parent, effectiveAttributes is the node's own textAttributes object, so
        // disabling font scaling changes that object in place.
        if (reactContext.getRuntimeDelegate().disableFontScaling()) {
            effectiveAttributes.setAllowFontScaling(false);
        }

        int childCount = textShadowNode.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            BlinkNode child = textShadowNode.getChildAt(i);
            if (child instanceof LabeledBlinkNode) {
                // Label children add plain text, transformed according to this node's effective
                // attributes.
                spannableStringBuilder.append(TextTransform.apply(((LabeledBlinkNode) child).text, effectiveAttributes.getTextTransform()));
            } else if (child instanceof TextLayoutNode) {
                // The nested node's range starts at the builder's current length, so its spans
                // cover only the text it appends.
                buildSpans(reactContext, (TextShadowNode) child, spannableStringBuilder, ranges, effectiveAttributes, preventShadowNodeRecursion, spannableStringBuilder.length());
            } else if (child instanceof TextChildLocator) {
                int id = ((TextChildLocator) child).id;
                float w = ((TextChildLocator) child).width;
                float h = ((TextChildLocator) child).height;
                // Placeholder character that carries the child's span
                spannableStringBuilder.append("0");
                // The placeholder is the last character, so the range is length - 1 to length.
                // Width and height are truncated to int (40.7 becomes 40), and the four trailing
                // arguments are zero.
                ranges.add(new TextLayoutNode.SpanRange(spannableStringBuilder.length() - 1, spannableStringBuilder.length(), new ChildSpan(id, (int) w, (int) h, 0, 0, 0, 0)));
            }
        }

        int end = spannableStringBuilder.length();
        // Always true, because this call only appends. A node that appended nothing still gets
        // zero-length ranges with start equal to end.
        if (end >= start) {
            // A colour span is added for every node, even when its colour equals the parent's.
            ranges.add(new TextLayoutNode.SpanRange(start, end, new ReactForegroundColorSpan(textShadowNode.color)));
            if (textShadowNode.hasBackgroundColor) {
                ranges.add(new TextLayoutNode.SpanRange(start, end, new ReactBackgroundColorSpan(textShadowNode.backgroundColor)));
            }

            if (Build.VERSION.SDK_INT >= 21) {
                float effectiveLetterSpacing = effectiveAttributes.getEffectiveLetterSpacing();
                // NaN means no letter spacing. A value equal to the parent's is skipped because an
                // enclosing range already carries it.
                if (!Float.isNaN(effectiveLetterSpacing) && (parentReactTextAttribute == null || parentReactTextAttribute.getEffectiveLetterSpacing() != effectiveLetterSpacing)) {
                    ranges.add(new TextLayoutNode.SpanRange(start, end, new LetterSpacingSpan(effectiveLetterSpacing)));
                }
            }

            // Font size has no NaN check, so the top node always gets a size span and nested nodes
            // get one only when their size differs.
            int effectiveFontSize = effectiveAttributes.getEffectiveFontSize();
            if (parentReactTextAttribute == null || parentReactTextAttribute.getEffectiveFontSize() != effectiveFontSize) {
                ranges.add(new TextLayoutNode.SpanRange(start, end, new ReactAbsoluteSizeSpan(effectiveFontSize)));
            }

            // The constructor values (fontStyle 0, fontWeight 0, fontFamily "") satisfy this test.
            // So a FontStyleSpan is added for every node unless style and weight are both -1 and
            // family is null.
            if (textShadowNode.fontStyle != -1 || textShadowNode.fontWeight != -1 || textShadowNode.fontFamily != null) {
                ranges.add(new TextLayoutNode.SpanRange(start, end, new FontStyleSpan(textShadowNode.fontStyle, textShadowNode.fontWeight, textShadowNode.fontVariant, textShadowNode.fontFamily)));
            }

            if (textShadowNode.underlineText) {
                ranges.add(new TextLayoutNode.SpanRange(start, end, new ReactUnderlineSpan()));
            }

            if (textShadowNode.strikeThrough) {
                ranges.add(new TextLayoutNode.SpanRange(start, end, new ReactStrikethroughSpan()));
            }

            // Requires a non-zero offset or radius and a colour whose alpha is not 0. The radius
            // is raised to at least 0.1, so an offset of (2, 0) with radius 0 yields a span with
            // radius 0.1.
            if ((textShadowNode.shadowOffsetX != 0.0F || textShadowNode.shadowOffsetY != 0.0F || textShadowNode.shadowRadius != 0.0F) && Color.alpha(textShadowNode.shadowColor) != 0) {
                float shadowRadius = Math.max(textShadowNode.shadowRadius, 0.1F);
                ranges.add(new TextLayoutNode.SpanRange(start, end, new TextShadowSpan(textShadowNode.shadowOffsetX, textShadowNode.shadowOffsetY, shadowRadius, textShadowNode.shadowColor)));
            }

            float effectiveLineHeight = effectiveAttributes.getEffectiveLineHeight();
            if (!Float.isNaN(effectiveLineHeight) && (parentReactTextAttribute == null || parentReactTextAttribute.getEffectiveLineHeight() != effectiveLineHeight)) {
                // The effective font size is passed to LineHeightMarginSpan along with the line
                // height.
                ranges.add(new TextLayoutNode.SpanRange(start, end, new LineHeightMarginSpan(reactContext, effectiveLineHeight, effectiveFontSize)));
            }

            // The last range for this node, tagging its slice of text with the node id.
            ranges.add(new TextLayoutNode.SpanRange(start, end, new IntValueHolder(textShadowNode.id)));
        }
    }

    public int getTextAlign() {
        return this.textAlign;
    }

    /**
     * Both null and "ellipsis" select TruncateAt.END, and "clip" sets ellipsizeMode to null. Any
     * other value throws JSApplicationIllegalArgumentException and leaves the field unchanged.
     */
    public void setTextOverflow(@Nullable String ellipsizeMode) {
        Object[] objects = {ellipsizeMode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "a1acecc57bf54c736e5f949388f13392", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "a1acecc57bf54c736e5f949388f13392");
        } else if (ellipsizeMode != null && !ellipsizeMode.equals("ellipsis")) {
            if (!ellipsizeMode.equals("clip")) {
                throw new JSApplicationIllegalArgumentException("Invalid textOverflow: " + ellipsizeMode);
            } else {
                this.ellipsizeMode = null;
            }
        } else {
            this.ellipsizeMode = TextUtils.TruncateAt.END;
        }
    }

    /**
     * Maps the string to a numeric alignment code: "justify" and "left" give 3, "right" gives 5,
     * "center" gives 1, and null or "auto" give 0. On API 26 and above, justificationMode becomes
     * 1 for "justify" and 0 for anything else.
     */
    public void setTextAlign(@Nullable String textAlign) {
        Object[] objects = {textAlign};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "0f94b0b44143c39314fade02817fb46b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "0f94b0b44143c39314fade02817fb46b");
        } else {
            if ("justify".equals(textAlign)) {
                if (Build.VERSION.SDK_INT >= 26) {
                    this.justificationMode = 1;
                }

                this.textAlign = 3;
            } else {
                if (Build.VERSION.SDK_INT >= 26) {
                    this.justificationMode = 0;
                }

                if (textAlign != null && !"auto".equals(textAlign)) {
                    if ("left".equals(textAlign)) {
                        this.textAlign = 3;
                    } else if ("right".equals(textAlign)) {
                        this.textAlign = 5;
                    } else if ("center".equals(textAlign)) {
                        this.textAlign = 1;
                    } else {
                        // Unknown values are only reported. textAlign keeps its previous code,
                        // although justificationMode has already been reset.
                        ErrorReporter.d("Invalid textAlign: " + textAlign);
                    }
                } else {
                    this.textAlign = 0;
                }
            }

        }
    }

    /**
     * Delegates to textAttributes, which must already be set.
     */
    public float getFontSize() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objects, this, redirect, false, "637c49da259d7806cc1e90cfbdc85090", 4611686018427387904L) ?
                (Float) PatchProxy.accessDispatch(objects, this, redirect, false, "637c49da259d7806cc1e90cfbdc85090") :
                this.textAttributes.getFontSize();
    }

    public void setTextDecorationLine(@Nullable String textDecorationLine) {
        Object[] objects = {textDecorationLine};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "f949f2bfccc2f8a65f0e6932656e4793", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "f949f2bfccc2f8a65f0e6932656e4793");
        } else {
            // Both flags are reset first, so each call replaces the previous decoration rather
            // than adding to it.
            this.underlineText = false;
            this.strikeThrough = false;
            if (textDecorationLine != null) {
                int index = 0;

                // Splits on single spaces. "underline line-through" sets both flags, a double
                // space yields an empty fragment that matches nothing, and unknown words are
                // ignored.
                while (index < textDecorationLine.length()) {
                    int nextIndex = textDecorationLine.indexOf(' ', index);
                    if (nextIndex == -1) {
                        nextIndex = textDecorationLine.length();
                    }

                    String fragment = textDecorationLine.substring(index, nextIndex);
                    if ("underline".equals(fragment)) {
                        this.underlineText = true;
                    } else if ("line-through".equals(fragment)) {
                        this.strikeThrough = true;
                    }

                    // Steps past the space. After the last word, index passes the string length
                    // and the loop ends.
                    index = nextIndex + 1;
                }

            }
        }
    }

    public void setShadowOffset(ReadableMap offset) {
        Object[] objects = {offset};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "b0c11d72f121d04b1862fe3f29abefa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "b0c11d72f121d04b1862fe3f29abefa7");
        } else {
            // Offsets are reset first, so a null map, or a missing or null key, leaves that axis
            // at 0.
            this.shadowOffsetX = 0.0F;
            this.shadowOffsetY = 0.0F;
            if (offset != null) {
                if (offset.hasKey("width") && !offset.isNull("width")) {
                    // width and height are read as DIP values and stored in pixels through
                    // DensityUtil2.
                    this.shadowOffsetX = DensityUtil2.toPixelFromDIP(offset.getDouble("width"));
                }

                if (offset.hasKey("height") && !offset.isNull("height")) {
                    this.shadowOffsetY = DensityUtil2.toPixelFromDIP(offset.getDouble("height"));
                }

            }
        }
    }

    public void setShadowRadius(float shadowRadius) {
        // Assigns only when the value changes. Nothing else depends on that check, so the effect
        // is the same as a plain assignment.
        if (shadowRadius != this.shadowRadius) {
            this.shadowRadius = shadowRadius;
        }

    }

    public void setShadowColor(int shadowColor) {
        if (shadowColor != this.shadowColor) {
            this.shadowColor = shadowColor;
        }

    }

    /**
     * Returns maxLines, which the constructor sets to Integer.MAX_VALUE.
     */
    public int getMaxLines() {
        return this.maxLines;
    }
}
