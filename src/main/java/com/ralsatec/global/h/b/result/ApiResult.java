/*
 * Mutable value object with two uses. One is a request result carrying an error code, a message,
 * the remaining retry count and display flags (title, visible, cancelable). The other is a row of
 * an account list, where code is returned as the icon resource and message as the row name. Result
 * setters return this so calls can be chained; row setters return void.
 */
package com.ralsatec.global.h.b.result;

public class ApiResult
{
    public int code = 0;
    public String message = "";
    public int retryCount = 0;
    public boolean cancelable = false;
    public boolean visible = false;
    public String title = "";
    public int type = 0;

    /**
     * 构造函数
     * @param code        错误码
     * @param msg         错误描述
     * @param retry       剩余重试次数
     */
    public ApiResult(int code, String msg, int retry)
    {
        this.code = code;
        this.message = msg;
        this.retryCount = retry;
        // type starts out equal to the retry count and keeps that value until setType replaces it.
        this.type = retry;
    }
    public int getType()
    {
        return this.type;
    }

    /*========  as a row of the account centre list: (icon, name, channel type)  ========*/
    public int bindState = 0;
    public String actionText = "";
    public boolean clickable = false;
    public boolean current = false;

    /**
     * Because code and message are shared, setName changes what getMessage returns, and new
     * ApiResult(7, "x", 0) reports 7 as its icon resource.
     */
    public int getIconRes() { return code; }
    public String getName() { return message; }
    public void setName(String name) { this.message = name; }
    public int getBindState() { return bindState; }
    public void setBindState(int bindState) { this.bindState = bindState; }
    public String getActionText() { return actionText; }
    public void setActionText(String actionText) { this.actionText = actionText; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public boolean isCurrent() { return current; }
    public void setCurrent(boolean current) { this.current = current; }



    /*========================    getter & setter    ========================*/
    public int getCode()
    {
        return code;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public String getMessage()
    {
        return message;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isCancelable()
    {
        return cancelable;
    }

    /**
     * The chained setters allow one expression such as new ApiResult(1, "m",
     * 3).setTitle("t").setVisible(true).setCancelable(false).
     */
    public ApiResult setType(int type)
    {
        this.type = type;
        return this;
    }

    public ApiResult setVisible(boolean visible)
    {
        this.visible = visible;
        return this;
    }

    public ApiResult setMessage(String message)
    {
        this.message = message;
        return this;
    }

    public ApiResult setCancelable(boolean cancelable)
    {
        this.cancelable = cancelable;
        return this;
    }

    public ApiResult setTitle(String title)
    {
        this.title = title;
        return this;
    }
}
