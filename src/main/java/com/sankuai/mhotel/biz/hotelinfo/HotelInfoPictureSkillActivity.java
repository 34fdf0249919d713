/*
 * Shows the toolbar screen opened by the picture tab's button. It is titled with the picture skill
 * string and filled from its own layout through contentLayoutRes.
 */
package com.sankuai.mhotel.biz.hotelinfo;

import android.os.Bundle;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class HotelInfoPictureSkillActivity extends BaseToolbarActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_picture_skill);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_hotel_info_picture_skill;
    }
}
