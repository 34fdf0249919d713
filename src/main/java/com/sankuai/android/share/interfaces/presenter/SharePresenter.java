package com.sankuai.android.share.interfaces.presenter;

public class SharePresenter {
}
