package com.sankuai.mhotel.biz.todo.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.hotel.lisper.detail.DetailViewBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.model.OrderInfo;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

/**
 * 待办页的一个区块：标题、若干行、一个操作按钮。数据是页面 refresh 后发出的待办列表（KEY_TODO_LIST），
 * 每次都整块重填；这一块没有要显示的就收起。
 */
public abstract class TodoSectionRipper extends RipperDetailBlock<TodoSectionRipper.SectionPresenter, TodoSectionRipper.SectionView> {

    public static final String KEY_TODO_LIST = "todo_list";

    public TodoSectionRipper(RipperModel model) {
        super(model);
    }

    /**
     * 按待办填这一块，返回 false 时收起
     */
    public abstract boolean bind(SectionView view, TodoListModel todoList);

    @Override
    public SectionPresenter createPresenter() {
        return new SectionPresenter();
    }

    @Override
    public SectionView createView() {
        return new SectionView();
    }

    public TodoFragment getTodoFragment() {
        return (TodoFragment) getFragment();
    }

    // 订单一行：入住人 · 房型 · 入离日期
    public static String orderLine(OrderInfo order) {
        return order.getContactString() + " · " + order.getRoomName() + " · " + order.getLiveDate();
    }

    public static class SectionPresenter extends DetailPresenter<SectionView> {
        @Override
        public void onInit() {
            getModel().observe(KEY_TODO_LIST, TodoListModel.class).subscribe(todoList -> {
                if (getView() != null) {
                    getView().show(todoList);
                }
            });
        }
    }

    public static class SectionView extends DetailViewBlock<TodoListModel> {
        private View root;
        private TextView title;
        private LinearLayout list;
        private TextView action;
        private TodoListModel pending;

        @Override
        public TodoListModel createViewModel() {
            return new TodoListModel();
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            return LayoutInflateUtils.inflate(viewGroup, R.layout.mh_todo_section_block);
        }

        @Override
        public void initView(View view) {
            root = view;
            title = (TextView) view.findViewById(R.id.todo_section_title);
            list = (LinearLayout) view.findViewById(R.id.todo_section_list);
            action = (TextView) view.findViewById(R.id.todo_section_action);
            root.setVisibility(View.GONE);
            if (pending != null) {
                show(pending);
            }
        }

        @Override
        public void bindViewModel(TodoListModel model) {
            // 数据经 show 整块重填，不走局部刷新
        }

        public void show(TodoListModel todoList) {
            if (root == null) {
                pending = todoList;
                return;
            }
            pending = null;
            list.removeAllViews();
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
            boolean shown = todoList != null && ((TodoSectionRipper) getRipperBlock()).bind(this, todoList);
            root.setVisibility(shown ? View.VISIBLE : View.GONE);
        }

        public void setTitle(CharSequence text) {
            title.setText(text);
        }

        public void addRow(CharSequence text) {
            TextView row = new TextView(list.getContext());
            row.setText(text);
            row.setTextColor(0xFF666666);
            row.setTextSize(14);
            row.setPadding(0, 12, 0, 0);
            list.addView(row);
        }

        public void setAction(CharSequence text, View.OnClickListener listener) {
            action.setText(text);
            action.setOnClickListener(listener);
            action.setVisibility(View.VISIBLE);
        }
    }
}
