/*
 * Shows a banner at the top of the screen after an automatic login, with the account's icon and
 * name and buttons to open the personal center or switch accounts. The banner is a separate window
 * added through the activity's WindowManager. initViews builds the views and layout params, and
 * show slides the banner in. After the animation, a repeating task keeps it attached to the
 * topmost managed dialog while a 2-second timer dismisses it. dismissWithResult slides the banner
 * out, removes the window, and either reports login success or records that the login tip is still
 * pending.
 */
package com.ralsatec.global.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatec.global.HgActivity;
import com.ralsatec.global.R;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SdkUser;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.status.PageStep;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.internal.device.DeviceUtils;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.helper.dialog.ManagedDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConstantUtils;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class AutoLoginPopup {

    public View contentView;
    public View rootView;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;

    public Activity activity;
    /**
     * Created on the thread that builds the popup, and every posted task runs there.
     */
    public Handler handler = new Handler();
    public DisplayMetrics displayMetrics;
    public ImageView avatarView;
    public TextView accountNameView;
    /**
     * The managed dialog whose window the banner was last attached to; attachTask compares against
     * it to detect a change.
     */
    public ManagedDialog currentDialog = null;

    /**
     * Set at the first dismissal and never cleared, so each instance dismisses once. The outside
     * touch, the timer and both buttons all check it.
     */
    public boolean dismissing = false;


    public AutoLoginPopup() {
        // Everything the popup does depends on this activity, and initViews runs at once with it.
        this.activity = ConstantUtils.sLoginContext;
        initViews();
    }

    /**
     * The cast is unchecked, so a mismatched target type at the call site throws
     * ClassCastException when the result is assigned.
     */
    public final <T extends View> T findViewInLayout(View view, int id) {
        return (T) view.findViewById(ResUtils.id(activity, id));
    }

    public final SdkUser getCurrentUser() {
        return LoginFlow.getAutoLoginUser(activity);
    }

    public final void initViews() {
        try {
            displayMetrics = activity.getResources().getDisplayMetrics();
            rootView = View.inflate(activity, ResUtils.id(activity, R.layout.hg_sdk_dialog_auto_login), null);
            contentView = findViewInLayout(rootView, R.id.layoutContent);
            avatarView = findViewInLayout(rootView, R.id.imgHead);

            accountNameView = findViewInLayout(rootView, R.id.txt_account_name);

            FancyButton button1 = findViewInLayout(rootView, R.id.btnPersonalCenter);
            // A button hidden by a global flag still gets its listener, so showing it later needs
            // no extra wiring.
            if (!Global.getInstance().isShowLoginBind()) {
                button1.setVisibility(View.GONE);
            }
            button1.setOnClickListener(this::onPersonalCenterClick);

            FancyButton button2 = findViewInLayout(rootView, R.id.btnSwitch);
            if (!Global.getInstance().isShowLoginSwitch()) {
                button2.setVisibility(View.GONE);
            }
            button2.setOnClickListener(this::onSwitchClick);

            windowManager = activity.getWindowManager();
            // Portrait uses the full width, while landscape caps the banner at 450 dp, for example
            // 900 px at density 2.0.
            if (DeviceUtils.getOrientation(activity) == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(dpToPx(450), WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
            }
            // These flags replace the ones given to the constructor. Touches outside the banner
            // pass through to the windows behind it, and WATCH_OUTSIDE_TOUCH delivers
            // ACTION_OUTSIDE so the touch listener in show can dismiss on an outside tap.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
        } catch (Exception e) {
        }
    }

    /**
     * Kept as one instance so it can be posted and later removed by the button handlers.
     */
    public Runnable autoDismissTask = () -> autoDismiss();

    public void show() {
        try {
            //load avatar
            loadAvatarForLastUser(activity, avatarView, ConstantUtils.sClickedLoginType);
            accountNameView.setText(CommonUtils.getUserTypeName(activity, getCurrentUser()));
            // Measuring with unspecified specs before adding the view gives a height for the
            // slide-in start offset, because the view has not been laid out yet.
            rootView.measure(0, 0);
            windowManager.addView(rootView, layoutParams);

            rootView.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Any touch outside dismisses as a success. Returning false leaves the
                            // event for other handling.
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !dismissing) {
                                dismissWithResult(true);
                            }
                            return false;
                        }
                    });

            ObjectAnimator translation =
                    ObjectAnimator.ofFloat(contentView, "translationY", -rootView.getMeasuredHeight(), 0);
            translation.setInterpolator(new DecelerateInterpolator());
            translation.setDuration(200);
            translation.addListener(
                    new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Records the dialog present when the banner lands, so attachTask
                            // rebinds only when a different dialog comes on top.
                            currentDialog = DialogManager.getTopDialog(activity);
                            // Attach polling starts 500 ms and dismissal 2000 ms after the
                            // slide-in ends.
                            handler.postDelayed(attachTask, 500);
                            handler.postDelayed(autoDismissTask, 2000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
            translation.start();
        } catch (Exception e) {
            Logger.d("添加浮标出错");
            // If adding or animating fails, the timer is still posted, so the login result is
            // still reported through dismissWithResult.
            handler.postDelayed(autoDismissTask, 2000);
        }
    }

    // Keeps the popup attached to the window of the topmost dialog
    public Runnable attachTask = new Runnable() {
        @Override
        public void run() {
            try {
                ManagedDialog topDialog = DialogManager.getTopDialog(activity);
                if (currentDialog != topDialog) {
                    try {
                        currentDialog = topDialog;
                        View decorView = currentDialog != null ? currentDialog.getContentView() : null;
                        if (decorView == null) {
                            decorView = activity.getWindow().getDecorView();
                        }
                        if (decorView != null) {
                            layoutParams.token = decorView.getWindowToken();
                        }
                        windowManager.updateViewLayout(rootView, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Rescheduled even when nothing changed, so the check continues for the banner's
                // whole life.
                handler.postDelayed(attachTask, 500);
            } catch (Exception e) {

            }
        }
    };

    private void autoDismiss() {

        // Skips the dismissal when an outside tap or a button has already started it.
        if (!dismissing) dismissWithResult(true);
    }

    /**
     * true reports the login result to Global and clears SHOW_LOGIN_TIP; false adds SHOW_LOGIN_TIP
     * instead and is used when the user moves to another screen. The auto-dismiss timer is not
     * removed here, but autoDismiss sees dismissing and does nothing.
     */
    public final void dismissWithResult(boolean noticeLoginSuccess) {
        try {
            dismissing = true;
            // Stops the attach polling first, so it cannot update a window that is about to be
            // removed.
            handler.removeCallbacks(attachTask);
            if (windowManager != null) {
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(
                                contentView, "translationY", 0, -rootView.getMeasuredHeight());
                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.setDuration(200);
                objectAnimator.addListener(
                        new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                try {
                                    // The window is removed only after the slide-out finishes, and
                                    // failures such as an already removed view are just printed.
                                    windowManager.removeView(rootView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (noticeLoginSuccess) {
                                    StatusManager.getInstance().remove(PageStep.SHOW_LOGIN_TIP);
                                    Global.getInstance().noticeLoginResult();
                                } else {
                                    StatusManager.getInstance().add(PageStep.SHOW_LOGIN_TIP);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                objectAnimator.start();
            } else if (noticeLoginSuccess) {
                StatusManager.getInstance().remove(PageStep.SHOW_LOGIN_TIP);
                Global.getInstance().noticeLoginResult();
            } else {
                StatusManager.getInstance().add(PageStep.SHOW_LOGIN_TIP);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the login type for the icon. Outside auto login the clicked type is used. During auto
     * login, the first history user flagged latestLoginUser decides the type; it is 0 when no user
     * is flagged, and the clicked type stays when the history list is null.
     */
    public static void loadAvatarForLastUser(Context context, ImageView imageView, int clickedItemType) {
        try {
            int type = clickedItemType;
            if (ConstantUtils.sIsAutoLogin) {
                ArrayList<SdkUser> userList = CommonUtils.getHistoryUserList(context);
                if (userList != null) {
                    type = 0;
                    for (SdkUser us : userList) {
                        if (us.latestLoginUser) {
                            type = us.loginType;
                            break;
                        }
                    }
                }
            }
            CommonUtils.setUserTypeDrawable(imageView, type);
        } catch (Exception e) {

        }
    }

    private void onSwitchClick(View view) {
        DataAnalyzeUtils.switchAccount(activity);
        // Disabling the button and cancelling the timer before switching keeps a second tap or the
        // timer from starting another dismissal.
        view.setEnabled(false);
        handler.removeCallbacks(autoDismissTask);
        switchAccount();
    }

    private void onPersonalCenterClick(View view) {
        view.setEnabled(false);
        handler.removeCallbacks(autoDismissTask);
        openPersonalCenter();
    }

    /**
     * Dismisses without reporting success, then opens HgActivity with the value 10. Does nothing
     * once dismissal has begun.
     */
    public final void switchAccount() {
        if (dismissing) return;
        dismissWithResult(false);
        HgActivity.start(activity, 10);
    }

    public final void openPersonalCenter() {
        if (dismissing) return;
        dismissWithResult(false);
        HgActivity.start(activity, 11);
    }

    /**
     * Truncates toward zero, so 450 dp at density 1.5 gives 675 px.
     */
    public final int dpToPx(final float dp) {
        return (int) (dp * displayMetrics.density);
    }
}
