// Stand-in for com.sankuai.android.share.interfaces.presenter (outside library not served here): members its callers use.
package com.sankuai.android.share.interfaces.presenter;

public class SharePresenter {
}
