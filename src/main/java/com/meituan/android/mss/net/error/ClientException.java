/*
 * Carries a client-side failure as plain data rather than as a thrown exception: a type code, a
 * network reason code, an optional cause and an optional message. Callers choose one of four
 * constructors depending on what they know, and read the values back through getters.
 * getErrorMessage prefers the explicit message over the cause's message, and toString renders all
 * four fields. Each constructor and toString first offer their arguments to PatchProxy, and when
 * it claims the call the normal body is skipped.
 */
package com.meituan.android.mss.net.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 终端异常
 */
public class ClientException {
    /**
     * Hook consulted by every constructor and by toString. When PatchProxy.isSupport accepts it,
     * accessDispatch runs instead and the assignments below are not made.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 异常类型
    private int exceptionType;
    // 网络的具体错误类型
    private int reasonType;
    // 引起此异常的底层异常
    private Throwable throwable;
    // 错误信息，用于构建ClientException
    private String reason;

    public ClientException(String reason) {
        Object[] objArr = {reason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d60e694df5c1335c76f34d1ad10b800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d60e694df5c1335c76f34d1ad10b800");
            return;
        }
        // The message-only form also builds an IllegalArgumentException with the same text, so
        // getThrowable is non-null and toString shows the text in both throwable and reason.
        // exceptionType and reasonType stay 0.
        this.reason = reason;
        this.throwable = new IllegalArgumentException(reason);
    }

    public ClientException(int exceptionType2, Throwable e) {
        Object[] objArr = {Integer.valueOf(exceptionType2), e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ae63e50c12cbe65edbac9aa6392e867", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ae63e50c12cbe65edbac9aa6392e867");
            return;
        }
        // No reason is stored, so getErrorMessage falls back to the cause's message, which may
        // itself be null.
        this.exceptionType = exceptionType2;
        this.throwable = e;
    }

    public ClientException(int exceptionType2, int reasonType2) {
        Object[] objArr = {Integer.valueOf(exceptionType2), Integer.valueOf(reasonType2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5ae2a81b476fd00025fa0c44e087931", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5ae2a81b476fd00025fa0c44e087931");
            return;
        }
        // Neither cause nor message is set here, so getErrorMessage returns null and toString
        // prints throwable=null.
        this.exceptionType = exceptionType2;
        this.reasonType = reasonType2;
    }

    public ClientException(int exceptionType2, int reasonType2, Throwable e) {
        Object[] objArr = {Integer.valueOf(exceptionType2), Integer.valueOf(reasonType2), e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d309d6a5dca4127f0afb2c9d1692fb48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d309d6a5dca4127f0afb2c9d1692fb48");
            return;
        }
        this.exceptionType = exceptionType2;
        this.reasonType = reasonType2;
        this.throwable = e;
    }

    /**
     * The reason when one was given, else the cause's message.
     */
    public String getErrorMessage() {
        if (this.reason != null) {
            return this.reason;
        }
        return this.throwable != null ? this.throwable.getMessage() : null;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public int getReasonType() {
        return this.reasonType;
    }

    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Printed when there is no cause. A cause whose getMessage returns null also prints as
        // null, because StringBuilder appends a null String as that text.
        String reason2 = "null";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "522206fd21ce7741bb19df7ddf07cb30", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "522206fd21ce7741bb19df7ddf07cb30");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ClientException{exceptionType=");
        sb.append(this.exceptionType);
        sb.append(", reasonType=");
        sb.append(this.reasonType);
        sb.append(", throwable=");
        Throwable th = this.throwable;
        if (th != null) {
            reason2 = th.getMessage();
        }
        sb.append(reason2);
        // Example: new ClientException(2, 5) yields ClientException{exceptionType=2, reasonType=5,
        // throwable=null, reason='null'}.
        sb.append(", reason='");
        sb.append(this.reason);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    public int getExceptionType() {
        return this.exceptionType;
    }
}
