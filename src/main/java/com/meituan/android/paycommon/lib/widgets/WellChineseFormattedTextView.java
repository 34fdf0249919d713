/*
 * Draws up to a fixed number of lines of text itself rather than through TextView's own layout,
 * breaking the string by measured width with a private Paint and ending a cut-off last line with
 * an ellipsis. The constructor reads the line count, text size, color and padding once and fixes
 * the view height from them. computeLineBreaks fills a cache of line end offsets and x positions
 * that onDraw reads; clearing that cache, on a text change or a new text size, makes the next draw
 * rebuild it. Each method guarded by PatchProxy hands the call to PatchProxy.accessDispatch and
 * skips its own body when PatchProxy.isSupport returns true.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WellChineseFormattedTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String namespaceUri;
    private float paddingLeft;
    private float paddingRight;
    private float extraLeftInset;
    private float extraRightInset;
    private int maxLines;
    private float lineSpacingMultiplier;
    private int[] lineEnds;
    private float[] lineOffsetsX;
    private float lineTextSize;
    private int textColor;
    private Paint paint;
    public TextWatcher textWatcher;

    /**
     * Clears the given view's layout cache; the text watcher calls it after every edit.
     */
    public static void invalidateLayoutCacheFor(WellChineseFormattedTextView wellChineseFormattedTextView) {
        wellChineseFormattedTextView.clearLayoutCache();
    }

    public WellChineseFormattedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = new Object[]{context, attrs};
        ChangeQuickRedirect changeQuickRedirect = WellChineseFormattedTextView.changeQuickRedirect;
        // When this returns true, the constructor returns before any field below is set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e98cba78b088622ba00b1afd15a774ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e98cba78b088622ba00b1afd15a774ac");
            return;
        }
        this.namespaceUri = "http://schemas.android.com/apk/res/android";
        this.lineSpacingMultiplier = 1.3F;
        this.paint = new Paint();
        this.textWatcher = new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                Object[] objArr = new Object[]{s};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "954d4831c41e183f6b86eb4a2941d173", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "954d4831c41e183f6b86eb4a2941d173");
                    return;
                }
                // Only drops the cached breaks so the next onDraw rebreaks the new text; nothing
                // here asks for a redraw.
                WellChineseFormattedTextView.invalidateLayoutCacheFor(WellChineseFormattedTextView.this);
            }
        };
        // Reads android:lines from the standard Android namespace, defaulting to 2; this count
        // sizes both cache arrays.
        this.maxLines = attrs.getAttributeIntValue(this.namespaceUri, "lines", 2);
        this.lineTextSize = this.getTextSize();
        this.textColor = this.getTextColors().getDefaultColor();
        // Total padding is read once here, so the line width used later is based on these values.
        this.paddingLeft = (float) this.getTotalPaddingLeft();
        this.paddingRight = (float) this.getTotalPaddingRight();
        this.extraRightInset = 0.0F;
        this.extraLeftInset = 0.0F;
        this.paint.setTextSize(this.lineTextSize);
        this.paint.setColor(this.textColor);
        this.paint.setAntiAlias(true);
        // Height is lines times the integer text size times the spacing, plus 10; for 2 lines at
        // size 42.0 that is 84 * 1.3 + 10 = 119.2, set as 119.
        this.setHeight((int) ((float) (this.maxLines * (int) this.lineTextSize) * this.lineSpacingMultiplier + 10.0F));
        this.addTextChangedListener(this.textWatcher);
    }

    private void clearLayoutCache() {
        this.lineEnds = null;
        this.lineOffsetsX = null;
    }

    private void computeLineBreaks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "862c51da91d7ffdc080f2c53ee7f9416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "862c51da91d7ffdc080f2c53ee7f9416");
            return;
        }
        // A non-null cache is reused as is until clearLayoutCache runs.
        if (this.lineEnds == null) {
            String text = this.getText().toString();
            // Empty or whitespace-only text leaves the cache null, so onDraw draws nothing.
            if (text.length() != 0 && !text.trim().equals("")) {
                if (this.maxLines <= 0) {
                    return;
                }
                // Before the view is laid out the width is 0, the method returns with the cache
                // still null, and the next draw tries again.
                float dimension = (float) this.getWidth() - this.paddingLeft - this.paddingRight - this.extraRightInset - this.extraLeftInset;
                if ((double) dimension <= 0.0D) {
                    return;
                }
                // If not even one character fits the available width, no cache is built.
                int breakText = this.paint.breakText(text, 0, text.length(), true, dimension, (float[]) null);
                if (breakText <= 0) {
                    return;
                }
                int i = 1;
                // Entries that are never filled stay 0, which is how onDraw knows where the lines
                // end.
                this.lineEnds = new int[this.maxLines + 1];
                this.lineOffsetsX = new float[this.maxLines];
                while (true) {
                    // Measures from the start of the remaining text, because text is cut down by
                    // the characters already placed at the end of each pass.
                    int breakText2 = this.paint.breakText(text, 0, text.length(), true, dimension, (float[]) null);
                    if (breakText2 > text.length()) {
                        breakText2 = text.length();
                    }
                    // Adds this line's character count to the previous end, so the entries are
                    // offsets into the original string.
                    this.lineEnds[i] = this.lineEnds[i - 1] + breakText2;
                    this.lineOffsetsX[i - 1] = this.computeLineIndent(i, text);
                    if (breakText2 == text.length()) {
                        return;
                    }
                    i++;
                    // Stops once maxLines lines are filled even if text remains; onDraw then
                    // ellipsizes the last line.
                    if (i > this.maxLines) {
                        return;
                    }
                    text = text.substring(breakText2);
                }
            }
        }
    }


    public void onDraw(Canvas paramCanvas) {
        Object[] objArr = new Object[]{paramCanvas};
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e88446519c0348e92bcae89cedf5abd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e88446519c0348e92bcae89cedf5abd");
            return;
        }
        this.computeLineBreaks();
        if (this.lineEnds != null) {
            String str = this.getText().toString();
            int lineNumber = 1;
            for (int i = 0; i < this.lineEnds.length - 1; i++) {
                int j = this.lineEnds[i];
                int k = this.lineEnds[(i + 1)];
                // A zero end past the first line marks an unfilled entry, so drawing stops at the
                // real last line.
                if ((i != 0) && ((j == 0) || (k == 0))) {
                    return;
                }
                if ((lineNumber == this.maxLines) && (0 < k) && (this.getEllipsize() == TextUtils.TruncateAt.END) && (k < str.length())) {
                    // Last line is cut one character short and ends with an ellipsis
                    str = str.substring(j, k - 1) + "...";
                    // str now holds only this line, so k becomes its new length, (k - 1 - j) + 3,
                    // and j restarts at 0.
                    k = k - j + 2;
                    j = 0;
                }
                paramCanvas.drawText(str, j, k, this.lineOffsetsX[i], lineNumber * lineTextSize * lineSpacingMultiplier, this.paint);
                lineNumber += 1;
            }
        }
    }

    private float computeLineIndent(int lineIndex, String text) {
        Object[] objArr = new Object[]{Integer.valueOf(lineIndex), text};
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "966984dc0c379073366d96764c637e91", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "966984dc0c379073366d96764c637e91")).floatValue();
        }
        // A first line starting with a full-width bracket is shifted left by a third of the text size
        boolean indentForFirstLine = (lineIndex == 1 && !TextUtils.isEmpty(text) && "【".equals(text.substring(0, 1)));
        if (indentForFirstLine) {
            return paddingLeft - lineTextSize / 3F;
        } else {
            return paddingLeft;
        }

    }

    public void drawableStateChanged() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d070a50cc434f2d5f27a35540588e8e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d070a50cc434f2d5f27a35540588e8e9");
            return;
        }
        super.drawableStateChanged();
        // Uses the color list entry for the current drawable state, with 0 as the fallback color
        // when no entry matches.
        this.paint.setColor(this.getTextColors().getColorForState(this.getDrawableState(), 0));
        this.invalidate();
    }

    public float getMYmLineSpacing() {
        return this.lineSpacingMultiplier;
    }

    /**
     * Spacing only enters the y positions computed in onDraw, not the line breaks, so the cache
     * stays valid.
     */
    public void setMYmLineSpacing(float paramFloat) {
        this.lineSpacingMultiplier = paramFloat;
    }

    public float getMYTextSize() {
        return this.lineTextSize;
    }

    public void setMYTextSize(float paramFloat) {
        Object[] objArr = new Object[]{Float.valueOf(paramFloat)};
        ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6070c4fa7f46de0ca8e763d93671a6cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6070c4fa7f46de0ca8e763d93671a6cb");
            return;
        }
        // Break widths depend on the paint's size, so the cached breaks are dropped and rebuilt on
        // the next draw.
        this.lineTextSize = paramFloat;
        this.paint.setTextSize(this.lineTextSize);
        this.clearLayoutCache();
    }
}
