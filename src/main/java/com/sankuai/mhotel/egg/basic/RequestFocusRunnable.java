package com.sankuai.mhotel.egg.basic;

/**
 * 列表建好后把焦点交给列表（BaseListFragment 在 ensureList 之后投递）。
 */
final class RequestFocusRunnable implements Runnable {

    private final BaseListFragment fragment;

    RequestFocusRunnable(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.listView != null) {
            fragment.listView.focusableViewAvailable(fragment.listView);
        }
    }
}
