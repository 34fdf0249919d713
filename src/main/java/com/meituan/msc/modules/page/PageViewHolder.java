/*
 * Binds a view and its state, returns that view, and later releases it.
 */
package com.meituan.msc.modules.page;

import android.view.View;

import com.meituan.msi.page.IPage;

public interface PageViewHolder {

    void bindView(View view, IPage.ViewState state);

    View getView();

    void releaseView();
}
