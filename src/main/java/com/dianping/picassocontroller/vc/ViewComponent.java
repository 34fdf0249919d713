package com.dianping.picassocontroller.vc;

import android.content.Context;

public interface ViewComponent {
    Context getContext();
}
