/*
 * Declares operations for building and showing a message dialog from text or resource ids, setting
 * its title and message, controlling whether it can be cancelled and dismissing it, with getDialog
 * giving access to the dialog itself.
 */
package com.ralsatec.dialog;

import android.app.Dialog;

/**
 * Description : Dialog管理器接口
 */
public interface DialogManager {

    CharSequence getResText(int resId);

    String getResString(int resId);

    void setMessage(CharSequence message, int gravity);

    void setTitleText(CharSequence title);

    void setTitleRes(int resId);

    Dialog getDialog();

    Dialog createDialogByRes(int resId);

    Dialog createDialog(CharSequence message);

    Dialog createDialogWithCancelable(CharSequence message, boolean cancelable);

    Dialog createDialogWithCancel(int resId, boolean cancelable);

    void showDialog(CharSequence message, boolean cancelable);

    void showMessage(CharSequence message, int position, boolean flag);

    void setCancelableRes(int resId, boolean cancelable);

    void dismissDialog();
}
