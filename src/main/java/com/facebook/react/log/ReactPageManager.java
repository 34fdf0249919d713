package com.facebook.react.log;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 当前显示的 RN 页面栈（最近显示的在最前）。
 */
public class ReactPageManager {
    private static final ReactPageManager sInstance = new ReactPageManager();

    private static final class PageWrapper {
        private final Object mPage;

        PageWrapper(Object page) {
            mPage = page;
        }
    }

    private final LinkedList<PageWrapper> mPageStack = new LinkedList<>();

    public static ReactPageManager sharedInstance() {
        return sInstance;
    }

    /**
     * 页面显示：放到栈顶（已在栈中时移动到栈顶）。
     */
    public synchronized void onPageShow(Object page) {
        if (page == null) {
            return;
        }
        remove(page);
        mPageStack.addFirst(new PageWrapper(page));
    }

    public synchronized void onPageDestroy(Object page) {
        remove(page);
    }

    public synchronized Object getTopPage() {
        PageWrapper top = mPageStack.peekFirst();
        return top == null ? null : top.mPage;
    }

    private void remove(Object page) {
        Iterator<PageWrapper> iterator = mPageStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().mPage == page) {
                iterator.remove();
            }
        }
    }
}
