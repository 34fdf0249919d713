package com.sankuai.mhotel.biz.home.activity;

import com.sankuai.mhotel.egg.service.elephant.SessionListener;

/**
 * 首页的会话监听：会话变化后回到主线程刷新消息 Tab 的未读角标。
 */
public final class MainActivity$8 implements SessionListener {
    private final MainActivity mainActivity;

    public MainActivity$8(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSessionsChanged() {
        mainActivity.runOnUiThread(new MainActivity8Task(this));
    }

    public final void handleDataCallback() {
        if (!mainActivity.isFinishing()) {
            mainActivity.refreshImTab();
        }
    }
}
