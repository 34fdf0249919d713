package com.sankuai.android.favorite.rx.config;

public class DeleteResult {
}
