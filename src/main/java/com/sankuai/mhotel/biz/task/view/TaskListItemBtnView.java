/*
 * Wraps one action button of a task-list item: obtain inflates a layout whose root is this
 * LinearLayout, and onFinishInflate then finds the inner container and label. A caller such as
 * TaskListItemView.setBtn obtains one view per button, sets its text, selection and click listener
 * through the getters, and adds it to its own container.
 */
package com.sankuai.mhotel.biz.task.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

public class TaskListItemBtnView extends LinearLayout {
    /**
     * Static hook shared by every PatchProxy guard in this class; each guarded method asks
     * PatchProxy.isSupport whether to hand the call to accessDispatch instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructors only run the superclass; child views are not looked up here, so the getters
     * return null until onFinishInflate has run after inflation.
     */
    public TaskListItemBtnView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "678f0cecc1d70047ae498ed34b459124", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "678f0cecc1d70047ae498ed34b459124", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public TaskListItemBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "73516540150b3b6accbc2dffcb99e901", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "73516540150b3b6accbc2dffcb99e901", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public TaskListItemBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "21a826a8ac18b3d1186813bde976e956", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "21a826a8ac18b3d1186813bde976e956", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Inflates mh_task_list_btn_view into parent through LayoutInflateUtils and casts the result,
     * so the layout's root must be this class or the cast throws ClassCastException. Use this
     * rather than the constructors, because only inflation fills btnContainer and btnText.
     */
    public static TaskListItemBtnView obtain(ViewGroup parent) {
        return PatchProxy.isSupport(new Object[]{parent}, null, changeQuickRedirect, true, "98bc76235ca8d9a8fb7e29cf7bfded58", 4611686018427387904L, new Class[]{ViewGroup.class}, TaskListItemBtnView.class) ? (TaskListItemBtnView) PatchProxy.accessDispatch(new Object[]{parent}, null, changeQuickRedirect, true, "98bc76235ca8d9a8fb7e29cf7bfded58", new Class[]{ViewGroup.class}, TaskListItemBtnView.class) : (TaskListItemBtnView) LayoutInflateUtils.inflate(parent, R.layout.mh_task_list_btn_view);
    }

    /**
     * Returns the inner container, which carries the selected state and the click listener; it is
     * null on an instance that was not inflated.
     */
    public final LinearLayout getBtnContainer() {
        return this.btnContainer;
    }

    /**
     * Returns the label that receives the button text; it is null before onFinishInflate.
     */
    public final TextView getBtnText() {
        return this.btnText;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56bbeae696220d5cea65973f71994bc8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56bbeae696220d5cea65973f71994bc8", new Class[0], Void.TYPE);
            return;
        }
        // super runs first so the children are attached before findViewById; when the patch branch
        // above is taken it returns early, and these lookups do not happen.
        super.onFinishInflate();
        this.btnContainer = (LinearLayout) findViewById(R.id.ll_btn);
        this.btnText = (TextView) findViewById(R.id.tv_btn);
    }

    /**
     * Filled only in onFinishInflate and read only through the getters.
     */
    private LinearLayout btnContainer;
    private TextView btnText;
}
