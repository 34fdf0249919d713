package com.sankuai.mhotel.biz.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sankuai.mhotel.standin.StandInServer;
import com.sankuai.mhotel.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 房态：登录后打开房态页，点第一个房型明天那一格，选关房并确认，回到房态表后这一格显示关房，今天仍开着。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class RoomGridCloseTest {

    @After
    public void tearDown() {
        Phone.restoreSystemInstrumentation();
        StandInServer.stop();
    }

    @Test
    public void closingACellShowsItClosedInTheGrid() {
        String base = StandInServer.start();
        Phone phone = new Phone(new File("target/room-grid-close-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StandInServer.pointApp(base);
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        CompoundButton protocol = (CompoundButton) phone.top().findViewById(phone.top().getResources()
                .getIdentifier("protocol_confirm_checkBox", "id", phone.top().getPackageName()));
        if (!protocol.isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        String screen = phone.open("imhotel://partner-portal.example/manager/room");
        assertEquals(screen, RoomManagerActivity.class.getName(), phone.topName());
        assertEquals("开房", status(phone, 2));

        cell(phone, 2).performClick();
        phone.await(500);
        assertEquals(RoomEditInventoryActivity.class.getName(), phone.topName());
        phone.tap("close_room");
        phone.tap("btn_complete");
        // 有可售房时关房先要确认
        screen = phone.tap("\"确定\"");
        assertEquals(screen, RoomManagerActivity.class.getName(), phone.topName());

        assertEquals("关房", status(phone, 2));
        assertEquals("开房", status(phone, 1));
    }

    /** 第一个房型第 column 列（1 为今天）的格子 */
    private static TextView cell(Phone phone, int column) {
        TableLayout table = (TableLayout) phone.top().findViewById(com.sankuai.mhotel.R.id.room_list_table);
        assertTrue("no room rows", table.getChildCount() > 1);
        View view = ((TableRow) table.getChildAt(1)).getChildAt(column);
        return (TextView) view;
    }

    private static String status(Phone phone, int column) {
        return cell(phone, column).getText().toString().split(" ")[0];
    }
}
