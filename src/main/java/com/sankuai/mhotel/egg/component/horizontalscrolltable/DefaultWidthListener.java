/*
 * Hands each cell height reported by the table adapter to the owning HorizontalScrollTable's
 * addDefaultHeaderCell, along with the header list it was built with, so one header label of that
 * height gets appended. The two-argument setData installs it, where cells use the styled width.
 */
package com.sankuai.mhotel.egg.component.horizontalscrolltable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class DefaultWidthListener implements ScrollTableAdapter.CellSizeListener
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private final HorizontalScrollTable owner;
	private final List items;

	public DefaultWidthListener(HorizontalScrollTable owner, List items)
	{
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onCellHeightChanged(final int height, final int position)
	{
		final Object[] args = {new Integer(height), new Integer(position)};
		final ChangeQuickRedirect redirect = DefaultWidthListener.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "201c2595a7c2b5a2cf3e860a48df417b", 4611686018427387904L))
		{
			PatchProxy.accessDispatch(args, this, redirect, false, "201c2595a7c2b5a2cf3e860a48df417b");
			return;
		}
		final HorizontalScrollTable table = this.owner;
		// position indexes items, so it must be below items.size().
		table.addDefaultHeaderCell(items, height, position);
	}
}
