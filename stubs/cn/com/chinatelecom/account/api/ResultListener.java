// Stand-in for the China Telecom one-tap login SDK's result listener (JSON text replies).
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
