package com.sankuai.mhotel.egg.component.viewpagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 可横向滚动的页卡条：页卡由 IndicatorAdapter 提供，点击页卡即选中；选中的页卡滚到可见处，
 * 由 OnTransitionListener 设置选中/未选中样式，下方由 ScrollBar 画出滑块。
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /**
     * 页卡选中/未选中时的样式
     */
    public interface OnTransitionListener {
        void onTransition(View item, int position, boolean selected);
    }

    /**
     * 画在选中页卡下方的滑块
     */
    public interface ScrollBar {
        void draw(Canvas canvas, int left, int right, int bottom);
    }

    private final LinearLayout container;
    private ViewPagerIndicator.IndicatorAdapter adapter;
    private OnTransitionListener transitionListener;
    private ScrollBar scrollBar;
    private ViewPagerIndicator.PageSelectListener selectListener;
    private int currentItem;

    private final ViewPagerIndicator.ChangeListener changeListener = new ViewPagerIndicator.ChangeListener() {
        @Override
        public void onChanged() {
            updateItems();
        }
    };

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ViewPagerIndicator.IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.removeListener(changeListener);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.addListener(changeListener);
        }
        updateItems();
    }

    public void setOnTransitionListener(OnTransitionListener transitionListener) {
        this.transitionListener = transitionListener;
        updateStyles();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnItemSelectListener(ViewPagerIndicator.PageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public View getItemView(int position) {
        return position >= 0 && position < container.getChildCount() ? container.getChildAt(position) : null;
    }

    /**
     * 选中 position 处的页卡；选中项变化时通知监听器（新、旧 position）
     */
    public void setCurrentItem(int position) {
        int count = container.getChildCount();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        int oldItem = currentItem;
        currentItem = position;
        updateStyles();
        final View item = container.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
            }
        });
        invalidate();
        if (oldItem != position && selectListener != null) {
            selectListener.onPageSelected(item, position, oldItem);
        }
    }

    private void updateItems() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, container);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            container.addView(item);
        }
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        updateStyles();
    }

    private void updateStyles() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            transitionListener.onTransition(container.getChildAt(i), i, i == currentItem);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View item = getItemView(currentItem);
        if (scrollBar != null && item != null) {
            scrollBar.draw(canvas, item.getLeft(), item.getRight(), getHeight());
        }
    }
}
