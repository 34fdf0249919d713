package com.sankuai.mhotel.egg.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 批量改房的加减器：上下限一设好就可以加减；clearLimits 去掉旧的上下限，reset 再把数值归 0。
 */
public class NewPlusSubtractionWidget extends PlusSubtractionWidget {

    public NewPlusSubtractionWidget(Context context) {
        super(context);
        refresh();
    }

    public NewPlusSubtractionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    @Override
    public void setDownLimit(int downLimit) {
        super.setDownLimit(downLimit);
        refresh();
    }

    @Override
    public void setUpLimit(int upLimit) {
        super.setUpLimit(upLimit);
        refresh();
    }

    @Override
    public void setNumber(int number) {
        super.setNumber(number);
        updateButtons();
    }

    public void clearLimits() {
        super.setDownLimit(0);
        super.setUpLimit(Integer.MAX_VALUE);
        refresh();
    }

    public void reset() {
        clearLimits();
        setNumber(0);
    }
}
