package com.meituan.epassport.manage;

import java.util.Map;

/**
 * 登录时账号、姓名或联系方式含敏感词，需要修改后才能继续
 */
public interface SensitiveModifyConcat {

    interface View {

        void showProgress();

        void dissProgress();

        void onSuccess();

        void onFail(String message);

        boolean isAlive();
    }

    interface Presenter {

        void modifyLogin(String login);

        void modifyName(String name);

        void modifyContact(String contact);

        void modify(Map<String, String> map);

        void destroy();
    }
}
