/*
 * Measures a text shadow node's styled text into a width and height for layout. doMeasure rebuilds
 * the spannable through createSpannableText, then createLayout picks a BoringLayout or
 * StaticLayout for the width limit. When the measure option is off, the wrapped case is checked
 * against a real TextView laid out at the same width, and the TextView's natural width can widen
 * the result. The spannable, layout and measuredHeight fields carry state between these steps, so
 * createLayout must run before doMeasure reads measuredHeight. Each method other than the plain
 * accessors first lets PatchProxy.isSupport route the call to PatchProxy.accessDispatch and
 * returns that result instead.
 */
package com.meituan.msc.blink;

import android.os.Build.VERSION;
import android.text.BoringLayout;
import android.text.BoringLayout.Metrics;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.text.MPTextShadowNode;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.views.text.QuickRedirectable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TextLayoutNode extends TextShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Anti-aliased paint shared by every node; createLayout sets its text size before each use so
     * a previous node's size does not carry over.
     */
    private static final TextPaint sharedPaint = new TextPaint(1);
    /**
     * One TextView per thread for natural-width measuring, created on first use when the cache
     * option is on and cleared only by releaseMeasureViews on that thread.
     */
    public static final ThreadLocal<TextView> measureViewCache = new ThreadLocal<>();
    /**
     * Separate per-thread TextView for fixed-width layouts, filled and cleared the same way as
     * measureViewCache.
     */
    public static final ThreadLocal<TextView> widthMeasureViewCache = new ThreadLocal<>();
    /**
     * Ellipsis mode used only by applyTextLimits on the measuring TextViews; createLayout uses the
     * inherited ellipsizeMode instead.
     */
    private TruncateAt ellipsizeMode2;
    /**
     * Null until the first addFragment call, so getFragments can return null.
     */
    private List<TextChildLocator> fragments;
    /**
     * Height from the TextView cross-check in createLayout; 0 means no cross-checked height is
     * available and doMeasure falls back to the layout's own height.
     */
    private int measuredHeight;
    /**
     * Read once in the constructor; when true, the TextView cross-checks in createLayout and
     * doMeasure are skipped.
     */
    private boolean measureOptimized;
    private Layout layout;
    /**
     * Gates line limits and ellipsizing on both the TextViews and the StaticLayout builders.
     */
    private boolean srEnabled;
    /**
     * Rebuilt on every doMeasure call; null makes both TextView helpers return early.
     */
    private Spannable spannable;

    /**
     * Pairs a span with the character range [start, end) it covers in a SpannableStringBuilder.
     */
    public static class SpanRange {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int end;
        public QuickRedirectable span;
        public int start;

        public SpanRange(int i, int i2, QuickRedirectable quickRedirectable) {
            Object[] objArr = new Object[]{new Integer(i), new Integer(i2), quickRedirectable};
            ChangeQuickRedirect changeQuickRedirect = SpanRange.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1bff8e40f6fe2bb221d7f1847ce49691", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1bff8e40f6fe2bb221d7f1847ce49691");
                return;
            }
            this.start = i;
            this.end = i2;
            this.span = quickRedirectable;
        }

        /**
         * i is a priority from 0 to 255; higher bits are masked away. Example: i = 3, start = 5
         * gives 0x30000 | 34 = 196642 (exclusive start, inclusive end); with start = 0 it gives
         * 196608 | 18 = 196626.
         */
        public void applySpan(SpannableStringBuilder spannableStringBuilder, int i) {
            Object[] objArr = new Object[]{spannableStringBuilder, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = SpanRange.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc139d76934b630dc34ecca262c116e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc139d76934b630dc34ecca262c116e8");
                return;
            }
            // The priority goes into the span priority bits; a span starting at 0 is also inclusive at its start.
            i = ((i << 16) & 16711680) | ((this.start == 0 ? 18 : 34) & -16711681);
            spannableStringBuilder.setSpan(this.span, this.start, this.end, i);
        }
    }

    /**
     * Both feature flags come from the runtime delegate once here, so a later change to them does
     * not affect nodes already built.
     */
    public TextLayoutNode(ReactContext reactContext, int i, String str) {
        super(reactContext, i, str);
        Object[] objArr = new Object[]{reactContext, new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fe0c4c22af4d1bc9d39ecfb42a5e3d52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fe0c4c22af4d1bc9d39ecfb42a5e3d52");
            return;
        }
        this.ellipsizeMode2 = TruncateAt.END;
        this.srEnabled = false;
        this.measuredHeight = 0;
        this.measureOptimized = reactContext.getRuntimeDelegate().enableBlinkTextMeasureOptimize();
        this.srEnabled = reactContext.getRuntimeDelegate().enableSR();
    }

    /**
     * Mirrors the line limits onto a measuring TextView so its layout matches the StaticLayout;
     * does nothing unless srEnabled.
     */
    private void applyTextLimits(TextView textView) {
        Object[] objArr = new Object[]{textView};
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "557e6897c6861e08ecfe70e2e20a395a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "557e6897c6861e08ecfe70e2e20a395a");
        } else if (this.srEnabled) {
            boolean z = true;
            // Single-line mode is forced only when the page's text clip fix is off, and then
            // exactly when numberOfLines is 1.
            if (!MSCRenderPageConfig.isEnableTextClipFix(this.reactContext.getRuntimeDelegate().getPageId())) {
                if (this.numberOfLines != 1) {
                    z = false;
                }
                textView.setSingleLine(z);
            }
            // A numberOfLines of 0 or less means no limit.
            textView.setMaxLines(this.numberOfLines <= 0 ? Integer.MAX_VALUE : this.numberOfLines);
            // Ellipsis is set only for a positive line limit with includeFontPadding off;
            // otherwise it is cleared.
            textView.setEllipsize((this.numberOfLines <= 0 || this.includeFontPadding) ? null : this.ellipsizeMode2);
        }
    }

    /**
     * Removes only the calling thread's cached TextViews; other threads keep theirs.
     */
    public static void releaseMeasureViews() {
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "53463bf5e1591d45e2c903c4badda424", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "53463bf5e1591d45e2c903c4badda424");
        } else {
            measureViewCache.remove();
            widthMeasureViewCache.remove();
        }
    }

    /**
     * Returns the width of the TextView's own layout of the spannable with no width limit, or -1
     * when there is no spannable or the TextView made no layout.
     */
    private int measureTextWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ae6efbb86cced526a3d3933816864478", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ae6efbb86cced526a3d3933816864478")).intValue();
        }
        if (this.spannable == null) {
            return -1;
        }
        TextView textView;
        // Reuse a per-thread TextView when the cache option is on.
        if (MSCRenderConfig.isTextMeasureWithTextViewCacheOpt()) {
            textView = measureViewCache.get();
            if (textView == null) {
                // The cached view is built on the application context because it lives on in the
                // thread-local after this node.
                textView = new TextView(this.reactContext.getApplicationContext());
                measureViewCache.set(textView);
            } else {
                // A reused view is reset first so settings from the previous node do not leak into
                // this measurement.
                MPTextShadowNode.resetTextView(textView);
            }
        } else {
            textView = new TextView(this.reactContext);
        }
        textView.setText(this.spannable);
        applyTextLimits(textView);
        // Both specs are 0 (UNSPECIFIED), so the text takes its natural, unwrapped width.
        textView.measure(0, 0);
        // -1 is below any real width, so the Math.max in doMeasure then keeps the StaticLayout
        // width.
        return textView.getLayout() != null ? textView.getLayout().getWidth() : -1;
    }

    /**
     * Lays the spannable out in a TextView at exactly i pixels wide and returns that layout, or
     * null when there is no spannable.
     */
    private Layout createLayoutForWidth(int i) {
        Object[] objArr = new Object[]{new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5cad48832091bb222409abcb7435a15", 4611686018427387904L)) {
            return (Layout) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e5cad48832091bb222409abcb7435a15");
        } else if (this.spannable == null) {
            return null;
        } else {
            TextView textView;
            if (MSCRenderConfig.isTextMeasureWithTextViewCacheOpt()) {
                textView = widthMeasureViewCache.get();
                if (textView == null) {
                    textView = new TextView(this.reactContext.getApplicationContext());
                    widthMeasureViewCache.set(textView);
                } else {
                    MPTextShadowNode.resetTextView(textView);
                }
            } else {
                textView = new TextView(this.reactContext);
            }
            // Fixing the width as well as passing EXACTLY keeps the TextView from wrapping at a
            // different width than the StaticLayout it is compared with.
            textView.setWidth(i);
            textView.setText(this.spannable);
            applyTextLimits(textView);
            // 1073741824 is MeasureSpec.EXACTLY; the height spec 0 is UNSPECIFIED, so the height
            // grows to fit every line.
            textView.measure(MeasureSpec.makeMeasureSpec(i, 1073741824), 0);
            return textView.getLayout();
        }
    }

    private boolean isMeasureOptimized() {
        return this.measureOptimized;
    }

    /**
     * Appends in call order; duplicates are kept.
     */
    public void addFragment(TextChildLocator textChildLocator) {
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{textChildLocator}, this, changeQuickRedirect, false, "836b5516c7e38bedb8429b16fa73cf27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textChildLocator}, this, changeQuickRedirect, false, "836b5516c7e38bedb8429b16fa73cf27");
            return;
        }
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.fragments.add(textChildLocator);
    }

    public List<TextChildLocator> getFragments() {
        return this.fragments;
    }

    /**
     * Runs doMeasure in layout-only mode: with z false it only rebuilds the spannable, with z true
     * it also stores a new layout; results are read through getSpannable and getLayout.
     */
    public void measureLimited(float f, boolean z) {
        Object[] objArr = new Object[]{new Float(f), new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f46ef4ad25201b056c6a028067bcd7fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f46ef4ad25201b056c6a028067bcd7fa");
        } else {
            doMeasure(f, true, z);
        }
    }

    public Spannable getSpannable() {
        return this.spannable;
    }

    /**
     * f is the width limit, negative meaning no limit; f2 is not used. Returns {width, height}.
     */
    public int[] measure(float f, float f2) {
        Object[] objArr = new Object[]{new Float(f), new Float(f2)};
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de62e9390a365ee64f75d44a115040fa", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de62e9390a365ee64f75d44a115040fa");
        }
        return doMeasure(f, false, true);
    }

    public Layout getLayout() {
        return this.layout;
    }

    /**
     * Picks one of three cases: non-boring text that fits at its desired width, boring text that
     * fits, or text wrapped at the limit f.
     */
    private Layout createLayout(Spanned spanned, float f) {
        Object[] objArr = new Object[]{spanned, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "537d9c6416a13027a6c2a43062e4b16e", 4611686018427387904L)) {
            return (Layout) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "537d9c6416a13027a6c2a43062e4b16e");
        }
        StaticLayout.Builder builder;
        // Reset so a height from an earlier call is not reused; only the wrapped case below sets
        // it again.
        this.measuredHeight = 0;
        TextPaint textPaint = sharedPaint;
        textPaint.setTextSize(textAttributes.getFontSize());
        // Non-null only for text the platform can draw as a single simple line; desiredWidth is
        // then left as NaN and not used.
        Metrics boringMetrics = BoringLayout.isBoring(spanned, textPaint);
        float desiredWidth = boringMetrics == null ? Layout.getDesiredWidth(spanned, textPaint) : Float.NaN;
        boolean unconstrained = f < 0.0f;
        Alignment alignment = Alignment.ALIGN_NORMAL;
        // Text align 1 maps to center, 5 to opposite and anything else to normal.
        int i = getTextAlign();
        if (i != 1) {
            if (i != 3) {
                if (i == 5) {
                    alignment = Alignment.ALIGN_OPPOSITE;
                }
            } else {
                alignment = Alignment.ALIGN_NORMAL;
            }
        } else {
            alignment = Alignment.ALIGN_CENTER;
        }
        Layout layout;
        // Fits-at-desired-width case. Example: desiredWidth 120.3 with f = 200 builds a
        // StaticLayout 121 pixels wide instead of 200.
        if (boringMetrics == null && (unconstrained || (!com.meituan.android.msc.yoga.f.a(desiredWidth) && desiredWidth <= f))) {
            int layoutWidth = (int) Math.ceil((double) desiredWidth);
            if (VERSION.SDK_INT >= 23) {
                builder = StaticLayout.Builder.obtain(spanned, 0, spanned.length(), textPaint, layoutWidth);
                builder.setAlignment(alignment);
                builder.setLineSpacing(0.0f, 1.0f);
                // The include-pad flag comes from fontScalingEnabled in every branch.
                builder.setIncludePad(this.fontScalingEnabled);
                builder.setBreakStrategy(this.textBreakStrategy);
                builder.setHyphenationFrequency(this.hyphenationFrequency);
                // Max lines and ellipsis are applied only with srEnabled, using the inherited
                // ellipsizeMode.
                if (this.srEnabled) {
                    builder.setMaxLines(this.numberOfLines);
                    builder.setEllipsize(this.ellipsizeMode);
                    builder.setEllipsizedWidth((int) Math.floor((double) layoutWidth));
                }
                if (VERSION.SDK_INT >= 26) {
                    builder.setJustificationMode(this.justificationMode);
                }
                if (VERSION.SDK_INT >= 28) {
                    // A failure here is only logged; the layout is still built without fallback
                    // line spacing.
                    try {
                        builder.setUseLineSpacingFromFallbacks(true);
                    } catch (Throwable th) {
                        ErrorReporter.log("[ReactTextShadowNode@measure]", null, new Object[]{th});
                    }
                }
                return builder.build();
            }
            // Before API 23 the constructor is used, which takes no break strategy, hyphenation or
            // line limit.
            layout = new StaticLayout(spanned, textPaint, layoutWidth, alignment, 1.0f, 0.0f, this.fontScalingEnabled);
            return layout;
        } else if (boringMetrics != null && (unconstrained || boringMetrics.width <= f)) {
            return BoringLayout.make(spanned, textPaint, boringMetrics.width, alignment, 1.0f, 0.0f, boringMetrics, this.fontScalingEnabled);
        } else {
            // Wrapped case: the width is f truncated, so f = 99.7 wraps at 99 pixels.
            if (VERSION.SDK_INT >= 23) {
                builder = StaticLayout.Builder.obtain(spanned, 0, spanned.length(), textPaint, (int) f);
                builder.setAlignment(alignment);
                builder.setLineSpacing(0.0f, 1.0f);
                builder.setIncludePad(this.fontScalingEnabled);
                builder.setBreakStrategy(this.textBreakStrategy);
                builder.setHyphenationFrequency(this.hyphenationFrequency);
                if (this.srEnabled) {
                    builder.setMaxLines(this.numberOfLines);
                    builder.setEllipsize(this.ellipsizeMode);
                    builder.setEllipsizedWidth((int) Math.floor((double) f));
                }
                if (VERSION.SDK_INT >= 28) {
                    try {
                        builder.setUseLineSpacingFromFallbacks(true);
                    } catch (Throwable th2) {
                        ErrorReporter.report("[ReactTextShadowNode@measure]", null, new Object[]{th2});
                    }
                }
                layout = builder.build();
            } else {
                layout = new StaticLayout(spanned, textPaint, (int) f, alignment, 1.0f, 0.0f, this.fontScalingEnabled);
            }
            // Only this wrapped case sets measuredHeight; the two early returns above leave it at
            // 0.
            if (!isMeasureOptimized()) {
                // Prefer the TextView's layout when it needs more height at the same width.
                Layout textViewLayout = createLayoutForWidth(layout.getWidth());
                if (textViewLayout != null && layout.getHeight() < textViewLayout.getHeight()) {
                    layout = textViewLayout;
                }
                // Nonzero whenever the chosen layout has height, which tells doMeasure to use this
                // cross-checked value.
                this.measuredHeight = layout.getHeight();
            }
            return layout;
        }
    }

    /**
     * z makes the call store the layout and return null; z2 false stops after rebuilding the
     * spannable.
     */
    private int[] doMeasure(float f, boolean z, boolean z2) {
        Object[] objArr = new Object[]{new Float(f), new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = TextLayoutNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7bf558ff072e65f7b478816995708f90", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7bf558ff072e65f7b478816995708f90");
        }
        // Rebuilt before the z2 check so getSpannable reflects the current children even when no
        // layout is made.
        Spannable text = createSpannableText(this, null, true);
        this.spannable = text;
        if (!z2) {
            return null;
        }
        // Empty result for no text; the previously stored layout is left as it was.
        if (text == null) {
            return new int[]{0, 0};
        }
        Layout newLayout = createLayout(text, f);
        this.layout = newLayout;
        if (z) {
            return null;
        }
        int height;
        int width = newLayout.getWidth();
        // With the option on, the StaticLayout's own size is used as is.
        if (isMeasureOptimized()) {
            height = this.layout.getHeight();
        } else if (this.measuredHeight != 0) {
            height = this.measuredHeight;
        } else {
            height = this.layout.getHeight();
            width = Math.max(measureTextWidth(), width);
        }
        // -1 means no line limit; a limit at or above the line count keeps the full height.
        if (this.numberOfLines == -1 || this.numberOfLines >= this.layout.getLineCount()) {
            return new int[]{width, height};
        }
        // Height is cut to the bottom of the last allowed line. Example: numberOfLines 2 on a
        // 4-line layout gives getLineBottom(1), the bottom of the second line.
        return new int[]{width, this.layout.getLineBottom(this.numberOfLines - 1)};
    }
}
