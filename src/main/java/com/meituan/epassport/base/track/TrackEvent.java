/*
 * Holds fixed analytics identifiers, grouped into one nested interface per account flow: login,
 * forgotten business number, forgotten password, forgotten account and password, registration,
 * password change, forgotten old password, phone binding and customer manager. PAGE_ID values are
 * numeric strings. Names containing CID hold strings prefixed c_, and names containing BID hold
 * strings prefixed b_. These match the cid and bid parameters of StatUtil. As interface fields,
 * all of them are implicitly public static final.
 */
package com.meituan.epassport.base.track;

public interface TrackEvent {

    /**
     * Click identifiers for switching between password login and verification-code login.
     */
    interface Login {

        String PAGE_ID_LOGIN = "40629608";

        String CLICK_BID_LOGIN_PWD = "b_6ciybp5j";//点击密码登录方式
        String CLICK_BID_LOGIN_CAPTCHA = "b_ne4kyo73";//点击验证码登录方式

        String CLICK_CID_LOGIN_PWD = "c_zh5uep1k";//密码登录标签文字（TextView）可点击
        String CLICK_CID_LOGIN_CAPTCHA = "c_zh5uep1k";//验证码登录标签文字（TextView）可点击
    }

    /**
     * Page and cid values for the two screens of the forgotten-business-number flow; this group
     * has no bid values.
     */
    interface ForgotBizNumber {

        String PAGE_ID_VERIFICATION_PHONE = "40629537";//验证账户页
        String PAGE_ID_SELECT_ACCOUNT_AND_NUMBER = "40629545";//选择账户页


        String SHOW_CID_VERIFICATION_PHONE = "c_30t2kapa";//验证账户页
        String SHOW_CID_SELECT_ACCOUNT_AND_NUMBER = "c_8ru3gypf";//选择账户页
    }

    /**
     * Three page/cid pairs for the input, verification and reset screens, plus bids for the
     * reset-success dialog and the contact-customer-service click.
     */
    interface ForgotPassword {

        String PAGE_ID_VERIFICATION_PHONE = "40629565";//验证账户页
        String PAGE_ID_INPUT_ACCOUNT = "40629561";//填写手机号页
        String PAGE_ID_RESET_PASSWORD = "40629573";//重置密码页

        String SHOW_CID_INPUTACCOUNT = "c_urq7mieh";//填写手机号页
        String SHOW_CID_VERIFICATION_PHONE = "c_fas57u0t";//验证账户页
        String SHOW_CID_RESET_PASSWORD = "c_r9unl5q4";//重置密码页
        String SHOW_BID_RESET_PASSWORD_SUCCESS = "b_0kxsp3ib";//重置密码成功弹窗展示

        String VERIFICATION_PHONE_BID_SERVICE_CLICK = "b_eco_e5cdrrmb_mc";//点击联系客服
    }

    /**
     * Page/cid pairs for phone verification, account selection and password reset, plus bids for
     * the reset-success dialog and the "not this number" click.
     */
    interface ForgotAccountAndPassword {

        String PAGE_ID_VERIFICATION_PHONE = "40629587"; // 验证手机号页面pv码
        String PAGE_ID_SELECT_ACCOUNT = "40629592"; //卖家中心选择账户页面PV码
        String PAGE_ID_RESET_PASSWORD = "40629595"; //两部流程帐号信息页面PV码


        String SHOW_CID_VERIFICATION_PHONE = "c_zcfttpbk"; //验证手机号页面cid
        String SHOW_CID_SELECT_ACCOUNT = "c_f67equv8"; //卖家中心选择账户页面CID
        String SHOW_CID_RESET_PASSWORD = "c_pgewb66i"; //两步流程帐号信息页面CID

        String SHOW_BID_RESET_PASSWORD_SUCCESS = "b_pjocosgo";//重置密码成功弹窗展示


        String VERIFICATION_PHONE_BID_INACTIVE_PHONE_CLICK = "b_eco_9tffu3pf_mc";//验证手机号页-不是该号码点击
    }

    /**
     * Normal registration and the takeout registration variant each have their own page id and
     * cid, and each has its own set of click bids.
     */
    interface Register {

        String PAGE_ID_NORMAL_REGISTER = "40629386"; //普通注册页pv码
        String PAGE_ID_WAIMAI_REGISTER = "40629449"; //外卖注册页pv码

        String SHOW_CID_NORMAL_REGISTER = "c_ixt46yhz"; //普通注册页CID
        String SHOW_CID_WAIMAI_REGISTER = "c_iydqno8j"; //外卖注册页CID

        String CLICK_BID_WAIMAI_REGISTER_SEND_SMS = "b_o48097xs"; // 外卖注册-点击获取短信验证码
        String CLICK_BID_WAIMAI_REGISTER_LOGIN_BY_PWD = "b_dhj1scn4"; // 外卖注册-使用密码登录
        String CLICK_BID_WAIMAI_REGISTER_LOGIN_BY_SMS = "b_tehpo78b"; // 外卖注册-使用短信登录

        String CLICK_BID_NORMAL_REGISTER_BACK = "b_d4hfacso"; // 普通注册-回退
        String CLICK_BID_NORMAL_REGISTER_AGREE_AND_REGITER = "b_ldu4k6qk"; // 普通注册-同意并注册

    }

    /**
     * Page for changing the password by entering the old one, with clicks for "forgot old
     * password" and completion.
     */
    interface ModifyPassword {

        String PAGE_ID_MODIFY_PASSWORD = "42226642";//原密码页面
        String SHOW_CID_MODIFY_PASSWORD = "c_307vt7a7";

        String MODIFY_PASSWORD_BID_FORGOT_OLD_PASSWORD_CLICK = "b_merchant_pgcoiv4d_mc";//原密码页忘记原密码点击
        String MODIFY_PASSWORD_BID_COMPLETE_CLICK = "b_merchant_lrakhn64_mc";//原密码页完成点击
    }

    /**
     * Page reached when the old password is forgotten, with clicks for next step, "not this
     * number" and completion.
     */
    interface ModifyForgotPassword {

        String PAGE_ID_MODIFY_FORGOT_PASSWORD = "42229325";//忘记原密码页面
        String SHOW_CID_MODIFY_FORGOT_PASSWORD = "c_merchant_6opqtz8l";

        String MODIFY_FORGOT_PASSWORD_BID_NEXT_CLICK = "b_merchant_asfh307c_mc";//忘记原密码下一步点击
        String MODIFY_FORGOT_PASSWORD_BID_INACTIVE_PHONE_CLICK = "b_merchant_ve91k4a3_mc";//忘记原密码不是该号码点击
        String MODIFY_FORGOT_PASSWORD_BID_COMPLETE_CLICK = "b_merchant_yhgozvjx_mc";//忘记原密码完成点击
    }

    /**
     * Phone-binding page, with the same three kinds of click as the forgotten-old-password page.
     */
    interface BindPhone {

        String PAGE_ID_BIND_PHONE = "42229329";//绑定手机
        String SHOW_CID_BIND_PHONE = "c_merchant_hdslfe9k";

        String BIND_PHONE_BID_NEXT_CLICK = "b_merchant_b8uf4ep3_mc";//绑定手机-下一步点击
        String BIND_PHONE_BID_INACTIVE_PHONE_CLICK = "b_merchant_ldjrloo2_mc";//绑定手机-不是该号码点击
        String BIND_PHONE_BID_COMPLETE_CLICK = "b_merchant_wzgjb6dk_mc";//绑定手机-完成点击
    }

    /**
     * Customer-manager screens: identity verification, checking and finding the main account.
     */
    interface CustomerManager {

        /**
         * The cids for these two pages are defined further down, as
         * SHOW_CID_OPERATOR_AUTHENTICATION and SHOW_CID_CHECKING.
         */
        String PAGE_ID_OPERATOR_AUTHENTICATION = "42163124";//身份验证
        String PAGE_ID_CHECKING = "42163125";//检测中

        String PAGE_ID_FIND_MANAGER_ACCOUNT = "42229656";//查找主账户
        String SHOW_CID_FIND_MANAGER_ACCOUNT = "c_merchant_j97e6vks";

        String FIND_MANAGER_ACCOUNT_BID_NEXT_CLICK = "b_merchant_ak1tkx7y_mc";//查找主账户-下一步

        String SHOW_CID_OPERATOR_AUTHENTICATION = "c_merchant_ubb2yxsy";
        String SHOW_CID_CHECKING = "c_merchant_51ow0umu";
    }
}
