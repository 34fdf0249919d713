/*
 * Carries room, type, poiId and partner ids, a room name, an image category and an isPictureHome
 * flag as public mutable fields, with no behaviour.
 */
package com.sankuai.mhotel.egg.bean.picture;

import com.meituan.robust.ChangeQuickRedirect;

public class PictureHomeBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long roomId;
    public long typeId;
    public long poiId;
    public long partnerId;
    public String roomName;
    public String imageCategory;
    public boolean isPictureHome;
}
