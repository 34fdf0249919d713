/*
 * Serializable record of a user who changed or checked a price; PriceChangeLog reads its login and
 * name to build display strings.
 */
package com.sankuai.mhotel.biz.price.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class PriceOperateUser implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private String login;
    private String name;

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

}
