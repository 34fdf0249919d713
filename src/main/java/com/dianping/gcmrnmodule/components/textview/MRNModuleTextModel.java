/*
 * Holds the style settings of a text view as raw codes and strings, and updateMode converts them
 * in place into Android values: gravity flags, parsed colors, pixel sizes, truncation and a
 * typeface. Along the way it hands the text and font settings to RichTextStrategy.applyStrategy,
 * whose result may override spacing, padding, size, style and alignment, and which supplies the
 * spannable text. Because fields are overwritten with their converted values, updateMode expects
 * freshly set raw values on each call. The static maps are filled once in the static block, while
 * defaultTypeFace and typefaceModeMap are filled on the first updateMode.
 */
package com.dianping.gcmrnmodule.components.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.dianping.richtext.RichTextModel;
import com.dianping.richtext.RichTextStrategy;
import com.dianping.richtext.StrategyException;

import java.util.HashMap;
import java.util.Map;

public class MRNModuleTextModel {
    /**
     * Stays null until the first updateMode and doubles as the flag that typefaceModeMap has been
     * built.
     */
    protected static Typeface defaultTypeFace;

    /**
     * Keys are the integer codes held in the model before conversion; values are Gravity
     * constants.
     */
    public static HashMap<Integer, Integer> textAlignmentMap = new HashMap<>();
    public static HashMap<Integer, Integer> verticalTextAlignmentMap = new HashMap<>();
    /**
     * Codes 0 and 1 select a break strategy with no truncation, and 3 to 5 select an ellipsis
     * position; code 2 has no entry, so updateMode falls back to END for it.
     */
    public static HashMap<Integer, TextViewLineBreakMode> textLineBreakModeMap = new HashMap<>();
    public static HashMap<Integer, Integer> typefaceIntMap = new HashMap<>();
    public static HashMap<Integer, Typeface> typefaceModeMap = new HashMap<>();

    /**
     * Carries either a truncation position or a break strategy, with the unused one left as null
     * or -1.
     */
    public static class TextViewLineBreakMode {
        public final TextUtils.TruncateAt truncateAt;
        public final int breakStrategy;

        public TextViewLineBreakMode(TextUtils.TruncateAt truncateAt) {
            this.truncateAt = truncateAt;
            this.breakStrategy = -1;
        }

        public TextViewLineBreakMode(int breakStrategy){
            this.breakStrategy = breakStrategy;
            this.truncateAt = null;
        }
    }

    static {
        textAlignmentMap.put(0, Gravity.LEFT);
        textAlignmentMap.put(1, Gravity.CENTER_HORIZONTAL);
        textAlignmentMap.put(2, Gravity.RIGHT);

    verticalTextAlignmentMap.put(0, Gravity.CENTER_VERTICAL);
        verticalTextAlignmentMap.put(1, Gravity.TOP);
        verticalTextAlignmentMap.put(2, Gravity.BOTTOM);

        // These entries have a null truncateAt, so a RichTextModel built from them is given no
        // truncation.
        textLineBreakModeMap.put(0, new TextViewLineBreakMode(
               Layout.BREAK_STRATEGY_HIGH_QUALITY));
        textLineBreakModeMap.put(1, new TextViewLineBreakMode(
                Layout.BREAK_STRATEGY_HIGH_QUALITY));
        textLineBreakModeMap.put(3, new TextViewLineBreakMode(TextUtils.TruncateAt.START));
        textLineBreakModeMap.put(4, new TextViewLineBreakMode(TextUtils.TruncateAt.END));
        textLineBreakModeMap.put(5, new TextViewLineBreakMode(TextUtils.TruncateAt.MIDDLE));

        typefaceIntMap.put(0, Typeface.NORMAL);
        typefaceIntMap.put(1, Typeface.BOLD);
        typefaceIntMap.put(2, Typeface.ITALIC);
        typefaceIntMap.put(3, Typeface.BOLD_ITALIC);
    }

    public SpannableStringBuilder textStringBuilder;
    public String text;
    public float textSize;
    public String textColor;
    /**
     * Holds a code from 0 to 2 before updateMode and Gravity flags afterwards.
     */
    public int textAlignment;
    public int contentVerticalAlignment;
    public String fontName;
    public int fontStyle;
    public Typeface textTypeface;
    public boolean strikethrough;
    public boolean underline;
    public int lineBreakMode;
    public TextViewLineBreakMode finalLineBreakMode;
    public boolean adjustsFitWidth;
    public float lineSpacing;
    public String textShadowColor;
    public int finalTextShadowColor;
    public float textShadowOffsetX;
    public float textShadowOffsetY;
    public float textShadowRadius;
    /**
     * After updateMode, zero or a negative count becomes Integer.MAX_VALUE, meaning no line limit.
     */
    public int numberOfLines;
    public boolean isJsonText;
    public boolean disableBold;

    //=================== 以下为 padding ======================
    public int padding;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int paddingLeft;


    public float width;
    public float height;
    public int finalTextColor;


    /**
     * The default lineBreakMode of 4 means an ellipsis at the end.
     */
    public MRNModuleTextModel() {
        this.text = "";
        this.textSize = 14;
        this.textColor = "";
        this.fontName = "";
        this.lineBreakMode = 4;
        this.textShadowColor = "";
    }

    public void updateMode(Context context) {

        // 更新颜色
        this.finalTextColor = MRNModuleTextViewUtils.isValidColor(this.textColor) ? Color.parseColor(this.textColor) : Color.BLACK;

        // 更新文字位置
        this.contentVerticalAlignment = verticalTextAlignmentMap.containsKey(this.contentVerticalAlignment) ? verticalTextAlignmentMap.get(this.contentVerticalAlignment) : Gravity.CENTER_VERTICAL;
        this.textAlignment = textAlignmentMap.containsKey(this.textAlignment) ? textAlignmentMap.get(this.textAlignment) : Gravity.LEFT;

        // 更新 lineBreakMode（省略号位置）
        this.finalLineBreakMode = textLineBreakModeMap.containsKey(this.lineBreakMode) ? textLineBreakModeMap.get(this.lineBreakMode) : new TextViewLineBreakMode(TextUtils.TruncateAt.END);

        // 更新 lineSpacing 行间距
        this.lineSpacing = MRNModuleTextViewUtils.dip2px(context, this.lineSpacing);

        // 更新 textShadow
        this.finalTextShadowColor = Color.parseColor(MRNModuleTextViewUtils.isValidColor(this.textShadowColor) ? this.textShadowColor : "#55000000");
        // Shadow offsets and radius are given in dp and converted to pixels here.
        this.textShadowOffsetX = MRNModuleTextViewUtils.dip2px(context, this.textShadowOffsetX);
        this.textShadowOffsetY = MRNModuleTextViewUtils.dip2px(context, this.textShadowOffsetY);
        this.textShadowRadius = MRNModuleTextViewUtils.dip2px(context, this.textShadowRadius);
        // When there is an offset but no blur, a radius of 1 is forced so that the shadow still
        // has a nonzero radius.
        if (this.textShadowRadius == 0 && (this.textShadowOffsetX != 0 || this.textShadowOffsetY != 0)) {
            this.textShadowRadius = 1;
        }

        // 更新 numberOfLines
        this.numberOfLines = numberOfLines <= 0 ? Integer.MAX_VALUE : numberOfLines;

        // 富文本策略
        RichTextModel model = new RichTextModel();
        // The rich text model receives lineSpacing already in pixels and numberOfLines already
        // normalized, while width is passed as stored.
        model.text = this.text;
        model.fontName = this.fontName;
        model.textSize = this.textSize;
        model.fontStyle = this.fontStyle;
        model.width = this.width;
        model.numberOfLines = this.numberOfLines;
        model.typeface = this.textTypeface;
        model.lineSpacing = this.lineSpacing;
        model.truncateAt = this.finalLineBreakMode.truncateAt;
        model.disableBold = this.disableBold;
        // Each non-null field of the returned object overrides the value computed above, and each
        // null field keeps it.
        StrategyException exception = RichTextStrategy.applyStrategy(context, model);

        // 处理结果
        this.lineSpacing = exception.lineSpacing == null ? this.lineSpacing : exception.lineSpacing.floatValue();
        this.padding = exception.padding == null ? this.padding : exception.padding.intValue();
        this.paddingTop = exception.paddingTop == null ? this.paddingTop : exception.paddingTop.intValue();
        this.paddingRight = exception.paddingRight == null ? this.paddingRight : exception.paddingRight.intValue();
        this.paddingBottom = exception.paddingBottom == null ? this.paddingBottom : exception.paddingBottom.intValue();
        this.paddingLeft = exception.paddingLeft == null ? this.paddingLeft : exception.paddingLeft.intValue();
        this.textSize = exception.textSize == null ? this.textSize : exception.textSize.floatValue();
        this.fontStyle = exception.fontStyle == null ? this.fontStyle : exception.fontStyle.intValue();
        // The horizontal gravity, either from the strategy or from the map, is combined with the
        // vertical one; for example, codes 2 and 1 give RIGHT | TOP.
        this.textAlignment = (exception.textAlignment == null ? this.textAlignment : exception.textAlignment.intValue()) | this.contentVerticalAlignment;
        // Unlike the fields above, the text and its JSON flag are always taken from the strategy
        // result.
        this.textStringBuilder = exception.spannableText;
        this.isJsonText = exception.isJsonText;

        // 更新字体
        if (defaultTypeFace == null) {
            // A throwaway TextView supplies the platform default typeface, and this runs only once
            // because defaultTypeFace stays set afterwards.
            TextView tmpView = new TextView(context);
            tmpView.getPaint().setTypeface(Typeface.DEFAULT);
            defaultTypeFace = tmpView.getTypeface();
            // A styled typeface is built for each style code 0 to 3 from the same default.
            for (Map.Entry<Integer, Integer> entry : typefaceIntMap.entrySet()) {
                Integer modeInt = entry.getKey();
                Integer typeFaceMode = entry.getValue();
                typefaceModeMap.put(modeInt, Typeface.create(defaultTypeFace, typeFaceMode));
            }
        }
        // This reads fontStyle after any strategy override, and codes outside 0 to 3 give null and
        // so fall back to defaultTypeFace.
        this.textTypeface = typefaceModeMap.get(this.fontStyle);
        this.textTypeface = this.textTypeface == null ? defaultTypeFace : this.textTypeface;

    }
}
