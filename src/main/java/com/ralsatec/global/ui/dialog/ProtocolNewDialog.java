/*
 * Shows a full-screen agreement prompt whose accept button is enabled only while the checkbox is
 * ticked. initViews registers the protocol page step, wires the buttons, shows loading, and fills
 * the agreement text either at once or after an init request; links in that text open
 * ProtocolsDialog with the tapped URL. Accept saves a timestamp through ProtocolChecker and calls
 * proceedAfterProtocol, which removes the page step and routes on the "type" value taken in
 * readParams. Refuse asks for confirmation before exiting. proceedAfterProtocol needs readParams
 * to have set dialogType and thirdValue.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsatec.global.HgActivity;
import com.ralsatec.global.R;
import com.ralsatec.global.domain.ControlInfo;
import com.ralsatec.global.global.InitStateTracker;
import com.ralsatec.global.helper.dialog.DialogManager;
import com.ralsatec.global.manager.SdkInitManager;
import com.ralsatec.global.status.PageStep;
import com.ralsatec.global.status.StatusManager;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.CommonUtils;
import com.ralsatec.global.utils.LoginFlow;
import com.ralsatec.global.utils.ProtocolChecker;
import com.ralsatec.global.utils.ResUtils;
import com.ralsatec.global.utils.StringUtils;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ProtocolNewDialog extends BaseDialog {

    public FancyButton acceptButton;
    public FancyButton refuseButton;
    public CheckBox protocolCheckBox;
    public TextView protocolTextView;

    /**
     * Passed on as K_THIRD to ProtocolsGoogleDialog when the type matches none of the named
     * routes.
     */
    public int thirdValue;
    public String dialogType;

    public ProtocolNewDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {

        return R.layout.hg_sdk_dialog_protocol_new;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == refuseButton) {
            CustomDialog dialog = new CustomDialog(activity);
            dialog.hideTitle();
            dialog.setMessage(getString(R.string.hg_str_protocol_refuse_prompt));
            dialog.setNegativeButton(getString(R.string.hg_str_protocol_continue), null);
            // Exit finishes the activity and then ends the process with System.exit(0), so nothing
            // after it runs; the continue button is given no listener.
            dialog.setPositiveButton(getString(R.string.hg_str_protocol_exit), (dialogInterface, i) -> {
                activity.finish();
                System.exit(0);
            });
            dialog.show();
        } else if (v == acceptButton) {
            // Acceptance is recorded as local time in the default time zone, using a pattern with
            // literal CJK year, month and day markers, and saved as a string before routing on.
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String time = dateformat.format(date);
            ProtocolChecker.saveProtocolTime(activity, time + "");
            proceedAfterProtocol();
        }
    }

    @Override
    public void setContentView(View view) {
        // The window is stretched to the full screen and centred; the visible box is sized
        // separately in adjustLayout on layout_root.
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    public void readParams(Map<String, Object> params) {
        super.readParams(params);
        dialogType = (String) params.get("type");
        // This is an unboxing cast, so params must hold an Integer under K_THIRD. A missing entry
        // throws NullPointerException and another type throws ClassCastException.
        thirdValue = (int) params.get("K_THIRD");
    }

    @Override
    public void initViews() {
        // 页面添加
        StatusManager.getInstance().add(PageStep.PAGE_PROTOCOL);
        protocolCheckBox = findView(R.id.cb_protocol_and_policy);
        protocolTextView = findView(R.id.tv_protocol_and_policy);
        protocolCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            updateAcceptState(compoundButton, isChecked);
        });
        refuseButton = findView(R.id.btn_refuse);
        refuseButton.setOnClickListener(this);
        acceptButton = findView(R.id.btn_accept);
        // Accept starts disabled, and updateAcceptState copies the checkbox state onto it from
        // then on.
        CommonUtils.setFancyButtonEnable(activity, acceptButton, false);
        acceptButton.setOnClickListener(this);
        showLoading("", true);

        // Before the config init step has finished, the text is filled only after SdkInitManager
        // answers. Once that step is done, loading is hidden and the text is set straight away.
        if (!InitStateTracker.isDone(InitStateTracker.InitStep.Config)) {
            loadProtocolContent();
        } else {
            hideLoading();
            StringUtils.setProtocolText(
                    activity,
                    protocolTextView,
                    ResUtils.id(activity, R.string.hg_sdk_protocol_and_policy_pre),
                    (view, urlSpan) -> openProtocolLink(view, urlSpan)
            );
        }
    }

    private void updateAcceptState(CompoundButton buttonView, boolean isChecked) {
        CommonUtils.setFancyButtonEnable(activity, acceptButton, isChecked);
    }

    private void openProtocolLink(View view, URLSpan urlSpan) {
        DialogManager.ParamMap<String, Object> paramMap = createParams();
        paramMap.with("protocol_url", urlSpan.getURL());
        DialogManager.showDialog(activity, ProtocolsDialog.class, paramMap);
    }

    /**
     * Requests SDK init. Success hides loading and sets the agreement text. Failure skips the
     * prompt and proceeds as if accepted, without saving a time. The catch covers only exceptions
     * thrown while making the request, not those raised inside the callbacks.
     */
    public final void loadProtocolContent() {
        try {
            SdkInitManager.requestInit(activity, new SdkInitManager.InitCallback() {
                @Override
                public void onSuccess(ControlInfo controlInfo, boolean isSuccess) {
                    hideLoading();
                    StringUtils.setProtocolText(
                            getActivity(ProtocolNewDialog.this),
                            protocolTextView,
                            ResUtils.id(fetchActivity(ProtocolNewDialog.this), R.string.hg_sdk_protocol_and_policy_pre),
                            (view, urlSpan) -> openProtocolLink(view, urlSpan)
                    );
                }

                @Override
                public void onFailure(int i, String s) {
                    proceedFromOutside(ProtocolNewDialog.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void proceedAfterProtocol() {
        StatusManager.getInstance().remove(PageStep.PAGE_PROTOCOL);
        // "ui" opens IndexDialog with this dialog's params. "login_history" closes this dialog and
        // starts HgActivity with 10. "exit_dialog" closes every dialog and restarts login. Any
        // other type opens ProtocolsGoogleDialog after a delay, with the overlay flag and
        // thirdValue. dialogType must be non-null here.
        if (this.dialogType.equals("ui")) {
            DialogManager.showDialog(activity, IndexDialog.class, getParams());
        } else if (this.dialogType.equals("login_history")) {
            finish();
            HgActivity.start(activity, 10);
        } else if (this.dialogType.equals("exit_dialog")) {
            DialogManager.closeAllDialogs(activity);
            LoginFlow.restartLogin(activity);
        } else {
            DialogManager.ParamMap<String, Object> history = DialogManager.newParams();
            history.with("key_overlay", true);
            history.with("K_THIRD", this.thirdValue);
            DialogManager.showDialogWithDelay(activity, ProtocolsGoogleDialog.class, history, true);
        }
    }

    @Override
    public void adjustLayout() {
        super.adjustLayout();
        // The root is sized to BaseDialog's dialog width and height and centred inside the
        // full-screen window.
        FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(
                getDialogWidth(),
                getDialogHeight()
        );
        popupParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(popupParams);
    }

    /**
     * These static accessors expose the dialog's fields. The init callback in loadProtocolContent
     * uses them to reach the activity and to call proceedAfterProtocol.
     */
    public static Activity getActivity(ProtocolNewDialog protocolNewDialog) {
        return protocolNewDialog.activity;
    }

    public static CheckBox getCheckBox(ProtocolNewDialog protocolNewDialog) {
        return protocolNewDialog.protocolCheckBox;
    }

    public static Activity fetchActivity(ProtocolNewDialog protocolNewDialog) {
        return protocolNewDialog.activity;
    }

    public static void proceedFromOutside(ProtocolNewDialog protocolNewDialog) {
        protocolNewDialog.proceedAfterProtocol();
    }

    public static Activity resolveActivity(ProtocolNewDialog protocolNewDialog) {
        return protocolNewDialog.activity;
    }
}
