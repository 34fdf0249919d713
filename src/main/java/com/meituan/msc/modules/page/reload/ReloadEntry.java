/*
 * Holds one named reload entry with its position and a dirty flag that starts false.
 */
package com.meituan.msc.modules.page.reload;

import com.meituan.robust.ChangeQuickRedirect;

public class ReloadEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public int position;
    public boolean dirty = false;
}
