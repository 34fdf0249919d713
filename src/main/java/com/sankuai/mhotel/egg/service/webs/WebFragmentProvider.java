/*
 * Single-method contract for anything that can supply the current BaseWebFragment; callers must
 * handle a null result.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.support.annotation.Nullable;

public interface WebFragmentProvider {

    @Nullable
    BaseWebFragment getWebFragment();

}
