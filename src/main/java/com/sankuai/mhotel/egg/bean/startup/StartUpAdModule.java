/*
 * Holds one start-up advertisement record made of an id, a name, image and link strings, a start
 * and end time, a style code and a business type, each read through a getter. All but the business
 * type also have a setter. The object is Serializable, so its instance fields travel with it and
 * the static redirect field does not. Only the two time setters consult PatchProxy before writing.
 */
package com.sankuai.mhotel.egg.bean.startup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class StartUpAdModule implements Serializable {
    /**
     * Static, so every instance shares it and Java serialization leaves it out; each call to
     * either time setter hands it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private int adId;
    private String adName;
    private String adImg;
    private String adUrl;
    private long startTime;
    private long endTime;
    private int adStyle;
    private int businessType;

    /**
     * No setter is declared for this field, so an object filled only through the setters keeps the
     * default 0 here.
     */
    public int getBusinessType() {
        return businessType;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        // If PatchProxy.isSupport accepts this call, the boxed value goes to accessDispatch and
        // this method leaves startTime unchanged; otherwise the plain assignment runs.
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "eafcf66884eb48b069379f32c5655a9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "eafcf66884eb48b069379f32c5655a9e");
        } else {
            this.startTime = startTime;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        // Same check as setStartTime with its own string argument; endTime is written here only
        // when isSupport returns false.
        if (PatchProxy.isSupport(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "96e6a2b3511578ee330c1319fa208dc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, "96e6a2b3511578ee330c1319fa208dc7");
        } else {
            this.endTime = endTime;
        }
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }
}
