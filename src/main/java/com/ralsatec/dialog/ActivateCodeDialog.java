/*
 * Modal dialog that asks a user who needs an activation code to enter one, then submits it through
 * HttpApi.activeCode. showFor passes the pending UserInfo and a callback type through
 * ConsentHelper. bindArguments unpacks them, and initViews wires the confirm button to
 * activateCode. The server result is sent to either the login listener or the switch-account
 * listener, chosen by the callback type. The back key does nothing, so leaving goes through
 * showExitConfirm, which logs the user out. Dialog size is computed once from screen metrics and
 * cached in static fields.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralsatec.RalsaTec;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.common.ErrorCode;
import com.ralsatec.error.ErrorUtils;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.widget.FancyButton;

import java.util.Map;

/**
 * 激活码对话框
 */
public class ActivateCodeDialog extends BaseDialog2 {

    private FancyButton confirmButton;
    private UserInfo userInfo = null;
    private EditText codeInput;
    /**
     * 0 sends results to the login listener and 1 to the switch-account listener; any other value
     * notifies no listener.
     */
    private int callbackType = 0;
    /**
     * Static, so the first computed sizes are shared by every instance. They are only written by
     * the size getters and never reset.
     */
    private static int cachedWidth;
    private static int cachedHeight;

    public ActivateCodeDialog(Activity activity) {
        this(activity, ResourceUtils.getStyleId(activity, "HuThemeCustomDialog"));
    }

    /**
     * 构造方法
     *
     * @param activity 上下文
     * @param themeId  主题Id
     */
    public ActivateCodeDialog(Activity activity, int themeId) {
        super(activity, themeId);
    }

    /**
     * 为已校验但需激活码的用户展示对话框; callbackType 见 {@link #callbackType}
     */
    public static void showFor(UserInfo userInfo, int callbackType) {
        // The close button is shown and the back button hidden. The dialog is created by
        // ConsentHelper from these arguments, not by calling a constructor directly.
        ConsentHelper.showDialog(SdkManager.getInstance().getActivity(), ActivateCodeDialog.class, ConsentHelper.createDialogArgs()
                .put("key_callback", callbackType)
                .put("key_content", userInfo)
                .put("key_show_close", Boolean.TRUE)
                .put("key_show_back", Boolean.FALSE));
    }

    /**
     * 按比例换算并四舍五入为整数
     */
    public static int roundScaled(float value, float scale) {
        // Adding 0.5 before the truncating cast rounds to the nearest pixel: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (value * scale + 0.5F);
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, int dp) {
        return roundScaled(dp, context.getResources().getDisplayMetrics().density);
    }

    /**
     * 激活码确认 开启登录流程
     */
    private void activateCode() {
        // An empty entry stops here with a toast and sends no request, and the dialog stays open.
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            String tip = ErrorCode.ENTER_ACTIVE.getCodeAndTip(activity);
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpApi.getInstance().activeCode(activity, code, new ILoginListener() {
            @Override
            public void onFailed(String bean) {
                // Failure and cancel clear the in-progress flag so another login can start, but
                // they leave this dialog open for a retry.
                SdkManager.getInstance().setLoginInProgress(false);
                if (callbackType == 0 && RalsaTec.getInstance().getLoginListener() != null) {
                    RalsaTec.getInstance().getLoginListener().onFailed(bean);
                } else if (callbackType == 1 && RalsaTec.getInstance().getSwitchAccountListener() != null) {
                    RalsaTec.getInstance().getSwitchAccountListener().onFailed(bean);
                }
            }

            @Override
            public void onCancel() {
                SdkManager.getInstance().setLoginInProgress(false);
                if (callbackType == 0 && RalsaTec.getInstance().getLoginListener() != null) {
                    RalsaTec.getInstance().getLoginListener().onCancel();
                } else if (callbackType == 1 && RalsaTec.getInstance().getSwitchAccountListener() != null) {
                    RalsaTec.getInstance().getSwitchAccountListener().onCancel();
                }
            }

            @Override
            public void onSuccess(UserInfo bean) {
                // Only success dismisses the dialog, after the login state has been refreshed and
                // the chosen listener has been notified.
                SdkManager.getInstance().refreshLoginState();
                if (callbackType == 0 && RalsaTec.getInstance().getLoginListener() != null) {
                    RalsaTec.getInstance().getLoginListener().onSuccess(bean);
                } else if (callbackType == 1 && RalsaTec.getInstance().getSwitchAccountListener() != null) {
                    RalsaTec.getInstance().getSwitchAccountListener().onSuccess(bean);
                }
                ActivateCodeDialog.this.dismissDialog();
            }
        }, userInfo);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId(activity, "hu_dialog_active");
    }

    @Override
    public void bindArguments(Map<String, Object> args) {
        super.bindArguments(args);
        // Both values come from the arguments map built in showFor. userInfo is forwarded
        // untouched to HttpApi.activeCode.
        userInfo = getArgumentOrDefault("key_content", null);
        callbackType = (Integer) getArgumentOrDefault("key_callback", null);
    }

    /**
     * 展示激活码输入页面
     */
    @Override
    public void initViews() {
        try {
            setTitle(ResourceUtils.getString(activity, "hu_text_active_code_input"));
            codeInput = findViewById(ResourceUtils.getViewId(activity, "hu_edt_active"));
            confirmButton = findViewById(ResourceUtils.getViewId(activity, "hu_btn_confirm"));
            // Each tap sends a new request; nothing here blocks repeated taps while a request is
            // still pending.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateCode();
                }
            });
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 展示退出确认弹窗
     */
    @Override
    public void showExitConfirm() {
        try {
            // A confirmation dialog shown on top of this one. Cancel closes only the confirmation.
            // Confirm closes it, dismisses the current ConsentHelper dialog and logs the user out.
            ThemedDialog exitTipDialog =
                    new ThemedDialog(activity)
                            .setTitleText("")
                            .setMessage(ResourceUtils.getString(activity, "hu_text_active_code_exit"))
                            .setNegativeButton(
                                    ResourceUtils.getString(activity, "hu_text_cancel"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).setPositiveButton(
                            ResourceUtils.getString(activity, "hu_text_sure"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ConsentHelper.dismissCurrent(activity);
                                    RalsaTec.getInstance().logout(SdkManager.getInstance().getActivity());
                                }
                            });
            exitTipDialog.show();
        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        }
    }

    /**
     * 屏蔽点击返回键
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
    }

    /**
     * Reference density for the scale factor; screens at or below 720 dpi get a factor of 1, and
     * denser ones shrink the size proportionally.
     */
    private static final float BASE_WIDTH_DP = 720.0F;

    private static final float MAX_WIDTH_DP = 400.0F;

    private static final float MAX_HEIGHT_DP = 650.0F;

    /**
     * 获取对话框高度
     *
     * @return 高度
     */
    @Override
    public int getDialogHeight() {
        if (cachedHeight > 0) {
            return cachedHeight;
        }
        final DisplayMetrics metrics = displayMetrics;
        // Example: at 480 dpi the factor is 720/480 = 1.5, which is capped to 1. At 960 dpi the
        // factor is 0.75.
        float factor = BASE_WIDTH_DP / metrics.densityDpi;
        if (factor > 1.0F) {
            factor = 1.0F;
        }
        final int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        // With a 1080-pixel short side and a factor of 1, the height is 702 px, which is then
        // limited by dp2px(650).
        cachedHeight = Math.min((int) (minSize * factor * 0.65), dp2px(MAX_HEIGHT_DP));
        // Keeps the dialog within the shorter screen side even if dp2px gives a larger value.
        if (cachedHeight > minSize) {
            cachedHeight = minSize;
        }
        return cachedHeight;
    }

    /**
     * 获取对话框宽度
     *
     * @return 宽度
     */
    @Override
    public int getDialogWidth() {
        if (cachedWidth > 0) {
            return cachedWidth;
        }
        final DisplayMetrics metrics = displayMetrics;
        float factor = BASE_WIDTH_DP / metrics.densityDpi;
        if (factor > 1.0F) {
            factor = 1.0F;
        }
        final int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Same scheme as the height, but 90% of the short side, capped at dp2px(400). A 1080-pixel
        // short side with a factor of 1 gives 972 px before the cap.
        cachedWidth = Math.min((int) (minSize * factor * 0.9), dp2px(MAX_WIDTH_DP));
        if (cachedWidth > minSize) {
            cachedWidth = minSize;
        }
        return cachedWidth;
    }
}
