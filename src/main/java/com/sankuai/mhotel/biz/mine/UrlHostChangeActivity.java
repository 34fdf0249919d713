/*
 * Hosts a UrlFragment under a toolbar titled for switching the merchant backend address, placing
 * it in the content area when created.
 */
package com.sankuai.mhotel.biz.mine;

import android.os.Bundle;

import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class UrlHostChangeActivity extends BaseToolbarActivity {

    public UrlHostChangeActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("切换商家后台地址");
        getSupportFragmentManager().beginTransaction().replace(getContentId(),new UrlFragment()).commitAllowingStateLoss();
    }
}
