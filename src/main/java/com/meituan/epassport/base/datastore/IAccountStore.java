package com.meituan.epassport.base.datastore;

import java.util.List;

/**
 * 当前登录账号的存储
 */
public interface IAccountStore {

    void setAccountId(int id);

    void setLogin(String login);

    void setMaskMobile(String maskMobile);

    void setName(String name);

    void setContact(String contact);

    void setBgSources(List<Integer> bgSources);

    void setAccessToken(String accessToken);

    void setRefreshToken(String refreshToken);

    void setExpireIn(int expireIn);

    void setRefreshIn(int refreshIn);

    void setNeedChangePassword(boolean needChangePassword);

    void setNeedChangeLogin(boolean needChangeLogin);

    void setNeedChangeName(boolean needChangeName);

    void setNeedChangeContact(boolean needChangeContact);

    void setNeedBindMobile(boolean needBindMobile);

    void setNeedChangeRepetition(boolean needChangeRepetition);

    void setNeedChangePasswordRemind(boolean needChangePasswordRemind);

    int getAccountId();

    String getLogin();

    String getMaskMobile();

    String getName();

    String getContact();

    List<Integer> getBgSources();

    String getAccessToken();

    String getRefreshToken();

    int getExpireIn();

    int getRefreshIn();

    boolean getNeedChangePassword();

    boolean getNeedChangeLogin();

    boolean getNeedChangeName();

    boolean getNeedChangeContact();

    boolean getNeedBindMobile();

    boolean getNeedChangeRepetition();

    boolean getNeedChangePasswordRemind();

    /**
     * 数据版本：打开时版本低于 getNewVersion 则先执行 compatible 迁移数据，再更新版本。
     */
    int getVersion();

    void updateVersion(int version);

    int getNewVersion();

    void compatible(int oldVersion, int newVersion);
}
