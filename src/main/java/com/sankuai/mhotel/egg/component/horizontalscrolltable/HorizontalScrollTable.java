/*
 * Shows a table made of header labels in headerLayout and a horizontally scrolling RecyclerView of
 * cells. The constructor reads cell width, header width and text size from XML attributes and
 * inflates the layout. setData then installs a ScrollTableAdapter with a width listener. Each
 * height the adapter reports through that listener comes back to addDefaultHeaderCell or
 * addCustomHeaderCell, which append one label of that height. Header rows therefore come from
 * adapter callbacks, not from walking the header list. Each method first offers the call to the
 * Robust PatchProxy.
 */
package com.sankuai.mhotel.egg.component.horizontalscrolltable;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.FixedLineHeightTextView;

import java.util.List;

public class HorizontalScrollTable extends LinearLayout
{
	public static ChangeQuickRedirect changeQuickRedirect;

	public HorizontalScrollTable(final Context context, @Nullable final AttributeSet attrs)
	{
		super(context, attrs);

		// Robust hot-patch hook: a loaded patch replaces the body below
		final Object[] args = {context, attrs};
		final ChangeQuickRedirect redirect = HorizontalScrollTable.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "aa8e10b31128617a0fa6f496695ddb4f", 4611686018427387904L))
		{
			PatchProxy.accessDispatch(args, this, redirect, false, "aa8e10b31128617a0fa6f496695ddb4f");
			return;
		}

		// This must be set before the dpToPx calls below, which read the screen density through
		// this field.
		this.context = context;

		// The getDimension indexes follow this array's order: 0 is cell width, 1 is header width
		// and 2 is text size.
		final TypedArray arr = context.obtainStyledAttributes(attrs, new int[]{
		        R.attr.hst_cell_width, R.attr.hst_head_width, R.attr.hst_text_size
		});
		// The dp defaults apply when an attribute is absent; at density 2.0 the header width
		// default is 89 * 2 = 178 px.
		headWidth = arr.getDimension(1, dpToPx(89));
		staticCellWidth = arr.getDimension(0, dpToPx(125));
		textSize = arr.getDimension(2, dpToPx(15));

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The child views are looked up and the list is given a horizontal LinearLayoutManager
		// only when the service returns an inflater.
		if (inflater != null)
		{
			inflater.inflate(R.layout.mh_hst_layout_table, this);

			headerLayout = (LinearLayout) findViewById(R.id.header_layout);
			contentLayout = (RecyclerView) findViewById(R.id.content_layout);

			final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			// HORIZONTAL here is LinearLayout's inherited constant, which has the same value
			// LinearLayoutManager uses for horizontal.
			layoutManager.setOrientation(HORIZONTAL);
			contentLayout.setLayoutManager(layoutManager);
		}

		arr.recycle();
	}

	/**
	 * These are pixel sizes; headWidth sizes each header label, and staticCellWidth is the cell
	 * width for the two-argument setData.
	 */
	private float headWidth;
	private float staticCellWidth;
	private float textSize;
	private Context context;
	private LinearLayout headerLayout;
	private RecyclerView contentLayout;

	public void setData(final List<String> headers, final List<List<CellData>> cells)
	{
		final Object[] args = {headers, cells};
		final ChangeQuickRedirect redirect = HorizontalScrollTable.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "ec369f6c5ee038fef92f646e8a54cd74", 4611686018427387904L))
		{
			PatchProxy.accessDispatch(args, this, redirect, false, "ec369f6c5ee038fef92f646e8a54cd74");
			return;
		}
		// Header labels are only ever appended, so without this clear a second setData would stack
		// new labels after the old ones.
		headerLayout.removeAllViews();
		final ScrollTableAdapter adapter = new ScrollTableAdapter(context, cells, staticCellWidth, textSize);
		// The listener carries headers so that each reported height can be matched to
		// headers.get(position).
		adapter.setCellListener(new DefaultWidthListener(this, headers));
		contentLayout.setAdapter(adapter);
	}

	public final void addDefaultHeaderCell(final List headers, final int height, final int position)
	{
		final Object[] args = {headers, new Integer(height), new Integer(position)};
		final ChangeQuickRedirect redirect = HorizontalScrollTable.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "cb4d8ada14e9c3e4ce5e64056292ee42", 4611686018427387904L))
		{
			PatchProxy.accessDispatch(args, this, redirect, false, "cb4d8ada14e9c3e4ce5e64056292ee42");
			return;
		}
		// addView appends at the end, so labels follow the order in which heights are reported,
		// whatever their position values are.
		headerLayout.addView(createHeaderView((String) headers.get(position), height));
	}

	/**
	 * This works like the two-argument setData, but cells use the given width, and heights route
	 * through CustomWidthListener.
	 */
	public void setData(List<String> headers, List<List<CellData>> cells, final float width)
	{
		final Object[] args = {headers, cells, new Float(width)};
		final ChangeQuickRedirect redirect = HorizontalScrollTable.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "d84d7612e610b8abe65774a1ad6332b1", 4611686018427387904L))
		{
			PatchProxy.accessDispatch(args, this, redirect, false, "d84d7612e610b8abe65774a1ad6332b1");
			return;
		}
		headerLayout.removeAllViews();
		final ScrollTableAdapter adapter = new ScrollTableAdapter(context, cells, width, textSize);
		adapter.setCellListener(new CustomWidthListener(this, headers));
		contentLayout.setAdapter(adapter);
	}

	public final void addCustomHeaderCell(final List headers, final int height, final int position)
	{
		final Object[] args = {headers, new Integer(height), new Integer(position)};
		final ChangeQuickRedirect redirect = HorizontalScrollTable.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "7b7ec6a3b51deb5e01199583f79757fb", 4611686018427387904L))
		{
			PatchProxy.accessDispatch(args, this, redirect, false, "7b7ec6a3b51deb5e01199583f79757fb");
			return;
		}
		// This builds the same label as addDefaultHeaderCell; the two differ only in their patch
		// hooks.
		headerLayout.addView(createHeaderView((String) headers.get(position), height));
	}

	private View createHeaderView(String text, int height)
	{
		final Object[] args = {text, new Integer(height)};
		final ChangeQuickRedirect redirect = HorizontalScrollTable.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "b6b26dcb1e06b060719091f3cc46a0ae", 4611686018427387904L))
		{
			return (View) PatchProxy.accessDispatch(args, this, redirect, false, "b6b26dcb1e06b060719091f3cc46a0ae");
		}
		// The view is inflated without a parent, so the label's size comes from the explicit
		// setters below rather than the layout root's params.
		final View result = LayoutInflater.from(context).inflate(R.layout.mh_hst_layout_text_header, null);
		final FixedLineHeightTextView textView = (FixedLineHeightTextView) result.findViewById(R.id.text);
		textView.setText(text);
		textView.setWidth((int) headWidth);
		textView.setHeight(height);
		return result;
	}

	public int dpToPx(final int dp)
	{
		final Object[] args = {new Integer(dp)};
		final ChangeQuickRedirect redirect = HorizontalScrollTable.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "32af4a5f967293d3406d157f02cd8bf9", 4611686018427387904L))
		{
			return (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "32af4a5f967293d3406d157f02cd8bf9");
		}
		// The cast truncates toward zero: 89 dp at density 1.5 is 133.5, which comes back as 133.
		final float value = dp * context.getResources().getDisplayMetrics().density;
		return (int) value;
	}
}
