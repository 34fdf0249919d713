// Stand-in for the virtual-doctor SDK's diagnosis callback (com.meituan.virtualdoctor, not served): what the SDK reports to the app that started a diagnosis.
package com.meituan.virtualdoctor;

/**
 * 自助诊断的回调：诊断开始、结束，以及要提示给用户的消息。
 */
public interface c {
    void a();

    void b();

    void a(String msg);
}
