/*
 * Draws a pinned section title over the top of a RecyclerView, showing the sub-category name of
 * the first visible item. Names come from the adapter through getSubCategoryName by position. On
 * every onDrawOver pass the title layout is inflated, measured and laid out against the parent's
 * padding, then drawn over the items. When the next item's name differs and the first item's
 * bottom is closer to the top than titleHeight, the canvas is shifted up so the next section
 * pushes the title off. getItemOffsets and onDraw keep the default behaviour.
 */
package com.meituan.android.uitool.biz.mock2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> titles;
    private MockSubCategoryAdapter titleProvider;
    private Context context;
    /**
     * Title height in pixels; it is the push-up threshold, and it becomes the exact height when
     * the layout gives a fixed height.
     */
    private int titleHeight;
    private LayoutInflater inflater;

    public StickyHeaderDecoration(Context context, List<MockSubCategory.SubCategory> subCategories, MockSubCategoryAdapter titleProvider) {
        Object[] objArr = {context, subCategories, titleProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "16d6060e94c4b7e339931830ed2ea9de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "16d6060e94c4b7e339931830ed2ea9de");
            return;
        }
        titles = new ArrayList<>();
        this.titleProvider = titleProvider;
        this.context = context;
        titles.clear();
        for (MockSubCategory.SubCategory category : subCategories) {
            titles.add(category.subCategoryName);
        }

        Paint textPaint = new Paint();

        // Converts 30dp to pixels for the current screen; at a density of 3 this gives 90.
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));//设置字体大小
        textPaint.setAntiAlias(true);//抗锯齿
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Object[] objArr = {outRect, view, recyclerView, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb69598cba097c0d8fe566ad9da659b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb69598cba097c0d8fe566ad9da659b2");
        } else {
            // Default offsets give items no extra space, so the title overlays the first visible
            // item rather than pushing it down.
            super.getItemOffsets(outRect, view, recyclerView, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {c, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af8a0b2e4666b47dfb5ce522fce40fb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af8a0b2e4666b47dfb5ce522fce40fb8");
        } else {
            super.onDraw(c, parent, state);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {c, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1839493eeec34424191ef51d3c345076", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1839493eeec34424191ef51d3c345076");
            return;
        }
        boolean needsTranslate = false;
        float translateY = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Requires a LinearLayoutManager; with another layout manager this cast throws. An empty
        // list yields no position.
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        String currentTitle = titleProvider.getSubCategoryName(position);
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForLayoutPosition(position);

        // Nothing is drawn when no holder is laid out at that position, for example while the list
        // is empty.
        if (viewHolder == null) {
            return;
        }
        View childInContact = viewHolder.itemView;
        // Used only to detect a section boundary: the title moves only when the following item
        // belongs to another sub-category.
        String nextTitle = titleProvider.getSubCategoryName(position + 1);

        // 当前第一个可见元素的title 未达到顶部完全显示的大小
        // 并且下一个holder title 和当前元素 title不一样
        // 开始位移动画
        if (null != currentTitle && !currentTitle.equals(nextTitle) && childInContact.getHeight() + childInContact.getTop() < titleHeight) {
            //当前title向上移动了
            translateY = childInContact.getHeight() + childInContact.getTop() - titleHeight;
            // translateY is negative. With an item height of 120, a top of -100 and a titleHeight
            // of 90, the bottom is at 20, which is under 90, so translateY = 20 - 90 = -70 and a
            // 90-pixel title ends exactly at the item's bottom.
            needsTranslate = true;
            // Saved before translating so that the restore below undoes only this shift; restore
            // runs only when save did, which keeps the pair balanced.
            c.save();
            c.translate(0, translateY);
        }

        // 以下内容将标题布局绘制到画布上
        View stickstyleHeaderView = inflater.inflate(R.layout.pxe_mock_right_list_item_title, parent, false);
        TextView titleText = stickstyleHeaderView.findViewById(R.id.pxe_mock_right_list_title_text);
        titleText.setText(currentTitle);
        // The cast relies on inflation under the RecyclerView producing its LayoutParams type;
        // missing params default to full width and wrapped height.
        LayoutParams layoutParams = (LayoutParams) stickstyleHeaderView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            stickstyleHeaderView.setLayoutParams(layoutParams);
        }
        stickstyleHeaderView.setLayoutParams(layoutParams);//重新强制设置一次测量宽高
        int widthSpec;
        // MATCH_PARENT takes exactly the parent's width inside its padding, WRAP_CONTENT takes at
        // most that width, and a fixed width is used exactly.
        if (layoutParams.width == LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth()
                    - parent.getPaddingLeft() - parent.getPaddingRight()
                    , View.MeasureSpec.EXACTLY);
        } else if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth()
                    - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width
                    , View.MeasureSpec.EXACTLY);
        }

        int heightSpec;
        if (layoutParams.height == LayoutParams.MATCH_PARENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight()
                    - parent.getPaddingTop() - parent.getPaddingBottom()
                    , View.MeasureSpec.EXACTLY);
        } else if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight()
                    - parent.getPaddingTop() - parent.getPaddingBottom()
                    , View.MeasureSpec.AT_MOST);
        } else {
            // A fixed height in the layout is replaced by titleHeight, so the title matches the
            // push-up threshold.
            heightSpec = View.MeasureSpec.makeMeasureSpec(titleHeight
                    , View.MeasureSpec.EXACTLY);
        }
        // 根据系统计算出来的 SizeSpec 来给子元素进行初始化
        stickstyleHeaderView.measure(widthSpec, heightSpec);
        // Placed at the parent's top-left padding corner; any push-up comes from the canvas
        // translation, not from these bounds.
        stickstyleHeaderView.layout(
                parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getPaddingLeft() + stickstyleHeaderView.getMeasuredWidth(),
                parent.getPaddingTop() + stickstyleHeaderView.getMeasuredHeight()
        );
        // Drawn in onDrawOver, after the items, so the title covers whatever item lies beneath it.
        stickstyleHeaderView.draw(c);

        if (needsTranslate) {
            c.restore();
        }
        return;
    }
}
