package com.meituan.epassport.base.datastore;

/**
 * 登录历史的存储：整个列表保存为一个 JSON 字符串
 */
public interface ILoginHistoryAccountStore {

    void addLoginAccountHistory(String jsonList);

    String getLoginAccountHistory();

    /**
     * 数据版本：打开时版本低于 getNewVersion 则先执行 compatible 迁移数据，再更新版本。
     */
    int getVersion();

    void updateVersion(int version);

    int getNewVersion();

    void compatible(int oldVersion, int newVersion);
}
