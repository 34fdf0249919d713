/*
 * Creates views from a parameter Bundle and binds them within a container, reporting a view type
 * and a sharing flag.
 */
package com.meituan.android.hplus.ripper.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public interface ViewRenderer {
	int getViewType();

	View createView(Bundle parameters, ViewGroup container);

	void bindView(View view, Bundle parameters, ViewGroup container);

	boolean isShared();
}
