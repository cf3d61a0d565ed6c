/*
 * Shows a top-centered banner over an activity through the activity's WindowManager, with a
 * message and a button whose texts come from string resources. show() measures the banner, adds it
 * and slides it down. When the slide ends, it starts a 500 ms loop that refreshes the window token
 * and layout, and schedules an automatic hide 3000 ms later. hide() stops that loop, slides the
 * banner up by its measured height and removes it. The button cancels the pending auto-hide, may
 * start a status check when FlagHolder.online is false, and then hides the banner.
 */
package com.ralsatec.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.bean.UserInfo;
import com.ralsatec.http.HttpApi;
import com.ralsatec.listener.ICommonListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.utils.FlagHolder;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.ThreadUtils;
import com.ralsatec.widget.FancyButton;

import org.json.JSONObject;

public class PlayTimeTip {
    private static String logTag = "frameLib.rtt";
    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout container;
    private FancyButton actionButton;
    private TextView messageView;
    /**
     * Passed to ThreadUtils.checkRealNameStatus when the button is pressed; both constructors
     * overwrite this default of 1.
     */
    private int mode = 1;
    /**
     * Length of both slide animations and also the period of the layout refresh loop, in
     * milliseconds.
     */
    private static final long animDuration = 500;
    /**
     * Created without a looper argument, so it binds to the looper of the constructing thread;
     * construction must happen on a looper thread, normally the main thread, for the posted
     * runnables and view updates.
     */
    private Handler handler = new Handler();
    // Keeps the floating view attached to the activity's current window token while shown
    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs every 500 ms from the end of the show animation until hide() removes it; a
            // failed update is only printed.
            try {
                // The token is read again on each run so the params follow the activity window's
                // current token; when the decor view is null the previous token is kept.
                View peekDecorView = getActivity(PlayTimeTip.this).getWindow().getDecorView();
                if (peekDecorView != null) {
                    getLayoutParams(PlayTimeTip.this).token =  peekDecorView.getWindowToken();
                }
                getWindowManager(PlayTimeTip.this).updateViewLayout(getContainer(PlayTimeTip.this), getLayoutParams(PlayTimeTip.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reposting outside the try keeps the loop going even when updateViewLayout throws,
            // for example when the view is not attached.
            PlayTimeTip.getHandler(PlayTimeTip.this).postDelayed(PlayTimeTip.getLayoutRunnable(PlayTimeTip.this), animDuration);
        }
    };
    /**
     * Delay from the end of the show animation to the automatic hide, so the banner stays fully
     * down for about 3000 ms.
     */
    private static final long hideDelay = 3000;
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            PlayTimeTip.hideStatic(PlayTimeTip.this);
        }
    };

    /**
     * These static accessors give the anonymous listeners and runnables a route to this instance's
     * private state; each returns or calls the matching member.
     */
    public static Activity getActivity(PlayTimeTip playTimeTip) {
        return playTimeTip.activity;
    }

    public static WindowManager.LayoutParams getLayoutParams(PlayTimeTip playTimeTip) {
        return playTimeTip.layoutParams;
    }

    public static LinearLayout getContainer(PlayTimeTip playTimeTip) {
        return playTimeTip.container;
    }

    public static WindowManager getWindowManager(PlayTimeTip playTimeTip) {
        return playTimeTip.windowManager;
    }

    public static Runnable getLayoutRunnable(PlayTimeTip playTimeTip) {
        return playTimeTip.layoutRunnable;
    }

    public static Handler getHandler(PlayTimeTip playTimeTip) {
        return playTimeTip.handler;
    }

    public static void hideStatic(PlayTimeTip playTimeTip) {
        playTimeTip.hide();
    }

    public static Runnable getHideRunnable(PlayTimeTip playTimeTip) {
        return playTimeTip.hideRunnable;
    }

    public static int getMode(PlayTimeTip playTimeTip) {
        return playTimeTip.mode;
    }

    public static String getLogTag() {
        return logTag;
    }

    public PlayTimeTip(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        buildViews();
    }

    /**
     * Tourist login: the banner tells the remaining play time, and the login goes on with the
     * identity check of the login reply.
     */
    public PlayTimeTip(Activity activity, Context context, ILoginListener listener, UserInfo userInfo, JSONObject json) {
        // The banner's mode is the reply's idStat, or 1 when the key is absent, while the login
        // check gets idStat with 0 as its default; the banner is built but not shown, so the
        // caller still has to call show().
        this(activity, json.optInt("idStat", 1));
        HttpApi.continueLoginIdCheck(HttpApi.getInstance(), json.optInt("idStat", 0), json, userInfo, listener);
    }

    private void hide() {
        try {
            // Stopping the refresh loop first keeps it from updating the layout of a view that is
            // about to be removed.
            handler.removeCallbacks(layoutRunnable);
            if (windowManager != null) {
                // Slides from the rest position to one full measured height above it, the reverse
                // of show(); a 90 px tall banner ends at translationY -90.
                ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", 0, -container.getMeasuredHeight());
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(animDuration);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            // Removal waits for the slide so the view stays visible while moving;
                            // an exception here, such as the view already being gone, is printed
                            // and ignored.
                            getWindowManager(PlayTimeTip.this).removeView(getContainer(PlayTimeTip.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
                animator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void buildViews() {
        // Paddings, margins and the 15 px corner radius are raw pixels, while the text sizes are
        // given in dip.
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#efffffff"));
        drawable.setCornerRadius(15);
        container.setBackground(drawable);
        container.setPadding(20, 20, 20, 20);
        container.setGravity(Gravity.CENTER);

        messageView = new TextView(activity);
        messageView.setText(ResourceUtils.getString(activity, "hu_text_not_enough_time"));
        messageView.setTextColor(Color.parseColor("#4B525B"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 0, 20, 0);
        messageView.setLayoutParams(lp);
        container.addView(messageView);

        actionButton = new FancyButton(activity);
        actionButton.setText(ResourceUtils.getString(activity, "hu_text_go_real_name"));
        actionButton.setPadding(30, 10, 30, 10);
        actionButton.setRadius(50);
        actionButton.setBorderWidth(1);
        actionButton.setBorderColor(Color.parseColor("#FC6475"));
        actionButton.setBackgroundColor(Color.parseColor("#FC6475"));
        actionButton.setFocusBackgroundColor(Color.parseColor("#EA4E65"));
        actionButton.setTextColor(Color.parseColor("#FFFFFF"));
        actionButton.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, 15);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the pending auto-hide first means hide() runs once for this click and
                // not again when the 3000 ms timer fires.
                getHandler(PlayTimeTip.this).removeCallbacks(getHideRunnable(PlayTimeTip.this));
                boolean online = FlagHolder.online;
                // The status check runs only when FlagHolder.online is false; its result is only
                // logged, and the banner hides right away without waiting for it.
                if (!online) {
                    ThreadUtils.checkRealNameStatus(getMode(PlayTimeTip.this), new ICommonListener() {
                        @Override
                        public void onSuccess(int actionId, String message) {
                            Log.d(getLogTag(),"rtt id status success");
                        }

                        @Override
                        public void onFailed(int error, String message) {
                            Log.d(getLogTag(), "rtt id status failed code:" + error + ",msg:" + message);
                        }
                    });
                }
                hideStatic(PlayTimeTip.this);
            }
        });
        container.addView(actionButton);

        windowManager = activity.getWindowManager();
        // TYPE_APPLICATION ties the banner to the activity's window token; FLAG_NOT_FOCUSABLE
        // leaves key input with the activity and FLAG_NOT_TOUCH_MODAL passes touches outside the
        // banner to the window behind.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        // Replaces the flags given to the constructor, adding FLAG_FULLSCREEN; the banner sits
        // centered horizontally, 60 px below the top.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 60;
    }

    public void show() {
        try {
            // Measuring before addView gives getMeasuredHeight a value for the slide start; with
            // UNSPECIFIED the content decides its natural size.
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            windowManager.addView(container, layoutParams);
            // Starts one full height above its place, for example -90 for a 90 px banner, and
            // decelerates to 0 over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", -container.getMeasuredHeight(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(animDuration);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both timers start only after the slide finishes: the refresh loop after 500
                    // ms and the auto-hide after 3000 ms, so a banner shown at t=0 begins leaving
                    // at about t=3500 ms.
                    PlayTimeTip.getHandler(PlayTimeTip.this).postDelayed(PlayTimeTip.getLayoutRunnable(PlayTimeTip.this), animDuration);
                    PlayTimeTip.getHandler(PlayTimeTip.this).postDelayed(PlayTimeTip.getHideRunnable(PlayTimeTip.this), hideDelay);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
