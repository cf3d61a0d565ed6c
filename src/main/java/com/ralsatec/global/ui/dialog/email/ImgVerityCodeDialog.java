package com.ralsatec.global.ui.dialog.email;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralsatec.global.R;
import com.ralsatec.global.listener.IResultListener;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.widget.fancybuttons.FancyButton;

import java.util.Map;

/**
 * Image code step of email register and password reset: shows the server's code
 * ("image_verify_code": a picture as base64 or a data URL, or a short code drawn here), takes the
 * typed code and hands it to the "listener" after closing.
 */
public class ImgVerityCodeDialog extends BaseDialog {

    public IResultListener listener;
    public String imageCode;
    public ImageView codeImage;
    public EditText codeEdit;
    public View closeButton;
    public FancyButton nextButton;

    public ImgVerityCodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_img_verify_code;
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = -1;
        lp.height = -1;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public void readArguments(Map<String, Object> arguments) {
        listener = getArgument("listener");
        imageCode = getArgument("image_verify_code");
    }

    @Override
    public void initViews() {
        codeImage = findView(R.id.iv_img_code);
        codeEdit = findView(R.id.et_img_code);
        closeButton = findView(R.id.img_close);
        nextButton = findView(R.id.btn_next);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        Bitmap bitmap = decodeImage(imageCode);
        if (bitmap != null) {
            codeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * A picture (base64 or a data URL) is decoded; a short code is drawn as it is.
     */
    public Bitmap decodeImage(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        if (code.startsWith("data:") || code.length() > 16) {
            try {
                byte[] bytes = Base64.decode(code.substring(code.indexOf(',') + 1), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(dp2px(28));
        paint.setTextAlign(Paint.Align.CENTER);
        Bitmap bitmap = Bitmap.createBitmap(dp2px(160), dp2px(50), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(code, bitmap.getWidth() / 2f, bitmap.getHeight() * 0.7f, paint);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == closeButton) {
            dismissDialog();
        } else if (view == nextButton) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            dismissDialog();
            if (listener != null) {
                listener.onRet(code);
            }
        }
    }

    @Override
    public void onBackPressed() {
        dismissDialog();
    }
}
