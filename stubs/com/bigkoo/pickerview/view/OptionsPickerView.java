// Stand-in for Android-PickerView's OptionsPickerView (the library is not served): a bottom dialog with the
// custom layout over two linked wheels (android.widget.NumberPicker), reporting the chosen indices.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final LinearLayout root;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = new NumberPicker(builder.context);
        wheel2 = new NumberPicker(builder.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(wheel1, lp);
        wheels.addView(wheel2, new LinearLayout.LayoutParams(lp));
        root.addView(wheels);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSizeContent,
                builder.context.getResources().getDisplayMetrics());
        for (NumberPicker wheel : new NumberPicker[]{wheel1, wheel2}) {
            wheel.setTextColor(builder.textColorCenter);
            wheel.setTextSize(size);
        }
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel2(newVal, wheel2.getValue());
            }
        });
    }

    private static String[] labels(List<?> items) {
        String[] out = new String[Math.max(1, items == null ? 0 : items.size())];
        out[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            out[i] = String.valueOf(items.get(i));
        }
        return out;
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        String[] values = labels(items);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    private void fillWheel2(int option1, int selected) {
        List<T> row = options2Items != null && option1 >= 0 && option1 < options2Items.size() ? options2Items.get(option1) : null;
        fill(wheel2, row, selected);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1Items = options1;
        this.options2Items = options2;
        fill(wheel1, options1, 0);
        fillWheel2(0, 0);
    }

    public void a(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2);
    }

    public void setSelectOptions(int option1, int option2) {
        fill(wheel1, options1Items, option1);
        fillWheel2(wheel1.getValue(), option2);
    }

    public void a(int option1, int option2) {
        setSelectOptions(option1, option2);
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(builder.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void d() {
        show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void f() {
        dismiss();
    }

    // 把当前选中的位置交给 OnOptionsSelectListener
    public void returnData() {
        if (builder.optionsSelectListener != null) {
            builder.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    options2Items == null ? 0 : wheel2.getValue(), 0, root);
        }
    }

    public void k() {
        returnData();
    }
}
