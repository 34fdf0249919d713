// Stand-in for the China Telecom one-tap login SDK's request settings (defaults only).
package cn.com.chinatelecom.account.api;

public class CtSetting {
}
