/*
 * Base BaseAdapter that keeps a context, an inflater built from it and a caller-supplied item
 * list, and leaves each cell's view to subclasses through createView. getCount and getItem read
 * the shared list. getView ignores the recycled view and the parent and asks createView for a new
 * cell at every position. Each method first asks PatchProxy whether a redirect applies and, if so,
 * returns the dispatched result instead of running its own body.
 */
package com.sankuai.mhotel.egg.component.gridlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public abstract class GridAdapter<T> extends BaseAdapter
{
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Stored by reference, not copied, so later changes to the caller's list show up in getCount
     * and getItem.
     */
    protected List<T> items;

    public GridAdapter(Context context1, List<T> list)
    {
        Object aobj[] = {
            context1, list
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "3b3667a31334af8ec58ec7a2d0ddcd50", 0x4000000000000000L))
        {
            PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "3b3667a31334af8ec58ec7a2d0ddcd50");
        } else
        {
            // When the constructor is redirected, these assignments are skipped, and context,
            // items and inflater stay unset.
            context = context1;
            items = list;
            inflater = LayoutInflater.from(context1);
        }
    }

    public abstract View createView(int i);

    public T getItem(int i)
    {
        Object aobj[] = {
            Integer.valueOf(i)
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "f88de17b53dd66d4159769be6334fab9", 0x4000000000000000L))
        {
            return (T)PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "f88de17b53dd66d4159769be6334fab9");
        }
        // Positions at or beyond getCount return null instead of throwing; for example, with 3
        // items getItem(3) is null. A negative index still reaches items.get and throws
        // IndexOutOfBoundsException.
        if(i < getCount())
        {
            return items.get(i);
        } else
        {
            return null;
        }
    }

    public long getItemId(int i)
    {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        Object aobj[] = {
            Integer.valueOf(i), view, viewgroup
        };
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "04c443e3d94e0770dc7f608222fb6420", 0x4000000000000000L))
        {
            return (View)PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "04c443e3d94e0770dc7f608222fb6420");
        } else
        {
            return createView(i);
        }
    }

    public int getCount()
    {
        Object aobj[] = new Object[0];
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if(PatchProxy.isSupport(aobj, this, changequickredirect, false, "a3bdeaa04fa51d921d863b89ad95482b", 0x4000000000000000L))
        {
            return ((Integer)PatchProxy.accessDispatch(aobj, this, changequickredirect, false, "a3bdeaa04fa51d921d863b89ad95482b")).intValue();
        }
        if(!CollectionUtils.isEmpty(items))
        {
            return items.size();
        } else
        {
            return 0;
        }
    }

}
