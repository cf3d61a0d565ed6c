package com.ralsatec.global;

import android.content.Intent;

/**
 * SDK 结果回调。结果放在 Intent 的 extra 中：state（0 成功，1 支付待确认，3 账号注销中，-1 取消，-2 失败）、
 * msg、uid、token、userType、pwdStatus、order 等。
 */
public interface OnResultListener {
    void onResult(Intent data);
}
