/*
 * Holds the pre-decode and decode-switch settings for the player, filled from a JSON config.
 * onRegistered asks QosHornManager for the "MTLive_KSPlayer_Config" entry and passes it a
 * PreDecodeConfigCallback bound to this item. That callback then calls parseConfig with the
 * delivery flag and payload. Until a parse succeeds, the fields keep the constructor defaults:
 * false, 0 and empty lists. getKey names the item by its class name.
 */
package com.sankuai.meituan.mtlive.core.horn.item.predecoder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.horn.HornItem;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;
import com.sankuai.meituan.mtliveqos.QosHornManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PredecoderHornItem implements HornItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each boolean mirrors a same-named payload key and is false when that key is absent, except
     * enableDecodePreCreate, which is read from the key "enableDcodePreCreate".
     */
    private boolean enableDecodePreCreate;
    private boolean enableSoftDecode;
    private boolean disableSoftDecodePreCreate;
    /**
     * Page-source strings taken from the arrays "MTLive_PreDecode_List_For_Card_PageSource" and
     * "MTLive_PreDecode_List_For_Mrn_PageSource".
     */
    private List<String> preDecodeListForCard;
    private List<String> preDecodeListForMrn;
    private boolean enableDecodeSwitch;
    /**
     * Read from "decodeSwitchTiming"; it is 0 when the key is missing or not numeric.
     */
    private int decodeSwitchTiming;
    private boolean useDoubleSurface;
    private boolean useDevicePersona;

    public PredecoderHornItem() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy handles the constructor, the body below is skipped. The fields then keep
        // their Java defaults, so both lists are null rather than empty.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91561d43e539fb272744ec017ba910d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91561d43e539fb272744ec017ba910d3");
            return;
        }
        this.enableDecodePreCreate = false;
        this.enableSoftDecode = false;
        this.disableSoftDecodePreCreate = false;
        this.preDecodeListForCard = new ArrayList();
        this.preDecodeListForMrn = new ArrayList();
        this.enableDecodeSwitch = false;
        this.decodeSwitchTiming = 0;
        this.useDoubleSurface = false;
        this.useDevicePersona = false;
    }

    @Override
    public void onRegistered() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d96b1ab03d6cc55aa848d9923810a68f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d96b1ab03d6cc55aa848d9923810a68f");
            return;
        }
        // The callback holds a reference to this item, so whatever QosHornManager delivers ends up
        // in parseConfig.
        QosHornManager.fetchHornConfig("MTLive_KSPlayer_Config", new PreDecodeConfigCallback(this));
    }

    public final void parseConfig(boolean z, String str) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbe7f3bc949c65158216dae4bdb93806", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbe7f3bc949c65158216dae4bdb93806");
        } else if (z && str != null) {
            try {
                // Fields are assigned in order. A payload that is not JSON throws here before
                // anything changes, while an exception later on leaves the earlier fields updated
                // and the later ones untouched.
                JSONObject jSONObject = new JSONObject(str);
                this.enableDecodePreCreate = jSONObject.optBoolean("enableDcodePreCreate", false);
                this.enableSoftDecode = jSONObject.optBoolean("enableSoftDecode", false);
                this.disableSoftDecodePreCreate = jSONObject.optBoolean("disableSoftDecodePreCreate", false);
                // Elements are appended to the list already held; for example, ["a","b"] adds "a"
                // and then "b". A missing array adds nothing.
                JSONArray optJSONArray = jSONObject.optJSONArray("MTLive_PreDecode_List_For_Card_PageSource");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        String string = optJSONArray.getString(i);
                        if (string != null) {
                            this.preDecodeListForCard.add(string);
                        }
                    }
                }
                JSONArray optJSONArray2 = jSONObject.optJSONArray("MTLive_PreDecode_List_For_Mrn_PageSource");
                if (optJSONArray2 != null) {
                    for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                        String string2 = optJSONArray2.getString(i2);
                        if (string2 != null) {
                            this.preDecodeListForMrn.add(string2);
                        }
                    }
                }
                this.enableDecodeSwitch = jSONObject.optBoolean("enableDecodeSwitch", false);
                // optInt falls back to 0 for a missing or non-numeric value.
                this.decodeSwitchTiming = jSONObject.optInt("decodeSwitchTiming", 0);
                this.useDoubleSurface = jSONObject.optBoolean("useDoubleSurface", false);
                this.useDevicePersona = jSONObject.optBoolean("useDevicePersona", false);
            } catch (Throwable th) {
                // Any Throwable, runtime errors included, is reported and swallowed, so a parse
                // failure never leaves this method.
                ExceptionUtil2.reportThrowable(th);
            }
        }
    }

    @Override
    public String getKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unless PatchProxy supplies a value, the key is the fully qualified name of this class.
        return (String) (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "670c423381861a855bedc4a01120483c", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "670c423381861a855bedc4a01120483c") : PredecoderHornItem.class.getName());
    }
}
