package com.sankuai.mhotel.egg.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DaoMaster$OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // SQLiteOpenHelper compares SCHEMA_VERSION with the stored version to decide between
        // onCreate and onUpgrade.
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { db }, this,
						changeQuickRedirect, false, 19279)) {
			PatchProxy.accessDispatchVoid(new Object[] { db }, this,
					changeQuickRedirect, false, 19279);
			return;
		}
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // false is used because onCreate runs on a database with no tables yet. An existing table
        // here would make the create fail.
        DaoMaster.createAllTables(db, false);
    }
}
