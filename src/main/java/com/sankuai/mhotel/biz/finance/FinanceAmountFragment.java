/*
 * Base for the paged finance amount lists: onCreate reads type, mode, stmtId and amount from the
 * arguments, and onActivityCreated installs the subclass's adapter and page loader, adds a header
 * with summary texts and a hint, then either shows the no-data state or starts loading. Load
 * results come back through onDataLoaded and onLoadError, which turn them into list states.
 * setState ties each state to the hint's visibility, the clearing of rows and pull-to-refresh. As
 * in the activity, each method first defers to a PatchProxy replacement when one is registered.
 */
package com.sankuai.mhotel.biz.finance;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.meituan.hotel.shutter.HeaderFooterAdapter;
import com.meituan.hotel.shutter.PageData;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.recyclerview.DividerItemDecoration;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public abstract class FinanceAmountFragment<D extends PageData, I> extends PullToRefreshPagedRecyclerViewFragment<D, I, Object> {
	/**
	 * Raw amount string from the arguments, formatted by getAmountText.
	 */
	protected String amount;
	/**
	 * An empty or missing type means nothing is loaded and the no-data hint is shown.
	 */
	protected String type;
	protected String mode;
	protected String stmtId;
	/**
	 * The five header views are null until addHeaderView runs, and each setter below skips its
	 * update while its view is null.
	 */
	protected TextView payableNumView;
	protected TextView orderNumView;
	protected TextView payableTitleView;
	protected TextView orderTitleView;
	protected TextView hintView;

	/**
	 * Static hook read by every PatchProxy check in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Called once, from onActivityCreated, and installed there with setAdapter.
	 */
	public abstract BaseListAdapter<I> createAdapter();

	/**
	 * Always null; the loader in use comes from createPageLoader and is installed with
	 * setPageLoader in onActivityCreated.
	 */
	@Override
	public final PageLoader<D> getPageLoader() {
		return null;
	}

	public abstract PageLoader<D> createPageLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "80f64e22d6b6da763d0f00031988ac69", 4611686018427387904L, new Class[] { Bundle.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "80f64e22d6b6da763d0f00031988ac69", new Class[] { Bundle.class }, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		// Without arguments all four fields stay null, which onActivityCreated treats as an empty
		// type.
		if (null != this.getArguments()) {
			this.type = getArguments().getString("type");
			this.mode = getArguments().getString("mode");
			this.stmtId = getArguments().getString("stmtId");
			this.amount = getArguments().getString("amount");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "f930c64b4714d66be72be6e37b9e6092", 4611686018427387904L, new Class[] { Bundle.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "f930c64b4714d66be72be6e37b9e6092", new Class[] { Bundle.class }, Void.TYPE);
			return;
		}
		super.onActivityCreated(savedInstanceState);
		// Order matters here. Adapter and loader must exist before setState runs, since
		// states 5 and 6 clear the adapter's data. The header must also be added before
		// setHintText, which does nothing while hintView is null.
		this.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
		this.setAdapter(createAdapter());
		this.setPageLoader(createPageLoader());
		addHeaderView();
		// Empty type: state 5 shows the hint with the no-data text, and no load is started.
		if (TextUtils.isEmpty(type)) {
			setState(5);
			setHintText(ResourceUtils.getString(R.string.mh_str_finance_nodata_hint));
		} else {
			// State 4 shows the hint with the loading text and turns pull-to-refresh off until a
			// later state turns it back on.
			setState(4);
			setHintText(ResourceUtils.getString(R.string.mh_str_footer_loading));
			// start() does nothing while a tab switch in addHeaderView already loads the first page
			PageLoader<D> pageLoader = this.pagedSource;
			// A null loader skips start, so the list stays in state 4 with the loading text.
			if (null != pageLoader) {
				pageLoader.start();
			}
		}
	}

	/**
	 * After the list has taken the pages (rows shown, or the empty state), a result with rows goes
	 * to onDataLoaded(D) and one without rows to onLoadSuccess(D). Errors go to onLoadError.
	 */
	@Override
	public void onDataLoaded(D data, Throwable error) {
		super.onDataLoaded(data, error);
		// Failures stop here; going on would route null items to onLoadSuccess and show them as an
		// empty list.
		if (error != null) {
			return;
		}
		// Null data counts as no rows. Example: a page whose items list is empty goes to
		// onLoadSuccess, then onDataEmpty, then setState(5), which empties the adapter and shows
		// the hint.
		List<I> items = data == null ? null : getItems(data);
		if (items == null || items.isEmpty()) {
			this.onLoadSuccess(data);
		} else {
			this.onDataLoaded(data);
		}
	}

	/**
	 * A result without rows.
	 */
	public void onLoadSuccess(D data) {
		// An override that skips super also skips onDataEmpty and the switch to state 5.
		this.onDataEmpty(data);
	}

	/**
	 * No rows: the header with its hint stays, the list is emptied.
	 */
	public void onDataEmpty(D data) {
		this.setState(5);
	}

	/**
	 * Rows are shown (state 1); a page without rows shows the no-data state (5), which clears the
	 * adapter.
	 */
	public void onDataLoaded(D data) {
		if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, "fddea7a60444b3538f02e097e2a08357", 4611686018427387904L, new Class[] { PageData.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, "fddea7a60444b3538f02e097e2a08357", new Class[] { PageData.class }, Void.TYPE);
			return;
		}
		List<I> items = data == null ? null : getItems(data);
		// Reached from the two-argument onDataLoaded only with rows, which gives state 1; the 5
		// branch covers direct calls and overrides that pass empty data.
		this.setState(items == null || items.isEmpty() ? 5 : 1);
	}

	@Override
	public void onLoadError(Throwable error) {
		if (PatchProxy.isSupport(new Object[] { error }, this, changeQuickRedirect, false, "0ca4e36764fa239f6fdc0f0e1acbb32f", 4611686018427387904L, new Class[] { Throwable.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { error }, this, changeQuickRedirect, false, "0ca4e36764fa239f6fdc0f0e1acbb32f", new Class[] { Throwable.class }, Void.TYPE);
			return;
		}
		// The hint text is left as it was and only shown; the rows are cleared and pull-to-refresh
		// is enabled.
		this.setState(6);
	}

	public void addHeaderView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c23571b20bc1276ad3a365de0e9e5464", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c23571b20bc1276ad3a365de0e9e5464", new Class[0], Void.TYPE);
			return;
		}
		LayoutInflater inflater;
		android.view.View headView;
		inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing recyclerView with attach set to false gives the header layout params from the
		// list without adding it there; it is attached through the header adapter below.
		headView = inflater.inflate(R.layout.mh_finance_amount_header_view, this.recyclerView, false);
		payableNumView = (TextView) headView.findViewById(R.id.finance_common_amount_payable_num);
		orderNumView = (TextView) headView.findViewById(R.id.finance_common_amount_order_num);
		payableTitleView = (TextView) headView.findViewById(R.id.finance_common_amount_payable_title);
		orderTitleView = (TextView) headView.findViewById(R.id.finance_common_amount_order_title);
		hintView = (TextView) headView.findViewById(R.id.finance_common_amount_hint);
		// The hint spans the width, and its height is screenHeight less dp2px(18 + 75); for
		// example, with screenHeight 1920 and dp2px(93) returning 279, the height is 1641.
		hintView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.screenHeight - AppInfo2.dp2px(18 + 75)));
		HeaderFooterAdapter headerContainer = this.getHeaderAdapter();
		// With no header adapter the header is not shown, yet the view fields are still set, so
		// the setters update views that are off screen.
		if (null != headerContainer) {
			headerContainer.addHeaderView(headView);
		}
	}

	@Override
	public final void onRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "213915bf71435a06044cf0cfb4eaec7d", 4611686018427387904L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "213915bf71435a06044cf0cfb4eaec7d", new Class[0], Void.TYPE);
			return;
		}
		super.onRefresh();
	}

	public final String getAmountText() {
		String amountText;
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b80bd2016a1f6450d2c3a58de76163bc", 4611686018427387904L, new Class[0], String.class)) {
			amountText = (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b80bd2016a1f6450d2c3a58de76163bc", new Class[0], String.class);
		} else {
			if (TextUtils.isEmpty(amount)) {
				amountText = "";
			} else {
				// Surrounding spaces are dropped, then the sign goes in the first format argument
				// and the digits in the second. Example: " -12.50 " trims to "-12.50"; a minus is
				// found, the first character is cut to give "12.50", and the string is formatted
				// with "-" and "12.50", while "8.00" is formatted with "" and "8.00".
				String trimmed = amount.trim();
				if (trimmed.indexOf("-") >= 0) {
					String tmp = trimmed.substring(1);
					amountText = ResourceUtils.getFormattedString(R.string.mh_str_finance_multipurpose_price, new Object[] { "-", tmp });
				} else {
					amountText = ResourceUtils.getFormattedString(R.string.mh_str_finance_multipurpose_price, new Object[] { "", trimmed });
				}
			}
		}
		return amountText;
	}

	/**
	 * Like the other header setters, this does nothing before addHeaderView has run.
	 */
	public final void setPayableNumText(String val) {
		if (PatchProxy.isSupport(new Object[] { val }, this, changeQuickRedirect, false, "0074950b6fe6986c26d43f7ce9335924", 4611686018427387904L, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { val }, this, changeQuickRedirect, false, "0074950b6fe6986c26d43f7ce9335924", new Class[] { String.class }, Void.TYPE);
			return;
		}
		if (null != this.payableNumView) {
			this.payableNumView.setText(val);
		}
	}

	public final void setPayableTitleText(String val) {
		if (PatchProxy.isSupport(new Object[] { val }, this, changeQuickRedirect, false, "3697e78464cbe2bbc88eab545f1640d9", 4611686018427387904L, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { val }, this, changeQuickRedirect, false, "3697e78464cbe2bbc88eab545f1640d9", new Class[] { String.class }, Void.TYPE);
			return;
		}
		if (null != this.payableTitleView) {
			this.payableTitleView.setText(val);
		}
	}

	public final void setOrderNumText(String val) {
		if (PatchProxy.isSupport(new Object[] { val }, this, changeQuickRedirect, false, "ceaadf9337842d5a4918abe065624229", 4611686018427387904L, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { val }, this, changeQuickRedirect, false, "ceaadf9337842d5a4918abe065624229", new Class[] { String.class }, Void.TYPE);
			return;
		}
		if (null != this.orderNumView) {
			this.orderNumView.setText(val);
		}
	}

	/**
	 * Called in onActivityCreated after addHeaderView, so the first hint text is not lost.
	 */
	public final void setHintText(String val) {
		if (PatchProxy.isSupport(new Object[] { val }, this, changeQuickRedirect, false, "334eb9b77ace101b29a25981929874bf", 4611686018427387904L, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { val }, this, changeQuickRedirect, false, "334eb9b77ace101b29a25981929874bf", new Class[] { String.class }, Void.TYPE);
			return;
		}
		if (null != this.hintView) {
			this.hintView.setText(val);
		}
	}

	/**
	 * GONE rather than INVISIBLE, so while rows are shown the tall hint takes no space.
	 */
	private void setHintVisible(boolean isVisible) {
		if (PatchProxy.isSupport(new Object[] { new Byte(isVisible ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "99dabed02d9683cf1ef9f64192026ccc", 4611686018427387904L, new Class[] { boolean.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(isVisible ? (byte) 1 : (byte) 0) }, this, changeQuickRedirect, false, "99dabed02d9683cf1ef9f64192026ccc", new Class[] { boolean.class }, Void.TYPE);
		} else if (null != this.hintView) {
			this.hintView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public final boolean setState(int state) {
		boolean changed;
		if (PatchProxy.isSupport(new Object[] { state }, this, changeQuickRedirect, false, "3221c0c0c80950120876bfa98e634e5e", 4611686018427387904L, new Class[] { int.class }, Boolean.TYPE)) {
			changed = ((Boolean) PatchProxy.accessDispatch(new Object[] { state }, this, changeQuickRedirect, false, "3221c0c0c80950120876bfa98e634e5e", new Class[] { int.class }, Boolean.TYPE)).booleanValue();
		} else {
			changed = super.setState(state);
			// 加载中、无数据或出错时显示提示文案
			if (state == 4 || state == 5 || state == 6) {
				this.setHintVisible(true);
			} else {
				this.setHintVisible(false);
			}
			// States 5 and 6 set the adapter items to null, so rows from an earlier page do not
			// stay under the hint.
			if (state == 5 || state == 6) {
				this.getAdapter().setItems(null);
			}
			// Runs for every state, so pull-to-refresh always follows the latest state.
			updateRefreshEnabled(state);
		}
		return changed;
	}

	private void updateRefreshEnabled(int state) {
		if (PatchProxy.isSupport(new Object[] { state }, this, changeQuickRedirect, false, "125b50e770ece234f8bad175dce0d92c", 4611686018427387904L, new Class[] { int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { state }, this, changeQuickRedirect, false, "125b50e770ece234f8bad175dce0d92c", new Class[] { int.class }, Void.TYPE);
			return;
		}
		// Refresh is off in states 0 and 4 and on in every other, such as 1, 5 and 6; state 4 is
		// the loading state set in onActivityCreated.
		this.swipeRefreshLayout.setEnabled(state != 0 && state != 4);
	}

}
