// Stand-in for Android-PickerView's OptionsPickerBuilder (the library is not served): the setters the app calls,
// under their names and the short names of the library's shrunk build.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int textSizeContent = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(@LayoutRes int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder a(@LayoutRes int res, CustomListener listener) {
        return setLayoutRes(res, listener);
    }

    // setTextColorOut
    public OptionsPickerBuilder b(int color) {
        this.textColorOut = color;
        return this;
    }

    // setTextColorCenter
    public OptionsPickerBuilder c(int color) {
        this.textColorCenter = color;
        return this;
    }

    // setContentTextSize
    public OptionsPickerBuilder a(int sizeSp) {
        this.textSizeContent = sizeSp;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }

    public <T> OptionsPickerView<T> a() {
        return build();
    }
}
