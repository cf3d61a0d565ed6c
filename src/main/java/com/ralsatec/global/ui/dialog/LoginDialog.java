/*
 * Shows the SDK's login chooser. It first shows a spinning loading state while the login
 * configuration is requested, or a retry layout if that request fails. It then builds the list of
 * login methods from global switches and channel support, and sends a tapped entry to a
 * third-party, account or SUID login. The list is drawn either as a horizontal row of icon buttons
 * or, when the rectangle login UI flag is set, as a vertical grid of rounded cards; both paths
 * share buildLoginItems and handleLoginItem. Third-party results come back through this dialog's
 * OnLoginListener callbacks. Delayed tasks on mHandler show a close button during loading, fire a
 * 20-second analytics call and restore the list after the user returns from a login screen.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatec.global.OnResultListener;
import com.ralsatec.global.R;
import com.ralsatec.global.SDKManager;
import com.ralsatec.global.analyze.AnalyticsHelper;
import com.ralsatec.global.analyze.DataAnalyzeUtils;
import com.ralsatec.global.bean.SkuInfo;
import com.ralsatec.global.domain.ControlInfo;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.pc.PcManager;
import com.ralsatec.global.recycler.RecyclerAdapter;
import com.ralsatec.global.recycler.RecyclerViewHolder;
import com.ralsatec.global.reflect.AiHelpUtil;
import com.ralsatec.global.service.OrderFeedbackManager;
import com.ralsatec.global.third.ThirdChannel;
import com.ralsatec.global.third.ThirdController;
import com.ralsatec.global.third.domain.LoginResult;
import com.ralsatec.global.third.interfaces.OnLoginListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ConfigUtil;
import com.ralsatec.global.utils.ConstantUtils;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.Logger;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.CustomHorizontalScrollView;
import com.ralsatec.global.widget.fancybuttons.FancyButton;
import com.ralsatec.global.widget.roundview.RoundFrameLayout;
import com.ralsatec.global.widget.roundview.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the single click listener for login buttons, list cards, help, back and retry, and as
 * the OnLoginListener handed to ThirdController for third-party logins.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {
    /**
     * 用户登录列表布局
     */
    public LinearLayout loginListLayout;
    /**
     * 加载中布局
     */
    public LinearLayout progressLayout;
    /**
     * 加载中图片
     */
    public ImageView progressImage;
    /**
     * 重试按钮
     */
    public FancyButton continueButton;
    /**
     * 帮助按钮
     */
    public LinearLayout helpLayout;
    /**
     * 是否允许退出弹窗
     */
    public boolean showBackButton;
    /**
     * Close control. It is visible from the start only when showBackButton is set; otherwise
     * showBackButtonDelayed reveals it after the loading delay and swaps in the close icon.
     */
    public LinearLayout backLayout;
    public ImageView backImage;
    /**
     * 登录列表
     */
    public List<SkuInfo> loginItems;

    /**
     * Short labels are resolved from resources once, when the dialog is constructed;
     * buildLoginItems passes them to the login entries it creates.
     */
    public final String googleLabel = getString(R.string.hg_str_google);
    public final String playGameLabel = getString(R.string.hg_str_login_long_play_game);
    public final String facebookLabel = getString(R.string.hg_str_facebook);
    public final String twitterLabel = getString(R.string.hg_str_twitter);
    public final String lineLabel = getString(R.string.hg_str_line);
    public final String hmsLabel = getString(R.string.hg_str_hms);
    public final String oppoLabel = getString(R.string.hg_str_oppo);
    public final String accountLabel = getString(R.string.hg_str_account);
    public final String touristLabel = getString(R.string.hg_str_tourist);
    public final String gamewithLabel = getString(R.string.hg_str_gamewith);
    public final String emailLabel = getString(R.string.hg_str_email);
    public final String suidLabel = getString(R.string.hg_str_relation_suid_login);

    /**
     * Time in milliseconds of the last accepted login click. It starts at 0, so the first click is
     * never throttled.
     */
    public long lastClickTime = 0L;
    /**
     * Only showBackButtonDelayed sets this flag. The back-click handler reads and clears it in one
     * step, so setIsLoginClose runs at most once each time the close button appears that way.
     */
    public final AtomicBoolean closeRequested = new AtomicBoolean(false);
    /**
     * True from the start of a login until one of its callbacks runs or the next onResume clears
     * it; onResume uses it to decide whether to schedule restoreListTask.
     */
    public boolean loginInProgress = false;

    /**
     * 等待超时
     */
    public Runnable loadingTimeoutTask;
    /**
     * Posted by onShown to fire trackWindow after 20 s, and removed by cancelHelpTimeout on any
     * click or on onStop.
     */
    public Runnable helpTimeoutTask;


    /**
     * onResume posts this task one second after the user returns from a login screen, and every
     * third-party callback removes it. The loading view is therefore hidden only if no result has
     * arrived by then.
     */
    public Runnable restoreListTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    /**
     * Read once at construction. It picks the button row or the card grid in buildLoginListView,
     * and fixed or flexible root sizing in adjustLayoutSize.
     */
    public boolean rectangleUi = SDKManager.getConfig().isEnableRectangleLoginUI();

    /**
     * Records the login window display for analytics as soon as the dialog object exists, before
     * any view is set up.
     */
    public LoginDialog(Activity activity) {
        super(activity);

        DataAnalyzeUtils.showLoginWindow(mActivity);
    }

    private void trackWindow() {
        DataAnalyzeUtils.trackWindow(mActivity);
    }

    /**
     * Runs from loadingTimeoutTask 1.5 s after the loading state appears, unless a successful
     * config load removes it first. Once it runs, the user can close the dialog even while loading
     * or after a failure.
     */
    private void showBackButtonDelayed() {
        backLayout.setVisibility(View.VISIBLE);
        backImage.setImageResource(ResUtils.id(mActivity, R.drawable.hg_sdk_dialog_img_close));

        closeRequested.compareAndSet(false, true);
    }

    /**
     * Schedules helpTimeoutTask, so trackWindow is reported only if the user neither clicks nor
     * stops the dialog within 20 s.
     */
    @Override
    public void onShown() {
        super.onShown();

        DataAnalyzeUtils.track(mActivity, "g_l_view_end");
        helpTimeoutTask = () -> LoginDialog.this.trackWindow();
        mHandler.postDelayed(helpTimeoutTask, 20000);
    }

    /**
     * 显示登录列表
     */
    public final void showLoginList() {
        // Switches from the progress view to the list and stops the spinner started in
        // showLoadingState; without clearAnimation the infinite rotation would keep running.
        loginListLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        progressImage.clearAnimation();
    }

    /**
     * Shows the list and fills it by one of two paths chosen by rectangleUi. Each path rebuilds
     * loginItems first, so the size checks further down see the current list.
     */
    public final void buildLoginListView() {
        DataAnalyzeUtils.track(mActivity, "g_l_create_LoginList");

        showLoginList();

        helpLayout = (LinearLayout) findView(R.id.img_help);
        helpLayout.setOnClickListener(this);

        // The help entry stays visible only when the global help switch is on; its click handling
        // is in onClick.
        if (!Global.getInstance().isShowHelpDialog()) {
            helpLayout.setVisibility(View.GONE);
        }
        //用户协议
        TextView txtAgreement = (TextView) findView(R.id.txt_user_agreement);
        StringUtils.setLoginProtocol(mActivity, txtAgreement);

        ImageView imgLogo = (ImageView) findViewById(R.id.img_logo);

        CommonUtils.setImageLogo(mActivity, imgLogo);
        FrameLayout flScrollBar = (FrameLayout) findViewById(R.id.fl_scroll_bar);
        CustomHorizontalScrollView horizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.horizontal_scroll_login_way);

        TextView tvChooseLoginMode = (TextView) findViewById(R.id.tv_choose_login_mode);
        RecyclerView rvLoginMode = (RecyclerView) findViewById(R.id.rv_login_mode);

        LinearLayout loginWay = (LinearLayout) findViewById(R.id.ll_login_way);

        // Button-row path: createLoginButtons rebuilds loginItems, so the size check below must
        // come after it.
        if (!rectangleUi) {
            createLoginButtons(loginWay);
            rvLoginMode.setVisibility(View.GONE);

            tvChooseLoginMode.setVisibility(View.VISIBLE);
            flScrollBar.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);

            // More than four entries overflow the row, because each button then takes a quarter of
            // the width, so the scroll indicator is shown. With four or fewer it is made
            // INVISIBLE, which keeps its space in the layout.
            if (loginItems.size() > 4) {
                flScrollBar.setVisibility(View.VISIBLE);
            } else {
                flScrollBar.setVisibility(View.INVISIBLE);
            }

            ImageView imgScrollBar = (ImageView) findViewById(R.id.img_scroll_bar);
            ImageView backView = (ImageView) findViewById(R.id.backView);

            horizontalScrollView.setOnScrollListener((curr, max) -> {
                // The indicator only moves while the bar is visible. For example, a 100 px track
                // with a 40 px indicator allows a 60 px margin, and a scroll of 150 out of 300 px
                // gives a margin of 60 * 150 / 300 = 30 px.
                if (flScrollBar.getVisibility() == View.VISIBLE) {
                    FrameLayout.LayoutParams shadeLayoutParams = (FrameLayout.LayoutParams) imgScrollBar.getLayoutParams();
                    int shadeMaxMargin = ((FrameLayout.LayoutParams) backView.getLayoutParams()).width - shadeLayoutParams.width;

                    // Moves the scroll indicator across the track in proportion to the scroll
                    // position within the scroll range. The maximum offset is the track width minus
                    // the indicator width.
                    shadeLayoutParams.setMarginStart(shadeMaxMargin * curr / max);
                    imgScrollBar.setLayoutParams(shadeLayoutParams);
                }
            });
        } else {
            // Card-grid path: setupLoginRecycler rebuilds loginItems before the sizing below reads
            // its size, and the button row and its scroll bar are hidden.
            setupLoginRecycler(rvLoginMode);

            RoundLinearLayout roundLinearLayout = (RoundLinearLayout) findViewById(R.id.rll_login_list);
            roundLinearLayout.setPadding(0, CommonUtils.dp2px(mActivity, 5), 0, CommonUtils.dp2px(mActivity, 5));

            loginListLayout.setVisibility(View.GONE);

            // Only for landscape phones. Four or fewer cards get a fixed 325 dp centred column.
            // More cards span the full width minus 100 dp on each side, which the two-column grid
            // from setupLoginRecycler fills.
            if (isLandscape() && !PcManager.getInstance().isPcMode()) {
                FrameLayout.LayoutParams params;
                if (loginItems.size() <= 4) {
                    params = new FrameLayout.LayoutParams(CommonUtils.dp2px(mActivity, 325), ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = CommonUtils.dp2px(mActivity, 100);
                    params.rightMargin = CommonUtils.dp2px(mActivity, 100);
                }
                params.gravity = Gravity.CENTER;
                rvLoginMode.setLayoutParams(params);

                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvParams.topMargin = CommonUtils.dp2px(mActivity, 5);
                tvParams.bottomMargin = CommonUtils.dp2px(mActivity, 5);
                tvChooseLoginMode.setLayoutParams(tvParams);
            }

            View flLoginParent = findView(R.id.fl_login_parent);
            flLoginParent.setMinimumHeight(CommonUtils.dp2px(mActivity, 150));
            rvLoginMode.setVisibility(View.VISIBLE);

            // On PC the grid keeps a minimum of 320 × 250 dp so a short list does not shrink the
            // dialog.
            if (PcManager.getInstance().isPcMode()) {
                rvLoginMode.setMinimumHeight(CommonUtils.dp2px(mActivity, 250));
                rvLoginMode.setMinimumWidth(CommonUtils.dp2px(mActivity, 320));
            }
            tvChooseLoginMode.setTextColor(Color.WHITE);

            txtAgreement.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            txtAgreement.setTextColor(Color.WHITE);
            flScrollBar.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds loginItems and recreates one TextView per entry, with its icon above the label.
     * Views from an earlier build are removed first, so repeated calls do not duplicate buttons.
     */
    public final void createLoginButtons(LinearLayout loginWay) {
        DataAnalyzeUtils.track(mActivity, "g_l_view_createUI");
        List<SkuInfo> items = buildLoginItems();
        loginWay.removeAllViews();

        for (SkuInfo item : items) {
            TextView textView = new TextView(mActivity);

            // Item layout params
            LinearLayout.LayoutParams params;

            // Up to four buttons share the row equally by weight. Beyond that, each gets a fixed
            // quarter of the dialog width minus 50 dp. For example, a 900 px dialog at density 3
            // gives (900 − 150) / 4 = 187 px, so four are visible and the rest scroll.
            if (items.size() <= 4) {
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            } else {
                int itemWidth = (getDialogWidth() - dp2px(50)) / 4;
                params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            textView.setLayoutParams(params);

            // The value of getAmount is loaded as a drawable resource id. Bounds must be set by
            // hand because setCompoundDrawables, unlike its intrinsic-bounds variant, draws
            // nothing for a drawable without bounds.
            Drawable topDrawable = mActivity.getResources().getDrawable(item.getAmount());
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            textView.setCompoundDrawables(null, topDrawable, null, null);
            textView.setCompoundDrawablePadding(12);

            textView.setText(item.getProductName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(mActivity.getResources().getColor(ResUtils.id(mActivity, R.color.hg_sdk_font_color_17)));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine(true);
            loginWay.addView(textView);

            // The SkuInfo tag is what onClick checks to tell login buttons apart from the help,
            // back and retry views.
            textView.setOnClickListener(this);
            textView.setTag(item);
        }
    }

    /**
     * Builds the card grid. Each card is bound from a SkuInfo using the item layout, icon, label
     * and shadow colour, and taps go through onLoginItemClick to handleLoginItem.
     */
    public final void setupLoginRecycler(RecyclerView rvLoginMode) {
        List<SkuInfo> items = buildLoginItems();
        RecyclerAdapter adapter = new RecyclerAdapter<SkuInfo>(mActivity, items) {
            @Override
            public int getLayoutRes(int viewType) {
                return ResUtils.getLayoutId(mContext, "hg_sdk_item_login_mode");
            }

            @Override
            public void bindItem(RecyclerViewHolder holder, int position, SkuInfo itemEntity) {
                // RoundRectShape takes an x and a y radius for each of the four corners, hence
                // eight values, all 4 dp here. No inner shape is used, so the card is filled.
                float[] outerR = new float[]{dp2px(4), dp2px(4), dp2px(4), dp2px(4), dp2px(4), dp2px(4), dp2px(4), dp2px(4)};
                RoundRectShape rr = new RoundRectShape(outerR, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
                shapeDrawable.getPaint().setColor(Color.WHITE);
                // The shadow colour comes from the entry's getQuantity value. It is offset 2 px
                // right and 10 px down with a 4 dp blur, so each card shows its own coloured
                // shadow.
                shapeDrawable.getPaint().setShadowLayer(dp2px(4), 2f, 10f, itemEntity.getQuantity());
                holder.getView(ResUtils.getViewId(mContext, "ll_item")).setBackground(shapeDrawable);

                holder.getImageView(ResUtils.getViewId(mContext, "img")).setImageResource(itemEntity.getFinalAmount());

                TextView tvName = holder.getTextView(ResUtils.getViewId(mContext, "text"));
                tvName.setTextColor(Color.BLACK);
                // In landscape with more than four cards, two columns are narrow, so the short
                // product name is used; otherwise the longer display name fits.
                tvName.setText(items.size() > 4 && isCompactLayout(LoginDialog.this) ? itemEntity.getProductName() : itemEntity.getDisplayName());
            }
        };
        // Two columns only for landscape phones with more than four entries. For example, six
        // entries give a 2 × 3 grid; portrait, PC or four entries give one column.
        int spanCount = (items.size() > 4 && isLandscape() && !PcManager.getInstance().isPcMode()) ? 2 : 1;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false);

        rvLoginMode.setLayoutManager(gridLayoutManager);

        // The click gives only a position, so it is resolved against the same items list the
        // adapter was built from.
        adapter.setOnItemClickListener((view, position) -> onLoginItemClick(items, view, position));
        rvLoginMode.setAdapter(adapter);
    }

    /**
     * The list is raw, so each element is cast back to SkuInfo before being passed to
     * handleLoginItem.
     */
    private void onLoginItemClick(List items, View view, int position) {
        SkuInfo entity = (SkuInfo) items.get(position);
        handleLoginItem(entity);
    }

    /**
     * Throttled clicks return before any state changes. An accepted click records the login type,
     * shows loading, marks loginInProgress and starts the channel login, whose outcome comes back
     * through the OnLoginListener methods below.
     */
    public final void startThirdLogin(ThirdChannel channel, int key) {
        if (isClickThrottled(System.currentTimeMillis())) {
            return;
        }
        // Records the clicked login type in a static field of ConstantUtils. The account and SUID
        // paths store their own numbers 9 and 6.
        ConstantUtils.sClickedLoginType = key;

        showLoading();

        loginInProgress = true;

        DataAnalyzeUtils.chooseLoginType(mActivity, "1", channel.getTag(), "0");
        ThirdController.loginThird(mActivity, channel, this);
    }

    /**
     * Unlike third-party logins, this path shows no loading view, and its result is handled by
     * CommonUtils.onLoginBack instead of this dialog's callbacks. Only onResume clears
     * loginInProgress here.
     */
    public final void startAccountLogin() {
        if (isClickThrottled(System.currentTimeMillis())) {
            return;
        }
        ConstantUtils.sClickedLoginType = 9;

        DataAnalyzeUtils.chooseLoginType(mActivity, "1", "account", "0");

        loginInProgress = true;
        SDKManager.accountPasswordLogin(mActivity, new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                CommonUtils.onLoginBack(mActivity, data, "acount");
            }
        });
    }

    /**
     * Same flow as startAccountLogin, for type 6 through SDKManager.suidLogin; the result likewise
     * goes to CommonUtils.onLoginBack.
     */
    public final void startSuidLogin() {
        if (isClickThrottled(System.currentTimeMillis())) {
            return;
        }
        ConstantUtils.sClickedLoginType = 6;

        DataAnalyzeUtils.chooseLoginType(mActivity, "1", "SUID", "0");

        loginInProgress = true;
        SDKManager.suidLogin(mActivity, true, new OnResultListener() {
            @Override
            public void onResult(Intent data) {
                CommonUtils.onLoginBack(mActivity, data, "suid");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_login;
    }

    /**
     * 组装出登录列表
     */
    public final List<SkuInfo> buildLoginItems() {
        // Each call replaces loginItems with a new list. addTouristFallback and both list builders
        // read this field, so it must be rebuilt before they use it.
        loginItems = new ArrayList<>();

        SkuInfo touristItem = new SkuInfo(ThirdChannel.TOURIST.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_tourist),
                touristLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_tourist), getString(R.string.hg_str_login_long_guest), Color.parseColor("#33B39F"), Color.WHITE);
        // The guest entry is allowed when the global switch is on. When it is off, only a stored
        // hgIsShowTourist value of 0 hides it; a missing value (−1) or any other value still
        // allows it.
        boolean showTourist = true;
        if (!Global.getInstance().isShowTouristButton()) {
            int spIsShow = ConfigUtil.readConfigFromSharedPreferences(mActivity, "hgIsShowTourist", -1);
            Log.d("hgsdk", "spIsShow:" + spIsShow);
            if (spIsShow == 0) {
                showTourist = false;
            } else {
                showTourist = true;
            }
        }

        SkuInfo googleItem = new SkuInfo(ThirdChannel.GOOGLE.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_google),
                googleLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_google_rectangle),
                getString(R.string.hg_str_login_long_google), Color.WHITE, Color.BLACK);

        // Entries are added in a fixed order: Google, Play Games, Facebook, Twitter, email, SUID,
        // LINE, GameWith, HMS, OPPO, account. Before each add, addTouristFallback puts the guest
        // entry in fourth place if three entries are already present. For example, with Google,
        // Facebook, Twitter and email enabled, the list becomes Google, Facebook, Twitter, guest,
        // email.
        if (Global.getInstance().isShowGp() && ThirdChannel.GOOGLE.isSupport()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(googleItem);
        }

        // When PcManager has a player name, the Play Games entry shows it through the login-with
        // format string. fetchPlayGameInfo rebuilds the list after filling PcManager, so this is
        // read again.
        String playGameLabelToUse = this.playGameLabel;
        String playerName = PcManager.getInstance().getPlayerName();
        if (!TextUtils.isEmpty(playerName)) {
            playGameLabelToUse = String.format(getString(R.string.hg_str_login_with), playerName);
        }

        SkuInfo playGameItem = new SkuInfo(ThirdChannel.PLAY_GAME.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_play_game),
                playGameLabelToUse,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_play_game),
                playGameLabelToUse, Color.WHITE, Color.BLACK);

        if (Global.getInstance().isShowPlayGame() && ThirdChannel.PLAY_GAME.isSupport()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(playGameItem);
        }

        SkuInfo fbItem = new SkuInfo(ThirdChannel.FB.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_facebook),
                facebookLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_facebook),
                getString(R.string.hg_str_login_long_facebook), Color.parseColor("#3B5999"), Color.WHITE);
        if (Global.getInstance().isShowFb() && ThirdChannel.FB.isSupport()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(fbItem);
        }

        SkuInfo twitterItem = new SkuInfo(ThirdChannel.TWITTER.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_twitter),
                twitterLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_twitter),
                getString(R.string.hg_str_login_long_twitter), Color.parseColor("#00ACED"), Color.WHITE);

        if (Global.getInstance().isShowTwitter() && ThirdChannel.TWITTER.isSupport()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(twitterItem);
        }

        SkuInfo emailItem = new SkuInfo(ThirdChannel.EMAIL_LOGIN.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_email_login),
                emailLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_email_login),
                getString(R.string.hg_str_login_long_email), Color.parseColor("#5F69E5"), Color.WHITE);

        if (Global.getInstance().isShowEmailLogin()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(emailItem);
        }

        // Type 6 has no ThirdChannel constant here; handleLoginItem sends it to startSuidLogin.
        SkuInfo suidItem = new SkuInfo(6, ResUtils.id(mActivity, R.drawable.hg_sdk_icon_suid),
                suidLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_suid),
                getString(R.string.hg_str_login_long_suid), Color.parseColor("#4BABEC"), Color.WHITE);

        if (Global.getInstance().isShowUname()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(suidItem);
        }

        SkuInfo lineItem = new SkuInfo(ThirdChannel.LINE.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_line),
                lineLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_line),
                getString(R.string.hg_str_login_long_line), Color.parseColor("#00B900"), Color.WHITE);
        if (Global.getInstance().isShowLine() && ThirdChannel.LINE.isSupport()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(lineItem);
        }

        SkuInfo gamewithItem = new SkuInfo(ThirdChannel.GAMEWITH.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_gamewith),
                gamewithLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_gamewith),
                getString(R.string.hg_str_login_long_gamewith), Color.parseColor("#35B793"), Color.WHITE);

        if (Global.getInstance().isShowGameWith()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(gamewithItem);
        }


        SkuInfo hmsItem = new SkuInfo(ThirdChannel.HMS_LOGIN.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_login_hms),
                hmsLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_login_hms),
                getString(R.string.hg_str_login_long_hms), Color.parseColor("#DB0000"), Color.WHITE);
        if (Global.getInstance().isShowHmsLogin() && ThirdChannel.HMS_LOGIN.isSupport()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(hmsItem);
        }

        SkuInfo oppoItem = new SkuInfo(ThirdChannel.OPPO_LOGIN.getValueInt(), ResUtils.id(mActivity, R.drawable.hg_sdk_icon_login_oppo),
                oppoLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_login_oppo_rectangle),
                getString(R.string.hg_str_login_long_oppo), Color.WHITE, Color.BLACK);

        if (Global.getInstance().isShowOPPOLogin() && ThirdChannel.OPPO_LOGIN.isSupport()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(oppoItem);
        }

        // Type 9 is matched in handleLoginItem before the channel lookup and sent to
        // startAccountLogin.
        SkuInfo accountItem = new SkuInfo(9, ResUtils.id(mActivity, R.drawable.hg_sdk_icon_account),
                accountLabel,
                ResUtils.id(mActivity, R.drawable.hg_sdk_icon_account),
                getString(R.string.hg_str_login_long_account), Color.parseColor("#585C6A"), Color.WHITE);

        if (Global.getInstance().isShowAccount()) {
            addTouristFallback(showTourist, touristItem);

            loginItems.add(accountItem);
        }

        // When three or fewer entries exist at the end, the fallback above never ran, so the guest
        // entry is appended last. If the fallback already added it, the size is at least five
        // here, so guest appears at most once.
        if (loginItems.size() <= 3 && Global.getInstance().isShowQk() && showTourist) {
            loginItems.add(touristItem);
        }

        // The event name carries the final entry count, e.g. g_l_view_l_size_5.
        DataAnalyzeUtils.track(mActivity, "g_l_view_l_size_" + loginItems.size());
        return loginItems;
    }

    /**
     * Runs a Play Games login silently, without showing loading or setting loginInProgress, only
     * to fill PcManager's open id, user name and access token. It then rebuilds the list so the
     * Play Games label can use the player's name.
     */
    public final void fetchPlayGameInfo() {
        Logger.d("LoginDialog", "getPlayGameInfo.");
        ThirdController.loginThird(mActivity, ThirdChannel.PLAY_GAME, new OnLoginListener() {
            @Override
            public void onLoginSucceed(ThirdChannel channel, LoginResult data) {
                Logger.d("LoginDialog", "getPlayGameInfo success, start to query.");
                PcManager.getInstance().setOpenId(data.getOpenId());
                PcManager.getInstance().setUsername(data.getUsername());
                PcManager.getInstance().setAccessToken(data.getAccessToken());

                buildLoginList(LoginDialog.this);
            }

            // Failure and cancel are ignored, so the list keeps the default Play Games label.
            @Override
            public void onLoginFailed(ThirdChannel channel, String msg) {
            }

            @Override
            public void onLoginCancel(ThirdChannel channel) {
            }
        });
    }

    /**
     * Static forwarders called from the anonymous callbacks in this class.
     */
    public static void buildLoginList(LoginDialog obj) {
        obj.buildLoginListView();
    }

    public static void showNetworkError(LoginDialog obj) {
        obj.showRetryLayout();
    }

    /**
     * Shows the loading state, which also schedules the delayed close button, then requests SDK
     * initialization. Success builds the list; failure switches to the retry layout, whose button
     * calls this method again.
     */
    public final void loadLoginConfig() {
        DataAnalyzeUtils.track(mActivity, "g_l_init_LoginList");
        showLoadingState();
        SdkInitManager.requestInit(mActivity, new SdkInitManager.InitCallback() {
            @Override
            public void onSuccess(ControlInfo initInfo, boolean isConfigInit) {
                // On success the pending close-button task is removed so it does not appear over
                // the finished list. On failure it is left scheduled, so the close button still
                // shows next to the retry layout.
                if (loadingTimeoutTask != null) {
                    mHandler.removeCallbacks(loadingTimeoutTask);
                    loadingTimeoutTask = null;
                }

                AnalyticsHelper.trackEvent(mActivity, "g_l_getlogtype", "login_list", LoginFlow.getShowLoginTypes());

                LoginFlow.registerDevice(mActivity);
                buildLoginListView();
            }

            @Override
            public void onFailure(int request_code, String error_msg) {
                // Failure reports the request code and error message to analytics before showing
                // the network error layout.
                AnalyticsHelper.trackEventWithSuffix(mActivity, "g_l_getlogtype", "req_err", "req_err", error_msg, "req_code", request_code);
                showNetworkError(LoginDialog.this);
            }
        });
    }

    /**
     * Clicks closer than 3500 ms to the last accepted click are rejected, and a rejected click
     * does not move the window. For example, with acceptance at 10000, a click at 12000 is
     * rejected (2000 < 3500) and one at 13600 is accepted (3600).
     */
    public final boolean isClickThrottled(long currentClickTime) {
        final long minInterval = 3500L;
        if (currentClickTime - lastClickTime < minInterval) {
            return true;
        } else {
            lastClickTime = currentClickTime;
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only when the caller passed dialog_back; otherwise a toast asks
        // the user to log in first and the dialog stays.
        if (showBackButton) {
            goBack();
            return;
        } else {
            CommonUtils.showToast(mActivity, mActivity.getString(ResUtils.id(mActivity, R.string.hg_str_please_login_first)), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click cancels the pending 20-second trackWindow task.
        cancelHelpTimeout();
        Object tag = v.getTag();

        if (tag instanceof SkuInfo) {
            SkuInfo item = (SkuInfo) tag;
            handleLoginItem(item);
        } else if (v == helpLayout) {
            AiHelpUtil.updateUserInfo(mActivity);
            // showBotSupport reports whether SDK help was shown. Only when it returns false is the
            // overlay HelpSupportDialog opened, and the result is logged either way.
            boolean sdkHelp = AiHelpUtil.showBotSupport();
            if (!sdkHelp) {
                DialogManager.ParamMap<String, Object> map = createParams();
                map.with("key_overlay", Boolean.TRUE);
                DialogManager.showDialog(mActivity, HelpSupportDialog.class, map);
            }
            DataAnalyzeUtils.clickLoginHelp(mActivity, sdkHelp);
        } else if (v == backLayout) {
            // setIsLoginClose is called only when the close button was revealed by the loading
            // delay. getAndSet clears the flag so a later close does not report again.
            if (closeRequested.getAndSet(false)) {
                Global.getInstance().setIsLoginClose();
            }
            DialogManager.dismissTopDialog(mActivity);
        } else if (v == continueButton) {
            loadLoginConfig();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with setContentView, which reports the dialog as shown.
        Global.getInstance().noticeLoginDialogShow(Boolean.FALSE);
    }

    @Override
    public void onLoginCancel(ThirdChannel channel) {
        // All three third-party callbacks clear loginInProgress and remove restoreListTask, so
        // onResume's delayed restore cannot hide loading a second time or act on a finished login.
        DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(), "0", "0", "cancel");

        loginInProgress = false;
        mHandler.removeCallbacks(restoreListTask);

        showToast(getString(R.string.hg_str_login_cancle));
        // Cancel and failure both toast and hide loading, which returns the user to the list to
        // choose again.
        hideLoading();
    }

    @Override
    public void onLoginFailed(ThirdChannel channel, String msg) {
        DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(), "0", "0", msg);

        loginInProgress = false;
        mHandler.removeCallbacks(restoreListTask);

        showToast(msg);
        hideLoading();
    }

    @Override
    public void onLoginSucceed(ThirdChannel channel, LoginResult data) {
        DataAnalyzeUtils.loginCallBack(mActivity, "1", channel.getTag(), "0", "1", "success");

        loginInProgress = false;
        mHandler.removeCallbacks(restoreListTask);

        OrderFeedbackManager.getInstance(mActivity).checkFeedback();

        // Guest logins go through touristCheck and the other channels through checkThirdData; both
        // receive this dialog as a listener. The loading view is not hidden here.
        if (channel == ThirdChannel.TOURIST) {
            CommonUtils.touristCheck(mActivity, channel, data, this);
        } else {
            CommonUtils.checkThirdData(mActivity, channel, data, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On return from a login screen, this schedules restoreListTask in 1 s and clears the
        // flag, so only one restore is posted per login attempt.
        if (loginInProgress) {
            loginInProgress = false;
            mHandler.postDelayed(restoreListTask, 1000);
        }
    }

    /**
     * Maps the entry's type to a ThirdChannel and starts that login. Types 9 and 6 go to the
     * account and SUID flows instead, and any other unmatched type is ignored.
     */
    public final void handleLoginItem(SkuInfo item) {
        int loginType = item.getChannel();
        ThirdChannel channel;
        if (loginType == ThirdChannel.GOOGLE.getValueInt()) {
            channel = ThirdChannel.GOOGLE;
        } else if (loginType == ThirdChannel.PLAY_GAME.getValueInt()) {
            channel = ThirdChannel.PLAY_GAME;
        } else if (loginType == ThirdChannel.FB.getValueInt()) {
            channel = ThirdChannel.FB;
        } else if (loginType == ThirdChannel.TWITTER.getValueInt()) {
            channel = ThirdChannel.TWITTER;
        } else if (loginType == ThirdChannel.LINE.getValueInt()) {
            channel = ThirdChannel.LINE;
        } else if (loginType == ThirdChannel.HMS_LOGIN.getValueInt()) {
            channel = ThirdChannel.HMS_LOGIN;
        } else if (loginType == ThirdChannel.OPPO_LOGIN.getValueInt()) {
            channel = ThirdChannel.OPPO_LOGIN;
        } else if (loginType == ThirdChannel.GAMEWITH.getValueInt()) {
            channel = ThirdChannel.GAMEWITH;
        } else if (loginType == ThirdChannel.EMAIL_LOGIN.getValueInt()) {
            channel = ThirdChannel.EMAIL_LOGIN;
        } else if (loginType == 9) {
            startAccountLogin();
            return;
        } else if (loginType == ThirdChannel.TOURIST.getValueInt()) {
            channel = ThirdChannel.TOURIST;
        } else {
            if (loginType == 6) {
                startSuidLogin();
            }
            return;
        }
        startThirdLogin(channel, channel.getValueInt());
    }

    /**
     * Turns the progress area into a retry view: it stops the spinner, shows the continue button
     * and swaps in the network image, with the list hidden.
     */
    public final void showRetryLayout() {
        loginListLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressImage.clearAnimation();
        continueButton.setVisibility(View.VISIBLE);
        progressImage.setImageResource(ResUtils.id(mActivity, R.drawable.hg_sdk_login_wifi));
    }

    /**
     * 显示等待中页面
     */
    public final void showLoadingState() {
        // Stores the close-button task so a successful load can remove it, and posts it to run
        // after 1.5 s.
        loadingTimeoutTask = () -> LoginDialog.this.showBackButtonDelayed();
        mHandler.postDelayed(loadingTimeoutTask, 1500);

        loginListLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.GONE);
        progressImage.setImageResource(ResUtils.id(mActivity, R.drawable.hg_sdk_login_loading));

        // 创建一个从 360 度到 0 度的动画，代表逆时针旋转
        RotateAnimation rotateAnimation = new RotateAnimation(360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(2000);  // 动画持续时间（毫秒）
        rotateAnimation.setRepeatCount(Animation.INFINITE);  // 无限循环
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());  // 线性插值器

        // 开始动画
        progressImage.startAnimation(rotateAnimation);
    }

    /**
     * Makes both the content and the window fill the screen, centred, then tells Global that a
     * login dialog is showing; onDestroy reverses this.
     */
    @Override
    public void setContentView(View contentView) {
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        Global.getInstance().noticeLoginDialogShow(Boolean.TRUE);
    }

    /**
     * Looks up and wires the list, progress, retry and back views, then builds the list directly
     * or through a config load, depending on how far SDK initialization has got.
     */
    @Override
    public void initViews() {
        DataAnalyzeUtils.track(mActivity, "g_l_view_init_view");
        loginListLayout = (LinearLayout) findViewById(R.id.login_list_layout);
        progressLayout = (LinearLayout) findViewById(R.id.login_progress_layout);
        progressImage = (ImageView) findViewById(R.id.login_progress_img);
        continueButton = (FancyButton) findViewById(R.id.login_progress_continue);

        continueButton.setOnClickListener(this);

        backLayout = (LinearLayout) findView(R.id.img_back);
        backImage = (ImageView) findViewById(R.id.image_view_back);

        backLayout.setOnClickListener(this);

        // showBackButton is filled from the dialog_back parameter in onInitData; the close control
        // is shown here only if it was set.
        if (showBackButton) {
            backLayout.setVisibility(View.VISIBLE);
        }

        // Without a finished config step, the list waits for loadLoginConfig. Otherwise it is
        // built at once, and a cached init is requested if the init request has not yet succeeded.
        if (!InitStateTracker.isDone(InitStateTracker.InitStep.Config)) {
            loadLoginConfig();
        } else {
            buildLoginListView();
            if (!InitStateTracker.isDone(InitStateTracker.InitStep.Init_Req_Succ)) {
                SdkInitManager.requestInitFromCache(mActivity);
            }
        }

        // On PC with Play Games enabled and no player name yet, fetchPlayGameInfo is started so
        // the list can be rebuilt with the name.
        if (shouldFetchPlayGame()) {
            String playerName = PcManager.getInstance().getPlayerName();
            if (TextUtils.isEmpty(playerName)) {
                fetchPlayGameInfo();
            }
        }
    }

    public final boolean shouldFetchPlayGame() {
        return PcManager.getInstance().isPcMode() && Global.getInstance().isShowPlayGame();
    }

    @Override
    public void onInitData(Map<String, Object> data) {
        super.onInitData(data);
        DataAnalyzeUtils.track(mActivity, "g_l_view_init_data");
        // dialog_back defaults to false, which makes back show a toast instead of closing.
        showBackButton = getParam("dialog_back", Boolean.FALSE);
    }

    @Override
    public void adjustLayoutSize() {
        super.adjustLayoutSize();

        // Without the rectangle UI, the root takes the dialog width and 1.077 times its height.
        // For example, a 600 px height gives (int) 646.2 = 646 px.
        int viewW = getDialogWidth();
        int viewH = (int) (getDialogHeight() * 1.077);

        View root = findView(R.id.layout_root);

        // In the rectangle UI, the root fills the screen width. It fills the height in landscape
        // and wraps in portrait. On PC both dimensions wrap instead.
        if (rectangleUi) {
            viewH = isLandscape() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            viewH = PcManager.getInstance().isPcMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : viewH;
            viewW = PcManager.getInstance().isPcMode() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;

            View flRealRoot = findView(R.id.fl_real_root);
            flRealRoot.setBackgroundColor(Color.BLACK);
            flRealRoot.setAlpha(0.7f);

            // This cast requires layout_root to be a RoundFrameLayout; its own background is
            // cleared so only the dark translucent backdrop shows.
            RoundFrameLayout roundFrameLayout = (RoundFrameLayout) root;
            roundFrameLayout.getDelegate().setBackgroundColor(Color.TRANSPARENT);
        }
        DataAnalyzeUtils.track(mActivity, "g_l_view_w_h_" + viewW + "_" + viewH);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewW, viewH);
        lp.gravity = Gravity.CENTER;
        root.setLayoutParams(lp);
    }

    /**
     * Removes the pending trackWindow task and drops the reference; repeated calls do nothing.
     */
    public final void cancelHelpTimeout() {
        if (helpTimeoutTask != null) {
            mHandler.removeCallbacks(helpTimeoutTask);
            helpTimeoutTask = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels the 20-second task so trackWindow does not fire while the
        // dialog is stopped.
        cancelHelpTimeout();
    }

    /**
     * Called before each entry is added; it inserts the guest entry only when exactly three
     * entries exist, the quick-login switch is on and guest is allowed. After that the size is
     * four, so it cannot fire twice.
     */
    public final void addTouristFallback(boolean showTourist, SkuInfo touristItem) {
        if (loginItems.size() == 3 && Global.getInstance().isShowQk() && showTourist) {
            loginItems.add(touristItem);
        }
    }

    /**
     * Returns whether the dialog is landscape; bindItem uses this to choose the short card label.
     */
    public static boolean isCompactLayout(LoginDialog obj) {
        return obj.isLandscape();
    }

    public static Activity getActivityOf(LoginDialog obj) {
        return obj.mActivity;
    }

    public static Activity getActivityOfTourist(LoginDialog obj) {
        return obj.mActivity;
    }

    public static Runnable getLoadingTimeoutTask(LoginDialog obj) {
        return obj.loadingTimeoutTask;
    }

    /**
     * Stores the task in loadingTimeoutTask and returns the same task.
     */
    public static Runnable setLoadingTimeoutTask(LoginDialog obj, Runnable task) {
        obj.loadingTimeoutTask = task;
        return task;
    }

    public static Handler getHandlerOf(LoginDialog obj) {
        return obj.mHandler;
    }

    public static Activity getActivityForAnalytics(LoginDialog obj) {
        return obj.mActivity;
    }

    public static Activity getActivityForLoginLog(LoginDialog obj) {
        return obj.mActivity;
    }

    public static Activity getActivityForHelp(LoginDialog obj) {
        return obj.mActivity;
    }
}
