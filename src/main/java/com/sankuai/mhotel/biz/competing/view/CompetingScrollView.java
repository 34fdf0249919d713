/*
 * A ScrollView that keeps a ScrollViewListener handed in through its setter, while scroll changes
 * still go through the standard ScrollView handling.
 */
package com.sankuai.mhotel.biz.competing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CompetingScrollView extends ScrollView {

    /**
     * Starts as null; each setter call replaces the previous listener, and passing null clears it.
     */
    private ScrollViewListener scrollListener = null;

    public CompetingScrollView(Context context) {
        super(context);
    }

    public CompetingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CompetingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The super call keeps ScrollView's own scroll-change behavior.
        super.onScrollChanged(x, y, oldX, oldY);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

    public interface ScrollViewListener {
    }
}
