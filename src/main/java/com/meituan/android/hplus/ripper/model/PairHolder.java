/*
 * Holds either a single string-keyed pair or a list of such pairs, and builds equality, hashing
 * and text form from those two fields.
 */
package com.meituan.android.hplus.ripper.model;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 持有单个键值对或键值对列表
 */
public class PairHolder {
    public List<Pair<String, Object>> pairs;
    public Pair<String, Object> first;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89d59c9dbe64f36cbbc4ef57a04d0ba1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89d59c9dbe64f36cbbc4ef57a04d0ba1")).intValue();
        }
        // Combines the field hashes with the usual 31 multiplier, with a null field counting as 0;
        // for example, a first hash of 2 and a pairs hash of 5 give 31*2+5 = 67.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (pairs != null ? pairs.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "57b2155d25a1dfb9ca7de088a1cfbb91", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "57b2155d25a1dfb9ca7de088a1cfbb91")).booleanValue();
        }
        if (obj == null) return false;
        // Any object that is not a PairHolder, including null, is unequal.
        if (!(obj instanceof PairHolder)) return false;
        PairHolder pairHolder = (PairHolder) obj;
        if (first != pairHolder.first && first != null && !first.equals(pairHolder.first))
            return false;
        if (pairs != pairHolder.pairs && pairs != null && !pairs.equals(pairHolder.pairs))
            return false;

        return true;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa459800362825f5d3912c545dc61df3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa459800362825f5d3912c545dc61df3");
        }
        // Prints the single pair when present, otherwise the list, and falls back to the Object
        // identity form when both are null.
        if (first != null) return first.toString();
        if (pairs != null) return pairs.toString();
        return super.toString();
    }
}
