/*
 * Holds either a single named value in first or a list of named values in entries, and derives
 * hashing, equality and its text form from those two fields.
 */
package com.meituan.android.hplus.ripper.model;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 一个值的Pair，同时也是列表
 * */
public class ValuePair {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Pair<String, Object> first;
    public List<Pair<String, Object>> entries;

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89d59c9dbe64f36cbbc4ef57a04d0ba1", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89d59c9dbe64f36cbbc4ef57a04d0ba1");
        }
        // A null field counts as 0. For example, if first hashes to 5 and entries to 7, the result
        // is 31*5+7 = 162.
        int result = this.first == null ? 0 : this.first.hashCode();
        result = 31 * result + (this.entries == null ? 0 : this.entries.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "57b2155d25a1dfb9ca7de088a1cfbb91", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "57b2155d25a1dfb9ca7de088a1cfbb91");
        }
        if (obj == null)
            return false;
        if (!(obj instanceof ValuePair))
            return false;
        ValuePair that = (ValuePair) obj;
        // Fields are compared with equals, so two pairs built from equal but distinct lists still
        // match.
        return (this.first == that.first || this.first == null || this.first.equals(that.first))
                && (this.entries == that.entries || this.entries == null || this.entries.equals(that.entries));
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa459800362825f5d3912c545dc61df3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa459800362825f5d3912c545dc61df3");
        }
        // first takes priority over entries; when both are null, the default Object text of class
        // name and hash code is returned.
        if (this.first != null)
            return this.first.toString();
        else if (this.entries != null)
            return this.entries.toString();
        return super.toString();
    }
}
