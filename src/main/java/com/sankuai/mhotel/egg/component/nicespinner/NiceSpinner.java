package com.sankuai.mhotel.egg.component.nicespinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中的一项，点击后在下方弹出全部选项，选中后收起。
 */
public class NiceSpinner extends TextView {

    private final List<String> items = new ArrayList<>();
    private final List<AdapterView.OnItemClickListener> itemClickListeners = new ArrayList<>();
    private final ListView listView;
    private final PopupWindow popupWindow;
    private ArrayAdapter<String> adapter;
    private int selectedIndex;
    private PopupWindow.OnDismissListener popupWindowDismissListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        setGravity(android.view.Gravity.CENTER_VERTICAL);

        listView = new ListView(context);
        listView.setOnItemClickListener(this::onItemClick);
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this::onPopupDismissed);
    }

    /**
     * 设置选项，选中第一项
     */
    public void attachDataSource(List<String> dataset) {
        items.clear();
        if (dataset != null) {
            items.addAll(dataset);
        }
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        selectedIndex = 0;
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnPopupWindowDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindowDismissListener = listener;
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    /**
     * 点击时展开或收起选项，再通知点击监听
     */
    @Override
    public boolean performClick() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (isEnabled() && !items.isEmpty()) {
            popupWindow.setWidth(getWidth());
            popupWindow.showAsDropDown(this);
        }
        return super.performClick();
    }

    private void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        selectedIndex = position;
        setText(items.get(position));
        popupWindow.dismiss();
        for (AdapterView.OnItemClickListener listener : itemClickListeners) {
            listener.onItemClick(parent, view, position, id);
        }
    }

    private void onPopupDismissed() {
        if (popupWindowDismissListener != null) {
            popupWindowDismissListener.onDismiss();
        }
    }
}
