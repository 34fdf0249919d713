/*
 * Holds shared constants for the manage package: lowercase string keys, two integer codes,
 * uppercase string identifiers and fragment-name keys. Each is a static final compile-time
 * constant, so code compiled against this class copies the value in; changing one means
 * recompiling the code that uses it.
 */
package com.meituan.epassport.manage;

import com.meituan.robust.ChangeQuickRedirect;

public class ManagerConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The two password-tip keys are separate strings, so a value stored under one is not found
     * under the other.
     */
    public static final String CHANGE_PW_FIRST_TIPS = "first_tips";
    public static final String CHANGE_PW_SECOND_TIPS = "second_tips";

    /**
     * Each of these three values is its constant name in lowercase, e.g. DEVICE_MANAGE_TIPS holds
     * "device_manage_tips".
     */
    public static final String DEVICE_MANAGE_TIPS = "device_manage_tips";
    public static final String MASK_LOGIN = "mask_login";
    public static final String DEVICE_LOG_TIPS = "device_log_tips";

    // 管理员账号验证
    public final static String EMAIL_NUM = "email_num";
    //提交材料和人脸识别
    public static final int NEED_UPLOAD_QUALIFICATION = 1069;
    //上传材料和验证信息不全
    public static final int NEED_LEGAL_VERIFY = 1070;
    //个人类型的法人首次进行人脸认证
    public static final String PERSONAL_LEGAL_PERSON_FACE = "PERSONAL_LEGAL_PERSON_FACE";
    //个人类型的法人更新手机号
    public static final String PERSONAL_LEGAL_PERSON_MOBILE = "PERSONAL_LEGAL_PERSON_MOBILE";
    //企业类型的法人首次进行人脸认证
    public static final String COMPANY_LEGAL_PERSON_FACE = "COMPANY_LEGAL_PERSON_FACE";
    //企业类型的法人更新手机号
    public static final String COMPANY_LEGAL_PERSON_MOBILE = "COMPANY_LEGAL_PERSON_MOBILE";
    //企业类型的法人变更
    public static final String COMPANY_LEGAL_PERSON_TELICENSE = "COMPANY_LEGAL_PERSON_TELICENSE";
    //经办人手机号变更
    public static final String COMPANY_AGENT_MOBILE = "COMPANY_AGENT_MOBILE";
    //隐私收集管理员标识
    public static final String PRIVACY_TOKEN_CUSTOMER_MANAGER = "";

    /**
     * Each value is the constant's middle part written as a class-style name, e.g.
     * KEY_CHECKING_FRAGMENT holds "CheckingFragment"; these are plain literals, so renaming a
     * class leaves them unchanged.
     */
    public static final String KEY_FINDMANAGERACCOUNT_FRAGMENT = "FindManagerAccountFragment";
    public static final String KEY_FINDACCOUNTVERIFICATION_FRAGMENT = "FindAccountVerificationFragment";
    public static final String KEY_FINDACCOUNTMANAGER_FRAGMENT = "FindAccountManagerFragment";
    public static final String KEY_CHECKING_FRAGMENT = "CheckingFragment";
    public static final String KEY_OPERATORAUTHENTICATION_FRAGMENT = "OperatorAuthenticationFragment";
    public static final String KEY_SUBMITQUALIFICATION_FRAGMENT = "SubmitQualificationFragment";

}
