/*
 * Holds one Horn config value parsed by Gson into the given class. The constructor first loads the
 * last stored JSON for the key from MRNCIPStorageCenter and parses it, then registers this object
 * with Horn as the callback for that key. Each successful, non-empty update that parses replaces
 * the data and overwrites the stored copy, so the next construction starts from the latest good
 * value. Within this class the data is set only by a successful parse, so it stays null until one
 * succeeds.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseMRNHornConfig<T> implements HornCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String mHornKey;
    protected Class<T> mClazz;
    protected T mHornConfigData;

    public BaseMRNHornConfig(@NonNull String hornKey, @NonNull Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{hornKey, clazz}, this, changeQuickRedirect, false, "e04836318ce5a937ed7028050845232f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hornKey, clazz}, this, changeQuickRedirect, false, "e04836318ce5a937ed7028050845232f");
            return;
        }
        this.mHornKey = hornKey;
        this.mClazz = clazz;
        // The empty default makes parseHornConfigData return early when nothing is stored.
        String localData = MRNCIPStorageCenter.getString(AppContextGetter.getContext(), hornKey, "");
        // Stored data is parsed before registering, so getData has the cached value before Horn
        // delivers any update.
        parseHornConfigData(localData);
        Horn.register(hornKey, this);
    }

    public T getData() {
        return mHornConfigData;
    }

    @Override
    public void onChanged(boolean success, String result) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "f1a84201d1692fd766f2d4f738ac1b2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "f1a84201d1692fd766f2d4f738ac1b2e");
            return;
        }
        // Failed, empty or unparsable updates are ignored, keeping the current data and the stored copy.
        if (success && !TextUtils.isEmpty(result)) {
            try {
                // This trial parse discards its result; it only rejects JSON that Gson cannot map
                // onto mClazz before anything is replaced or stored.
                new Gson().fromJson(result, mClazz);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            parseHornConfigData(result);
            // Storing only after a successful parse keeps unparsable JSON out of the copy read at
            // the next start.
            MRNCIPStorageCenter.setString(AppContextGetter.getContext(), mHornKey, result);
        }
    }

    private void parseHornConfigData(String jsonConfig) {
        if (PatchProxy.isSupport(new Object[]{jsonConfig}, this, changeQuickRedirect, false, "6a2d9b37a8567ec5bf7671a9a73e5cd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonConfig}, this, changeQuickRedirect, false, "6a2d9b37a8567ec5bf7671a9a73e5cd5");
            return;
        }
        FLog.i("[BaseMRNHornConfig@parseHornConfigData]", " result: " + jsonConfig);
        // Empty input leaves the current data as it is.
        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        try {
            Gson gson = new Gson();
            // On a parse failure the exception is printed and the previous data is kept.
            mHornConfigData = gson.fromJson(jsonConfig, mClazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
