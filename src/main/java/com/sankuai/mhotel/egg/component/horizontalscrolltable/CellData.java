/*
 * Immutable title-and-value pair for one table cell; both strings are fixed by the constructor and
 * only read back.
 */
package com.sankuai.mhotel.egg.component.horizontalscrolltable;

import com.meituan.robust.ChangeQuickRedirect;

public class CellData
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private String title;
	private String value;

	public CellData(String title, String value)
	{
		this.title = title;
		this.value = value;
	}

	public String getTitle()
	{
		return title;
	}

	public String getValue()
	{
		return value;
	}
}
