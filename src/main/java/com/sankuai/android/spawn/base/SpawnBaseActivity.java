package com.sankuai.android.spawn.base;

public class SpawnBaseActivity {
}
