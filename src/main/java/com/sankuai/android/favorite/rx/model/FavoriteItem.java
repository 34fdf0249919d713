package com.sankuai.android.favorite.rx.model;

public class FavoriteItem {
}
