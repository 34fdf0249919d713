package com.sankuai.mhotel.biz.todo.fragment;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

/**
 * 没有任何待办时的提示。
 */
public class TodoTipsRipper extends TodoSectionRipper {

    public TodoTipsRipper(RipperModel model) {
        super(model);
    }

    @Override
    public boolean bind(SectionView view, TodoListModel todoList) {
        if (!todoList.isEmptyData()) {
            return false;
        }
        view.setTitle(ResourceUtils.getString(R.string.mh_str_task_no_todo_empty_text));
        return true;
    }
}
