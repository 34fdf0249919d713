/*
 * Carries a pre-bill order's barcode data: cent amounts for room, deposit and total, an effect
 * time in milliseconds, a picture URL and a short URL. The getTemp methods turn each cent amount
 * into a display string through changeAmount. getEffectTime turns the stored milliseconds into
 * whole seconds, while the plain getters return the raw values.
 */
package com.sankuai.mhotel.egg.bean.bill;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BillBarCodeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int depositPayCent;
    /**
     * Stored as milliseconds exactly as set; only getEffectTime converts it.
     */
    private int effectTime;
    private String picUrl;
    private long preBillOrderId;
    private int roomPayCent;
    private String shortUrl;
    private int totalPayCent;

    public BillBarCodeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8653bfb89aef3dcd25ade4a0bb9273de", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8653bfb89aef3dcd25ade4a0bb9273de", new Class[0], Void.TYPE);
        }
    }

    /**
     * Divides the cent count by 100 and drops trailing zeros: 12345 gives "123.45", 12350 gives
     * "123.5", 12300 gives "123". The input always comes from String.valueOf on an int, so
     * BigDecimal can parse it, the division by 100 is exact, and setScale(2) never needs rounding.
     * DecimalFormat uses the default locale's decimal separator.
     */
    private String changeAmount(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "a2762a2cda7407054627014652e08023", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "a2762a2cda7407054627014652e08023", new Class[]{String.class}, String.class);
        }
        return new DecimalFormat("#.##").format(new BigDecimal(str).divide(new BigDecimal(100)).setScale(2).doubleValue());
    }

    public int getDepositPayCent() {
        return this.depositPayCent;
    }

    // milliseconds rounded up to whole seconds
    public int getEffectTime() {
        // Examples: 1500 gives 1 + 1 = 2, 2000 gives exactly 2, and 0 gives 0.
        int roundUp = 0;
        // Negative values are clamped to 0 rather than rounded.
        if (this.effectTime < 0) {
            return 0;
        }
        int seconds = (this.effectTime / 1000) + 0;
        if (this.effectTime % 1000 > 0) {
            roundUp = 1;
        }
        return seconds + roundUp;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public long getPreBillOrderId() {
        return this.preBillOrderId;
    }

    public int getRoomPayCent() {
        return this.roomPayCent;
    }

    public String getShortUrl() {
        return this.shortUrl;
    }

    public String getTempDepositPayCent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c7a3c0fdb027a1062ead67a0eff2545", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c7a3c0fdb027a1062ead67a0eff2545", new Class[0], String.class);
        }
        // Same conversion as getTempRoomPayCent, applied to the deposit.
        return changeAmount(String.valueOf(this.depositPayCent));
    }

    public String getTempRoomPayCent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff055cdd3a08da7f96d3f4a5c146d4c3", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff055cdd3a08da7f96d3f4a5c146d4c3", new Class[0], String.class);
        }
        // For example, a roomPayCent of 19900 is returned as "199".
        return changeAmount(String.valueOf(this.roomPayCent));
    }

    public String getTempTotalPayCent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e907d97087d49867871e56cdd7e41b4e", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e907d97087d49867871e56cdd7e41b4e", new Class[0], String.class);
        }
        // The total is formatted from its own field, not summed from room and deposit.
        return changeAmount(String.valueOf(this.totalPayCent));
    }

    public int getTotalPayCent() {
        return this.totalPayCent;
    }

    public void setDepositPayCent(int depositPayCent) {
        this.depositPayCent = depositPayCent;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPreBillOrderId(long preBillOrderId) {
        // The long is boxed for the PatchProxy argument array; otherwise the field is set
        // directly.
        if (PatchProxy.isSupport(new Object[]{new Long(preBillOrderId)}, this, changeQuickRedirect, false, "00e0319e6566f918d515339e765ac7d7", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(preBillOrderId)}, this, changeQuickRedirect, false, "00e0319e6566f918d515339e765ac7d7", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.preBillOrderId = preBillOrderId;
        }
    }

    public void setRoomPayCent(int roomPayCent) {
        this.roomPayCent = roomPayCent;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setTotalPayCent(int totalPayCent) {
        this.totalPayCent = totalPayCent;
    }
}
