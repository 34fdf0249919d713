/*
 * Binds a click listener to a view as its primary or secondary action.
 */
package com.dianping.communication.callback;

import android.view.View;

public interface ViewClickBinder {
    void bindPrimaryClick(View view, View.OnClickListener onClickListener);

    void bindSecondaryClick(View view, View.OnClickListener onClickListener);
}
