package com.sankuai.mhotel.biz.rival;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注关系的变更通知：列表页在 onResume 登记、onDestroy 注销；详情页改过关注后离开时 notifyRefresh，
 * 登记的列表都重新加载。
 */
public final class RivalAttentManager {

    private static final RivalAttentManager instance = new RivalAttentManager();

    private final List<RivalRefreshable> refreshables = new ArrayList<>();

    private RivalAttentManager() {
    }

    public static RivalAttentManager getInstance() {
        return instance;
    }

    public void register(RivalRefreshable refreshable) {
        if (!refreshables.contains(refreshable)) {
            refreshables.add(refreshable);
        }
    }

    public void unregister(RivalRefreshable refreshable) {
        refreshables.remove(refreshable);
    }

    public void notifyRefresh() {
        for (RivalRefreshable refreshable : new ArrayList<>(refreshables)) {
            refreshable.refresh();
        }
    }
}
