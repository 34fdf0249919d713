/*
 * Provides DAO sessions over the merchantHotel SQLite database for Guice. The context and open
 * helper are kept on the instance once set. Every call reopens the writable database and returns a
 * brand-new DaoSession from a new DaoMaster.
 */
package com.sankuai.mhotel.egg.global;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.dao.DaoMaster;
import com.sankuai.mhotel.egg.bean.dao.DaoSession;

public class DaoSessionProvider implements Provider<DaoSession> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private MerchantHotelOpenHelper helper;

    @Inject
    public DaoSessionProvider() {
    }

    @Override
    public DaoSession get() {
        // The no-argument get used by injection passes null, so it relies on an earlier
        // get(Application) call having set the context before the helper is built.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16897)?(DaoSession)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16897):this.get(null);
    }

    public DaoSession get(Application context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 16896)) {
            return (DaoSession)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 16896);
        } else {
            // The context is kept from the first call that passes one; later arguments are
            // ignored.
            if(this.context == null){
                this.context = context;
            }
            // The helper is created once and reused; each call builds a new session.
            if (this.helper == null) {
                this.helper = new MerchantHotelOpenHelper(this.context, "merchantHotel", null);
            }
            // Every call asks the shared helper for the writable database and wraps it in a new
            // DaoMaster, so sessions from separate calls are distinct objects.
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            return daoSession;
        }
    }
}
