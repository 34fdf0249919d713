/*
 * Declares one launch hook taking a context, a class name, nullable extras and a request code.
 */
package com.sankuai.waimai.ugc.creator.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

public interface PageLauncher {
    void launch(Context context, String className, @Nullable Bundle extras, int requestCode);
}
