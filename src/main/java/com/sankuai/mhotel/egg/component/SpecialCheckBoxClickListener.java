package com.sankuai.mhotel.egg.component;

import android.view.View;

/**
 * Click listener of a clickable SpecialCheckBox: a tap toggles it as a user action.
 */
public final class SpecialCheckBoxClickListener implements View.OnClickListener {

    private final SpecialCheckBox checkBox;

    public SpecialCheckBoxClickListener(SpecialCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.toggle(view);
    }
}
