/*
 * Shows a protocol text, read line by line from a raw resource, in a full-screen dialog. The
 * protocol_type argument picks both the resource and how the dialog closes. Type 0 shows the
 * agreement with a close icon; any other value hides the icon and closes on a single tap on the
 * cover view. readArguments has to run before initViews, because initViews reads protocolType to
 * choose the mode.
 */
package com.ralsatec.global.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsatec.global.R;
import com.ralsatec.global.ui.dialog.manger.BaseDialog;
import com.ralsatec.global.utils.ResUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class ProtocolDialog extends BaseDialog implements View.OnTouchListener {
    /**
     * Defaults to 0, so a missing protocol_type argument gives the agreement with its close icon.
     */
    public int protocolType = 0;
    public ImageView imgClose;
    public TextView txtProtocol;
    public TextView txtCovert;
    public GestureDetector gestureDetector;

    public ProtocolDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.hg_sdk_dialog_user_agreement;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == this.imgClose) {
            dismissDialog();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the cover view, so only the gesture detector
        // decides what a touch does.
        this.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = -1;
        attributes.height = -1;
        attributes.gravity = 17;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void readArguments(Map<String, Object> map) {
        super.readArguments(map);
        if (map.get("protocol_type") != null) {
            // The value must be an Integer, or this cast fails.
            this.protocolType = ((Integer) map.get("protocol_type")).intValue();
        }
    }

    @Override
    public void initViews() {
        this.txtProtocol = (TextView) findView(R.id.txt_protocol);
        this.imgClose = (ImageView) findView(R.id.img_close);
        this.txtCovert = (TextView) findView(R.id.txt_covert);
        this.imgClose.setOnClickListener(this);
        this.gestureDetector = new GestureDetector(this.activity, new GestureListener());
        if (this.protocolType == 0) {
            // 0 is VISIBLE and 8 is GONE; in type 0 the cover view is removed and loses its touch
            // listener.
            this.imgClose.setVisibility(0);
            this.txtCovert.setVisibility(8);
            this.txtCovert.setOnTouchListener(null);
        } else {
            this.imgClose.setVisibility(8);
            // The cover view keeps its layout visibility and sends touches to onTouch, so tapping
            // it is the only way to close in this mode.
            this.txtCovert.setOnTouchListener(this);
        }
        this.txtProtocol.setText(loadProtocolText());
    }

    public final CharSequence loadProtocolText() {
        Resources resources = getHostContext().getResources();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = resources.openRawResource(protocolType == 0 ? ResUtils.id(activity, R.raw.hg_sdk_protocol) : ResUtils.id(activity, R.raw.hg_sdk_heroid));
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                // Each line gets a "\n" appended, so the text always ends with a trailing newline.
                sb.append("\n");
            }
            // The StringBuilder itself is returned as the CharSequence.
            return sb;
        } catch (IOException e) {
            e.printStackTrace();
            // A read error gives an empty text rather than an exception.
            return "";
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not stop the
            // others from being closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
            // Returning false leaves scrolls unhandled, so dragging on the cover view does
            // nothing.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // When the close icon is hidden, a single tap on the cover view is what closes the
            // dialog.
            ProtocolDialog.this.dismissDialog();
            return true;
        }
    }
}
