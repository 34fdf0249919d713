/*
 * Measures a block of text for a layout pass and returns the Android Layout that will draw it.
 * measureTextLayout hands every styling option to buildLayout, which turns them into a
 * TextLayoutBuilder and builds a fresh Layout. It then derives the width through measureWidth and
 * the height from either a fixed line height or the layout's own height, resolves both against the
 * size specs, and writes them into the caller's MeasuredSize. Empty text does not build a layout:
 * the size is set to 0×0 and null is returned.
 */
package com.sankuai.waimai.mach.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.text.Layout;
import android.text.TextUtils;

import com.facebook.fbui.textlayoutbuilder.TextLayoutBuilder;
import com.facebook.fbui.textlayoutbuilder.util.LayoutMeasureUtil;
import com.facebook.yoga.YogaDirection;

public class TextMeasurer {
  /**
   * A one-entry colour state list that maps its single state set to black, exposed publicly as a
   * default text colour.
   */
  private static final int[][] STATE_SETS = {{0}};
  private static final int[] DEFAULT_COLORS = {Color.BLACK};
  /**
   * buildLayout compares the incoming typeface against this value to choose between setTypeface
   * and setTextStyle.
   */
  public static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;
  public static final ColorStateList DEFAULT_COLOR_STATE =
          new ColorStateList(STATE_SETS, DEFAULT_COLORS);

  public static Layout measureTextLayout(Context context, int widthSpec, int heightSpec,
                                         MeasuredSize outputSize, CharSequence text, TextUtils.TruncateAt ellipsize,
                                         boolean includeFontPadding, int minLines, int maxLines,
                                         int minEms, int maxEms, int minWidth, int maxWidth,
                                         float shadowRadius, float shadowDx, float shadowDy,
                                         int shadowColor, boolean singleLine, int textColor,
                                         ColorStateList textColorList, int linkColor, int fontSize,
                                         float lineHeight, float spacingAdd, float spacingMult,
                                         float letterSpacing, int textStyle, @Nullable Typeface typeface,
                                         TextAlign textAlign, int breakStrategy, int hyphenation,
                                         int justification, YogaDirection direction, TextDirectionHeuristicCompat textDirection,
                                         boolean enableLineWidth, int lineWidthTolerance, int indentFirstLine) {
    // TextUtils.isEmpty also covers null, so callers must handle a null Layout together with a 0×0
    // size.
    if (TextUtils.isEmpty(text)) {
      outputSize.width = 0;
      outputSize.height = 0;
      return null;
    }
    Layout layout = buildLayout(widthSpec, ellipsize, includeFontPadding, maxLines,
            shadowRadius, shadowDx, shadowDy, shadowColor, singleLine, text, textColor, textColorList,
            linkColor, fontSize, lineHeight, spacingAdd, spacingMult, letterSpacing, textStyle, typeface,
            textAlign, direction, minEms, maxEms, minWidth, maxWidth,
            context.getResources().getDisplayMetrics().density,
            breakStrategy, hyphenation, justification, textDirection, indentFirstLine);

    // 计算宽度
    outputSize.width = measureWidth(widthSpec, layout, enableLineWidth, lineWidthTolerance);

    // 计算高度
    int lineCount = layout.getLineCount();
    int contentHeight;
    // A positive lineHeight gives every line the same height. For example, lineHeight 20,
    // spacingMult 1.2 and spacingAdd 2 give round(26) = 26 per line, so 3 lines make 78. minLines
    // padding and maxLines clamping only happen in the else branch.
    if (lineHeight > 0) {
      contentHeight = Math.round(lineHeight * spacingMult + spacingAdd) * lineCount;
    } else {
      // With no fixed line height, missing lines up to minLines are added at the font's
      // recommended line spacing. For example, 1 line, minLines 3 and a metrics height of 17 with
      // multiplier 1 and extra 0 add 34.
      contentHeight = LayoutMeasureUtil.getHeight(layout);
      if (lineCount < minLines) {
        contentHeight += Math.round(
                layout.getPaint().getFontMetricsInt(null) * spacingMult + spacingAdd)
                * (minLines - lineCount);
      } else if (maxLines > 0 && lineCount > maxLines) { // clamp to max lines
        // When the layout holds more lines than allowed, the height stops at the bottom of the
        // last permitted line. A non-positive bottom keeps the full layout height.
        int maxLineBottom = layout.getLineBottom(maxLines - 1);
        if (maxLineBottom > 0) {
          contentHeight = maxLineBottom;
        }
      }
    }
    // The raw content height is resolved against the height spec in the same way as the width.
    outputSize.height = SizeSpec.resolveSize(heightSpec, contentHeight);

    // Neither dimension is allowed to go below zero, whichever one came out negative.
    if (outputSize.width < 0 || outputSize.height < 0) {
      outputSize.width = Math.max(outputSize.width, 0);
      outputSize.height = Math.max(outputSize.height, 0);
    }


    return layout;
  }

  /**
   * Starts from the layout's width resolved against the spec. For multi-line text with
   * enableLineWidth set, it switches to the widest actual line when that saves more than
   * lineWidthTolerance. For example, layoutWidth 300, lineWidth 250 and tolerance 10 give a gap of
   * 50, which exceeds 10, so the result is 250. Single-line text always keeps the layout width.
   */
  private static int measureWidth(int widthSpec, Layout layout, boolean enableLineWidth, int lineWidthTolerance) {
    int layoutWidth = SizeSpec.resolveSize(widthSpec, layout.getWidth());
    if (enableLineWidth && layout.getLineCount() > 1) {
      int lineWidth = SizeSpec.resolveSize(widthSpec, LayoutMeasureUtil.getWidth(layout));
      if (layoutWidth - lineWidth > lineWidthTolerance) {
        return lineWidth;
      }
    }
    return layoutWidth;
  }

  /**
   * Turns the measurement options into a TextLayoutBuilder configuration and builds a new Layout
   * on every call; the result is not kept in the builder's cache.
   */
  private static Layout buildLayout(
          int widthSpec,
          TextUtils.TruncateAt ellipsize,
          boolean includeFontPadding,
          int maxLines,
          float shadowRadius,
          float shadowDx,
          float shadowDy,
          int shadowColor,
          boolean singleLine,
          CharSequence text,
          int textColor,
          ColorStateList textColorList,
          int linkColor,
          int fontSize,
          float lineHeight,
          float spacingAdd,
          float spacingMult,
          float letterSpacing,
          int textStyle,
          Typeface typeface,
          TextAlign textAlign,
          YogaDirection direction,
          int minEms,
          int maxEms,
          int minWidth,
          int maxWidth,
          float density,
          int breakStrategy,
          int hyphenation,
          int justification,
          TextDirectionHeuristicCompat textDirection,
          int indentFirstLine) {
    final TextLayoutBuilder builder = new TextLayoutBuilder();

    builder.setShouldCacheLayout(false);

    int widthMode;

    // Translates the spec's mode into the builder's own width-mode numbering. Any other mode
    // throws IllegalStateException instead of guessing.
    switch (SizeSpec.getMode(widthSpec)) {
      case 1073741824: // exactly
        widthMode = 1;
        break;
      case Integer.MIN_VALUE: // at most
        widthMode = 2;
        break;
      case 0: // unspecified
        widthMode = 0;
        break;
      default:
        throw new IllegalStateException(
                "Unexpected size mode: " + SizeSpec.getMode(widthSpec));
    }

    builder
            .setDensity(density)
            .setEllipsize(ellipsize)
            .setMaxLines(maxLines)
            .setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
            .setSingleLine(singleLine)
            .setText(text)
            .setTextSize(fontSize)
            .setWidth(SizeSpec.getSize(widthSpec), widthMode)
            .setIncludeFontPadding(includeFontPadding)
            .setTextSpacingExtra(spacingAdd)
            .setTextSpacingMultiplier(spacingMult)
            .setLinkColor(linkColor)
            .setBreakStrategy(breakStrategy)
            .setHyphenationFrequency(hyphenation)
            .setIndents(new int[]{indentFirstLine, 0}, new int[]{0});

    // A fixed line height is set only when positive, matching the height formula measureTextLayout
    // uses in that case.
    if (lineHeight > 0) {
      builder.setLineHeight(lineHeight);
    }

    // Justification is applied only when the device runs exactly API level O; every other level
    // skips it.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      builder.setJustificationMode(justification);
    }

    // Letter spacing is passed only from Lollipop on, where Paint supports it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder.setLetterSpacing(letterSpacing);
    }

    // -1 marks an unset ems value, so ems take precedence and the pixel limit on the same side is
    // used only as a fallback.
    if (minEms != -1) {
      builder.setMinEms(minEms);
    } else {
      builder.setMinWidth(minWidth);
    }

    if (maxEms != -1) {
      builder.setMaxEms(maxEms);
    } else {
      builder.setMaxWidth(maxWidth);
    }

    // A colour value of 0 selects the colour state list instead, so a fully transparent int colour
    // also falls into that branch.
    if (textColor != 0) {
      builder.setTextColor(textColor);
    } else {
      builder.setTextColor(textColorList);
    }

    // An explicit non-default typeface wins, and textStyle is then not applied. A null typeface
    // also takes this branch, since equals(null) is false.
    if (!DEFAULT_TYPEFACE.equals(typeface)) {
      builder.setTypeface(typeface);
    } else {
      builder.setTextStyle(textStyle);
    }

    // Without an explicit heuristic, the first strong character decides the direction, with
    // fallback RTL for an RTL Yoga direction and LTR for everything else.
    TextDirectionHeuristicCompat resolvedDirection = textDirection == null ?
            ((direction == YogaDirection.RTL)
                    ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL
                    : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR) : textDirection;
    builder.setTextDirection(resolvedDirection);

    // A null alignment becomes TEXT_START, which has no case of its own and reaches the default
    // ALIGN_NORMAL.
    TextAlign align = textAlign == null ? TextAlign.TEXT_START : textAlign;

    Layout.Alignment layoutAlignment;
    switch (align) {
      case TEXT_END:
        layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE;
        break;
      // ALIGN_NORMAL follows the paragraph's detected direction, so it matches the layout's start
      // only when both directions agree. For example, an RTL layout with Latin text detected as
      // LTR gets ALIGN_OPPOSITE, which puts the text on the right.
      case LAYOUT_START:
        boolean isTextRtl = direction == YogaDirection.RTL;
        layoutAlignment = (isTextRtl == resolvedDirection.isRtl(text, 0, text.length())) ?
                Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
        break;
      case LAYOUT_END:
        isTextRtl = direction == YogaDirection.RTL;
        layoutAlignment = (isTextRtl == resolvedDirection.isRtl(text, 0, text.length())) ?
                Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        break;
      // ALIGN_NORMAL means left only for LTR paragraphs, so RTL text flips to ALIGN_OPPOSITE to
      // stay on the left; RIGHT mirrors this.
      case LEFT:
        layoutAlignment = resolvedDirection.isRtl(text, 0, text.length()) ?
                Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        break;
      case RIGHT:
        layoutAlignment = resolvedDirection.isRtl(text, 0, text.length()) ?
                Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
        break;
      case CENTER:
        layoutAlignment = Layout.Alignment.ALIGN_CENTER;
        break;
      default:
        layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
        break;
    }
    builder.setAlignment(layoutAlignment);

    return builder.build();
  }
}
