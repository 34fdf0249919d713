package com.meituan.hotel.lisper.detail;

import android.view.View;

/**
 * A DetailViewBlock written against the view-side names: bindView(View) wires the created view
 * once, onModelChanged(model) redraws it whenever the model carries a nonzero change flag.
 * getPresenter and getFragment reach the block's presenter and host fragment.
 */
public abstract class BaseRipperView extends DetailViewBlock<DetailViewModel> {

    public abstract void bindView(View view);

    public abstract void onModelChanged(DetailViewModel model);

    @Override
    public void initView(View view) {
        bindView(view);
    }

    @Override
    public void bindViewModel(DetailViewModel model) {
        onModelChanged(model);
    }

    public BaseRipperPresenter getPresenter() {
        return (BaseRipperPresenter) getRipperHost();
    }

    public BaseRipperFragment getFragment() {
        return getRipperFragment();
    }
}
