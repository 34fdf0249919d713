package com.sankuai.android.favorite.rx.activity;

public class FavoriteActivityBase {
}
