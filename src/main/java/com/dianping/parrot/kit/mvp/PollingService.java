package com.dianping.parrot.kit.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 聊天页打开时轮询新消息:每隔设定的秒数让presenter拉一次新消息,页面停止时停下;会话列表的轮询在列表页暂停时停下。
 */
public class PollingService {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable pollTask;
    /** 会话列表的轮询(列表页暂停时停下) */
    private static Runnable listPollTask;

    public static void setPullMessagePollingTime(Context context, final WeakReference<ChatPresenter> presenter, final int seconds) {
        stopPullMessagePolling(context);
        if (seconds <= 0) {
            return;
        }
        pollTask = new Runnable() {
            @Override
            public void run() {
                ChatPresenter chatPresenter = presenter.get();
                if (chatPresenter == null) {
                    return;
                }
                chatPresenter.pullNewMessage();
                HANDLER.postDelayed(this, seconds * 1000L);
            }
        };
        HANDLER.postDelayed(pollTask, seconds * 1000L);
    }

    public static void stopPullMessagePolling(Context context) {
        if (pollTask != null) {
            HANDLER.removeCallbacks(pollTask);
            pollTask = null;
        }
    }

    public static void stopUserChatListPolling(Context context) {
        if (listPollTask != null) {
            HANDLER.removeCallbacks(listPollTask);
            listPollTask = null;
        }
    }
}
