/*
 * Shows a reminder on the shared tips layout. It has a centred message chosen by order_status, a
 * rounded box with a contact-support hint, the help phone or email with a copy icon, and one
 * confirm button. readParams stores order_status, which initViews uses to pick the text. The close
 * area and confirm both pop the dialog through DialogManager. The box is centred at the base
 * dialog width and 1.077 times its height.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.common.SdkErrorCode;
import com.ralsatec.global.global.Global;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

public class QueryTicketDialog extends BaseDialog {

    public LinearLayout closeLayout;
    public FancyButton confirmButton;
    public FancyButton cancelButton;

    public int orderStatus;

    public QueryTicketDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_public_tips;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == closeLayout) {
            // Close and confirm behave the same way, and neither records any choice.
            DialogManager.popDialog(activity);
        } else if (v == confirmButton) {
            DialogManager.popDialog(activity);
        }
    }

    @Override

    public void readParams(Map<String, Object> params) {
        super.readParams(params);
        // This is an unboxing cast, so order_status must be an Integer. 0 shows the localized
        // ticket-null error tip and 1 shows the success question. Any other value leaves the
        // centred text as the layout sets it.
        orderStatus = (int) getParam("order_status");
    }


    @Override
    public void initViews() {
        closeLayout = findView(R.id.img_close);
        closeLayout.setOnClickListener(this);
        ((TextView) findView(R.id.txt_title)).setText(getString(R.string.hg_str_reminder));
        LinearLayout layoutContent = findView(R.id.layout_content);
        // The left-aligned text is hidden and the centred one shown, so only one message line
        // appears.
        findView(R.id.txt_content_gravity_left_default).setVisibility(View.GONE);
        TextView txtContentGravityCenter = findView(R.id.txt_content_gravity_center);
        txtContentGravityCenter.setVisibility(View.VISIBLE);
        if (orderStatus == 0) {
            txtContentGravityCenter.setText(SdkErrorCode.PAY_TICKET_NULL.getLocalizedTip(activity));
        } else if (orderStatus == 1) {
            txtContentGravityCenter.setText(getString(R.string.hg_sdk_order_success_whether_get_it));
        }

        // The built box is appended to layout_content below the message.
        layoutContent.addView(createContentLayout());
        cancelButton = findView(R.id.btn_cancel);
        // Cancel is hidden, leaving confirm as the single button.
        cancelButton.setVisibility(View.GONE);
        confirmButton = findView(R.id.btn_confirm);
        confirmButton.setText(getString(R.string.hg_sdk_got_it));
        confirmButton.setOnClickListener(this);
    }

    public final LinearLayout createContentLayout() {
        LinearLayout innerLinearLayout = new LinearLayout(activity);
        innerLinearLayout.setOrientation(LinearLayout.VERTICAL);
        innerLinearLayout.setBackground(CommonUtils.createRoundDrawable(activity, "#EDEDED", "#F9F9F9", 10));
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // setMargins and setPadding take raw pixels, so these gaps look smaller on denser screens.
        // The divider differs: its 1 dp height goes through dip2px.
        innerParams.setMargins(10, 60, 10, 10);
        innerLinearLayout.setLayoutParams(innerParams);
        // 提示文本
        TextView tipContentTextView = new TextView(activity);
        tipContentTextView.setText(getString(R.string.hg_sdk_order_fail_contact_cs));
        tipContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        tipContentTextView.setTextColor(Color.parseColor("#999999"));
        tipContentTextView.setPadding(20, 20, 20, 20);
        innerLinearLayout.addView(tipContentTextView);
        // 内部分割线
        View dividerView = new View(activity);
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(1)
        ));
        dividerView.setBackgroundColor(Color.parseColor("#EDEDED"));
        innerLinearLayout.addView(dividerView);
        // 复制button布局
        LinearLayout copyButtonLayout = new LinearLayout(activity);
        copyButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        copyButtonLayout.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams copyButtonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        copyButtonLayoutParams.gravity = Gravity.CENTER;
        copyButtonLayout.setLayoutParams(copyButtonLayoutParams);
        innerLinearLayout.addView(copyButtonLayout);
        // 复制button文本
        TextView phoneNumTextView = new TextView(activity);
        // The phone number is preferred over the email. When both are empty, the whole box is
        // hidden but still returned and added, and the copy icon then holds no text.
        if (!StringUtils.isEmpty(Global.getInstance().getHelpTell())) {
            phoneNumTextView.setText(Global.getInstance().getHelpTell());
        } else if (!StringUtils.isEmpty(Global.getInstance().getHelpEmail())) {
            phoneNumTextView.setText(Global.getInstance().getHelpEmail());
        } else {
            innerLinearLayout.setVisibility(View.GONE);
        }
        phoneNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        phoneNumTextView.setTextColor(Color.parseColor("#666666"));
        // Zero width with weight 1 lets the text take all free width, which pushes the icon to the
        // right end.
        LinearLayout.LayoutParams phoneNumLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        phoneNumTextView.setLayoutParams(phoneNumLayoutParams);
        copyButtonLayout.addView(phoneNumTextView);
        // 复制button图标
        ImageView iconImageView = new ImageView(activity);
        iconImageView.setBackgroundResource(ResUtils.id(activity, R.drawable.hg_sdk_icon_copy));
        iconImageView.setOnClickListener(view -> {
            copyText(phoneNumTextView, view);
        });
        copyButtonLayout.addView(iconImageView);


        return innerLinearLayout;
    }

    private void copyText(TextView phoneNumTextView, View view) {
        // Whitespace is trimmed before the text is handed to copyToClipboard.
        String str = phoneNumTextView.getText().toString().trim();
        copyToClipboard(str);
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        // A base height of 400 gives 400 × 1.077 = 430.8, which the int cast truncates to 430.
        FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(
                getDialogWidth(),
                (int) (getDialogHeight() * 1.077)
        );
        popupParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(popupParams);
    }
}
