/*
 * Hands each cell height reported by the table adapter to the owning HorizontalScrollTable's
 * addCustomHeaderCell, along with the header list it was built with, so one header label of that
 * height gets appended. The setData overload that takes an explicit cell width installs it.
 */
package com.sankuai.mhotel.egg.component.horizontalscrolltable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class CustomWidthListener implements ScrollTableAdapter.CellSizeListener
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private final HorizontalScrollTable owner;
	private final List items;

	public CustomWidthListener(HorizontalScrollTable owner, List items)
	{
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onCellHeightChanged(final int height, final int position)
	{
		final Object[] args = {new Integer(height), new Integer(position)};
		final ChangeQuickRedirect redirect = CustomWidthListener.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "008f83cccd7f9451e598c546ab530c5e", 4611686018427387904L))
		{
			PatchProxy.accessDispatch(args, this, redirect, false, "008f83cccd7f9451e598c546ab530c5e");
			return;
		}
		final HorizontalScrollTable table = this.owner;
		// position indexes items, so it must be below items.size().
		table.addCustomHeaderCell(items, height, position);
	}
}
