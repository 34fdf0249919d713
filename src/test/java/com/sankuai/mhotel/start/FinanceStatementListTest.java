package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 资金对账（imhotel://…/manager/finance）：各页签按本商家的结算主体列出该业务的对账单（账期、应收、状态），
 * 点开预订的一张看它的金额，确认账单后按钮为“已确认”，再进应付明细，点一笔订单看订单明细。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class FinanceStatementListTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.finance.FinanceManagerActivity",
            "com.sankuai.mhotel.biz.finance.FinanceManagerItemFragment",
            "com.sankuai.mhotel.biz.finance.FinanceBillingDetailActivity",
            StartRunner.SERVER,
    };

    private static String base;

    @BeforeClass
    public static void server() {
        for (String c : PATH) {
            Assume.assumeTrue("NOT IN THE BUILD: " + c, c == null || StartRunner.inBuild(c));
        }
        base = StartRunner.startServer();
    }

    @After
    public void endProcess() {
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void bookingStatementsListedAndOpened() {
        Phone phone = new Phone(new File("target/finance-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        phone.open("imhotel://partner-portal.example/manager/finance");
        String screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("FinanceManagerActivity"));
        assertTrue(screen, screen.contains("西湖宾馆有限公司") && screen.contains("待确认") && screen.contains("商家应收 ¥3562.00"));

        // 预订页签里那张待确认的对账单（团购页签也有一张待确认的，金额不同）
        screen = phone.tap("\"商家应收 ¥3562.00\"");
        assertTrue(screen, phone.topName().endsWith("FinanceBillingDetailActivity"));
        assertTrue(screen, screen.contains("finance_detail_confirm_button"));

        // 确认账单：先提示，“确认操作”后按钮成为“已确认”，不能再点
        screen = phone.tap("\"确认账单\"");
        assertTrue(screen, screen.contains("温馨提示"));
        screen = phone.tap("\"确认操作\"");
        assertTrue(screen, !phone.find("finance_detail_confirm_button").isEnabled());
        assertEquals(screen, "已确认", String.valueOf(((TextView) phone.find("finance_detail_confirm_button")).getText()));

        // 应付明细：这张对账单的订单行，点开一行看订单明细
        screen = phone.tap("finance_detail_payable_layer");
        assertTrue(screen, phone.topName().endsWith("FinanceAmountActivity"));
        assertTrue(screen, screen.contains("\"7000000090\""));
        screen = phone.tap("\"7000000090\"");
        assertTrue(screen, phone.topName().endsWith("FinanceOrderDetailActivity"));
        assertTrue(screen, screen.contains("钱程"));
    }

    /**
     * 没有收款账户的结算主体（湖畔客栈）：收款信息页只见“暂无收款信息”，点“联系业务经理”，它拼的链接
     * （imhotel://mhotel.meituan.com/bdContactList）不论主机都打开本商家的业务经理列表。
     */
    @Test
    public void payeeWithoutAccountContactsTheBd() {
        Phone phone = new Phone(new File("target/finance-bd-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "finance", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "lakeside_ops");
        phone.type("pfet_input_password", "Ops@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");

        phone.open("imhotel://partner-portal.example/manager/finance");
        String screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("FinanceManagerActivity"));
        // 房惠页签：没有账单时列表头仍列出结算主体，“查看收款账户”打开收款信息
        screen = phone.tap("finance_house_tab");
        assertTrue(screen, screen.contains("\"湖畔客栈\"") && screen.contains("\"暂无账单\""));
        screen = phone.tap("finance_list_partyname_button");
        assertTrue(screen, phone.topName().endsWith("FinancePayeeInfoActivity") && screen.contains("暂无收款信息"));

        screen = phone.tap("\"联系业务经理\"");
        assertTrue(screen, phone.topName().endsWith("BdListActivity"));
        assertTrue(screen, screen.contains("\"业务经理 陈晨\"") && screen.contains("\"13600000002\""));
        assertTrue(screen, !screen.contains("王磊"));

        phone.back();
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "finance", null);
        phone.await(300);
    }
}
