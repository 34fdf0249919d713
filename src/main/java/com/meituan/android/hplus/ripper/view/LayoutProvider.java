/*
 * Supplies a layout resource ID, either fixed or chosen from a parameter Bundle.
 */
package com.meituan.android.hplus.ripper.view;

import android.os.Bundle;

public interface LayoutProvider {
	int getLayoutIdFor(Bundle parameters);

	int getLayoutId();
}
