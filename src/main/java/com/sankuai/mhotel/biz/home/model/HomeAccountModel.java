/*
 * Public-field record of an account's id, type, login, name, mobile, supplement flag and role
 * list, each Role pairing a type code with a description; role stays null, not empty, until
 * assigned.
 */
package com.sankuai.mhotel.biz.home.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

@NoProguard
public class HomeAccountModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<HomeAccountModel.Role> role;
    public long accountId;
    public int accountType;
    public String accountLogin;
    public String name;
    public String mobile;
    public int isSupplement;

    @NoProguard
    public static class Role {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String desc;

        public Role() {
        }
    }

    public HomeAccountModel() {
    }
}
