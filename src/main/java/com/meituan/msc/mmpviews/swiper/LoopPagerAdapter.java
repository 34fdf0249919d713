/*
 * Gives a ViewPager a looping set of pages. When there are more real pages than windowSize, the
 * count is padded by 2000, and virtual positions around 1000 map back onto real pages by modulo.
 * Each virtual page is a FrameLayout whose tag holds its virtual position; instantiateItem sets
 * it, and getItemPosition and refreshNeighbors read it. A real page view can have only one parent,
 * so createPage moves it into the newest container and setPrimaryItem moves the visible views
 * back. When back views are enabled and pages are few, a bitmap snapshot under each view keeps a
 * container that lost its view looking filled, and image load events redraw those snapshots.
 */
package com.meituan.msc.mmpviews.swiper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.image.ImageLoadEvent;
import com.meituan.msc.mmpviews.image.MPRoundImageView;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.UIEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoopPagerAdapter extends BaseSwiperAdapter {
    /**
     * Number of real pages below which createPage puts a snapshot under the view;
     * updateSidePageCount recomputes it.
     */
    private int sidePageCount = 3;//滑动至最左或最右时，缓冲页面数量
    /**
     * Snapshots keyed by virtual position; addSnapshot adds entries and destroyItem drops them
     * when the ViewPager discards that position.
     */
    private Map<Integer, Snapshot> snapshots = new HashMap<>();
    /**
     * Set from the runtime in the constructor; it stays false when the context is not a
     * ReactContext, so no snapshots are made.
     */
    private boolean backViewEnabled = false;

    @Override
    public int getLoopOffset() {
        // Virtual position that getRealPosition maps to real page 0, leaving 1000 positions on
        // either side to scroll through.
        return 1000;
    }

    @Override
    public final int getCount() {
        int count = super.getCount();
        // Adds 1000 virtual positions on each side only when looping; with windowSize pages or
        // fewer the adapter acts as a plain list.
        return count > windowSize ? count + 2000 : count;
    }

    @Override
    public int getItemPosition(Object object) {
        if (fixedPositions) {
            return super.getItemPosition(object);
        }
        if (!(object instanceof FrameLayout)) {
            return POSITION_NONE;
        }
        FrameLayout container = (FrameLayout) object;
        if (container.getChildCount() == 0) {
            return POSITION_NONE;
        }
        int currentItem = -1; // 获取当前的指示值
        if (container.getParent() instanceof ViewPager) {
            currentItem = ((ViewPager) container.getParent()).getCurrentItem();
        }
        View curView = null;
        // Looks for the child that is a real page view, because a snapshot ImageView may sit
        // before it in the container.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (pageViews.contains(container.getChildAt(i))) {
                curView = container.getChildAt(i);
                break;
            }
        }
        int index = POSITION_NONE;
        if (curView != null) {
            int idx = pageViews.indexOf(curView);
            // Recomputes the virtual position for that real page relative to the current item and
            // stores it in the tag, so refreshNeighbors reads the up-to-date value.
            index = getLoopPosition(currentItem, idx);
            if (index != (int) container.getTag()) {
                //页面index发生变化
                container.setTag(index);
            }
            // Child 0 is an ImageView only when addSnapshot put one under the view; it is redrawn
            // in place.
            if (container.getChildAt(0) instanceof ImageView) {
                // index未发生变化，但是里面的view可能发生了变化，更新cache
                snapshot(curView, (ImageView) container.getChildAt(0));
            }
        }
        return index;
    }

    @Override
    public int getRealPosition(int position) {
        int realCount = super.getCount();
        if (realCount <= windowSize) {
            return position;
        }
        int offset = 1000 % realCount;
        // Maps a virtual position to a real index so that virtual 1000 is real 0. Example: 3 pages
        // give offset 1, so 1000 maps to 0 and 0 maps to 0 - 1 + 3 = 2. Without looping, the
        // position is already the real index.
        return position < offset ? position - offset + realCount : (position - offset) % realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object result = super.instantiateItem(container, position);
        View view = (View) result;
        view.setTag(position);
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 垃圾清理，防止内存泄漏
        snapshots.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getLoopPosition(int currentItem, int newPosition) {
        int count = super.getCount();
        if (count <= windowSize) {
            return newPosition;
        }
        int offset = 1000 % count;
        // Real index of the current item; the result steps forward from currentItem to the next
        // virtual position with the requested real index. Example: with 3 pages the offset is 1,
        // so currentItem 1001 has real index 1, and newPosition 0 gives 1001 + (0 + 3 - 1) = 1003,
        // whose real index is 0.
        int currentRealPosition = (currentItem - offset) % count;
        int result;
        if (newPosition >= currentRealPosition) {
            result = currentItem + (newPosition - currentRealPosition);
        } else {
            result = currentItem + (newPosition + count - currentRealPosition);
        }
        // Falls back to the position next to the loop offset when stepping forward would pass the
        // padded count.
        return result >= getCount() ? newPosition + 1000 : result;
    }

    @Override
    public ViewGroup createPage(ViewGroup parent, int position) {
        ViewGroup container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The real view is detached from the container that held it, since a View can have only
        // one parent; that container then shows only its snapshot, if it has one.
        View view = pageViews.get(getRealPosition(position));
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        if (backViewEnabled) {
            if (super.getCount() < sidePageCount) {
                // 页面数量少于缓冲页面数量时，在页面下方垫一份快照
                addSnapshot(container, view, position);
            }
        }
        // Added after the snapshot so the live view draws above it in the FrameLayout.
        container.addView(view);

        return container;
    }

    private void addSnapshot(final ViewGroup container, final View view, final int index) {
        // 生成截图
        final ImageView image = snapshot(view, null);

        // 收集view树下的所有圆图id
        ArrayList<Integer> roundImageIds = new ArrayList<>();
        collectRoundImageIds(view, roundImageIds);

        // Recorded so the image-load listener can find this snapshot when one of its round images
        // finishes loading.
        Snapshot snapshot = new Snapshot(view, image, roundImageIds);
        snapshots.put(index, snapshot);
        container.addView(image);


        view.post(new Runnable() { // 保证view树中的所有属性都已经refresh完，才生成快照
            @Override
            public void run() {
                // The second pass reuses the same ImageView, so the container already holding it
                // updates without being re-added.
                snapshot(view, image);
            }
        });
    }


    /**
     * 为view生成快照
     *
     * @param view     view
     * @param snapshot 快照，用于复用（null表示不传）
     * @return 快照，包含view的画面
     */
    private ImageView snapshot(View view, ImageView snapshot) {
        // Uses the measured size, so a view not yet measured gets zero-size layout params and no
        // bitmap until a later call.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        if (snapshot == null) {
            snapshot = new ImageView(view.getContext());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        snapshot.setLayoutParams(params);

        if (width > 0 && height > 0) {
            // Catching Throwable also covers OutOfMemoryError from a large ARGB_8888 bitmap; the
            // snapshot is then returned without a new image.
            try {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                snapshot.setImageBitmap(bitmap);
            } catch (Throwable t) {
                ErrorReporter.report(t);
            }
        }
        return snapshot;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs after each primary-item update so the views now on screen sit in their own
        // containers rather than in a neighbor's.
        refreshNeighbors(position, object);
    }

    /**
     * 把当前展示的页面及左右露出的页面的view挂回各自的容器
     *
     * @param position index
     */
    private void refreshNeighbors(int position, Object object) {
        if (!(object instanceof ViewGroup)) {
            return;
        }
        // Each ViewPager child's tag is unboxed to an int without a check, relying on
        // instantiateItem having set it.
        ViewPager vg = (ViewPager) ((ViewGroup) object).getParent();
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            int currentIndex = (int) child.getTag();
            // The window covers positions position through position + windowSize - 1; the padding
            // checks below add one page on each side.
            if (currentIndex >= position && currentIndex < position + windowSize) {
                // 正常需要展示的页面
                attachPage(currentIndex, child);
            }
            if (leftPadding > 0 && currentIndex == position - 1) {
                // 左边露出的item
                attachPage(currentIndex, child);
            }
            if (rightPadding > 0 && currentIndex == position + windowSize) {
                // 右边露出的item
                attachPage(currentIndex, child);
            }
        }
    }

    private void attachPage(int index, Object object) {
        ViewGroup parent = (ViewGroup) object;
        View curView = pageViews.get(getRealPosition(index));
        // 节点有可能已被挂到其他容器下
        if (parent.indexOfChild(curView) < 0) {
            if (curView.getParent() instanceof ViewGroup) {
                ((ViewGroup) curView.getParent()).removeView(curView);
            }
            // Appended last so it sits above any snapshot already in the container.
            parent.addView(curView);
        }
    }

    @Override
    public int getItemId(int position) {
        if (position == -1) {
            return -1;
        }
        int realCount = super.getCount();
        int repeatCount = getCount();
        if (realCount == repeatCount) {
            return -1;
        }
        // Only the first and last realCount virtual positions get an id, equal to the real index
        // plus 1000. Example: 3 pages give a count of 2003, so positions 0-2 and 2000-2002 map to
        // 1000-1002 and all the others map to -1.
        if (position < realCount || (position >= repeatCount - realCount)) {
            position = getRealPosition(position) + 1000;
        } else {
            position = -1;
        }
        return position;
    }

    /**
     * 收集节点树下所有圆图的id，图片加载完成时据此刷新对应的快照
     *
     * @param root       树根
     * @param receiver   接收者
     */
    private void collectRoundImageIds(View root, List<Integer> receiver) {
        // Recursion stops at a round image, so its own children are not searched.
        if (root instanceof MPRoundImageView) {
            receiver.add(root.getId());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectRoundImageIds(((ViewGroup) root).getChildAt(i), receiver);
            }
        }
    }

    public void updateSidePageCount(int windowWidth) {
        float swiperItemWidth = getPageWidth(0);
        int leftSidePageContentWidth = windowWidth - leftPadding - rightPadding;
        // 得出两侧所需缓冲页面数量
        float leftDistance;
        if (leftSidePageContentWidth <= 0) {
            // 适配空白态
            leftDistance = 0;
        } else {
            leftDistance = 2 - swiperItemWidth + (float) leftPadding / leftSidePageContentWidth;
        }
        float rightDistance;
        if (leftSidePageContentWidth <= 0) {
            // 适配空白态
            rightDistance = 0;
        } else {
            rightDistance = 2 + (float) rightPadding / leftSidePageContentWidth;
        }
        // Example: a page width of 1 and no padding give leftDistance 1 and rightDistance 2, so
        // sidePageCount is 1 + 2 = 3, the default. With no content width both distances are 0, so
        // the count is 0 and createPage never adds a snapshot.
        sidePageCount = (int) Math.ceil(leftDistance / swiperItemWidth) + (int) Math.ceil(rightDistance / swiperItemWidth);
    }

    /**
     * Links a real page view, its snapshot image and the ids of the round images inside it.
     */
    public static class Snapshot {
        public View view;
        public ImageView image;
        public List<Integer> roundImageIds;

        public Snapshot(View view, ImageView image, List<Integer> roundImageIds) {
            this.view = view;
            this.image = image;
            this.roundImageIds = roundImageIds;
        }
    }

    public LoopPagerAdapter(Context context) {
        // Without a ReactContext no listener is registered and backViewEnabled stays false.
        if (!(context instanceof ReactContext)) {
            return;
        }
        ReactContext reactContext = (ReactContext) context;
        reactContext.getUIManagerModule().getEventDispatcher().addListener(new EventListener2() {

            @Override
            public void onEventDispatch(UIEvent event) {
                if (snapshots.size() == 0) {
                    //没有快照时不处理
                    return;
                }
                if (event instanceof ImageLoadEvent && "onLoad".equals(event.getEventName())) {
                    // 图片加载完成，刷新截图
                    for (Map.Entry<Integer, Snapshot> entry : snapshots.entrySet()) {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        // The event's view tag is matched against the ids collected with getId in
                        // collectRoundImageIds, and every snapshot containing that image is
                        // redrawn in place.
                        if (entry.getValue().roundImageIds.contains(event.getViewTag())) {
                            // 找到此事件对应的快照，刷新快照
                            snapshot(entry.getValue().view, entry.getValue().image);
                        }
                    }
                }
            }
        });

        this.backViewEnabled = reactContext.getRuntimeDelegate().enableSwiperBackView();
    }
}
