/*
 * Base for detail screens that load one value of type D once their view exists and route the
 * outcome to an error, empty or content state. onViewCreated sets the first loading state, gets a
 * loader from the subclass, attaches a callback and starts it. Subclasses supply the loader and
 * all display through the abstract methods. Each public method first checks PatchProxy for a
 * replacement through changeQuickRedirect.
 */
package com.meituan.hotel.shutter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class NormalBaseDetailFragment<D> extends BaseDetailFragment {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created anew in every onViewCreated and null before the first one.
	 */
	protected Loader<D> loader;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "bc2e95d71de462e9e8a0ec2424ad7525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "bc2e95d71de462e9e8a0ec2424ad7525");
            return;
        }
		super.onViewCreated(view, savedInstanceState);
		// Runs before loadData, so a result that start delivers synchronously is not followed by
		// the initial loading state.
		setLoading(isLoadingRequired());
		this.loader = createLoader();
		this.loader.setCallback(new LoadCallback<D>() {
			public static ChangeQuickRedirect changeQuickRedirect;

		   	@Override
			public void onResult(D data, Throwable exception) {
				if (PatchProxy.isSupport(new Object[]{data, exception}, this, changeQuickRedirect, false, "340f0024316bdc263f5f27e51039f137", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[]{data, exception}, this, changeQuickRedirect, false, "340f0024316bdc263f5f27e51039f137");
					return;
				}
				// Results arriving after the fragment is destroyed are dropped.
				if (NormalBaseDetailFragment.this.lifecycleState.compareTo(BaseLifecycleFragment.LifecycleState.DESTROY) >= 0) {
					return;
				}
				// An exception wins even when data is also present, and null data without an
				// exception counts as empty. Only the content branch turns the loading state off
				// here.
				if (exception != null) {
					NormalBaseDetailFragment.this.showError(exception, data);
				} else if (data != null) {
					NormalBaseDetailFragment.this.setLoading(false);
					// The exception passed on is always null on this branch.
					NormalBaseDetailFragment.this.onResult(data, exception);
				} else {
					NormalBaseDetailFragment.this.showEmpty();
				}
			}
		});
		loadData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f5da777757f7a9c207680f858f2df7dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f5da777757f7a9c207680f858f2df7dd");
            return;
        }
		super.onActivityCreated(savedInstanceState);
	}

	public void loadData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31f2b5b5b0bc29251f9e1a8dd43c4463", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31f2b5b5b0bc29251f9e1a8dd43c4463");
			return;
		}
		// Before onViewCreated the loader is null and this call does nothing.
		if (this.loader != null) {
			this.loader.start();
		}
	}

	public void showError(Throwable exception, D data) {
		if (PatchProxy.isSupport(new Object[]{exception, data}, this, changeQuickRedirect, false, "463ff90d3e3bf540374ee068c474a73f", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{exception, data}, this, changeQuickRedirect, false, "463ff90d3e3bf540374ee068c474a73f");
		} else {
			// The exception and data are not inspected, so every failure shows the same
			// network-error text as a visible message.
			showMessage(getString(com.sankuai.mhotel.R.string.str_net_error_try), true);
		}
	}

	public void showEmpty() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b8cb76e2b02c7fed01cf530c4f59461", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b8cb76e2b02c7fed01cf530c4f59461");
		} else {
			// Shown through showTip rather than showMessage, so subclasses can style the empty
			// state apart from errors.
			showTip(getString(com.sankuai.mhotel.R.string.str_no_data), true);
		}
	}

	/**
	 * Queried once per view creation to pick the first loading state.
	 */
	public abstract boolean isLoadingRequired();

	public abstract void onResult(D data, Throwable error);

	/**
	 * Called on every onViewCreated and must not return null, since setCallback is called on the
	 * result right away.
	 */
	public abstract Loader<D> createLoader();

	public abstract void setLoading(boolean loading);

	public abstract void showMessage(String message, boolean visible);

	public abstract void showTip(String tip, boolean visible);
}
