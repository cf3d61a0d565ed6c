/*
 * Runnable that, when run, asks HttpApi.getInstance().checkPayResultWithoutLoading to check one
 * order's result with its pay token and report to the given ISinglePayListener. It does this only
 * while the supplied LoadingView is non-null and not finished; otherwise run does nothing.
 */
package com.ralsatec.http.runable;

import android.content.Context;

import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ISinglePayListener;
import com.ralsatec.utils.LoadingView;

/**
 * 检测支付结果
 */
public class CheckPayResultRunnable implements Runnable {

    private Context context;
    private String orderId;
    private String payToken;
    private ISinglePayListener singlePayListener;
    private LoadingView loadingView;

    public CheckPayResultRunnable(Context context, String orderId, String payToken, ISinglePayListener singlePayListener, LoadingView loadingView) {
        this.context = context;
        this.orderId = orderId;
        this.payToken = payToken;
        this.singlePayListener = singlePayListener;
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        // A null LoadingView skips the query too, so a caller must supply one for any check to
        // happen.
        if (loadingView != null && !loadingView.isFinished()) {
            HttpApi.getInstance().checkPayResultWithoutLoading(context, orderId, payToken, singlePayListener);
        }
    }
}
