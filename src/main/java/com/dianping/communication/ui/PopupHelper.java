package com.dianping.communication.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sankuai.mhotel.R;

import java.util.List;

/**
 * 长按消息时在其上方弹出的一排菜单(如"复制")。
 */
public class PopupHelper {

    public interface PopupItemListener {
        /**
         * 点了第position项;tag为show时传入的值
         */
        void onItemClick(View view, int tag, int position);

        /**
         * 是否显示这一项
         */
        boolean accept(View anchor, View item, int position);
    }

    private final Context context;
    private PopupWindow popupWindow;

    public PopupHelper(Context context) {
        this.context = context;
    }

    public void show(View anchor, final int tag, int x, int y, List<String> labels, final PopupItemListener listener) {
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(context.getResources().getColor(R.color.parrot_popup_background));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.size(); i++) {
            TextView item = new TextView(context);
            item.setText(labels.get(i));
            item.setTextColor(context.getResources().getColor(R.color.parrot_popup_text));
            item.setPadding(padding, padding, padding, padding);
            if (listener != null && !listener.accept(anchor, item, i)) {
                continue;
            }
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(v, tag, position);
                    }
                }
            });
            layout.addView(item);
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x - layout.getMeasuredWidth() / 2, y - layout.getMeasuredHeight() - padding);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
