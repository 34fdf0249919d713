package com.sankuai.android.spawn.locate;

public class LocationProvider {
}
