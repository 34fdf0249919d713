package com.sankuai.android.favorite.rx.adapter;

public class FavoriteListAdapter {
}
