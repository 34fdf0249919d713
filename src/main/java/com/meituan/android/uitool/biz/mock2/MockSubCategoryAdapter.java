/*
 * Shows a flat scrolling list built from a list of sub-categories, where each sub-category adds
 * one title row followed by one row per task. Every position lookup walks the sub-category list
 * from the start, adding one for the title plus the task count of each group, so getItemCount,
 * getItemViewType, the title and task lookups and the index helpers share one layout and must
 * change together. RecyclerView asks for a view type, creates a TitleViewHolder or TaskViewHolder
 * for it, then binds the title text or the task found at that position. Task taps reach the
 * listener given to setListener.
 */
package com.meituan.android.uitool.biz.mock2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class MockSubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the task that was bound to the tapped row when that row was last bound.
     */
    public interface OnTaskClickListener {
        public void onTaskClick(MockSubCategory.Task task);
    }

   /**
    * Redirect hook given to every PatchProxy check in this class; when a check reports support,
    * the call goes to PatchProxy.accessDispatch and the body is skipped, with void methods
    * returning at once and the others returning the dispatched value.
    */
   public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as the reference passed in; no method caches positions, so each lookup re-walks
     * whatever the list holds at that moment.
     */
    private List<MockSubCategory.SubCategory> subCategories;
    private Context context;

    private OnTaskClickListener listener;

    /**
     * Static accessor used by the click handler in TaskViewHolder, which reads the listener at
     * click time, so a listener set after rows were bound still gets their taps.
     */
    public static OnTaskClickListener getListener(MockSubCategoryAdapter adapter){
        return adapter.listener;
    }

    public MockSubCategoryAdapter(Context context, List<MockSubCategory.SubCategory> subCategories) {
        if (PatchProxy.isSupport(new Object[]{context, subCategories}, this, changeQuickRedirect, false, "acbe84a8f8760c612d47b4830e57e99c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, subCategories}, this, changeQuickRedirect, false, "acbe84a8f8760c612d47b4830e57e99c");
            return;
        }
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "79b107d26176cafe749e77fde59a912f", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "79b107d26176cafe749e77fde59a912f");
        }
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (viewType == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.pxe_mock_right_list_item_title, parent, false);
            holder = new TitleViewHolder(itemView);
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.pxe_mock_right_list_item_content, parent, false);
            holder = new TaskViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "c85a45cd48bb92eccf1a04dbdb96edd3", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "c85a45cd48bb92eccf1a04dbdb96edd3");
        }
        int index = 0;
        // length always holds the position of the title row of the sub-category being checked.
        int length = index;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (length == position) {
                return 0;   // Type is title!
            } else if (length > position) {
                break;   // else Type is content!
            } else {
                length++;
                length += subCategory.taskList.size();
            }
        }
        // Reached both after a break (position falls inside an earlier group's tasks) and after
        // the loop ends (position falls inside the last group), so every non-title row is type 1.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "3951f7737eac1ae3b5133c7aa04c7cf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "3951f7737eac1ae3b5133c7aa04c7cf2");
            return;
        }
        // The holder class, not the view type, picks the lookup, so a title row is bound through
        // getTitleAt and a task row through getTaskAt.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.bindTitle(getTitleAt(position));
        } else if (holder instanceof TaskViewHolder) {
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            taskViewHolder.bindTask(getTaskAt(position));
        }
    }

    public void setListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the flat position of the title row of sub-category subIndex, i.e. one row for each
     * earlier title plus all earlier tasks; with A (2 tasks) and B (3 tasks), subIndex 1 gives 1 +
     * 2 = 3 and subIndex 0 gives 0. subIndex must not exceed the list size.
     */
    public int getSubCategoryPosition(int subIndex) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(subIndex)}, this, changeQuickRedirect, false, "d3e68b5644555c0e26148a9edf8c6428", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(subIndex)}, this, changeQuickRedirect, false, "d3e68b5644555c0e26148a9edf8c6428");
        }
        int index = 0;
        int length = index;
        while (index < subIndex) {
            length++;  // for title view
            length += subCategories.get(index).taskList.size();
            index++;
        }
        return length;
    }

    /**
     * Matches any row of a group, title or task, through the range [index, index + 1 + task
     * count); with A (2 tasks) and B (3 tasks), position 5 skips A's range [0, 3), lands in B's
     * range [3, 7) and returns B's name. Positions past the last row give an empty string.
     */
    public String getSubCategoryName(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "35377a5570d18a830c43a31eaab69916", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "35377a5570d18a830c43a31eaab69916");
        }
        int index = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (position >= index && position < index + 1 + subCategory.taskList.size()) {
                return subCategory.subCategoryName;
            } else {
                index++;  // for title view
                index += subCategory.taskList.size();
            }
        }
        return "";
    }

    /**
     * Same range walk as getSubCategoryName but returns the group's index; position 5 in the
     * example above gives 1. A position past the last row falls out of the loop and returns the
     * number of sub-categories.
     */
    public int getSubCategoryIndex(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "429751e1d4f2827fa6663a94ba762f08", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "429751e1d4f2827fa6663a94ba762f08");
        }
        int index = 0;
        int subIndex = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (position >= index && position < index + 1 + subCategory.taskList.size()) {
                return subIndex;
            } else {
                index++;  // for title view
                index += subCategory.taskList.size();
                subIndex++;
            }
        }
        return subIndex;
    }

    /**
     * Only an exact title position matches; a task position never equals index, so it falls
     * through to the empty string.
     */
    private String getTitleAt(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "93decea1a8fd2ae62c17723b612a0d47", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "93decea1a8fd2ae62c17723b612a0d47");
        }
        int index = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (index == position) {
                return subCategory.subCategoryName;
            } else {
                index++;      // for title view
                index += subCategory.taskList.size();
            }
        }
        return "";
    }

    /**
     * The task range starts one after the title; with A (2 tasks) and B (3 tasks), position 5
     * misses A's [1, 3), index becomes 3, hits B's [4, 7) and returns B's task at 5 - 3 - 1 = 1,
     * its second task. Title positions and positions past the end give null.
     */
    private MockSubCategory.Task getTaskAt(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "e0bbf8041c195498a9900ba0a3f5507a", 4611686018427387904L)) {
            return (MockSubCategory.Task) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "e0bbf8041c195498a9900ba0a3f5507a");
        }

        int index = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            if (position >= index + 1 && position < index + 1 + subCategory.taskList.size()) {
                return subCategory.taskList.get(position - index - 1);
            } else {
                index++;
                index += subCategory.taskList.size();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b549ccf420144cde5202f650ba8f325d", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b549ccf420144cde5202f650ba8f325d");
        }
        int count = 0;
        for (MockSubCategory.SubCategory subCategory : subCategories) {
            count++;
            count += subCategory.taskList.size();

        }
        return count;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public ChangeQuickRedirect changeQuickRedirect;
        private TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{MockSubCategoryAdapter.this, itemView}, this, changeQuickRedirect, false, "69d14b63f87a34801d7af48e05c98532", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MockSubCategoryAdapter.this, itemView}, this, changeQuickRedirect, false, "69d14b63f87a34801d7af48e05c98532");
                return;
            }
            // Bound once here and reused for each later title bound to this holder.
            this.titleView = (TextView) itemView.findViewById(R.id.pxe_mock_right_list_title_text);
        }

        public void bindTitle(String title) {
            if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "73ff628cdf0b05ed04d29d06207b8ece", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "73ff628cdf0b05ed04d29d06207b8ece");
                return;
            }
            titleView.setText(title);

        }
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

      public ChangeQuickRedirect changeQuickRedirect;
        private TextView textView;
        private ImageView jumpIcon;
        /**
         * Overwritten on every bind, so it always holds the task of the row this holder currently
         * shows.
         */
        private MockSubCategory.Task task;

        public TaskViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{MockSubCategoryAdapter.this, itemView}, this, changeQuickRedirect, false, "0c04666ce1ba6fd6a88d779add956789", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MockSubCategoryAdapter.this, itemView}, this, changeQuickRedirect, false, "0c04666ce1ba6fd6a88d779add956789");
                return;
            }
            this.textView = (TextView) itemView.findViewById(R.id.pxe_mock_right_list_content_text);
            this.jumpIcon = (ImageView) itemView.findViewById(R.id.jumpIconView);
        }

        public void bindTask(final MockSubCategory.Task task) {
            if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "4c6cac3d1be792bd45761865d5f05dbf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "4c6cac3d1be792bd45761865d5f05dbf");
                return;
            }
            this.task = task;
            if (task != null) {
                textView.setText(task.taskName);
            }

            // A new listener is set on every bind and it captures the task passed in, so a
            // recycled row reports the task it shows now rather than one from an earlier bind.
            itemView.setOnClickListener(new View.OnClickListener() {
           public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "868b650b13a6cc265183745a67d2ae59", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "868b650b13a6cc265183745a67d2ae59");
                        return;
                    }
                    // With no listener set, the tap is ignored.
                    if (MockSubCategoryAdapter.getListener(MockSubCategoryAdapter.this) != null) {
                        MockSubCategoryAdapter.getListener(MockSubCategoryAdapter.this).onTaskClick(task);
                    }
                }
            });

            // INVISIBLE keeps the icon's space in the row, so rows with and without a landing page
            // URL keep the same text layout.
            if (TextUtils.isEmpty(task.landPageURL)) {
                jumpIcon.setVisibility(View.INVISIBLE);
            } else {
                jumpIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
