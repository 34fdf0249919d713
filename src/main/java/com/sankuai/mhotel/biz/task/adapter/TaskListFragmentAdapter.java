/*
 * Supplies the task pager with one TaskListFragment per TaskTabType constant, in enum order, so
 * the page count, each page's fragment and each page's title all come from TaskTabType.values().
 * Each page is built from the poiId and partnerId held by the adapter. getItemPosition makes every
 * existing page count as stale whenever the data set changes.
 */
package com.sankuai.mhotel.biz.task.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.task.fragment.TaskListFragment;
import com.sankuai.mhotel.biz.task.type.TaskTabType;
import com.sankuai.mhotel.egg.component.pager.HoldFragmentStatePagerAdapter;

public class TaskListFragmentAdapter extends HoldFragmentStatePagerAdapter<TaskListFragment> {
    /**
     * When PatchProxy.isSupport finds a redirect for a method through this field, accessDispatch
     * runs it and the method's own body is skipped; every method with that check below follows the
     * same pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long partnerId;
    private long poiId;

    public TaskListFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        if (PatchProxy.isSupport(new Object[]{fragmentManager}, this, changeQuickRedirect, false, "1b4ab3253670f28b0bbdb94dbf5bc393", 4611686018427387904L, new Class[]{FragmentManager.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager}, this, changeQuickRedirect, false, "1b4ab3253670f28b0bbdb94dbf5bc393", new Class[]{FragmentManager.class}, void.class);
        }
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17d233a3ced6b235d226d9ddbef7ea25", 4611686018427387904L, new Class[0], int.class) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17d233a3ced6b235d226d9ddbef7ea25", new Class[0], int.class)).intValue() : TaskTabType.values().length;
    }

    @Override
    public Fragment getItem(int i) {
        // Position i indexes TaskTabType.values() directly, so it must lie in 0..getCount()-1:
        // position 1 gets the second enum constant, and any index outside that range throws.
        return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5e07fbb5a4152d80fd879581bd0385b2", 4611686018427387904L, new Class[]{int.class}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "5e07fbb5a4152d80fd879581bd0385b2", new Class[]{int.class}, Fragment.class) : TaskListFragment.newInstance(this.poiId, this.partnerId, TaskTabType.values()[i]);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "bb214c761a4b2eaf6cd25d3a2efe5a07", 4611686018427387904L, new Class[]{int.class}, CharSequence.class) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "bb214c761a4b2eaf6cd25d3a2efe5a07", new Class[]{int.class}, CharSequence.class) : TaskTabType.values()[i].getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager drops and
        // rebuilds every page instead of keeping the existing ones at their positions.
        return -2;
    }
}
