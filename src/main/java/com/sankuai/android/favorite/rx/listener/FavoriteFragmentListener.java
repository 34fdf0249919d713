package com.sankuai.android.favorite.rx.listener;

public interface FavoriteFragmentListener {
}
