package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.support.annotation.NonNull;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Map;

/**
 * Subclasses supply a shallow copy and an empty target. This class deep-clones each element into
 * the target.
 */
public abstract class CollectionCloner<T extends Collection> implements IFastCloner {
  public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    @SuppressWarnings("unchecked")
    public Object clone(@NonNull Object o, @NonNull IDeepCloner IDeepCloner,
                        @NonNull Map<Object, Object> cloned)
            throws IllegalAccessException, InstantiationException {
        Object[] objects = {o, IDeepCloner, cloned};
        ChangeQuickRedirect changeQuickRedirect = CollectionCloner.changeQuickRedirect;
        // If PatchProxy reports support for this method, accessDispatch handles the call and the
        // loop below is skipped.
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "4e0377da6bbcab510f82111ac788c775", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false,"4e0377da6bbcab510f82111ac788c775");
        } else {
            T ocollection = (T) o;
            // The loop reads this copy rather than the caller's collection. Changes made to the
            // source during deep cloning therefore cannot disturb the iteration.
            T shallowClone = getShallowCloneInstance(ocollection);
            T collection = getNewInstance(shallowClone);

            // null results of the deep clone are kept, so a list keeps its size and indexes
            for (Object value : shallowClone) {
                Object o1 = IDeepCloner.deepClone(value, cloned);
                collection.add(o1);
            }
            return collection;
        }
    }

    /**
     * Creates a shallow copy of the given collection, e.g. via its clone method.
     *
     * @param shallowClone the collection to copy
     * @return the shallow copy
     */
    public abstract T getShallowCloneInstance(@NonNull T shallowClone);

    /**
     * Creates an empty instance of the same kind that receives the deep-cloned elements.
     *
     * @param shallowClone the shallow copy of the collection
     * @return new instance
     */
    public abstract T getNewInstance(@NonNull T shallowClone);
}
