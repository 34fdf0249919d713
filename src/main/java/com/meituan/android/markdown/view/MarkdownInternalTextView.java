package com.meituan.android.markdown.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spanned;

import io.noties.markwon.core.spans.i;

import java.lang.ref.WeakReference;

/**
 * TextView that keeps its layout-aware Markwon spans in sync with the current layout.
 */
public class MarkdownInternalTextView extends AppCompatTextView {

    private WeakReference<Layout> layoutRef;

    public MarkdownInternalTextView(Context context) {
        super(context);
        // Starts empty so the first non-null layout always differs from it and triggers an update.
        layoutRef = new WeakReference<>(null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        refreshSpanLayouts();
    }

    public void refreshSpanLayouts() {

        // if current layout is the same, then no need to update anything
        if (layoutRef.get() == getLayout()) {
            return;
        }

        if (getLayout() == null) {
            return;
        }

        if (!(getText() instanceof Spanned)) {
            return;
        }

        // Recorded only after every check passes, so a call skipped for a null layout or unspanned
        // text doesn't block a later retry.
        layoutRef = new WeakReference<>(getLayout());

        // as we rely here on the fact that if layout is changed
        // then re-measure/re-layout/re-draw would be invoked
        // we need to update current spans to be aware of this

        final Spanned spanned = (Spanned) getText();

        // Manually update the layout-aware spans as they are unaware of layout changes
        final i[] spans = spanned.getSpans(0, spanned.length(), i.class);
        if (spans != null) {
            for (i span : spans) {
                // Each span of type i receives the current layout.
                span.a(getLayout());
            }
        }

        // Redraws so the updated spans take effect.
        invalidate();
    }

}
