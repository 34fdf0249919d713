/*
 * Holds one Horn key, an optional subKey and the target class, plus the latest value
 * HornConfigManager parsed for them; the result stays null until set.
 */
package com.meituan.android.elsa.clipper.horn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class HornEntry<RESULT> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * horn key
     */
    private String key;

    /**
     * 特殊key
     */
    private String subKey;

    /**
     * 返回类型
     */
    private Class<RESULT> resultType;

    /**
     * 业务层关注的结果
     */
    private RESULT result;

    /**
     * If PatchProxy takes over this constructor, key, subKey and resultType remain null.
     */
    public HornEntry(String key, String subKey, Class<RESULT> resultType) {

        if (PatchProxy.isSupport(new Object[]{key, subKey, resultType}, this, changeQuickRedirect, false, "9b8aaad69bbace34a60e9d6dc75fe802", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, subKey, resultType}, this, changeQuickRedirect, false, "9b8aaad69bbace34a60e9d6dc75fe802");
            return;
        }


        this.key = key;
        this.subKey = subKey;
        this.resultType = resultType;
    }

    public String getKey() {
        return key;
    }

    public String getSubKey() {
        return subKey;
    }

    public Class<RESULT> getResultType() {
        return resultType;
    }

    /**
     * Called after each cache read and each change notification with whatever was parsed,
     * including null, so getResult reflects the latest attempt rather than the last good value.
     */
    public void setResult(RESULT result) {
        this.result = result;
    }

    public RESULT getResult() {
        return result;
    }
}
