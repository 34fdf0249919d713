package com.sankuai.mhotel.egg.global;

/**
 * 旧版 RN 业务模块：key 为授权查询用的模块名（与 type 相同），name 为 RN 模块名，category 为统计分类
 */
public enum AnalyticsTracker {
    COMMENT("comment", "Comment", "评价管理"),
    FINANCE("finance", "Finance", "财务管理"),
    DEAL("deal", "Price", "房价管理"),
    PICTURE("picture", "Picture", "图片管理"),
    BILL("bill", "Bill", "账单管理"),
    // 附近同行（原生页，无 RN 模块）：只用 key 存取所选门店
    RIVAL("rival", "Rival", "附近同行");

    private final String key;
    private final String name;
    private final String category;

    AnalyticsTracker(String key, String name, String category) {
        this.key = key;
        this.name = name;
        this.category = category;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /**
     * 按 RN 模块名找对应的模块，没有则返回 null
     */
    public static AnalyticsTracker forModule(String moduleName) {
        for (AnalyticsTracker tracker : values()) {
            if (tracker.name.equals(moduleName)) {
                return tracker;
            }
        }
        return null;
    }
}
