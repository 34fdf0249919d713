package com.sankuai.android.favorite.rx.request;

public class TokenAsyncTask {
}
