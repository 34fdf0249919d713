/*
 * Stacks selector grids vertically: setData turns each non-null MtSelectorModel into an
 * MtGridSelector with 10px margins and then appends a footer holding reset and commit buttons.
 * addChildView inserts extra views above that footer when the footer is attached. The footer is
 * inflated lazily by initFooter and kept in mFooter, so setData and addChildView share one footer
 * instance between calls. Footer button clicks are forwarded to the OnFooterClickListener stored
 * in a field, which can be set before or after the footer exists.
 */
package com.meituan.android.common.ui.selector;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.android.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MtLayeredSelectorContainer extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept from construction; initFooter needs it for the inflater and setData passes it to each
     * new grid.
     */
    private Context mContext;
    /**
     * Holds the list passed to the last non-empty setData call; it is the caller's list itself,
     * not a copy.
     */
    private List<MtSelectorModel> mData; // 数据
    /**
     * Null until initFooter runs; setData appends it after the grids and addChildView inserts in
     * front of it, which keeps it below the views those two methods add.
     */
    private RelativeLayout mFooter; // Footer
    private OnFooterClickListener mOnFooterClickListener; // 底部按钮的点击事件

    /**
     * 点击底部重置和完成按钮的点击监听器
     */
    public interface OnFooterClickListener {
        /**
         * Called on a click of the view with id reset in the footer layout.
         */
        void onReset();

        /**
         * Called on a click of the view with id commit in the footer layout.
         */
        void onCommit();
    }

    /**
     * Chains to the three-argument constructor, which sets vertical orientation and stores the
     * context; the PatchProxy check below runs only after that chain has finished.
     */
    public MtLayeredSelectorContainer(Context context) {
        this(context, null);
        // When PatchProxy reports a redirect for this method, the call is handed to
        // accessDispatch; in the other methods a return then skips the original body.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c27764609f4ffe02380073c3aed0a019", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c27764609f4ffe02380073c3aed0a019", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public MtLayeredSelectorContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e81dea6a070151e9c5e30e6a83a00b25", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e81dea6a070151e9c5e30e6a83a00b25", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public MtLayeredSelectorContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a redirect registered, the dispatched code replaces the rest of this constructor,
        // so orientation and context are not set here.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "4c93a090097c83bfcc65ebfb64d5ffcc", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "4c93a090097c83bfcc65ebfb64d5ffcc", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
    }

    /**
     * Usable from API 21, where LinearLayout has the four-argument super constructor; it does the
     * same setup as the three-argument form.
     */
    @TargetApi(21)
    public MtLayeredSelectorContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "584ea1f98f54d065c6cd21b4489ff418", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "584ea1f98f54d065c6cd21b4489ff418", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
    }

    /**
     * 添加子视图
     */
    public void addChildView(View view, LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, "093799cd5b46f21575b482d332141d00", 4611686018427387904L, new Class[]{View.class, LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, "093799cd5b46f21575b482d332141d00", new Class[]{View.class, LayoutParams.class}, Void.TYPE);
            return;
        }
        // The footer is created on first use so a view can be added before setData has run.
        if (mFooter == null) {
            initFooter();
        }
        // indexOfChild returns -1 when the footer is not attached. Example: children [gridA,
        // gridB, footer] give index 2, the new view goes in at 2, leaving [gridA, gridB, view,
        // footer]; with no footer attached the view is appended and the footer follows it.
        int index = indexOfChild(mFooter);
        if (index < 0) {
            addView(view, layoutParams);
            addView(mFooter);
        } else {
            addView(view, index, layoutParams);
        }
    }

    /**
     * 初始化底部
     */
    public void initFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd0299ee843c80e924ab45b2c756fd9a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd0299ee843c80e924ab45b2c756fd9a", new Class[0], Void.TYPE);
            return;
        }
        // Inflating with a null parent drops the layout root's own layout_ attributes, so addView
        // gives the footer this container's default params. The root must be a RelativeLayout and
        // must contain views with ids reset and commit, or the cast or the listener calls below
        // fail.
        mFooter = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.commonui_layeredselector_container_footer, null);
        // Click handlers are always bound. Each click reads the current field, so a listener set
        // or replaced later still takes effect, and clicks are ignored while no listener is set.
        mFooter.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8410f8eaef545183400362b139f396fd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8410f8eaef545183400362b139f396fd", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnFooterClickListener != null) {
                    mOnFooterClickListener.onReset();
                }
            }
        });
        mFooter.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2f3d92c08f01d418b1913136cccef8e2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2f3d92c08f01d418b1913136cccef8e2", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (mOnFooterClickListener != null) {
                    mOnFooterClickListener.onCommit();
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    public void setData(List<MtSelectorModel> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "03bb40141b9ff646070d2c48d3cb6a25", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "03bb40141b9ff646070d2c48d3cb6a25", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list returns before anything changes, so the current grids and footer
        // stay on screen.
        if (data == null || data.size() <= 0) {
            return;
        }
        mData = data;
        // Clearing detaches the footer as well, which is why it can be added again at the end
        // without already having a parent.
        this.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            // Null entries are skipped, so child positions can differ from list positions: [a,
            // null, b] yields two grids followed by the footer.
            if (mData.get(i) != null) {
                MtSelectorModel model = mData.get(i);
                MtGridSelector view = new MtGridSelector(mContext);
                view.setData(model);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these are 10px on each side regardless of screen
                // density.
                layoutParams.setMargins(10, 10, 10, 10);
                addView(view, layoutParams);
            }
        }
        if (mFooter == null) {
            initFooter();
        }
        addView(mFooter);
    }

    /**
     * 设置底部的点击监听
     */
    public void setOnFooterClickListener(OnFooterClickListener onFooterClickListener) {
        mOnFooterClickListener = onFooterClickListener;
    }
}
