package com.sankuai.mhotel.biz.task.type;

/**
 * 任务页的分页，按声明顺序排列；TaskListFragment 按 ordinal 保存当前分页。
 */
public enum TaskTabType {
    TODO("待处理"),
    DONE("已完成");

    private final String name;

    TaskTabType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
