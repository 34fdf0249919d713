/*
 * Menu entry holding the title, id and icon resource that MenuAdapter's holder displays; the
 * constructor sets them once and there are no setters.
 */
package com.meituan.android.uitool.plugin.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 菜单实体
 */
public class MenuItem2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    /**
     * bind stores this as the cell view's Integer tag.
     */
    private int id;
    /**
     * A drawable resource id, passed straight to ImageView.setImageResource.
     */
    private int iconRes;

    public MenuItem2(String title, int id, int iconRes) {
        Object[] objArr = {title, new Integer(id), new Integer(iconRes)};
        ChangeQuickRedirect changeQuickRedirect = MenuItem2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "756ee91d83fc1d30e9a15072b905324d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "756ee91d83fc1d30e9a15072b905324d");
            return;
        }
        this.title = title;
        this.id = id;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return this.title;
    }

    public int getId() {
        return this.id;
    }

    public int getIconRes() {
        return this.iconRes;
    }
}
