/*
 * Builds and shows a dialog that lists the permissions named in the config from
 * ThreadUtils.getConfig, with a tips line above the list and one confirm button below it.
 * initParams takes the host activity and the stop listener from the dialog parameters and loads
 * the config. buildContentView turns each "permissions" entry into a row and stacks a divider, the
 * scrolling list and the button bar. show sizes the window from getMaxWidth and getMaxHeight,
 * whose results are kept in static fields shared by every instance. The button sends analytics,
 * saves the config version, dismisses through ConsentHelper and calls the stop listener.
 */
package com.ralsatec.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsatec.RalsaTec;
import com.ralsatec.analyze.AnalyticsTracker;
import com.ralsatec.bean.PermissionInfo;
import com.ralsatec.listener.ISplashStopListener;
import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.SdkManager;
import com.ralsatec.utils.ThreadUtils;
import com.ralsatec.widget.FancyButton;
import com.ralsatec.widget.PermissionItemCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePermissionDialog extends BaseDialog2 {

    private JSONObject appConfig;
    private Activity activity;
    private ISplashStopListener stopListener;
    /**
     * Filled by buildContentView, which appends one entry for each readable config element;
     * initView clears it only when a config was loaded.
     */
    private List<PermissionInfo> permissions = new ArrayList<>();
    private TextView tipsView;

    private static final float DESIGN_WIDTH = 720f;
    private static final float MAX_DIALOG_WIDTH = 360F;
    private static final float MAX_BUTTON_WIDTH = 280F;
    /**
     * Static, so the first computed size is reused by every later instance in the process, even
     * after a rotation or display change; zero means not yet computed.
     */
    private static int cachedWidth, cachedHeight;

    /**
     * Looks up the dialog theme by its resource name at runtime rather than by a compile-time id.
     */
    public DevicePermissionDialog(Activity context) {
        this(context, ResourceUtils.getStyleId(context,"HuThemeCustomDialog"));
    }

    public DevicePermissionDialog(Activity context, int defStyleRes) {
        super(context, defStyleRes);
    }

    /**
     * Static accessor for the activity taken from the "pdg_activity" parameter; the click handler
     * uses it to read and save the config.
     */
    public static Activity getActivity(DevicePermissionDialog devicePermissionDialog) {
        return devicePermissionDialog.activity;
    }

    public static ISplashStopListener getStopListener(DevicePermissionDialog devicePermissionDialog) {
        return devicePermissionDialog.stopListener;
    }

    @Override
    public int getMarginTop() {
        return 0;
    }

    @Override
    public void initParams(Map<String, Object> params) {
        super.initParams(params);
        // A value of another type stored under either key makes its cast throw ClassCastException.
        activity = (Activity) getParam("pdg_activity");
        stopListener = (ISplashStopListener) getParam("spls_listener");
        // A null config makes buildContentView show the tips text with no permission rows.
        appConfig = ThreadUtils.getConfig(context);
    }

    @Override
    public void initView() {
        //设置界面
        setTitle(ResourceUtils.getString(context, "hu_text_device_permission"));
        setTitleColor(ResourceUtils.getColor(context, "hu_page_title_color"));

        setTitleSize(17);

        setBackButtonVisible(false);

        setCloseButtonVisible(false);

        //初始化权限数据
        if (null != appConfig) {
            permissions.clear();
        }
    }

    @Override
    public View buildContentView() {
        // optJSONArray gives null when the key is missing or is not an array, so both cases leave
        // the list without new rows.
        JSONArray permission = null != appConfig ? appConfig.optJSONArray("permissions") : null;
        if (null != permission && permission.length() > 0) {
            for (int i = 0; i < permission.length(); i++) {
                try {
                    // getJSONObject throws for an element that is not an object, and that element
                    // is skipped while the loop goes on; optString gives an empty string for a
                    // missing key.
                    JSONObject jsonObject = permission.getJSONObject(i);
                    String name = jsonObject.optString("name");
                    String icon = jsonObject.optString("icon");
                    String des = jsonObject.optString("des");
                    PermissionInfo info = new PermissionInfo(name, icon, des);
                    // Entries are appended, never replaced, so each call adds the config's rows
                    // again unless the list was cleared first.
                    permissions.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //主体布局
        LinearLayout lineRoot = new LinearLayout(context);
        lineRoot.setOrientation(LinearLayout.VERTICAL);
        lineRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        //分割线
        View dividerView = new View(context);
        // The 0.1 weight is paired with a fixed 1dp height, so the divider keeps its line and
        // takes almost none of the leftover space, while the scroll area (150) and the button bar
        // (50) split the rest three to one.
        LinearLayout.LayoutParams dividerRoot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.1F);
        dividerRoot.height = dp2px(1);
        dividerView.setLayoutParams(dividerRoot);
        dividerView.setBackgroundColor(ResourceUtils.getColor(context, "hu_page_line_bg_color"));

        //底部按钮布局
        LinearLayout lineBottom = new LinearLayout(context);
        lineBottom.setGravity(Gravity.CENTER);
        lineBottom.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams btnLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 50);
        lineBottom.setLayoutParams(btnLayParams);
        lineBottom.setOrientation(LinearLayout.HORIZONTAL);
        lineBottom.setPadding(dp2px(30), 15, dp2px(30), 15);

        //按钮
        FancyButton btnCancel = new FancyButton(context);
        btnCancel.setText(ResourceUtils.getString(context, "hu_text_sure"));
        int btnWidth;
        // A dialog at least 300dp wide gets a fixed 280dp button, and a narrower one stretches the
        // button across the padded bar. Since getMaxWidth is cached, this test sees the same width
        // that show uses.
        if(getMaxWidth() >= dp2px(300)) {
            btnWidth = dp2px(MAX_BUTTON_WIDTH);
        }else {
            btnWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(btnWidth, dp2px(40));
        btnCancel.setLayoutParams(cancelParams);
        btnCancel.setPadding(20, 20, 20, 20);
        btnCancel.setRadius(15);
        btnCancel.setBorderWidth(1);
        btnCancel.setBorderColor(ResourceUtils.getColor(context, "hu_fancy_btn_ok_border_color"));
        btnCancel.setBackgroundColor(ResourceUtils.getColor(context, "hu_fancy_btn_ok_bg_color"));
        btnCancel.setFocusBackgroundColor(ResourceUtils.getColor(context, "hu_fancy_btn_ok_focus_color"));
        btnCancel.setTextColor(ResourceUtils.getColor(context, "hu_fancy_btn_ok_text_color"));
        btnCancel.setTextSizeWithUnit(1, 16);
        btnCancel.refreshStyle();
        btnCancel.setTextGravity(Gravity.CENTER);
        // Steps run in this order: click analytics, extend call 16, SdkManager confirmation,
        // version save, dismissal, listener callback, then the result event, which is sent only
        // after the listener returns.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上报统计
                AnalyticsTracker.trackClickLimit(context, "1");

                //扩展接口
                RalsaTec.getInstance().callExtendApi(context, 16);

                SdkManager.getInstance().onPermissionConfirmed(context);
                // This reads the config again through the activity parameter instead of using the
                // field loaded in initParams; when "version" is absent an empty string is saved.
                JSONObject appConfig = ThreadUtils.getConfig(getActivity(DevicePermissionDialog.this));
                if (null != appConfig) {
                    ThreadUtils.saveVersion(getActivity(DevicePermissionDialog.this), appConfig.optString("version", ""));
                }

                ConsentHelper.dismiss(context);
                // The listener is optional; without it the button only dismisses the dialog.
                if (null != getStopListener(DevicePermissionDialog.this)) {
                    getStopListener(DevicePermissionDialog.this).onStrop();
                }

                //上报本地埋点
                AnalyticsTracker.trackLimitResult(context, "1");
            }
        });
        lineBottom.addView(btnCancel);

        //中间滚动布局
        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 150f);
        textParams.setMargins(dp2px(0), dp2px(8), dp2px(0), dp2px(0));
        scrollView.setLayoutParams(textParams);

        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER);
        ll.setPadding(dp2px(30), dp2px(0), dp2px(30), dp2px(8));
        ll.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(ll);

        //内容提示
        tipsView = new TextView(context);
        LinearLayout.LayoutParams protocolParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        protocolParams.setMargins(0, 0, 0, dp2px(12));
        tipsView.setLayoutParams(protocolParams);
        tipsView.setText(ResourceUtils.getString(context, "hu_text_permission_tips"));
        tipsView.setTextColor(ResourceUtils.getColor(context, "hu_protocol_text_color"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        ll.addView(tipsView);

        //内容展示视图
        PermissionItemCard view = new PermissionItemCard(context);
        // isLastItem is passed true only for the final row; an empty list still adds the card,
        // with no rows.
        for (int i = 0; i < permissions.size(); i++) {
            PermissionInfo permissionInfo = permissions.get(i);
            boolean isLastItem = i == permissions.size() - 1;
            view.addItem(context, permissionInfo.getIcon(), permissionInfo.getName(), permissionInfo.getDesc(), isLastItem);
        }
        ll.addView(view);

        //添加子视图
        lineRoot.addView(dividerView);
        lineRoot.addView(scrollView);
        lineRoot.addView(lineBottom);

        return lineRoot;
    }

    @Override
    public void onDismiss() {
        // The end event is sent after the base dismissal handling and pairs with the start event
        // sent in show.
        super.onDismiss();
        //上报埋点
        AnalyticsTracker.trackPlainEvent(context, "u_limit_end");
    }

    /**
     * Does nothing and skips the base handling, so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        // The window is resized after super.show. Landscape multiplies the width by 1.6 and
        // portrait by 0.95, and the height is always multiplied by 1.15. For example, a width of
        // 972 and a height of 864 give 923 by 993 in portrait and 1555 by 993 in landscape.
        super.show();
        AnalyticsTracker.trackPlainEvent(context, "u_limit_start");

        int width;
        int height;
        double ratio;
        //是否横坚屏切换
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = getMaxWidth();
            height = getMaxHeight();
            ratio = 1.6;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = getMaxWidth();
            height = getMaxHeight();
            ratio = 0.95;
        } else {
            // An undefined orientation keeps the default window size, and the start event has
            // already been sent.
            return;
        }
        getWindow().setLayout((int) (width * ratio), (int) (height * 1.15));
    }

    @Override
    public int getMaxHeight() {
        if (cachedHeight > 0)
            return cachedHeight;

        // Uses the same scaling as getMaxWidth, but with a factor of 0.80 and a cap of dp2px(280)
        // taken from MAX_BUTTON_WIDTH.
        float mScale = DESIGN_WIDTH / displayMetrics.densityDpi;
        if (mScale > 1)
            mScale = 1;
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        cachedHeight = Math.min((int) (width * mScale * 0.80), dp2px(MAX_BUTTON_WIDTH));
        if (cachedHeight > width)
            cachedHeight = width;

        return cachedHeight;
    }

    @Override
    public int getMaxWidth() {
        if (cachedWidth > 0)
            return cachedWidth;

        // The scale is 720 over the screen density, held at most 1, so only screens above 720 dpi
        // shrink it, and the shorter screen side keeps the result the same in either orientation.
        // Example: at 480 dpi the scale of 1.5 becomes 1, and a 1080 by 2340 screen gives 1080 *
        // 0.90 = 972, kept unless dp2px(360) is smaller.
        float mScale = DESIGN_WIDTH / displayMetrics.densityDpi;
        if (mScale > 1)
            mScale = 1;
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        cachedWidth = Math.min((int) (width * mScale * 0.90), dp2px(MAX_DIALOG_WIDTH));
        if (cachedWidth > width)
            cachedWidth = width;

        return cachedWidth;
    }

    @Override
    public void onDialogStop() {
        super.onDialogStop();
    }
}
