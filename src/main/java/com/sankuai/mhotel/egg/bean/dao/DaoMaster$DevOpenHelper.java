package com.sankuai.mhotel.egg.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** WARNING: Drops all table on Upgrade! */
public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DaoMaster$DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 19280)) {
			PatchProxy.accessDispatchVoid(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 19280);
			return;
		}
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // No data is migrated. Every version change empties all tables, and ifExists true keeps
        // absent tables from failing the drop.
        DaoMaster.dropAllTables(db, true);
        // The tables are recreated right away so the database matches SCHEMA_VERSION again.
        onCreate(db);
    }
}
