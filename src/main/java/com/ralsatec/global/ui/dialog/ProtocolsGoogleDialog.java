/*
 * Has no layout (id 0) and no views. Its work happens in readParams, which reads the Integer under
 * K_THIRD and passes it to LoginManager2.loginByChannel. Any exception there, including a missing
 * key, is printed and swallowed.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;

import com.ralsatec.global.manager.LoginManager2;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;

import java.util.Map;

public class ProtocolsGoogleDialog  extends BaseDialog {

    public int thirdValue;

    public ProtocolsGoogleDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void readParams(Map<String, Object> params) {
        try {
            super.readParams(params);
            this.thirdValue = (int) params.get("K_THIRD");
            LoginManager2.loginByChannel(activity,thirdValue);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {

    }
}
