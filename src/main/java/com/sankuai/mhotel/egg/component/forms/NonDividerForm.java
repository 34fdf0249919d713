/*
 * Form subclass that keeps the base view setup but clears the divider drawable afterwards, so no
 * dividers are drawn between rows.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.util.AttributeSet;

public class NonDividerForm extends Form{
    public NonDividerForm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        // Runs after super.initView so that the base setup happens first and the divider is
        // cleared last.
        setDividerDrawable(null);
    }
}
