package com.sankuai.mhotel.biz.im;

/**
 * 大象消息未读数，供首页和消息 Tab 角标读取。-1 表示还没有取到。
 */
public final class ImHomeUnreadNotifier {
    private static volatile int unreadCount = -1;

    private ImHomeUnreadNotifier() {
    }

    public static void saveUnreadCount(int count) {
        unreadCount = count;
    }

    public static int getUnreadMessageCount() {
        return unreadCount;
    }
}
