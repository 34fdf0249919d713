package com.meituan.epassport.base.error;

/**
 * SDK 的错误。printMessage 由 PassportErrorHandler 从原因转换而来（或直接给出）；
 * showMessage 只有两参构造时设置，此时 isShow 为 true，页面把它提示给用户。
 */
public class EpassportException extends Exception {
    private String printMessage;
    private boolean show;
    private String showMessage;

    public EpassportException(Throwable cause) {
        super(cause);
        this.printMessage = PassportErrorHandler.convertException(cause);
        this.show = false;
    }

    public EpassportException(Throwable cause, String showMessage) {
        super(showMessage, cause);
        this.printMessage = PassportErrorHandler.convertException(cause);
        this.showMessage = showMessage;
        this.show = true;
    }

    public EpassportException(String printMessage) {
        super(printMessage);
        this.printMessage = printMessage;
        this.show = false;
    }

    public String getPrintMessage() {
        return printMessage;
    }

    public boolean isShow() {
        return show;
    }

    public String getShowMessage() {
        return showMessage;
    }
}
