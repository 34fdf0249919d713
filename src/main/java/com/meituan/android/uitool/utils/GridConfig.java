/*
 * Holds the on/off state and the column and row counts for a grid overlay, shared through an
 * instance the nested holder creates. Enabling or disabling the grid also logs a click event
 * through EventTracker. Counts start at 3 columns and 4 rows. The setters ignore values outside 1
 * to 999.
 */
package com.meituan.android.uitool.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 间距辅助配置
 */
public class GridConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean gridEnabled;
    //列数
    private int columnCount;
    //行数
    private int rowCount;

    public static GridConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dcdb2ceb1f10c52d77118646adc34474", 4611686018427387904L)) {
            return (GridConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dcdb2ceb1f10c52d77118646adc34474");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * The holder class loads on the first getInstance call, so the shared instance is created
     * lazily and once, under JVM class-initialization locking. The public constructor still allows
     * other instances that do not share this state.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static GridConfig instance = new GridConfig();

        public static GridConfig getInstance() {
            return instance;
        }
    }

    public GridConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9aa8b705e2c03db76105349ed005e345", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9aa8b705e2c03db76105349ed005e345");
            return;
        }
        gridEnabled = false;
        columnCount = 3;
        rowCount = 4;
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    public void setGridEnabled(boolean gridEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(gridEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4636b6f31ee59d7c34e3dc9d3e213c16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(gridEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4636b6f31ee59d7c34e3dc9d3e213c16");
            return;
        }
        this.gridEnabled = gridEnabled;
        // Reports on every call, even when the value did not change. Status is 1 for enabled and 0
        // for disabled.
        reportGridChange(gridEnabled ? 1 : 0, "栅格");
    }

    private void reportGridChange(int status, String info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), info}, this, changeQuickRedirect, false, "a166e330a5bbc41c9e220af2165b7944", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), info}, this, changeQuickRedirect, false, "a166e330a5bbc41c9e220af2165b7944");
            return;
        }
        // Puts status as an Integer and info under the title key, then logs the map under a fixed
        // event id.
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("title", info);
        EventTracker.logClick("b_meishi_cwfldx1o_mc", params);
    }

    public void setColumnCount(int columnCount) {
        // Values outside 1..999 are dropped without error and the previous count stays. For
        // example, 0 keeps the default of 3.
        if (columnCount >= 1 && columnCount <= 999) {
            this.columnCount = columnCount;
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setRowCount(int rowCount) {
        // Same 1..999 bound as setColumnCount; an out-of-range value leaves the row count
        // unchanged.
        if (rowCount >= 1 && rowCount <= 999) {
            this.rowCount = rowCount;
        }
    }

    public int getRowCount() {
        return rowCount;
    }
}
