/*
 * Runs a caller-supplied SQL string against a SQLite file opened read-only and returns each row as
 * a map from column name to string value, in column order. A dbType of "0" resolves dbName in the
 * app's database directory. Any other value resolves dbName under the external storage root, after
 * checking that storage is mounted and, outside the app's own Android/data folder, that
 * READ_EXTERNAL_STORAGE is granted. The method is synchronized, so calls run one at a time. Once
 * the file opens, both the cursor and the database are closed on every path.
 */
package com.meituan.android.common.holmes.scanner;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SqlScanner {
    /**
     * Caps the rows copied out, so a query matching 5000 rows returns only the first 4000.
     */
    private static final int QUERY_RECORD_LIMIT = 4000; //查询记录条数最多限制4000条

    @SuppressWarnings("ConstantConditions")
    public synchronized static List<Map<String, String>> getDBInfo(String dbName, String sqlCommand, String dbType) {
        // check params
        if (TextUtils.isEmpty(dbName)) {
            throw new RuntimeException("db name is null");
        }
        if (TextUtils.isEmpty(sqlCommand)) {
            throw new RuntimeException("db sql command is null");
        }
        if (Holmes.getContext() == null) {
            throw new RuntimeException("the context is null in SqlScanner");
        }

        // 返回结果
        List<Map<String, String>> result = new ArrayList<>();

        // 根据dbtype获取database文件, 0: internal; 1: external
        File file;
        String path;
        // TextUtils.equals accepts null, so a null dbType also takes the external-storage branch.
        if (!TextUtils.equals("0", dbType)) {
            // external sd card
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                throw new RuntimeException("the sd card is not mounted");
            }
            String sdPermission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            // 应用私有目录不用权限
            if (!dbName.startsWith("Android/data/" + Holmes.getContext().getPackageName())) {
                int hasSdPermission = ContextCompat.checkSelfPermission(Holmes.getContext(), sdPermission);
                if (hasSdPermission != PackageManager.PERMISSION_GRANTED) {
                    throw new RuntimeException("the sd card permission is not granted");
                }
            }
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            file = new File(path, dbName);
        } else {
            // internal
            file = Holmes.getContext().getDatabasePath(dbName);
        }

        if (file == null || !file.exists()) {
            throw new RuntimeException(dbName + " is not exists.");
        }

        // 打开database
        path = file.getPath();
        SQLiteDatabase database = null;
        try {
            // One attempt here plus two more in the catch gives three tries in all. The last
            // failure is dropped, and the null check below reports it.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            // 打开错误重试2次
            int retry = 2;
            while (retry > 0) {
                try {
                    database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                } catch (Exception ignore) {
                }
                if (database != null) {
                    break;
                }
                retry--;
            }
        }

        if (database == null) {
            throw new RuntimeException("the SQLiteDatabase is null");
        }

        // 执行sql, 并读取结果
        Cursor cursor;
        try {
            cursor = database.rawQuery(sqlCommand, null);
        } catch (RuntimeException e) {
            // Closing before rethrowing keeps a failing statement from leaving the database handle
            // open.
            database.close();
            throw e;
        }
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    // 获取列数
                    int columns = cursor.getColumnCount();
                    int lines = 0;
                    // moveToNext runs before the limit test, so the cursor advances one row past
                    // the cap before the loop stops; the extra row is never read.
                    while (cursor.moveToNext() && lines < QUERY_RECORD_LIMIT) {
                        lines++;
                        // 一条记录
                        Map<String, String> map = new LinkedHashMap<>();
                        // 遍历列
                        for (int i = 0; i < columns; i++) {
                            // A SQL NULL value is stored as a null map value, but its column key
                            // is still present.
                            map.put(cursor.getColumnName(i), cursor.getString(i));
                        }

                        // A result with zero columns produces empty maps, and this check drops
                        // them.
                        if (map.size() > 0) {
                            result.add(map);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Closing inside finally closes the database even when reading a row throws.
                database.close();
            }
        } else {
            database.close();
        }

        return result;
    }

}
