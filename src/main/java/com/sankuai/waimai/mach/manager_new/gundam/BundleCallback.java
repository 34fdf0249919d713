/*
 * Callback that a bundle request reports its loaded or failed bundle to.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import android.support.annotation.NonNull;

public interface BundleCallback {

    void onSuccess(@NonNull Bundle2 bundle);
    void onFailure(@NonNull Bundle2 bundle);

}
